package com.bm.leju;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
