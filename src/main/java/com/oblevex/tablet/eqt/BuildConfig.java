package com.oblevex.tablet.eqt;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
