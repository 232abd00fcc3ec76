/*
 * Checks the app's entry path: the launcher intent resolves to the welcome screen, which titles
 * itself with the app name, hides both arrows and starts the download screen from its content
 * button.
 */
package com.mitator.waapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mitator.waapp.activities.DownloadScreenActivity;
import com.mitator.waapp.activities.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    @Test
    public void launcherOpensWelcomeAndItsButtonOpensDownload() {
        Intent launch = Screens.launcher();
        // Screens.launcher resolves the intent through the package manager, so this asserts the
        // manifest's launcher activity.
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());

        // Built with that launch intent so the screen sees what Android would start it with.
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        assertEquals(welcome.getString(R.string.app_name),
                ((TextView) welcome.findViewById(R.id.action_title)).getText().toString());
        assertEquals(View.GONE, welcome.findViewById(R.id.action_back).getVisibility());
        assertEquals(View.GONE, welcome.findViewById(R.id.action_next).getVisibility());

        welcome.findViewById(R.id.content_button).performClick();
        // Only the started intent is checked, without building the download screen as Screens.next
        // would.
        assertEquals(DownloadScreenActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }
}
