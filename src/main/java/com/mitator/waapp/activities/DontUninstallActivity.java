/*
 * A screen in the guided flow, reported as "07 DontUninstall", that shows the uninstall_top image
 * above the dont_uninstall_content layout. The base class builds the screen from the layout hooks
 * below, and openNextScreen hands BonusIntroActivity to the inherited startActivity helper.
 */
package com.mitator.waapp.activities;

import android.os.Bundle;
import android.widget.ImageView;

import com.mitator.waapp.R;

public class DontUninstallActivity extends BaseActivity {

    private static final String SCREEN_NAME = "07 DontUninstall";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The lookup runs after super.onCreate, which lets the base class build the screen before
        // top_image is searched for.
        ImageView topImage = (ImageView) findViewById(R.id.top_image);
        topImage.setImageResource(R.drawable.uninstall_top);
    }

    @Override
    protected int getScrollContentLayoutResId() {
        return R.layout.dont_uninstall_content;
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
    protected void openNextScreen() {
        startActivity(BonusIntroActivity.class);
    }
}
