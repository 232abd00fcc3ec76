/*
 * Robolectric tests that drive the guide's screens in order and check their content, along with
 * wallpaper details, the disclaimer, the options menu and the scrolling top banner. Most tests
 * open a screen through Screens, click a view, and follow the started intent with
 * Screens.clickNext or Screens.next. Shadows of WebView, PackageManager, AlertDialog and Toast
 * expose what each screen did. YouTubeScreen is a minimal BaseVideoActivity subclass declared here
 * so that the base class's code path can run. Saves run on a paused executor and are flushed with
 * runAll followed by Screens.idle.
 */
package com.mitator.waapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mitator.waapp.activities.BonusGalleryActivity;
import com.mitator.waapp.activities.BaseVideoActivity;
import com.mitator.waapp.activities.BonusIntroActivity;
import com.mitator.waapp.activities.DisclaimerActivity;
import com.mitator.waapp.activities.DontUninstallActivity;
import com.mitator.waapp.activities.DownloadScreenActivity;
import com.mitator.waapp.activities.InstallScreenActivity;
import com.mitator.waapp.activities.ObtainNumberActivity;
import com.mitator.waapp.activities.RateUsActivity;
import com.mitator.waapp.activities.VerifyNumberActivity;
import com.mitator.waapp.activities.VideoFullscreenActivity;
import com.mitator.waapp.activities.WallpaperDetailsActivity;
import com.mitator.waapp.adapters.model.ShareListItem;
import com.mitator.waapp.misc.Prefs;
import com.mitator.waapp.misc.WallpaperManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The guide's screens, wallpaper details, disclaimer, options menu and top banner. */
@RunWith(RobolectricTestRunner.class)
public class GuideScreensTest {

    @Before
    public void setUp() {
        Screens.dryRun();
    }

    /**
     * Returns the last URL the embedded_video WebView's shadow recorded as loaded.
     */
    private static String lastUrl(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.embedded_video)).getLastLoadedUrl();
    }

    @Test
    public void videoScreensPlayTheirVideoShowTheirTextAndLeadOn() {
        ActivityController<DownloadScreenActivity> download = Screens.openDownload();
        // The first guide screen hides its back button; the loop checks that every later screen
        // shows it.
        assertEquals(View.GONE, download.get().findViewById(R.id.action_back).getVisibility());

        // Parallel arrays indexed by step: the next screen, video id, header, footer (0 for none),
        // bullet count and the layout that holds the text.
        Class<?>[] nexts = {InstallScreenActivity.class, ObtainNumberActivity.class,
                VerifyNumberActivity.class, RateUsActivity.class};
        int[] videoIds = {R.string.download_video_id, R.string.install_video_id,
                R.string.obtain_number_video_id, R.string.verify_number_video_id};
        int[] headers = {R.string.download_text_header, R.string.install_text_header,
                R.string.obtain_number_text_header, R.string.verify_number_text_header};
        int[] footers = {0, 0, R.string.obtain_number_text_footer, R.string.verify_number_text_footer};
        int[] bullets = {3, 3, 2, 3};
        // The verify screen keeps its text in text_container rather than scroll_content.
        int[] containers = {R.id.scroll_content, R.id.scroll_content, R.id.scroll_content, R.id.text_container};
        Activity screen = download.get();
        for (int i = 0; i < 4; i++) {
            // The URL must be the player address for this step's video id, followed by a query
            // string.
            assertTrue(lastUrl(screen).startsWith("http://player.vimeo.com/video/" + screen.getString(videoIds[i]) + "?"));
            LinearLayout container = (LinearLayout) screen.findViewById(containers[i]);
            // The children are the header, one view per bullet and the footer where there is one;
            // for obtain number that is 1 + 2 + 1 = 4.
            assertEquals(1 + bullets[i] + (footers[i] != 0 ? 1 : 0), container.getChildCount());
            assertEquals(screen.getString(headers[i]), ((TextView) container.getChildAt(0)).getText().toString());
            if (footers[i] != 0) {
                assertEquals(screen.getString(footers[i]),
                        ((TextView) container.getChildAt(container.getChildCount() - 1)).getText().toString());
            }
            if (i > 0) {
                assertEquals(View.VISIBLE, screen.findViewById(R.id.action_back).getVisibility());
            }
            // The screen opened by the next click is the one checked in the following iteration.
            screen = Screens.clickNext(screen, R.id.action_next, nexts[i].asSubclass(Activity.class));
        }

        // Pausing the first screen unloads its video by loading a blank page.
        download.pause();
        assertEquals("about:blank", lastUrl(download.get()));
    }

    @Test
    public void fullScreenButtonOpensTheVideoWithoutActionBarAndItsButtonClosesIt() {
        DownloadScreenActivity download = Screens.openDownload().get();
        VideoFullscreenActivity video = Screens.clickNext(download, R.id.full_screen, VideoFullscreenActivity.class);
        // The full-screen video screen hides the support action bar.
        assertFalse(video.getSupportActionBar().isShowing());
        assertTrue(lastUrl(video).startsWith("http://player.vimeo.com/video/" + video.getString(R.string.download_video_id) + "?"));

        // The same full_screen id closes the video screen.
        video.findViewById(R.id.full_screen).performClick();
        assertTrue(video.isFinishing());
    }

    /** A screen built on BaseVideoActivity, as none of the app's is. */
    public static class YouTubeScreen extends BaseVideoActivity {
        @Override
        protected int getVideoFragmentId() {
            // The fragment id and layout are taken from the download screen's video layout.
            return R.id.download_youtube_fragment;
        }

        @Override
        protected int getVideoLayoutResId() {
            return R.layout.download_video;
        }

        @Override
        protected String getVideoYouTubeId() {
            return getString(R.string.download_video_id);
        }

        @Override
        protected String getScreenName() {
            return "YouTube";
        }

        /**
         * Empty because the test never moves forward from this screen.
         */
        @Override
        protected void openNextScreen() {
        }
    }

    @Test
    public void youTubeScreenInitializesItsPlayerAndToastsTheMissingService() {
        Robolectric.buildActivity(YouTubeScreen.class).setup();
        // The test environment has no YouTube service, and the screen shows that result's name as
        // a toast.
        assertEquals("SERVICE_MISSING", ShadowToast.getTextOfLatestToast());

        // rebuilt while in full screen, with no player: back closes the screen
        Bundle state = new Bundle();
        // The key must match the one the activity restores from.
        state.putBoolean("full_screen", true);
        YouTubeScreen rebuilt = Robolectric.buildActivity(YouTubeScreen.class).setup(state).get();
        rebuilt.onBackPressed();
        assertTrue(rebuilt.isFinishing());
    }

    @Test
    public void rateUsOpensTheStorePageOrItsWebAddressAndLeadsToBonusIntro() {
        RateUsActivity rate = Robolectric.buildActivity(RateUsActivity.class).setup().get();
        // With Robolectric's activity checks off, the market intent is recorded as started even
        // though nothing handles it.
        rate.findViewById(R.id.content_button).performClick();
        Intent store = shadowOf(rate).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.mitator.waapp", store.getDataString());

        // no store app: only a browser takes the page
        shadowOf(rate.getApplication()).checkActivities(true);
        // A fake browser activity, registered below for http VIEW intents.
        ComponentName browser = new ComponentName("org.browser", "org.browser.Browser");
        shadowOf(rate.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(rate.getPackageManager()).addIntentFilterForActivity(browser, web);
        rate.findViewById(R.id.content_button).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.mitator.waapp",
                shadowOf(rate).getNextStartedActivity().getDataString());

        Screens.clickNext(rate, R.id.action_next, BonusIntroActivity.class);
    }

    @Test
    public void dontUninstallAndBonusIntroShowImageAndTextAndLeadToTheGallery() {
        DontUninstallActivity dontUninstall = Robolectric.buildActivity(DontUninstallActivity.class).setup().get();
        // A non-null drawable shows that the top image was set.
        assertNotNull(((ImageView) dontUninstall.findViewById(R.id.top_image)).getDrawable());
        BonusIntroActivity intro = Screens.clickNext(dontUninstall, R.id.action_next, BonusIntroActivity.class);
        assertNotNull(((ImageView) intro.findViewById(R.id.top_image)).getDrawable());
        Screens.clickNext(intro, R.id.action_next, BonusGalleryActivity.class);
    }

    private static Intent detailsIntent(WallpaperManager.Wallpaper wallpaper) {
        // Builds the same bundle-inside-an-extra shape the gallery sends, for any wallpaper.
        Bundle b = new Bundle();
        b.putParcelable(Prefs.INTENT_KEY_WALLPAPER, wallpaper);
        return new Intent().putExtra(Prefs.INTENT_KEY_BUNDLE_EXTRA, b);
    }

    @Test
    public void wallpaperDetailsSavesOnceAndReportsAFailedCopy() {
        PausedExecutorService executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        BonusGalleryActivity gallery = Screens.openBonusGallery().get();
        // Row 1 holds the wallpaper available on the first opening.
        Screens.tap((ListView) gallery.findViewById(android.R.id.list), 1);
        // peek leaves the intent queued for Screens.next and keeps a copy, used later to reopen
        // the screen.
        Intent opened = shadowOf(gallery).peekNextStartedActivity();
        WallpaperDetailsActivity details = Screens.next(gallery, WallpaperDetailsActivity.class).get();
        View save = details.findViewById(R.id.content_button);
        assertTrue(save.isEnabled());

        save.performClick();
        executor.runAll();
        Screens.idle();
        assertEquals(details.getString(R.string.wallpaper_saved), ShadowToast.getTextOfLatestToast());
        // After a successful save the button is disabled.
        assertFalse(save.isEnabled());

        // A new details screen for the same wallpaper also starts with saving disabled.
        WallpaperDetailsActivity again = Robolectric.buildActivity(WallpaperDetailsActivity.class, opened).setup().get();
        assertFalse(again.findViewById(R.id.content_button).isEnabled());

        WallpaperDetailsActivity missing = Robolectric.buildActivity(WallpaperDetailsActivity.class,
                detailsIntent(new WallpaperManager.Wallpaper(R.drawable.t_53870, "w_missing.jpg", true))).setup().get();
        missing.findViewById(R.id.content_button).performClick();
        executor.runAll();
        Screens.idle();
        assertEquals(details.getString(R.string.error_saving_wallpaper), ShadowToast.getTextOfLatestToast());
        // After a failed copy the button stays enabled, so the user can try again.
        assertTrue(missing.findViewById(R.id.content_button).isEnabled());

        WallpaperDetailsActivity none = Robolectric.buildActivity(WallpaperDetailsActivity.class).setup().get();
        // Without the wallpaper extra the save button is hidden.
        assertEquals(View.GONE, none.findViewById(R.id.content_button).getVisibility());
    }

    @Test
    public void menuDisclaimerOpensTheDisclaimerWithBackArrowOnlyAndNoMenu() {
        DownloadScreenActivity download = Screens.openDownload().get();
        shadowOf(download).clickMenuItem(R.id.action_disclaimer);
        DisclaimerActivity disclaimer = Screens.next(download, DisclaimerActivity.class).get();

        assertEquals(disclaimer.getString(R.string.disclaimer_text),
                ((TextView) disclaimer.findViewById(R.id.content_text)).getText().toString());
        assertEquals(View.VISIBLE, disclaimer.findViewById(R.id.action_back).getVisibility());
        assertEquals(View.GONE, disclaimer.findViewById(R.id.action_next).getVisibility());
        // onCreateOptionsMenu returns false, so the disclaimer shows no menu.
        assertFalse(disclaimer.onCreateOptionsMenu(new RoboMenu(disclaimer)));
    }

    @Test
    public void menuBonusItemIsEnabledOnlyOnceTheRegularBonusIsSet() {
        ActivityController<DownloadScreenActivity> controller = Screens.openDownload();
        RoboMenu menu = new RoboMenu(controller.get());
        assertTrue(controller.get().onCreateOptionsMenu(menu));
        assertFalse(menu.findItem(R.id.action_go_to_bonus).isEnabled());

        Prefs.getInstance().setHasRegularBonus();
        controller.pause().resume();
        // The same menu object becomes enabled after pause and resume, so the screen updates the
        // menu it created when it resumes.
        assertTrue(menu.findItem(R.id.action_go_to_bonus).isEnabled());
    }

    @Test
    public void menuRateOpensTheStorePage() {
        DownloadScreenActivity download = Screens.openDownload().get();
        shadowOf(download).clickMenuItem(R.id.action_rate_app);
        assertEquals("market://details?id=com.mitator.waapp", shadowOf(download).getNextStartedActivity().getDataString());
    }

    @Test
    public void menuShareListsEverySendAppAndSendsTheLinkToThePickedOne() throws Exception {
        DownloadScreenActivity download = Screens.openDownload().get();
        PackageManager pm = download.getPackageManager();
        // Two fake apps accept text/plain ACTION_SEND, each labelled with its package name.
        for (String pkg : new String[]{"org.mail", "org.chat"}) {
            ComponentName sender = new ComponentName(pkg, pkg + ".Send");
            ActivityInfo activity = shadowOf(pm).addActivityIfNotPresent(sender);
            activity.applicationInfo.nonLocalizedLabel = pkg;
            IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
            send.addCategory(Intent.CATEGORY_DEFAULT);
            send.addDataType("text/plain");
            shadowOf(pm).addIntentFilterForActivity(sender, send);
        }

        shadowOf(download).clickMenuItem(R.id.action_share_app);
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The dialog lists one row for each matching send app.
        assertEquals(2, dialog.getAdapter().getCount());
        // The package of the second row, read before the click.
        String picked = ((ShareListItem) dialog.getAdapter().getItem(1)).resolveInfo.activityInfo.packageName;
        dialog.clickOnItem(1);

        Intent share = shadowOf(download).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The send intent targets the picked app explicitly and carries the app name as subject
        // and the share link as text.
        assertEquals(picked, share.getComponent().getPackageName());
        assertEquals(download.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(download.getString(R.string.share_app_link), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void topBannerMovesDownAsTheContentScrollsUp() {
        VerifyNumberActivity verify = Robolectric.buildActivity(VerifyNumberActivity.class).setup().get();
        View banner = verify.findViewById(R.id.scroll_top_banner);
        // The banner's grandparent is the view that scrolls.
        View scroll = (View) banner.getParent().getParent();
        int[] heard = {0};
        // This listener records y. The banner check below shows the screen's banner still follows
        // the scroll with this listener set.
        scroll.setOnScrollChangeListener((v, x, y, oldX, oldY) -> heard[0] = y);

        scroll.scrollTo(0, 5);
        // Scrolling the content up by 5 px moves the banner down by 5 px, so it stays put on
        // screen.
        assertEquals(5f, banner.getTranslationY(), 0f);
        assertEquals(5, heard[0]);
    }
}
