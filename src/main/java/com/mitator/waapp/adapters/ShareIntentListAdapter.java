/*
 * Turns a list of resolved share targets into the rows of a dialog list. The constructor loads
 * each target's app label and icon once through the package manager and stores them as
 * ShareListItem entries. getView then binds those entries to recycled rows built from
 * dialog_list_item. Each row keeps its ViewHolder under the tag_holder key and its current
 * position under tag_position, so the item a row shows can be read back from the view.
 */
package com.mitator.waapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitator.waapp.R;
import com.mitator.waapp.adapters.model.ShareListItem;

import java.util.List;

public class ShareIntentListAdapter extends ArrayAdapter<ShareListItem> {

    /**
     * Labels and icons are loaded here rather than in getView, so scrolling does no package
     * manager lookups. List order follows the order of resInfo.
     */
    public ShareIntentListAdapter(Activity context, List<ResolveInfo> resInfo) {
        super(context, R.layout.dialog_list_item);
        for (ResolveInfo resolveInfo: resInfo) {
            String label = resolveInfo.activityInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
            Drawable icon = resolveInfo.activityInfo.applicationInfo.loadIcon(context.getPackageManager());
            add(new ShareListItem(resolveInfo, label, icon));
        }
    }

    /**
     * Caches the two child views of an inflated row, so recycled rows skip findViewById.
     */
    private class ViewHolder {
        TextView title;
        ImageView image;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View row = convertView;
        // A null convertView means no row is available for reuse, so one is inflated, and its
        // holder is built and stored under a keyed tag.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.dialog_list_item, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) row.findViewById(R.id.dialog_text);
            holder.image = (ImageView) row.findViewById(R.id.dialog_image);
            row.setTag(R.id.tag_holder, holder);
        } else {
            holder = (ViewHolder) row.getTag(R.id.tag_holder);
        }
        ShareListItem shareListItem = getItem(position);
        holder.title.setText(shareListItem.title);
        holder.image.setImageDrawable(shareListItem.icon);
        // The position is re-tagged on every bind because a recycled row may have shown another
        // item before.
        row.setTag(R.id.tag_position, position);
        return row;
    }
}
