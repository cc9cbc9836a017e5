package com.solderex.irregularverbs;

/**
 * Edition flags
 */
public final class EditionFlags {

    /** Whether this build is the paid edition */
    public static final boolean isPaidEdition = "free".equals("paid");

    /** Whether this build is the free edition */
    public static final boolean isFreeEdition = "free".equals("free");

}
