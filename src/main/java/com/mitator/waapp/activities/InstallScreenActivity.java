/*
 * A video screen reported as "03 Install". The base video class gets the Vimeo ID, the video
 * layout and the fragment ID from the hooks here, while onCreate fills scroll_content with a
 * header and bullet points. openNextScreen moves on to ObtainNumberActivity.
 */
package com.mitator.waapp.activities;

import android.os.Bundle;

import com.mitator.waapp.R;

public class InstallScreenActivity extends BaseVideoActivityV2 {

    private static final String SCREEN_NAME = "03 Install";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The footer slot gets 0, as on the download screen, but no link mask follows, so this is
        // the four-argument form.
        loadBulletPointsText(R.id.scroll_content,
                R.string.install_text_header,
                R.array.install_text_bullet_points,
                0);
    }

    @Override
    protected String getScreenName() {
        return SCREEN_NAME;
    }

    @Override
    protected void openNextScreen() {
        startActivity(ObtainNumberActivity.class);
    }

    @Override
    protected String getVimeoVideoId() {
        return getString(R.string.install_video_id);
    }

    @Override
    protected int getVideoLayoutResId() {
        return R.layout.install_video;
    }

    @Override
    protected int getVideoFragmentId() {
        return R.id.install_youtube_fragment;
    }
}
