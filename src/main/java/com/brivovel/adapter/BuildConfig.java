package com.brivovel.adapter;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.brivovel.adapter";
  public static final String BUILD_TYPE = "release";
  // Fields from the variant
  public static final String ADAPTER_VERSION = "11.11.3.14";
}
