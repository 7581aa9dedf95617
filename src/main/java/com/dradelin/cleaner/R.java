package com.dradelin.cleaner;

public final class R {
}
