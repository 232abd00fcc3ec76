/*
 * Shows the disclaimer text in the simple text layout, with no banner, no next arrow and no
 * options menu.
 */
package com.mitator.waapp.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.mitator.waapp.R;

public class DisclaimerActivity extends BaseActivity {

    private static final String SCREEN_NAME = "12 Disclaimer";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView textView = (TextView)findViewById(R.id.content_text);
        // content_text comes from simple_text_content, which base onCreate inflated before this
        // line.
        textView.setText(R.string.disclaimer_text);
    }

    @Override
    protected int getScrollTopBannerLayoutResId() {
        return 0;
    }

    @Override
    protected int getScrollContentLayoutResId() {
        return R.layout.simple_text_content;
    }

    @Override
    protected String getScreenName() {
        return SCREEN_NAME;
    }

    @Override
    protected void openNextScreen(){
    }

    @Override
    protected boolean hasNextNavigationArrow() {
        return false;
    }

    @Override
    protected int getMenuResId() {
        // Zero makes onCreateOptionsMenu return false, so this screen has no menu and cannot
        // reopen itself from it.
        return 0;
    }
}
