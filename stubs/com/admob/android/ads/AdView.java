package com.admob.android.ads;

/**
 * Stand-in for the AdMob ad view, which cannot be had here. The app only declares a field of
 * this type, so it has no members.
 */
public class AdView {
}
