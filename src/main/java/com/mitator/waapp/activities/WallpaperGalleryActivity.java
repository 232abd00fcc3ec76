/*
 * Lists wallpapers in a grid or list from GalleryAdapter and acts as a picker for other apps. A
 * click only does something when the wallpaper is available and the launching intent's action is
 * ACTION_GET_CONTENT. In that case the getWallpaper task copies the chosen asset to the device off
 * the main thread. It then returns the file's Uri as the activity result and finishes. The
 * navigation arrows, menu, interstitial ad and scroll layouts are all switched off through the
 * base-class hooks, returning false or 0.
 */
package com.mitator.waapp.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.mitator.waapp.R;
import com.mitator.waapp.adapters.GalleryAdapter;
import com.mitator.waapp.main.WaaTabletApplication;
import com.mitator.waapp.misc.GA;
import com.mitator.waapp.misc.Utils;
import com.mitator.waapp.misc.WallpaperManager;

public class WallpaperGalleryActivity extends BaseActivity
        implements AdapterView.OnItemClickListener {

    private static final String SCREEN_NAME = "13 WallpaperGallery(External)";

    private GalleryAdapter mAdapter;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAdapter = new GalleryAdapter(this);

        // The cast is to AbsListView, so activity_list may hold either a ListView or a GridView
        // under android.R.id.list.
        AbsListView listView = (AbsListView) findViewById(android.R.id.list);
        listView.setAdapter(mAdapter);
        // The activity is its own click listener; see onItemClick below.
        listView.setOnItemClickListener(this);

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_list;
    }

    @Override
    protected int getMenuResId() {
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

    /**
     * This picker screen opts out of the interstitial ad that the base class otherwise decides on.
     */
    @Override
    protected boolean showInterstitialAd() {
        return false;
    }

    @Override
    protected void openNextScreen() {
        // nothing to do here
    }

    @Override
    protected int getScrollContentLayoutResId() {
        return 0;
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // parent.getItemAtPosition returns the adapter's item, which is cast to Wallpaper, so
        // GalleryAdapter must supply Wallpaper objects.
        WallpaperManager.Wallpaper wallpaper = (WallpaperManager.Wallpaper) parent.getItemAtPosition(position);

        // avoid situations when using any other intent than ACTION_GET_CONTENT
        if (!wallpaper.available
                || !Intent.ACTION_GET_CONTENT.equals(getIntent().getAction())) {
            // An unavailable wallpaper, or a launch with any other action, is ignored and the
            // gallery stays open with no result set.
            return;
        }

        // The task object is created once with the activity, and an AsyncTask can execute only
        // once. onPostExecute always finishes the activity, so each picker session makes one run.
        getWallpaper.execute(wallpaper.wallpaperFileName);
    }

    private AsyncTask<String, Void, Uri> getWallpaper = new AsyncTask<String, Void, Uri>() {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Before the copy starts, the progress bar is shown and the adapter is disabled, on
            // the main thread.
            mProgressBar.setVisibility(View.VISIBLE);
            mAdapter.setEnabled(false);
        }

        @Override
        protected Uri doInBackground(String... params) {
            // The copy runs on a background thread with the application context, and yields the
            // device copy's Uri or null if the copy failed.
            return Utils.copyPictureFromAssetsToDevice(WaaTabletApplication.getInstance(), params[0]);
        }

        @Override
        protected void onPostExecute(Uri uri) {
            super.onPostExecute(uri);

            if (uri != null) {
                // we have a valid picture Uri, set it as the result
                Intent intent = new Intent();
                intent.setData(uri);
                // With RESULT_OK, the Uri in the intent's data is what the calling app receives as
                // the picked content.
                setResult(RESULT_OK, intent);

                // log action
                WaaTabletApplication.getInstance().logEvent(GA.Wallpaper.Category, GA.Wallpaper.Action.SelectedByExternalApp);
            } else {
                // unable to load the picture, show an error
                Toast.makeText(WallpaperGalleryActivity.this, R.string.error_loading_wallpaper, Toast.LENGTH_SHORT).show();
            }

            // This runs on both paths, and on the failure path no result was set, so the caller
            // receives RESULT_CANCELED.
            finish();
        }
    };
}
