/*
 * Base for screens that play a YouTube video in the top banner with text below it. The subclass
 * supplies the banner layout, the id of the player fragment inside it, and the video id. On the
 * first resume the fragment is initialised with the API key; on success the video is cued unless
 * the player restored its own state. Full-screen state is tracked from the player's listener and
 * saved across recreation, and back uses it to leave full screen before leaving the screen.
 */
package com.mitator.waapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.mitator.waapp.R;

public abstract class BaseVideoActivity extends BaseActivity implements YouTubePlayer.OnInitializedListener {

    /**
     * Request code that links the recovery dialog's result to a new initialisation attempt.
     */
    private static final int RECOVERY_DIALOG_REQUEST = 1;

    // Save full screen state
    private boolean isFullScreen;

    /**
     * Separates the first resume, which initialises the player, from later ones, which rebuild the
     * whole activity.
     */
    boolean firstRun = true;

    private YouTubePlayerSupportFragment mYouTubePlayerFragment;
    private YouTubePlayer mVideoPlayer;


    //////////////////////////////// base ///////////////////////////////////////////////////////////

    @Override
    protected int getScrollTopBannerLayoutResId() {
        return getVideoLayoutResId();
    }

    @Override
    protected int getScrollContentLayoutResId() {
        return R.layout.simple_text_content;
    }

    ////////////////////////////// video //////////////////////////////////////////////////////////////
    protected abstract int getVideoFragmentId();

    protected abstract int getVideoLayoutResId();

    protected abstract String getVideoYouTubeId();


    ///////////////////////////// lifecycle ///////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            isFullScreen = savedInstanceState.getBoolean("full_screen", isFullScreen);
        }
    }

    protected boolean setContentText(TextView textView) {
        // to be overriden...
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every resume after the first recreates the activity. The new instance starts with
        // firstRun true again, so it initialises its player once.
        if (firstRun) {
            firstRun = false;
            initializeYouTubeFragment();
        } else {
            recreate();
        }
    }

    // Store the state of view for full screen mode.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("full_screen", isFullScreen);
    }

    private void initializeYouTubeFragment() {
        // The cast assumes the fragment with this id is a YouTubePlayerSupportFragment, and that
        // it exists because base onCreate inflated the banner stub.
        mYouTubePlayerFragment = (YouTubePlayerSupportFragment) getSupportFragmentManager().findFragmentById(getVideoFragmentId());
        mYouTubePlayerFragment.initialize(getString(R.string.you_tube_api_key), this);
    }


    //////////////////////////// youtube lifecycle //////////////////////////////////////////////////
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        mVideoPlayer = player;

        mVideoPlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
            @Override
            public void onFullscreen(boolean _isFullScreen) {
                isFullScreen = _isFullScreen;
            }
        });

        // When wasRestored is true the player kept its video, so cueing again is skipped. Cueing
        // loads the video without starting playback.
        if (!wasRestored) {
            mVideoPlayer.cueVideo(getVideoYouTubeId());
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // Recoverable errors show a dialog whose result returns through onActivityResult with
        // RECOVERY_DIALOG_REQUEST. Other errors only show their text.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            String errorMessage = errorReason.toString();
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Retries initialisation whatever the result code of the recovery request; other request
        // codes are ignored.
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            initializeYouTubeFragment();
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves full-screen video first, and closes the screen when not in full screen or when
        // no player is there yet (a rebuilt screen restores the flag before the player).
        if (isFullScreen && mVideoPlayer != null) {
            mVideoPlayer.setFullscreen(false);
        } else {
            super.onBackPressed();
        }
    }
}
