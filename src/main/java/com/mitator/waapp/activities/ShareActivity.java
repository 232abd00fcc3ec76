/*
 * Builds a share screen on BaseActivity by filling in its hooks: a scroll content layout, a screen
 * name, no next arrow and an empty openNextScreen. The content button logs a start event and opens
 * a system chooser for a plain-text send of the app link, started for result. When that request
 * comes back with RESULT_OK, onActivityResult sets the extra bonus in Prefs, logs success and
 * unlock-all events and finishes. Any other result for that request only logs a cancel.
 */
package com.mitator.waapp.activities;

import android.content.Intent;

import com.mitator.waapp.R;
import com.mitator.waapp.main.WaaTabletApplication;
import com.mitator.waapp.misc.GA;
import com.mitator.waapp.misc.Prefs;

/**
 * Asks the user to share the app. A share that comes back done unlocks the extra bonus and returns
 * to the gallery; any other result unlocks nothing.
 */
public class ShareActivity extends BaseActivity {

    /**
     * Handed to BaseActivity through getScreenName.
     */
    private static final String SCREEN_NAME = "10 Share";

    /**
     * onActivityResult checks this code and acts only on results of the share request.
     */
    private static final int REQUEST_CODE_SHARE = 1;

    @Override
    protected void onContentButtonClicked() {
        // Logged before the chooser opens, so a start event is recorded even if no result ever
        // comes back.
        WaaTabletApplication.getInstance().logEvent(GA.FacebookShare.Category, GA.FacebookShare.Action.Start);

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_link));
        // Started for result, so the chooser's outcome arrives in onActivityResult under
        // REQUEST_CODE_SHARE.
        startActivityForResult(Intent.createChooser(sendIntent, getString(R.string.action_share_app)), REQUEST_CODE_SHARE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass sees every result before the share check runs.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SHARE) {
            WaaTabletApplication app = WaaTabletApplication.getInstance();
            if (resultCode == RESULT_OK) {
                // The flag is stored before finish, so the gallery underneath lists the bonus
                // wallpapers when it reloads on resume.
                Prefs.getInstance().setHasExtraBonus();
                app.logEvent(GA.FacebookShare.Category, GA.FacebookShare.Action.Success);
                app.logEvent(GA.Wallpaper.Category, GA.Wallpaper.Action.UnlockAll);
                finish();
            } else {
                app.logEvent(GA.FacebookShare.Category, GA.FacebookShare.Action.Cancel);
            }
        }
    }

    @Override
    protected int getScrollContentLayoutResId() {
        return R.layout.share_content;
    }

    @Override
    protected int getScrollTopBannerLayoutResId() {
        return 0;
    }

    @Override
    protected String getScreenName() {
        return SCREEN_NAME;
    }

    @Override
    protected boolean hasNextNavigationArrow() {
        return false;
    }

    /**
     * Empty because hasNextNavigationArrow returns false here.
     */
    @Override
    protected void openNextScreen() {
    }
}
