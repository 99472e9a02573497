/*
 * Stand-in for Google Mobile Ads, which can't be had here; an ad service is not rebuilt.
 * It hands out a RewardedVideoAd that never has an ad and never rewards.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }

    public static void initialize(Context context, String appId) {
    }
}
