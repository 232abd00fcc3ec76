/*
 * Static catalog of seven day wallpapers, unlocked one per day, and five bonus wallpapers, filled
 * once by the static initializer. getWallpapers marks each day wallpaper available when its index
 * is below Prefs.getDay, and it appends the bonus set only when the extra bonus is held. Wallpaper
 * is Parcelable, and its fields are written and read in the same order.
 */
package com.mitator.waapp.misc;

import android.os.Parcel;
import android.os.Parcelable;

import com.mitator.waapp.R;

import java.util.ArrayList;
import java.util.List;

public class WallpaperManager {

    /**
     * Index 0 holds the day 1 wallpaper. getWallpapers sets the available flag on these shared
     * objects themselves, so every holder of one sees the latest state.
     */
    private static List<Wallpaper> dayWallpapers = new ArrayList<>();

    private static List<Wallpaper> bonusWallpapers;

    /**
     * Clamps the day into 1..size: with seven wallpapers, day 9 gives the last one and day 0 or
     * below gives the first.
     */
    public static Wallpaper getWallpaperForDay(int day) {
        int maxDay = Math.min(day, dayWallpapers.size());
        return dayWallpapers.get(maxDay - 1 >= 0 ? maxDay - 1 : 0);
    }

    /**
     * getDay returns 0 to 7, so the index runs from 0 to 6; day 0 (no bonus yet) maps to the first
     * wallpaper.
     */
    public static Wallpaper getNewestWallpaper() {
        int day = Prefs.getInstance().getDay() - 1;
        return dayWallpapers.get(day >= 0? day: 0);
    }

    public static List<Wallpaper> getWallpapers() {
        List<Wallpaper> wallpapers = new ArrayList<>();
        int day = Prefs.getInstance().getDay();
        for (int i = 0; i < dayWallpapers.size(); i++) {
            Wallpaper wallpaper = dayWallpapers.get(i);
            // For example, day 3 makes indices 0, 1 and 2 available and locks the rest.
            wallpaper.available = i < day;
            wallpapers.add(wallpaper);
        }

        if (Prefs.getInstance().hasExtraBonus()) {
            wallpapers.addAll(bonusWallpapers);
        }

        return wallpapers;
    }

    public static class Wallpaper implements Parcelable {
        public int imageResId;
        public String wallpaperFileName;
        public boolean available = false;

        public Wallpaper(int imageResId, String wallpaperFileName) {
            this.imageResId = imageResId;
            this.wallpaperFileName = wallpaperFileName;
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them; available travels as a
         * single byte.
         */
        private Wallpaper(Parcel in) {
            this.imageResId = in.readInt();
            this.wallpaperFileName = in.readString();
            available = in.readByte() != 0;
        }

        public Wallpaper(int imageResId, String wallpaperFileName, boolean available) {
            this(imageResId, wallpaperFileName);

            this.available = available;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(imageResId);
            dest.writeString(wallpaperFileName);
            dest.writeByte((byte) (available ? 1 : 0));
        }

        public static final Parcelable.Creator<Wallpaper> CREATOR
                = new Parcelable.Creator<Wallpaper>() {
            public Wallpaper createFromParcel(Parcel in) {
                return new Wallpaper(in);
            }

            public Wallpaper[] newArray(int size) {
                return new Wallpaper[size];
            }
        };
    }

    static {
        dayWallpapers.add(new Wallpaper(R.drawable.t_53870, "w_53870.jpg"));
        dayWallpapers.add(new Wallpaper(R.drawable.t_53872, "w_53872.jpg"));
        dayWallpapers.add(new Wallpaper(R.drawable.t_53873, "w_53873.jpg"));
        dayWallpapers.add(new Wallpaper(R.drawable.t_53874, "w_53874.jpg"));
        dayWallpapers.add(new Wallpaper(R.drawable.t_53875, "w_53875.jpg"));
        dayWallpapers.add(new Wallpaper(R.drawable.t_53877, "w_53877.jpg"));
        dayWallpapers.add(new Wallpaper(R.drawable.t_57520, "w_57520.jpg"));

        bonusWallpapers = new ArrayList<>();
        // Bonus entries are created already available, since getWallpapers adds them only once the
        // extra bonus is held.
        bonusWallpapers.add(new Wallpaper(R.drawable.t_57521, "w_57521.jpg", true));
        bonusWallpapers.add(new Wallpaper(R.drawable.t_57522, "w_57522.jpg", true));
        bonusWallpapers.add(new Wallpaper(R.drawable.t_57524, "w_57524.jpg", true));
        bonusWallpapers.add(new Wallpaper(R.drawable.t_57526, "w_57526.jpg", true));
        bonusWallpapers.add(new Wallpaper(R.drawable.t_57527, "w_57527.jpg", true));
    }

}
