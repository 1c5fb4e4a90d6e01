/*
 * String constants holding app, zone, unit, key and signing identifiers plus named ad placements,
 * grouped by the service prefix of each name and read through the interface.
 */
package ru.calmevo.games.perekatrage.android;

public interface GooglePlayValues {
    String ADCOLONY_APP_ID = "YOUR_ADCOLONY_APP_ID";
    String ADCOLONY_ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";

    String ADMOB_UNIT_ID = "YOUR_ADMOB_UNIT_ID";

    String CHARTBOOST_ID = "YOUR_CHARTBOOST_ID";
    String CHARTBOOST_SIGN = "YOUR_CHARTBOOST_SIGN";

    String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";
    String FLURRY_INTERSTITIAL_AD = "Interstitial";
    String FLURRY_VIDEO_AD = "Second Chance";

    String UNITY_ADS_ZONE = "rewardedVideoZone";
}
