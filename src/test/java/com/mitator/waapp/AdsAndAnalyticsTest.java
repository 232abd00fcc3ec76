/*
 * Robolectric tests that walk real screens with the Screens helper and check interstitial ads and
 * analytics screen names. They read each activity's private interstitial field through reflection
 * to see which screen asked AdManager for an ad. setUp puts Screens in dry-run mode and resets the
 * AdManager singleton, so screen counts never carry from one test into the next. One test drives
 * the AdManager counter directly, without screens.
 */
package com.mitator.waapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.gms.ads.InterstitialAd;
import com.mitator.waapp.activities.DownloadScreenActivity;
import com.mitator.waapp.activities.InstallScreenActivity;
import com.mitator.waapp.activities.ObtainNumberActivity;
import com.mitator.waapp.activities.VideoFullscreenActivity;
import com.mitator.waapp.activities.WelcomeActivity;
import com.mitator.waapp.main.WaaTabletApplication;
import com.mitator.waapp.misc.AdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Interstitial ads every third counted screen, and the screen names sent to analytics. */
@RunWith(RobolectricTestRunner.class)
public class AdsAndAnalyticsTest {

    @Before
    public void setUp() {
        Screens.dryRun();
        AdManager.getInstance().reset();
    }

    /**
     * Reads the private field named interstitial by reflection; a null result is taken to mean the
     * screen requested no ad.
     */
    private static InterstitialAd interstitial(Activity screen) {
        return ReflectionHelpers.getField(screen, "interstitial");
    }

    @Test
    public void theThirdCountedScreenRequestsAnInterstitialAndNavigationGoesStraightOn() {
        // Welcome and Download are counted screens one and two, so neither holds an ad yet.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        DownloadScreenActivity download = Screens.clickNext(welcome, R.id.content_button, DownloadScreenActivity.class);
        assertNull(interstitial(welcome));
        assertNull(interstitial(download));

        InstallScreenActivity install = Screens.clickNext(download, R.id.action_next, InstallScreenActivity.class);
        InterstitialAd ad = interstitial(install);
        assertEquals(install.getString(R.string.interstitial_ad_unit_id), ad.getAdUnitId());
        // The request has been made but never completes in the test environment, so the ad stays
        // loading and unloaded.
        assertTrue(ad.isLoading());
        assertFalse(ad.isLoaded());

        // no ad has loaded, so the next screen opens at once
        Screens.clickNext(install, R.id.action_next, ObtainNumberActivity.class);
    }

    @Test
    public void aScreenOpenedWithTheCountFlagFalseIsNeitherCountedNorGivenAnAd() {
        DownloadScreenActivity download = Screens.openDownload().get();
        VideoFullscreenActivity video = Screens.clickNext(download, R.id.full_screen, VideoFullscreenActivity.class);

        assertNull(interstitial(video));
        // The video screen was opened uncounted, so only Download has been counted and no ad is
        // due.
        assertFalse(AdManager.getInstance().shouldDisplayInterstitialAd());
    }

    @Test
    public void anAdOnceDueStaysDueUntilReset() {
        AdManager ads = AdManager.getInstance();
        assertFalse(ads.screenDisplayed());
        assertFalse(ads.screenDisplayed());
        // The third call returns true, and so does every later call until reset.
        assertTrue(ads.screenDisplayed());
        assertTrue(ads.screenDisplayed());
        assertTrue(ads.shouldDisplayInterstitialAd());

        ads.reset();
        assertFalse(ads.shouldDisplayInterstitialAd());
        // After reset, counting starts over and the first screen returns false again.
        assertFalse(ads.screenDisplayed());
    }

    @Test
    public void eachNamedScreenSetsTheTrackersScreenName() {
        DownloadScreenActivity download = Screens.openDownload().get();
        // Reads the tracker value under the key this test uses for the screen name.
        assertEquals("02 Download", WaaTabletApplication.getInstance().getTracker().get("&cd"));

        Screens.clickNext(download, R.id.full_screen, VideoFullscreenActivity.class);
        // Still Download's name after the video screen opens, so that screen sets no name of its
        // own.
        assertEquals("02 Download", WaaTabletApplication.getInstance().getTracker().get("&cd"));
    }
}
