/*
 * Static helpers for three jobs. They copy bundled wallpaper images from assets into a folder
 * under the public Pictures directory and announce them to the media scanner. They build a
 * medium-size text view with linkified content. They also gate Localytics on API level 14 or
 * above. pictureExistsOnDevice and the copy resolve the same folder path, so the check reports
 * whether a copy has already produced the file.
 */
package com.mitator.waapp.misc;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.mitator.waapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

    public static boolean pictureExistsOnDevice(Context context, String wallpaperFileName) {
        File wallpaperDirectory = new File(getPicturesDirectoryPath(context));
        return new File(wallpaperDirectory, wallpaperFileName).exists();
    }

    /**
     * Returns a file URI for the picture, or null when the asset cannot be opened or the copy
     * fails. A file that already exists is returned without copying or rescanning; a new one is
     * written and then broadcast to the media scanner.
     */
    public static Uri copyPictureFromAssetsToDevice(Context context, String filename) {
        AssetManager assetManager = context.getAssets();

        InputStream in = null;
        OutputStream out = null;
        File file = null;
        Uri result = null;
        try {
            in = assetManager.open(filename);
            File wallpaperDirectory = new File(getPicturesDirectoryPath(context));
            wallpaperDirectory.mkdirs();
            file = new File(wallpaperDirectory, filename);
            if (file.exists()) {
                // already copied, no media scan needed
                result = Uri.fromFile(file);
                return result;
            } else {
                out = new FileOutputStream(file);
                copyFile(in, out);
            }
        } catch (IOException e) {
            // A partly written file is removed, so a later call copies it again. The finally
            // block still closes both streams before this returns.
            if (out != null) {
                file.delete();
            }
            return result;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }

        // Reached only after a successful copy. The scan broadcast goes out after both streams are
        // closed, so the scanner sees the complete file.
        if (file != null && file.exists()) {
            result = Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result);
            context.sendBroadcast(intent);
        }

        return result;
    }

    private static String getPicturesDirectoryPath(Context context) {
        // The folder name comes from a string resource and sits under the shared Pictures
        // directory on external storage.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + context.getString(R.string.wallpapers_folder_name);
    }

    private static void copyFile(InputStream in, OutputStream out) throws IOException {
        // Copies in 1 KB chunks until read returns -1 at the end of the stream, writing only the
        // bytes actually read.
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Creates a plain content text view with linkified text.
     */
    public static TextView getContentTextView(Context context, Spannable text, int linkMask) {
        TextView tv = new TextView(context);
        tv.setTextAppearance(context, android.R.style.TextAppearance_Medium);

        // set text size from the dimension resource (in pixels)
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.content_text_size));
        // use the left padding on both sides, no vertical padding
        int padding = tv.getPaddingLeft();
        tv.setPadding(padding, 0, padding, 0);
        // find links
        Linkify.addLinks(text, linkMask);
        // set text
        tv.setText(text);
        return tv;
    }

    /**
     * Wraps the resource text in a SpannableString because Linkify needs a mutable Spannable to
     * add link spans to.
     */
    public static View getContentTextView(Context context, int resourceId, int linkMask) {
        return getContentTextView(context, new SpannableString(context.getText(resourceId)), linkMask);
    }

    /**
     * Localytics lifecycle callbacks rely on registerActivityLifecycleCallbacks, which exists from
     * API 14, the level checked here.
     */
    public static boolean isLocalyticsEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

}
