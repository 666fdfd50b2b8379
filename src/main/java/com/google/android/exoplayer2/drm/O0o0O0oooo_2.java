/*
 * Declares an empty abstract class that has no fields, methods or behavior.
 */
package com.google.android.exoplayer2.drm;

public abstract class O0o0O0oooo_2 {}
