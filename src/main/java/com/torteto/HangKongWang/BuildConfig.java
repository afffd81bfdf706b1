package com.torteto.HangKongWang;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
