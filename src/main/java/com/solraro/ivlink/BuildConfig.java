package com.solraro.ivlink;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
