/*
 * Plays one Vimeo video full screen, using the ID passed in the launching intent, with the action
 * bar hidden. It returns 0 for every separate video, scroll and banner layout hook and builds the
 * whole screen from video_fullscreen. Leaving fullscreen just finishes the activity.
 */
package com.mitator.waapp.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;

import com.mitator.waapp.R;
import com.mitator.waapp.misc.Prefs;

public class VideoFullscreenActivity extends BaseVideoActivityV2 {

    /**
     * This stays null if the intent bundle lacks INTENT_KEY_VIDEO_ID, and getVimeoVideoId then
     * passes that null to the base class.
     */
    private String videoId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntentBundle();

        if (bundle.containsKey(Prefs.INTENT_KEY_VIDEO_ID)) {
            videoId = bundle.getString(Prefs.INTENT_KEY_VIDEO_ID);
        }

        // getSupportActionBar returns null when the theme has no action bar, hence the check
        // before hiding it.
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.hide();
        }
    }

    @Override
    protected void toggleFullscreen(){
        finish();
    }

    @Override
    protected String getVimeoVideoId() {
        return videoId;
    }

    @Override
    protected int getVideoLayoutResId() {
        // This 0, and the 0 from getVideoFragmentId, stand in for the separate video layout and
        // fragment that other video screens supply.
        return 0;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.video_fullscreen;
    }

    @Override
    protected int getVideoFragmentId() {
        return 0;
    }

    @Override
    protected boolean hasBackNavigationArrow() {
        return false;
    }

    @Override
    protected boolean hasNextNavigationArrow() {
        return false;
    }

    @Override
    protected void openNextScreen() {
        // not used
    }

    @Override
    protected int getScrollContentLayoutResId() {
        return 0;
    }

    @Override
    protected int getScrollTopBannerLayoutResId() {
        return 0;
    }

    @Override
    protected String getScreenName() {
        return null;
    }
}
