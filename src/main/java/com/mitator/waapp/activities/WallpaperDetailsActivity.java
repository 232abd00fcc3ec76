package com.mitator.waapp.activities;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.mitator.waapp.R;
import com.mitator.waapp.main.WaaTabletApplication;
import com.mitator.waapp.misc.GA;
import com.mitator.waapp.misc.Prefs;
import com.mitator.waapp.misc.Utils;
import com.mitator.waapp.misc.WallpaperManager;

/**
 * Shows one wallpaper taken from the intent and lets the user save it to the device. Without a
 * wallpaper extra, the screen shows only its text.
 */
public class WallpaperDetailsActivity extends BaseActivity {

    private static final String SCREEN_NAME = "11 WallpaperDetails";

    private WallpaperManager.Wallpaper mWallpaper;
    private Button mSaveButton;
    private ProgressBar mProgressBar;

    /**
     * When true, back finishes this screen and opens BonusGalleryActivity instead of using the
     * inherited back handling.
     */
    private boolean mHandleBackButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadBulletPointsText(R.id.text_container,
                R.string.wallpaper_detail_text_header,
                R.array.wallpaper_detail_text_bullet_points,
                0);

        // content_button serves as the save button on this screen.
        mSaveButton = (Button) findViewById(R.id.content_button);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        Bundle bundle = getIntentBundle();

        // Without this extra, mWallpaper stays null, so onContentButtonClicked does nothing.
        if (bundle.containsKey(Prefs.INTENT_KEY_WALLPAPER)) {
            mWallpaper = bundle.getParcelable(Prefs.INTENT_KEY_WALLPAPER);

            ImageView topImage = (ImageView) findViewById(R.id.top_image);
            topImage.setImageResource(mWallpaper.imageResId);

            // check if the wallpaper was already saved in a previous session
            if(Utils.pictureExistsOnDevice(this, mWallpaper.wallpaperFileName)) {
                // disable the save button if the user already saved the wallpaper
                mSaveButton.setEnabled(false);
            }
        } else {
            // no wallpaper was passed, so remove the save button
            mSaveButton.setVisibility(View.GONE);
        }

        // Defaults to false when the extra is missing.
        mHandleBackButton = bundle.getBoolean(Prefs.INTENT_KEY_HANDLE_BACK_BUTTON, false);

        // this is only when the notification opened the app
        if (bundle.containsKey(Prefs.INTENT_KEY_DAY_NOTIFICATION_OPENED)) {
            // This stores the day value from the notification before the notifications are
            // scheduled again.
            Prefs.getInstance().setDayNotificationOpened(bundle.getInt(Prefs.INTENT_KEY_DAY_NOTIFICATION_OPENED));
            WaaTabletApplication app = WaaTabletApplication.getInstance();
            // schedule the daily notifications again
            app.scheduleNotifications();

            // log action
            app.logEvent(GA.InAppNotification.Category, GA.InAppNotification.Action.Open);
        }
    }

    @Override
    protected boolean hasNextNavigationArrow() {
        return false;
    }

    @Override
    protected void openNextScreen() {
        // nothing to do here!
    }

    @Override
    protected void onContentButtonClicked() {
        if (mWallpaper != null) {
            // an AsyncTask can run only once, so every attempt needs a new one
            createGetWallpaperTask().execute(mWallpaper.wallpaperFileName);
        }
    }

    /**
     * Each task disables saving and shows progress until its copy finishes. The button is then
     * either left disabled after success or enabled again after failure.
     */
    private AsyncTask<String, Void, Uri> createGetWallpaperTask() {
        return new AsyncTask<String, Void, Uri>() {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
            // Disabling here keeps a second click from starting another copy while one runs.
            mSaveButton.setEnabled(false);
        }

        @Override
        protected Uri doInBackground(String... params) {
            // Runs off the main thread with the application context rather than the activity. A
            // null Uri counts as a failed save.
            return Utils.copyPictureFromAssetsToDevice(WaaTabletApplication.getInstance(), params[0]);
        }

        @Override
        protected void onPostExecute(Uri uri) {
            super.onPostExecute(uri);

            int msgResId;
            WaaTabletApplication app = WaaTabletApplication.getInstance();

            if (uri != null) {
                // permanently disable the save button if the image was saved successfully on the user's phone
                mSaveButton.setEnabled(false);
                msgResId = R.string.wallpaper_saved;
                // log action
                app.logEvent(GA.Wallpaper.Category, GA.Wallpaper.Action.Save);
            } else {
                // unable to save the picture on the phone, re-enable the save button so users can try it again
                mSaveButton.setEnabled(true);
                msgResId = R.string.error_saving_wallpaper;
            }

            // The toast appears for both outcomes, and the progress bar is hidden afterwards
            // either way.
            Toast.makeText(WallpaperDetailsActivity.this, msgResId, Toast.LENGTH_SHORT).show();

            mProgressBar.setVisibility(View.INVISIBLE);
        }
        };
    }

    @Override
    protected void openBackScreen() {
        if (mHandleBackButton) {
            // Finishing first removes this screen from the back stack, so back from the gallery
            // does not return here.
            finish();
            // The gallery is started with an empty Bundle, so it receives no extras.
            startActivity(BonusGalleryActivity.class, new Bundle(), false);
        } else {
            super.openBackScreen();
        }
    }

    @Override
    protected int getScrollContentLayoutResId() {
        return R.layout.wallpaper_details_content;
    }

    @Override
    protected int getScrollTopBannerLayoutResId() {
        return R.layout.top_banner_image;
    }

    @Override
    protected String getScreenName() {
        return SCREEN_NAME;
    }
}
