package com.prisavex;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
