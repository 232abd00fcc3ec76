package com.mitator.waapp.activities;

import android.os.Bundle;
import android.text.util.Linkify;

import com.mitator.waapp.R;

/**
 * Video screen that follows WelcomeActivity and leads to InstallScreenActivity. It shows no back
 * arrow.
 */
public class DownloadScreenActivity extends BaseVideoActivityV2 {

    private static final String SCREEN_NAME = "02 Download";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A footer string resource goes in the fourth slot on other screens, and 0 is never a
        // valid resource ID. Only this screen passes Linkify.ALL last.
        loadBulletPointsText(R.id.scroll_content,
                R.string.download_text_header,
                R.array.download_text_bullet_points,
                0,
                Linkify.ALL);
    }

    @Override
    protected String getScreenName() {
        return SCREEN_NAME;
    }

    @Override
    protected boolean hasBackNavigationArrow() {
        // Returns false, so the screen reached from WelcomeActivity offers no way back.
        return false;
    }

    @Override
    protected void openNextScreen() {
        startActivity(InstallScreenActivity.class);
    }

    @Override
    protected String getVimeoVideoId() {
        return getString(R.string.download_video_id);
    }

    @Override
    protected int getVideoLayoutResId() {
        return R.layout.download_video;
    }

    @Override
    protected int getVideoFragmentId() {
        return R.id.download_youtube_fragment;
    }
}
