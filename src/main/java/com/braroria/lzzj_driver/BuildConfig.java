package com.braroria.lzzj_driver;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
