package com.mitator.waapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.mitator.waapp.R;
import com.mitator.waapp.misc.WallpaperManager;

/**
 * Lists the wallpapers, one thumbnail per row, using the gallery_list_item layout. Wallpapers that
 * are not available yet are shown dimmed.
 */
public class GalleryAdapter extends ArrayAdapter<WallpaperManager.Wallpaper> {

    private boolean mEnabled = true;

    public GalleryAdapter(Context context) {
        super(context, R.layout.gallery_list_item);
        loadData();
    }

    /**
     * Reloads the list, which holds the bonus wallpapers too once the extra bonus is set.
     */
    public void loadData() {
        clear();
        addAll(WallpaperManager.getWallpapers());
    }

    /**
     * While disabled, no item can be clicked.
     */
    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    @Override
    public boolean isEnabled(int position) {
        return mEnabled;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView row = (ImageView) convertView;
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = (ImageView) inflater.inflate(R.layout.gallery_list_item, parent, false);
        }
        WallpaperManager.Wallpaper wallpaper = getItem(position);
        row.setImageResource(wallpaper.imageResId);
        // locked wallpapers are dimmed
        row.setAlpha(wallpaper.available ? 1f : 0.3f);
        return row;
    }
}
