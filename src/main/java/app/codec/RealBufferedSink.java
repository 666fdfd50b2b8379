/*
 * Declares an empty abstract class holding no state and no behavior.
 */
package app.codec;

public abstract class RealBufferedSink {}
