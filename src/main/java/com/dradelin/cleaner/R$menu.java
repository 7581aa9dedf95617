package com.dradelin.cleaner;

/**
 * Menu resource ID, used to fill a menu. It is a separate type from the layout IDs, even though it
 * shares the activity_ prefix.
 */
public final class R$menu {
    public static final int activity_main=0x7f0c0000;
}
