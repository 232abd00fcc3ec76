/*
 * Plain holder that pairs a resolved share target with the label and icon loaded for it, all in
 * public mutable fields.
 */
package com.mitator.waapp.adapters.model;

import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

public class ShareListItem {

    public ResolveInfo resolveInfo;

    public String title;

    public Drawable icon;

    public ShareListItem(ResolveInfo resolveInfo, String title, Drawable icon) {
        this.resolveInfo = resolveInfo;
        this.title = title;
        this.icon = icon;
    }
}
