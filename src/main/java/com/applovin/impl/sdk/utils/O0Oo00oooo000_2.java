/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.applovin.impl.sdk.utils;

public abstract class O0Oo00oooo000_2 {}
