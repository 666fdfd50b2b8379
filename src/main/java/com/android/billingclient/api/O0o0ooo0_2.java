/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.android.billingclient.api;

public abstract class O0o0ooo0_2 {}
