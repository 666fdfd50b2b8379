/*
 * Declares an empty abstract class that has no fields, methods or behavior.
 */
package com.google.android.exoplayer2.source.mediaparser;

public abstract class O0Oo00oooo000_2 {}
