/*
 * Intro screen for the bonus: an image banner above the intro content, with both arrows shown and
 * next leading to the bonus gallery.
 */
package com.mitator.waapp.activities;

import android.os.Bundle;
import android.widget.ImageView;

import com.mitator.waapp.R;

public class BonusIntroActivity extends BaseActivity {

    private static final String SCREEN_NAME = "08 BonusIntro";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((ImageView) findViewById(R.id.top_image)).setImageResource(R.drawable.bonus_top);
    }

    @Override
    protected int getScrollContentLayoutResId() {
        return R.layout.bonus_intro_content;
    }

    @Override
    protected int getScrollTopBannerLayoutResId() {
        return R.layout.top_banner_image;
    }

    @Override
    protected String getScreenName() {
        return SCREEN_NAME;
    }

    @Override
    protected void openNextScreen(){
        // Goes through BaseActivity.startActivity, so an interstitial may show first and defer the
        // gallery until it closes.
        startActivity(BonusGalleryActivity.class);
    }

    @Override
    protected boolean hasBackNavigationArrow() {
        return true;
    }

    @Override
    protected boolean hasNextNavigationArrow() {
        return true;
    }
}
