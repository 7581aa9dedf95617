package com.dradelin.cleaner;

/**
 * Fields are listed by name, but their IDs follow a different order (provinces is 0x7f080000), so
 * position in this file means nothing.
 */
public final class R$array {
    public static final int adjust_dates = 0x7f080002;
    public static final int brands_type = 0x7f080001;
    public static final int day_of_month = 0x7f080003;
    public static final int provinces = 0x7f080000;
}
