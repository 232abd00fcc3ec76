/*
 * The first screen of the guided flow, reported as "01 Welcome". It shows the welcome_top image
 * above the welcome_content layout and has no menu and no navigation arrows. When the base class
 * asks for the next screen, it starts DownloadScreenActivity, the "02" screen.
 */
package com.mitator.waapp.activities;

import android.os.Bundle;
import android.widget.ImageView;

import com.mitator.waapp.R;

/**
 * Activity which displays the Welcome Screen
 */
public class WelcomeActivity extends BaseActivity {

    private static final String SCREEN_NAME = "01 Welcome";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The image is set after super.onCreate, once the base class has built the screen from the
        // layout hooks below.
        ImageView topImage = (ImageView) findViewById(R.id.top_image);
        topImage.setImageResource(R.drawable.welcome_top);
    }

    @Override
    protected int getScrollContentLayoutResId() {
        return R.layout.welcome_content;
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
    protected int getMenuResId() {
        // Returning 0 here, as the gallery screen also does, opts out of a menu, and both arrow
        // hooks below return false.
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
        startActivity(DownloadScreenActivity.class);
    }
}
