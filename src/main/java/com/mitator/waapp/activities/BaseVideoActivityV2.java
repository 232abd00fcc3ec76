/*
 * Base for screens that show a Vimeo video in a WebView at the top with text below. onCreate
 * configures the WebView and an optional full-screen button. Each resume loads the player URL for
 * the subclass's video id, and each pause blanks the view so playback stops while the screen is
 * hidden. Full screen is a separate activity, started with the video id.
 */
package com.mitator.waapp.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mitator.waapp.R;
import com.mitator.waapp.misc.Prefs;

public abstract class BaseVideoActivityV2 extends BaseActivity {

    private static final int RECOVERY_DIALOG_REQUEST = 1;

    // Save full screen state
    private boolean isFullScreen;

    boolean firstRun = true;

    private WebView mEmbeddedVideo;

    //////////////////////////////// base ///////////////////////////////////////////////////////////

    @Override
    protected int getScrollTopBannerLayoutResId() {
        // Unlike in BaseVideoActivity, the banner is fixed here, so this class never calls
        // getVideoLayoutResId or getVideoFragmentId.
        return R.layout.top_banner_video;
    }

    @Override
    protected int getScrollContentLayoutResId() {
        return R.layout.simple_text_content;
    }

    ////////////////////////////// video //////////////////////////////////////////////////////////////
    protected abstract int getVideoFragmentId();

    protected abstract int getVideoLayoutResId();

    protected abstract String getVimeoVideoId();


    ///////////////////////////// lifecycle ///////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            isFullScreen = savedInstanceState.getBoolean("full_screen", isFullScreen);
        }

        // setup base
        mEmbeddedVideo = (WebView) findViewById(R.id.embedded_video);
        mEmbeddedVideo.setWebChromeClient(new WebChromeClient());
        mEmbeddedVideo.getSettings().setPluginState(WebSettings.PluginState.ON);
        mEmbeddedVideo.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        mEmbeddedVideo.setWebViewClient(new WebViewClient());
        // JavaScript is needed for the embedded player page to run.
        mEmbeddedVideo.getSettings().setJavaScriptEnabled(true);

        ImageButton fullscreenButton = (ImageButton)findViewById(R.id.full_screen);
        // The button is optional in the banner layout.
        if(fullscreenButton != null ){
            fullscreenButton .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFullscreen();
                }
            });
        }
    }

    protected void toggleFullscreen() {
        Bundle b = new Bundle();
        b.putString(Prefs.INTENT_KEY_VIDEO_ID, getVimeoVideoId());
        // False is stored under the count-for-ads key, which BaseActivity.onCreate reads to skip
        // ad counting. An interstitial that has already loaded may still appear before the launch
        // and defer it.
        startActivity(VideoFullscreenActivity.class, b, false);
    }

    protected boolean setContentText(TextView textView) {
        // to be overriden...
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        mEmbeddedVideo.loadUrl("http://player.vimeo.com/video/" + getVimeoVideoId() + "?portrait=0&color=333&badge=1&byline=0&title=0" );
        if (firstRun) {
            firstRun = false;   
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Before Jelly Bean MR2, clearView blanks the page; newer versions load about:blank
        // instead. Either way, the video stops.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2){
            mEmbeddedVideo.clearView();
        } else {
            mEmbeddedVideo.loadUrl("about:blank");
        }
    }

    // Store the state of view for full screen mode.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("full_screen", isFullScreen);
    }
}
