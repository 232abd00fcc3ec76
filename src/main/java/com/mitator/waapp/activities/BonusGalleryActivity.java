/*
 * Shows the bonus wallpapers as a list under a header with a share button. Opening the screen
 * marks the regular bonus as reached, which enables the bonus menu item in other screens, while
 * this screen hides its own copy of that item. Tapping an available wallpaper opens its details
 * with the wallpaper passed as a parcelable; unavailable entries and the header do nothing.
 */
package com.mitator.waapp.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mitator.waapp.R;
import com.mitator.waapp.adapters.GalleryAdapter;
import com.mitator.waapp.misc.Prefs;
import com.mitator.waapp.misc.WallpaperManager;

public class BonusGalleryActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final String SCREEN_NAME = "09 BonusGallery";

    private GalleryAdapter mAdapter;

    private boolean mHasBackButton = true;
    private boolean hasExtraBonus;

    private View mContent;
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Done before the menu is built, so updateMenu on this screen already sees the flag.
        Prefs.getInstance().setHasRegularBonus();

        // Defaults to true when the key is absent.
        mHasBackButton = getIntentBundle().getBoolean(Prefs.INTENT_KEY_HANDLE_BACK_BUTTON, mHasBackButton);

        mListView = (ListView) findViewById(android.R.id.list);

        // Inflated with the list as parent for its layout params but not attached; addHeaderView
        // attaches it. On older platform versions, headers must be added before setAdapter.
        mContent = getLayoutInflater().inflate(R.layout.bonus_gallery_top, mListView, false);
        mContent.findViewById(R.id.content_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ShareActivity.class);
            }
        });
        mListView.addHeaderView(mContent);

        mListView.setOnItemClickListener(this);

        mAdapter = new GalleryAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean ret = super.onCreateOptionsMenu(menu);
        if (ret) {
            MenuItem item = menu.findItem(R.id.action_go_to_bonus);
            if (item != null) {
                // Hidden because the user is already on the screen it opens.
                item.setVisible(false);
            }
        }

        return ret;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loads data only when the extra bonus flag is set, and reloads on each resume so changes
        // made elsewhere show up.
        if (Prefs.getInstance().hasExtraBonus()) {
            mAdapter.loadData();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_list;
    }

    @Override
    protected boolean showInterstitialAd() {
        return true;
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
    protected void openNextScreen() {
    }

    @Override
    protected boolean hasBackNavigationArrow() {
        return mHasBackButton;
    }

    @Override
    protected boolean hasNextNavigationArrow() {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Items are read through the list, which accounts for the header at position 0. The header
        // itself yields null and is skipped.
        final WallpaperManager.Wallpaper w = (WallpaperManager.Wallpaper) parent.getItemAtPosition(position);
        if (w != null && w.available) {
            Bundle b = new Bundle();
            b.putParcelable(Prefs.INTENT_KEY_WALLPAPER, w);
            startActivity(WallpaperDetailsActivity.class, b);
        }
    }
}
