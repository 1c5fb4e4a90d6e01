/*
 * Shared constants: a format string taking one integer, the OST and LINKS strings, and AD_STEP of
 * 3.
 */
package ru.calmevo.games.perekatrage;

public final class Values {
    public static final String YOBAS_VALUE = "%d ¥";
    public static final String OST = "ost";
    public static final int AD_STEP = 3;
    public static final String LINKS = "http://app.example/android\nhttp://app.example/ios";
}
