package com.vellanix;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
