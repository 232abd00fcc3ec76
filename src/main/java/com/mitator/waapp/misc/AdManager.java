/*
 * Process-wide counter that decides when an interstitial ad is due. screenDisplayed counts screens
 * and latches the flag once three have been shown. The flag then stays set until reset clears both
 * the counter and the flag.
 */
package com.mitator.waapp.misc;

public class AdManager {

    private static AdManager mInstance = new AdManager();
    private static final int SCREENS_BETWEEN_ADS = 3;

    private int mInterstitialCounter = 0;
    private boolean mShouldDisplayInterstitialAd = false;

    public static AdManager getInstance() {
        return mInstance;
    }

    private AdManager() {}

    public boolean screenDisplayed() {
        mInterstitialCounter++;

        if (mInterstitialCounter >= SCREENS_BETWEEN_ADS) {
            mShouldDisplayInterstitialAd = true;
        }

        return mShouldDisplayInterstitialAd;
    }

    public void reset() {
        mInterstitialCounter = 0;
        mShouldDisplayInterstitialAd = false;
    }

    public boolean shouldDisplayInterstitialAd() {
        return mShouldDisplayInterstitialAd;
    }
}
