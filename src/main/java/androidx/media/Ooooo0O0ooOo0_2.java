/*
 * Declares an empty abstract class with no fields or methods.
 */
package androidx.media;

public abstract class Ooooo0O0ooOo0_2 {}
