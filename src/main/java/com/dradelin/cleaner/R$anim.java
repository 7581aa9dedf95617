package com.dradelin.cleaner;

/**
 * Animation resource ID. The value is set when the app is built, so code should use this field
 * rather than a copied number.
 */
public final class R$anim {
    public static final int rotate_anim=0x7f040000;
}
