/*
 * Declares an empty abstract class with no fields or methods of its own.
 */
package app.codec;

public abstract class ByteStringPart {}
