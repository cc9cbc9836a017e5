/*
 * Holds static boolean switches, all false here; the private constructor stops anyone from
 * creating instances.
 */
package com.solderex.irregularverbs;

public final class Mode {

    // Для релиза все false
    public static final boolean ADS_TEST = false;
    public static final boolean ANALYTICS_TEST = false;
    public static final boolean PRO_VERSION = false;

    private Mode() {}

}
