/*
 * Declares an empty abstract class that has no fields, methods or behavior.
 */
package com.google.android.exoplayer2.analytics;

public abstract class OOoOoooo_2 {}
