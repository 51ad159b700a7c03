/*
 * Robolectric tests of the main menu list. Rows 0 to 6 and row 10 start their screens. Rows 7 and
 * 8 open a value dialog that writes a target into shared preferences. Launching on a day later
 * than the stored current_date moves that day's sales into the database summary. The prefs field
 * opens the file the assertions read, so tests seed it before building an activity and check it
 * afterwards.
 */
package com.talbetra.businessmanager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import static com.talbetra.businessmanager.Screens.day;
import static com.talbetra.businessmanager.Screens.tapRow;
import static com.talbetra.businessmanager.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is Context.MODE_PRIVATE. The date, sales and target keys below are read from this
     * file, the one the activity writes.
     */
    private final SharedPreferences prefs = context.getSharedPreferences("engross_app_business_mgmnt_prefs", 0);

    /**
     * Negates the count for Screens.day, so daysAgo(1) is yesterday as yyyy-MM-dd. That is the
     * form kept under current_date and used as the summary key.
     */
    private static String daysAgo(int days) {
        return day(-days, "yyyy-MM-dd");
    }

    private static void click(MainActivity main, int position) {
        tapRow((ListView) main.findViewById(R.id.main_list), position);
    }

    @Test
    public void eachEntryOpensItsScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index i of this array is the list position expected to start that screen. Rows 7 and 8
        // open dialogs instead, and row 9 is not checked.
        Class<?>[] screens = {CurrentSalesActivity.class, AddPurchaseActivity.class, BillsActivity.class,
                SellersActivity.class, OtherExpensesActivity.class, OverViewActivity.class, SalesOverViewActivity.class};
        for (int i = 0; i < screens.length; i++) {
            click(main, i);
            // getNextStartedActivity takes the intent off the shadow's queue, so each pass reads
            // the intent of its own click.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        click(main, 10);
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void targetsSetInTheDialogAreStored() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, 7);
        EditText value = ShadowDialog.getLatestDialog().findViewById(R.id.value_edit_text);
        // No target is stored yet, so the dialog starts at 0.
        assertEquals("0", value.getText().toString());
        value.setText("25");
        // The Done editor action stores the value without a button press.
        value.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("25", prefs.getString("target_customers", null));

        click(main, 8);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.value_edit_text)).setText("1500");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("1500", prefs.getString("target_sales", null));
        // The second dialog, confirmed with its positive button, leaves the customer target at 25,
        // so each dialog writes only its own key.
        assertEquals("25", prefs.getString("target_customers", null));
    }

    @Test
    public void aNewDaySavesTheLastDaysSalesAndStartsEmpty() {
        // A first launch with empty preferences records today and saves no summary for it.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(daysAgo(0), prefs.getString("current_date", null));
        assertEquals(0, new BusinessDatabase(context).getDailySummary(daysAgo(0)).size());

        String sales = "[{\"sale_amount\":12},{\"sale_amount\":3.5}]";
        // Backdating current_date to yesterday makes the next launch treat it as a new day. The
        // two sales of 12 and 3.5 should become a count of 2 and a total of 15.5.
        prefs.edit().putString("current_date", daysAgo(1)).putString("today_sales_data", sales).apply();
        Robolectric.buildActivity(MainActivity.class).setup();

        // The summary for a day is [count, total, the raw sales JSON].
        assertEquals(Arrays.asList("2", "15.5", sales), new BusinessDatabase(context).getDailySummary(daysAgo(1)));
        assertNull(prefs.getString("today_sales_data", null));
        assertEquals(daysAgo(0), prefs.getString("current_date", null));

        SalesOverViewActivity overview = Robolectric.buildActivity(SalesOverViewActivity.class).setup().get();
        ((Spinner) overview.findViewById(R.id.period_spinner)).setSelection(1);
        // Spinner position 1 shows the last saved day. Idling the looper runs the selection
        // callback before the texts are read.
        ShadowLooper.idleMainLooper();
        assertEquals("2 15.5", text(overview, R.id.customer_count) + " " + text(overview, R.id.sale_amount));
    }
}
