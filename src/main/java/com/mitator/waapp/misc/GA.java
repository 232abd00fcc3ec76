/*
 * Holds string constants grouped by event category, each category with a nested set of action
 * names, for example GA.Menu.Category with GA.Menu.Action.Share. Interface fields are implicitly
 * public static final, so no instance is needed.
 */
package com.mitator.waapp.misc;

public class GA {

    public interface Menu  {
        String Category = "Menu";

        interface Action {
            String Bonus = "Bonus";
            String Share = "Share";
            String Disclaimer = "Disclaimer";
            String Rate = "Rate";
        }
    }

    public interface Wallpaper {
        String Category = "Wallpaper";

        interface Action {
            String UnlockAll = "UnlockAll";
            String Save = "Save";
            String SelectedByExternalApp = "SelectedByExternalApp";
        }
    }

    public interface InAppNotification {
        String Category = "InAppNotification";

        interface Action {
            String Show = "Show";
            String Open = "Open";
            String Dismiss = "Dismiss";
        }
    }

    public interface FacebookShare {
        String Category = "FacebookShare";

        interface Action {
            String Start = "Start";
            String Success = "Success";
            String Cancel = "Cancel";
        }
    }

}
