/*
 * Stand-in for the YouTube Android Player API's support fragment, which no package registry serves.
 * No YouTube service exists here, so initialize reports a non-recoverable failure to its listener.
 */
package com.google.android.youtube.player;

import android.support.v4.app.Fragment;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationFailure(this, YouTubeInitializationResult.SERVICE_MISSING);
    }
}
