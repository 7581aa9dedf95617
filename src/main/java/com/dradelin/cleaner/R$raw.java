package com.dradelin.cleaner;

/**
 * Raw resource ID. The file is read as plain bytes, so its format is set only by the code that
 * reads it.
 */
public final class R$raw {
    public static final int filepath=0x7f050000;
}
