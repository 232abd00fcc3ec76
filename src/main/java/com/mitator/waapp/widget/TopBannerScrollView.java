/*
 * Pins a top banner child in place while the content scrolls. It does this by translating the
 * banner down by the scroll offset, capped at the banner's height. Finding the banner is retried
 * on every scroll until it succeeds, and the height is captured once at that moment.
 */
package com.mitator.waapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.mitator.waapp.R;

public class TopBannerScrollView extends ScrollView{

    private View topBanner;
    /**
     * This becomes true once the banner view has been found, which stops further lookups.
     */
    private boolean initialized;

    private int topBannerHeight = 0;

    public TopBannerScrollView(final Context context) {
        super(context);
        init();
    }

    public TopBannerScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopBannerScrollView(final Context context, final AttributeSet attrs,
            final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        setVerticalScrollBarEnabled(false);
        topBanner = findViewById(R.id.scroll_top_banner);
        // If the banner is not found yet, initialized stays false and onScrollChanged calls init
        // again.
        initialized = topBanner != null;
        if (initialized) {
            topBannerHeight = topBanner.getHeight();
        }
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(!initialized){
            init();
        }

        // With a height of 120, a scroll of 50 translates the banner by 50 and a scroll of 300
        // stops at 120.
        if(initialized){
            // Shifts the banner by the scroll offset, up to its own height, so it stays in place
            topBanner.setTranslationY(Math.min(t, topBannerHeight));
        }
    }
}
