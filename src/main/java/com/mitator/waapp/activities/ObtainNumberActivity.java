/*
 * A video screen reported as "04 ObtainNumber". It is built like the install screen: the Vimeo ID
 * comes from the obtain_number_video_id string, and the video is placed with obtain_video and
 * obtain_youtube_fragment. Below it, onCreate adds a header, bullet points and a footer to
 * scroll_content. openNextScreen leads to VerifyNumberActivity.
 */
package com.mitator.waapp.activities;

import android.os.Bundle;
import android.text.util.Linkify;

import com.mitator.waapp.R;

public class ObtainNumberActivity extends BaseVideoActivityV2 {

    private static final String SCREEN_NAME = "04 ObtainNumber";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Unlike the download and install screens, this one passes a real footer string. The
        // trailing mask links only e-mail addresses, where DownloadScreenActivity has Linkify.ALL.
        loadBulletPointsText(R.id.scroll_content,
                R.string.obtain_number_text_header,
                R.array.obtain_number_text_bullet_points,
                R.string.obtain_number_text_footer,
                Linkify.EMAIL_ADDRESSES);
    }

    @Override
    protected String getScreenName() {
        return SCREEN_NAME;
    }

    @Override
    protected void openNextScreen() {
        startActivity(VerifyNumberActivity.class);
    }

    @Override
    protected String getVimeoVideoId() {
        return getString(R.string.obtain_number_video_id);
    }

    @Override
    protected int getVideoLayoutResId() {
        return R.layout.obtain_video;
    }

    @Override
    protected int getVideoFragmentId() {
        return R.id.obtain_youtube_fragment;
    }
}
