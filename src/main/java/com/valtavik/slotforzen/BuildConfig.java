package com.valtavik.slotforzen;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
