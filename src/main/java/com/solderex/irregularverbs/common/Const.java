/*
 * Shared constants: group and sort codes stored as small ints, asset folder prefixes that end in a
 * slash so a file name can be appended directly, and store package names.
 */
package com.solderex.irregularverbs.common;

public final class Const {

    // Group IDs
    public static final int GROUP_ID_ALL_VERBS = 0;
    public static final int GROUP_ID_FAVOURITES = 1;
    public static final int GROUP_ID_PRACTICE = 2;

    // Sort type
    public static final int SORT_BY_ALPHABET = 0;
    public static final int SORT_BY_COLOR = 1;
    public static final int SORT_BY_PROGRESS = 2;
    public static final int SORT_BY_REGULAR_VERBS = 3;
    public static final int SORT_BY_CORRECT_ANSWERS = 4;
    public static final int SORT_BY_INCORRECT_ANSWERS = 5;

    // Common
    public static final long TOAST_DURATION_SPECIAL = 1000;

    // Paths
    public static final String PATH_FONTS = "fonts/";
    public static final String PATH_SOUNDS = "sounds/";
    public static final String PATH_PICTURES = "pictures/";
    public static final String PIC_EXTENTION = ".jpg";

    // Google play
    public static final String GPLAY_FREE_VERSION = "com.solderex.irregularverbs";
    /**
     * Like the free edition id, these are package names of the form Utils.goToGooglePlay appends
     * to a store details URI.
     */
    public static final String GPLAY_PRO_VERSION = "com.solderex.irregularverbspro";
    public static final String GPLAY_COLOR_WORDS = "com.solderex.colorwords";
}
