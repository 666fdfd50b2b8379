/*
 * Holds one DNS question (name, type, class and a unicast-response flag) and encodes it to wire
 * bytes. A question is built either from values, with the class defaulting to IN and the flag to
 * false, or by parsing a stream. The encoding is cached on the first toBytes call. equals and
 * hashCode compare those bytes, so two questions are equal exactly when they encode identically.
 */
package com.smaato.sdk.core.dns;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;

public final class DnsQuestion {
    public final DnsName name;
    public final Record.Type type;
    public final Record.Class clazz;
    public final boolean unicastResponse;
    /**
     * Cache filled by the first toBytes call and returned unchanged on every later call.
     */
    public byte[] bytes;

    public DnsQuestion(DnsName name, Record.Type type, Record.Class clazz, boolean unicastResponse) {
        this.name = Objects.requireNonNull(name);
        this.type = Objects.requireNonNull(type);
        this.clazz = Objects.requireNonNull(clazz);
        this.unicastResponse = unicastResponse;
    }

    public DnsQuestion(DnsName name, Record.Type type, Record.Class clazz) {
        this(name, type, clazz, false);
    }

    public DnsQuestion(DnsName name, Record.Type type) {
        this(name, type, Record.Class.IN);
    }

    /**
     * Reads the name, then two unsigned 16-bit fields for type and class; a parsed question always
     * has unicastResponse false.
     */
    public DnsQuestion(DataInputStream dis, byte[] data) throws IOException {
        this.name = DnsName.parse(dis, data);
        this.type = Record.Type.getType(dis.readUnsignedShort());
        this.clazz = Record.Class.getClass(dis.readUnsignedShort());
        this.unicastResponse = false;
    }

    public byte[] toBytes() {
        if (bytes == null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream(512);
            DataOutputStream dos = new DataOutputStream(baos);
            try {
                name.writeToStream(dos);
                dos.writeShort(type.getValue());
                // The flag occupies the top bit of the 16-bit class field: a class value c with
                // the flag set is written as c | 0x8000, and without it as c.
                dos.writeShort(clazz.getValue() | (unicastResponse ? (1 << 15) : 0));
                dos.flush();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }

            bytes = baos.toByteArray();
        }

        return bytes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DnsQuestion)) return false;

        return Arrays.equals(toBytes(), ((DnsQuestion) o).toBytes());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(toBytes());
    }

    @Override
    public String toString() {
        // Prints the name, a dot, then class and type, each separated by a tab.
        return name.getRawAce() + '.' + '\t' + clazz + '\t' + type;
    }
}
