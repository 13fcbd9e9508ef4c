package com.rennero.monkeyrun;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
