/*
 * Supplies the shared frame for the app's screens. onCreate inflates a base layout, fills two
 * optional view stubs chosen by each subclass, wires a custom action bar with back and next
 * arrows, and may start loading an interstitial ad. Navigation goes through the
 * startActivity(Class, ...) overloads. They wrap the options in a bundle extra and either launch
 * at once or, when an ad is shown instead, store the target in fields until the ad closes or the
 * screen resumes. The options menu offers bonus, rate, share and disclaimer actions, and a helper
 * builds bulleted text lists into a container.
 */
package com.mitator.waapp.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mitator.waapp.R;
import com.mitator.waapp.adapters.ShareIntentListAdapter;
import com.mitator.waapp.adapters.model.ShareListItem;
import com.mitator.waapp.main.WaaTabletApplication;
import com.mitator.waapp.misc.GA;
import com.mitator.waapp.misc.AdManager;
import com.mitator.waapp.misc.Prefs;
import com.mitator.waapp.misc.Utils;

import java.util.List;

public abstract class BaseActivity extends ActionBarActivity {

    /**
     * Created only when the screen counts for ads and both the ad manager and the subclass allow
     * it. Otherwise it stays null, and displayInterstitial then always returns false.
     */
    private InterstitialAd interstitial;
    /**
     * Pending launch set by scheduleStartActivity while an interstitial covers the screen, and
     * cleared again by startScheduledActivityIfNeeded.
     */
    private boolean startActivityOnNextAdDismiss = false;
    private Class mActivityClassToStart;
    private Bundle mOptions;
    /**
     * Kept from onCreateOptionsMenu so updateMenu can refresh the bonus item on resume. It stays
     * null until the menu is created, and for screens whose getMenuResId returns 0.
     */
    private Menu mMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the stubs and buttons below are looked up, because they come from this
        // layout.
        setContentView(getLayoutResId());

        // count for ads?
        WaaTabletApplication.getInstance().logScreen(getScreenName());
        // Options passed by startActivity arrive here. An absent count flag means the screen
        // counts, so screens opened without this class's helpers count by default.
        Bundle b = getIntentBundle();
        boolean countForAds = true;
        if (b.containsKey(Prefs.INTENT_KEY_COUNT_FOR_ADS)) {
            countForAds = b.getBoolean(Prefs.INTENT_KEY_COUNT_FOR_ADS);
        }

        // Zero means the subclass has no content. A non-zero id requires the current layout to
        // contain the scroll_content stub.
        if (getScrollContentLayoutResId() != 0) {
            ViewStub contentStub = (ViewStub) findViewById(R.id.scroll_content);
            contentStub.setLayoutResource(getScrollContentLayoutResId());
            contentStub.inflate();
        }

        if (getScrollTopBannerLayoutResId() != 0) {
            ViewStub bannerStub = (ViewStub) findViewById(R.id.scroll_top_banner);
            bannerStub.setLayoutResource(getScrollTopBannerLayoutResId());
            bannerStub.inflate();
        }

        // Optional. Layouts without a content_button get no handler, and by default a click goes
        // on to openNextScreen.
        View contentButton = findViewById(R.id.content_button);
        if (contentButton != null) {
            contentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onContentButtonClicked();
                }
            });
        }

        // The custom view replaces the stock title. Both arrows always get click handlers, even
        // when hidden.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setCustomView(R.layout.action_bar_navigation);
            actionBar.setDisplayShowCustomEnabled(true);

            View actionBarView = actionBar.getCustomView();
            TextView title = (TextView) actionBarView.findViewById(R.id.action_title);
            title.setText(getTitle());

            ImageButton backButton = (ImageButton) actionBarView.findViewById(R.id.action_back);
            backButton.setVisibility(hasBackNavigationArrow() ? View.VISIBLE : View.GONE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openBackScreen();
                }
            });

            ImageButton nextButton = (ImageButton) actionBarView.findViewById(R.id.action_next);
            nextButton.setVisibility(hasNextNavigationArrow() ? View.VISIBLE : View.GONE);
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openNextScreen();
                }
            });
        }

        // Because && short-circuits, screenDisplayed is reached only when countForAds is true, so
        // screens opened with the flag false never call the ad manager here. The ad is loaded now
        // and only shown later by displayInterstitial.
        if(countForAds && AdManager.getInstance().screenDisplayed() && showInterstitialAd()){
            // interstitialAd
             interstitial = new InterstitialAd(this);

            interstitial.setAdListener(new AdListener(){
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Resumes navigation that was deferred because the ad was shown in place of
                    // the next screen.
                    startScheduledActivityIfNeeded();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }
            });

            interstitial.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

            // Create ad request and begin loading the interstitial.
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(getString(R.string.vlada_nexus_5_device))
                    .addTestDevice(getString(R.string.vlada_emulator_galaxy_nexus_4_3_api18))
                    .build();
            // Loading is asynchronous. Until it completes, isLoaded is false and navigation
            // proceeds without an ad.
            interstitial.loadAd(adRequest);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is routed through openBackScreen so subclasses can replace it.
        openBackScreen();
    }

    ////////////////////////////////////// main interface ///////////////////////////////////////////
    protected abstract int getScrollTopBannerLayoutResId();
    protected abstract int getScrollContentLayoutResId();
    protected abstract String getScreenName();
    protected abstract void openNextScreen();

    /**
     * A subclass returning its own frame must still contain the stubs for any non-zero stub
     * layouts it returns.
     */
    protected int getLayoutResId() {
        return R.layout.activity_base;
    }

    protected boolean showInterstitialAd() {
        return true;
    }

    /**
     * Shows the ad only if one has finished loading, then resets the ad manager. Returning true
     * tells callers the screen is covered and that they must defer their own navigation.
     */
    public boolean displayInterstitial() {
        boolean ret = false;
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
            AdManager.getInstance().reset();
            ret = true;
        }

        return ret;
    }

    void startActivity(Class aClass) {
        startActivity(aClass, null);
    }

    void startActivity(Class aClass, Bundle options) {
        startActivity(aClass, options, true);
    }

    /**
     * Example: startActivity(DisclaimerActivity.class) passes a new bundle with the count flag
     * true. If an ad is shown, no intent is sent now; the target is stored and launched later from
     * onAdClosed or onResume. A bundle passed in by the caller is written into directly.
     */
    void startActivity(Class aClass, Bundle options, boolean countScreenForAds) {
        Bundle op = options != null ? options : new Bundle();
        op.putBoolean(Prefs.INTENT_KEY_COUNT_FOR_ADS, countScreenForAds);
        if (!displayInterstitial()) {
            Intent intent = new Intent(this, aClass);
            intent.putExtra(Prefs.INTENT_KEY_BUNDLE_EXTRA, op);
            startActivity(intent);
        } else {
            scheduleStartActivity(aClass, op);
        }
    }

    /**
     * A second call before the ad closes overwrites the earlier target, so only the latest request
     * is launched.
     */
    private void scheduleStartActivity(Class aClass, Bundle options) {
        startActivityOnNextAdDismiss = true;
        mActivityClassToStart = aClass;
        mOptions = options;
    }

    /**
     * Reached both from ad close and from onResume. The flag is cleared first, so whichever comes
     * first launches the target and the other does nothing.
     */
    private void startScheduledActivityIfNeeded() {
        if (startActivityOnNextAdDismiss) {
            startActivityOnNextAdDismiss = false;
            if (mActivityClassToStart != null) {
                Intent intent = new Intent(this, mActivityClassToStart);
                if (mOptions != null) {
                    intent.putExtra(Prefs.INTENT_KEY_BUNDLE_EXTRA, mOptions);
                }

                startActivity(intent);
                mActivityClassToStart = null;
                mOptions = null;
            }
        }
    }

    /**
     * Never returns null, so callers can read keys without checks.
     */
    Bundle getIntentBundle() {
        return getIntent().hasExtra(Prefs.INTENT_KEY_BUNDLE_EXTRA)
                ? getIntent().getBundleExtra(Prefs.INTENT_KEY_BUNDLE_EXTRA) : new Bundle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the bonus item's enabled state, which another screen may have changed while
        // this one was hidden.
        updateMenu();
        startScheduledActivityIfNeeded();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Keeps the custom action bar title in step, since the custom view shows its own TextView
        // rather than the default title.
        if (getSupportActionBar() != null) {
            View actionBarView = getSupportActionBar().getCustomView();
            TextView titleView = (TextView) actionBarView.findViewById(R.id.action_title);
            titleView.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        // Resolves the id to text so both overloads share the logic above.
        setTitle(getString(titleId));
    }


    ////////////////////////////////////// action bar menu ///////////////////////////////////////////
    protected int getMenuResId() {
        // Returning 0 means the screen has no options menu.
        return R.menu.main;
    }

    protected boolean hasBackNavigationArrow() {
        return true;
    }

    protected boolean hasNextNavigationArrow() {
        return true;
    }

    protected void openBackScreen(){
        // Calls the framework's back handling directly. Going through this class's onBackPressed
        // instead would call back into this method and loop.
        super.onBackPressed();
    }

    protected void onContentButtonClicked() {
        openNextScreen();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean ret = false;
        // Returning false tells the framework not to show a menu.
        if (getMenuResId() != 0) {
            ret = true;
            mMenu = menu;

            getMenuInflater().inflate(getMenuResId(), menu);

            updateMenu();
        }

        return ret;
    }

    private void updateMenu() {
        if (mMenu != null) {
            MenuItem item = mMenu.findItem(R.id.action_go_to_bonus);
            if (item != null) {
                // Bonus is enabled only once the regular bonus flag is set, which
                // BonusGalleryActivity does when it is created.
                item.setEnabled(Prefs.getInstance().hasRegularBonus());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        // Navigation items go through startActivity(Class), so they may also be delayed behind an
        // interstitial. Unknown ids fall through to the framework.
        switch (item.getItemId()) {
            case R.id.action_go_to_bonus:
                startActivity(BonusGalleryActivity.class);
                WaaTabletApplication.getInstance().logEvent(GA.Menu.Category, GA.Menu.Action.Bonus);
                break;
            case R.id.action_rate_app:
                WaaTabletApplication.getInstance().logEvent(GA.Menu.Category, GA.Menu.Action.Rate);
                openPlayStoreAppPage();
                break;
            case R.id.action_share_app:
                shareApp();
                break;
            case R.id.action_disclaimer:
                WaaTabletApplication.getInstance().logEvent(GA.Menu.Category, GA.Menu.Action.Disclaimer);
                startActivity(DisclaimerActivity.class);
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }

        return ret;
    }

    /**
     * Lists every activity that accepts plain-text sends and lets the user pick one. The app name
     * and share link are then sent straight to that target instead of through the system chooser.
     */
    private void shareApp() {
        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");

        final PackageManager pm = getPackageManager();
        final List<ResolveInfo> activities = pm.queryIntentActivities(sendIntent, 0);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.action_share_app);
        final ShareIntentListAdapter adapter = new ShareIntentListAdapter(this, activities);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int item) {
                final ShareListItem info = adapter.getItem(item);
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                // The package and class name make the intent explicit to the chosen app and
                // activity.
                shareIntent.setClassName(
                        info.resolveInfo.activityInfo.packageName,
                        info.resolveInfo.activityInfo.name);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.share_app_link));
                startActivity(shareIntent);

                WaaTabletApplication.getInstance().logEvent(GA.Menu.Category, GA.Menu.Action.Share, info.title);
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Tries the store app's market scheme first and falls back to the web store page when no
     * activity handles it.
     */
    void openPlayStoreAppPage() {
        String appPackageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName));
            startActivity(i);
        }
    }


    void loadBulletPointsText(int containerId, int introTextResId, int bulletPointsResId, int endTextResId) {
        loadBulletPointsText(containerId, introTextResId, bulletPointsResId, endTextResId, 0);
    }

    /**
     * Rebuilds the container from scratch: an optional intro, one text view per string in the
     * array, and an optional footer. A resource id of 0 skips the intro or the footer.
     */
    void loadBulletPointsText(int containerId, int introTextResId, int bulletPointsResId, int endTextResId, int autoLinkMask) {

        LinearLayout container = (LinearLayout) findViewById(containerId);
        container.removeAllViews();

        // header text
        if (introTextResId > 0) {
            container.addView(Utils.getContentTextView(this, introTextResId, autoLinkMask), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        // bulletpoints linear layout
        LeadingMarginSpan span = new LeadingMarginSpan.Standard(0, (int)getResources().getDimension(R.dimen.content_text_size) + 5);
        String[] bullets = getResources().getStringArray(bulletPointsResId);
        for(String bulletPoint : bullets){
            SpannableString spanString = new SpannableString(bulletPoint);
            spanString.setSpan(span, 0, bulletPoint.length() -1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            container.addView(Utils.getContentTextView(this, spanString, autoLinkMask), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

        // footer
        if (endTextResId > 0) {
            container.addView(Utils.getContentTextView(this, endTextResId, autoLinkMask), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }
}
