/*
 * Declares an empty abstract class that has no fields, methods or behavior.
 */
package com.google.android.exoplayer2.mediacodec;

public abstract class Ooooo0O0ooOo0_2 {}
