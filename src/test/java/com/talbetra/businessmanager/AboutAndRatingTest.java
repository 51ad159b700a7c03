/*
 * Robolectric tests drive AboutActivity's list rows and MainActivity's Back and Share handling,
 * then inspect the started intents, dialogs, toasts and the shared preferences file. The first
 * test walks About rows 0 to 3 in order, and the second repeats rows 1 and 2 with activity
 * checking on to reach the fallback paths. The rating test depends on rate_us_attempt starting
 * unset, because MainActivity shows the prompt only then.
 */
package com.talbetra.businessmanager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.talbetra.businessmanager.Screens.rows;
import static com.talbetra.businessmanager.Screens.tap;
import static com.talbetra.businessmanager.Screens.tapRow;
import static com.talbetra.businessmanager.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutAndRatingTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * This is the same file MainActivity opens; mode 0 is MODE_PRIVATE.
     */
    private final SharedPreferences prefs = context.getSharedPreferences("engross_app_business_mgmnt_prefs", 0);

    private static String title(AlertDialog dialog) {
        // AlertDialog has no public getter for its title, so the title is read through its
        // Robolectric shadow.
        return shadowOf(dialog).getTitle().toString();
    }

    @Test
    public void aboutEntriesDoWhatTheySay() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ListView list = about.findViewById(R.id.aboutlist);
        View version = rows(list)[0];
        assertEquals("App Version:", text(version, R.id.about_title));
        assertEquals("1.0", text(version, R.id.about_desc));

        tapRow(list, 1);
        // Opening the store listing also counts as answering the rating prompt.
        assertTrue(prefs.getBoolean("rate_us_attempt", false));
        // getNextStartedActivity returns the started intents one at a time in order, so each tap
        // is checked against its own intent.
        Intent market = shadowOf(about).getNextStartedActivity();
        assertEquals("market://details?id=com.talbetra.businessmanager", market.getDataString());

        tapRow(list, 2);
        Intent chooser = shadowOf(about).getNextStartedActivity();
        // The mail intent is wrapped in a chooser and carried as the chooser's EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());

        tapRow(list, 3);
        Intent licenses = shadowOf(about).getNextStartedActivity();
        assertEquals(LicensesActivity.class.getName(), licenses.getComponent().getClassName());
        LicensesActivity screen = Robolectric.buildActivity(LicensesActivity.class, licenses).setup().get();
        assertTrue(text(screen, R.id.licenses_text).contains("MPAndroidChart\nApache License 2.0"));
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutStoreOrMailAppsAboutSaysSo() {
        // With activity checking on, starting an intent that nothing can handle throws
        // ActivityNotFoundException, so About must fall back to its error dialog for the store and
        // a toast for mail.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ListView list = about.findViewById(R.id.aboutlist);
        tapRow(list, 1);
        assertEquals("Error!", title((AlertDialog) ShadowAlertDialog.getLatestDialog()));
        tapRow(list, 2);
        assertEquals("No Email apps found.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ratingPromptShowsOnBackUntilAnswered() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        // Runs pending main-looper tasks before the dialog is looked up.
        ShadowLooper.idleMainLooper();
        assertFalse(main.isFinishing());
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("How's the App doing for you?", title(prompt));
        // Declining still sets rate_us_attempt, so any answer stops the prompt.
        tap(prompt.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(prefs.getBoolean("rate_us_attempt", false));

        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        // The shown-dialog count staying at one means the second Back opened no new prompt.
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
    }

    @Test
    public void shareAppSendsTheAppsTextThroughAChooser() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Row 9 is Share App in MainActivity's entry order.
        tapRow((ListView) main.findViewById(R.id.main_list), 9);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Only the end of the text is checked: it must finish with the app's store id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.talbetra.businessmanager"));
    }
}
