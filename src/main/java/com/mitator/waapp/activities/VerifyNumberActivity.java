/*
 * A video screen reported as "05 VerifyNumber" that moves on to RateUsActivity. It also overrides
 * getScrollContentLayoutResId with verify_number_content. For that reason onCreate writes its
 * header, bullet points and footer into text_container rather than scroll_content, which the other
 * video screens use.
 */
package com.mitator.waapp.activities;

import android.os.Bundle;

import com.mitator.waapp.R;

public class VerifyNumberActivity extends BaseVideoActivityV2 {

    private static final String SCREEN_NAME = "05 VerifyNumber";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The target is text_container, not scroll_content, matching the custom content layout
        // this screen returns below.
        loadBulletPointsText(R.id.text_container,
                R.string.verify_number_text_header,
                R.array.verify_number_text_bullet_points,
                R.string.verify_number_text_footer);
    }

    @Override
     protected void openNextScreen() {
            startActivity(RateUsActivity.class);
    }

    @Override
    protected int getScrollContentLayoutResId() {
        return R.layout.verify_number_content;
    }

    @Override
    protected String getScreenName() {
        return SCREEN_NAME;
    }

    @Override
    protected String getVimeoVideoId() {
        return getString(R.string.verify_number_video_id);
    }

    @Override
    protected int getVideoLayoutResId() {
        return R.layout.verify_video;
    }

    @Override
    protected int getVideoFragmentId() {
        return R.id.verify_youtube_fragment;
    }
}
