/*
 * Stand-in for Google Mobile Ads' reward: the apps take none of its members.
 */
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
