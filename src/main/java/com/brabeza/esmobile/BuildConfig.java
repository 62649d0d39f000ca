package com.brabeza.esmobile;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.brabeza.esmobile";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 45;
    public static final String VERSION_NAME = "1.5.5";
    public static final String ACCOUNT_URL = "http://accounts.thermo-vendor.example";
    public static final boolean DEMO = false;
}
