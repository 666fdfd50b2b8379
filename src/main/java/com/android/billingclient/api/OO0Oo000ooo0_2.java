/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.android.billingclient.api;

public abstract class OO0Oo000ooo0_2 {}
