/*
 * Sends one DNS query to a single server. It tries UDP first and falls back to TCP when the UDP
 * attempt throws an IOException or returns a truncated answer. query collects each IOException
 * from the two attempts and, when neither produces an answer, throws QueryFailed carrying them.
 * Each transport opens a fresh socket per call, closes it through try-with-resources, waits at
 * most 5000 ms and rejects a reply whose id differs from the query's id.
 */
package com.smaato.sdk.core.dns;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public final class DnsClient {
    public DnsQueryResult query(DnsMessage query, InetAddress address, int port) throws DnsException.QueryFailed {
        List<Exception> ioExceptions = new ArrayList<>();

        try {
            DnsMessage response = queryUdp(query, address, port);
            // A truncated reply is discarded without recording an exception, so control falls
            // through to the TCP attempt.
            if (!response.truncated) {
                return new DnsQueryResult(address, DnsQueryResult.QueryMethod.UDP, query, response, port);
            }
        } catch (IOException e) {
            ioExceptions.add(e);
        }

        try {
            DnsMessage response = queryTcp(query, address, port);
            return new DnsQueryResult(address, DnsQueryResult.QueryMethod.TCP, query, response, port);
        } catch (IOException e) {
            ioExceptions.add(e);
        }

        // Reached only after TCP failed, so the list holds one exception when UDP was truncated
        // and two when both attempts threw.
        throw new DnsException.QueryFailed(ioExceptions);
    }

    public final DnsMessage queryUdp(DnsMessage query, InetAddress address, int port) throws IOException {
        DatagramPacket requestPacket = query.toDatagramPacket(address, port);
        // receive keeps at most 1024 bytes and drops the rest; getData returns the whole buffer,
        // so the parser always gets 1024 bytes, zero-padded after a shorter reply.
        final int dataSize = 1024;
        byte[] data = new byte[dataSize];

        try (DatagramSocket datagramSocket = new DatagramSocket()) {
            final int timeoutMillis = 5000;
            // Without this timeout receive could block forever; expiry raises
            // SocketTimeoutException, an IOException that query catches.
            datagramSocket.setSoTimeout(timeoutMillis);
            datagramSocket.send(requestPacket);

            DatagramPacket responsePacket = new DatagramPacket(data, data.length);
            datagramSocket.receive(responsePacket);
            DnsMessage response = new DnsMessage(responsePacket.getData());
            if (response.id != query.id) {
                throw new DnsException.IdMismatch(query, response);
            }

            return response;
        }
    }

    public final DnsMessage queryTcp(DnsMessage query, InetAddress address, int port) throws IOException {
        try (Socket tcpSocket = new Socket()) {
            final int timeoutMillis = 5000;
            tcpSocket.connect(new InetSocketAddress(address, port), timeoutMillis);
            tcpSocket.setSoTimeout(timeoutMillis);

            DataOutputStream dos = new DataOutputStream(tcpSocket.getOutputStream());
            query.writeTo(dos);
            dos.flush();

            DataInputStream dis = new DataInputStream(tcpSocket.getInputStream());
            // TCP responses are prefixed with a two-byte length
            int length = dis.readUnsignedShort();

            byte[] data = new byte[length];
            int off = 0;
            // read may return fewer bytes than requested, so the loop repeats until all length
            // bytes arrive, e.g. a 300-byte reply read as 200 then 100 bytes.
            while (off < length) {
                int read = dis.read(data, off, length - off);
                if (read < 0) {
                    throw new IOException("Connection closed before the full response was received");
                }
                off += read;
            }

            DnsMessage response = new DnsMessage(data);
            if (response.id != query.id) {
                throw new DnsException.IdMismatch(query, response);
            }

            return response;
        }
    }
}
