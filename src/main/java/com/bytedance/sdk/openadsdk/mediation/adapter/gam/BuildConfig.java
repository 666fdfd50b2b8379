package com.bytedance.sdk.openadsdk.mediation.adapter.gam;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean(null);
    public static final String LIBRARY_PACKAGE_NAME = "com.bytedance.sdk.openadsdk.mediation.adapter.gam";
    public static final String BUILD_TYPE = "release";
    public static final String ADAPTER_VERSION = "22.6.0.4";
}
