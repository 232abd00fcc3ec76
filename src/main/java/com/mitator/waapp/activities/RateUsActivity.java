/*
 * A screen reported as "06 RateUs" that shows rate_top over rate_us_content. Its content button
 * goes to the app's Play Store page, and both navigation arrows are turned on. Next leads to
 * BonusIntroActivity.
 */
package com.mitator.waapp.activities;

import android.os.Bundle;
import android.widget.ImageView;

import com.mitator.waapp.R;

public class RateUsActivity extends BaseActivity {

    private static final String SCREEN_NAME = "06 RateUs";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImageView topImage = (ImageView) findViewById(R.id.top_image);
        topImage.setImageResource(R.drawable.rate_top);
    }

    @Override
    protected void onContentButtonClicked() {
        openPlayStoreAppPage();
    }

    @Override
    protected int getScrollContentLayoutResId() {
        return R.layout.rate_us_content;
    }

    @Override
    protected int getScrollTopBannerLayoutResId() {
        return R.layout.top_banner_image;
    }

    @Override
    protected String getScreenName() {
        return SCREEN_NAME;
    }

    /**
     * Both arrows return true explicitly, where other screens switch one or both off.
     */
    @Override
    protected boolean hasBackNavigationArrow() {
        return true;
    }

    @Override
    protected boolean hasNextNavigationArrow() {
        return true;
    }

    @Override
    protected void openNextScreen() {
        startActivity(BonusIntroActivity.class);
    }
}
