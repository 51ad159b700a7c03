/*
 * Tests CurrentSalesActivity and the BusinessDatabase helpers behind it. Today's sales live in the
 * preference today_sales_data as a JSON array of sale_amount objects, while another day's sales go
 * into a summary row of count, total and that JSON, which getDailySummary returns as a
 * three-element list. The UI tests work through the screen's controls, and the last two call the
 * database methods directly.
 */
package com.talbetra.businessmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import static com.talbetra.businessmanager.Screens.chooseOption;
import static com.talbetra.businessmanager.Screens.day;
import static com.talbetra.businessmanager.Screens.pickDate;
import static com.talbetra.businessmanager.Screens.rows;
import static com.talbetra.businessmanager.Screens.tap;
import static com.talbetra.businessmanager.Screens.tapRow;
import static com.talbetra.businessmanager.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CurrentSalesActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("engross_app_business_mgmnt_prefs", 0);
    private final BusinessDatabase db = new BusinessDatabase(context);

    private static CurrentSalesActivity open() {
        return Robolectric.buildActivity(CurrentSalesActivity.class).setup().get();
    }

    private static void add(CurrentSalesActivity activity, String amount) {
        ((EditText) activity.findViewById(R.id.amount_input)).setText(amount);
        tap(activity.findViewById(R.id.btn_amount_add));
    }

    private static void delete(CurrentSalesActivity activity, int position) {
        tapRow((ListView) activity.findViewById(R.id.sales_list_view), position);
        // Tapping a sale opens an options dialog whose option 0 deletes it.
        chooseOption(0);
    }

    private static int rowCount(CurrentSalesActivity activity) {
        return rows((ListView) activity.findViewById(R.id.sales_list_view)).length;
    }

    @Test
    public void todaysSalesAreAddedTotalledKeptAndDeleted() {
        CurrentSalesActivity activity = open();
        add(activity, "120");
        EditText input = activity.findViewById(R.id.amount_input);
        input.setText("30.5");
        // The keyboard's Done action adds the sale just as the button does.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);

        // Rows are numbered from 1, so the second sale shows "2.".
        assertEquals("2.", text(rows((ListView) activity.findViewById(R.id.sales_list_view))[1], R.id.sale_id));
        assertEquals("Customers- 2", text(activity, R.id.total_customers));
        // 120 + 30.5 = 150.5, and each sale counts as one customer.
        assertEquals("Sale- 150.5", text(activity, R.id.total_sale));
        assertEquals(day(0, "yyyy-MM-dd"), prefs.getString("current_date", null));

        delete(activity, 0);
        assertEquals("Customers- 1", text(activity, R.id.total_customers));
        assertEquals("Sale- 30.5", text(activity, R.id.total_sale));
        // Deleting row 0 removes the 120 sale from the stored JSON as well as from the screen.
        assertEquals("[{\"sale_amount\":30.5}]", prefs.getString("today_sales_data", null));

        // A fresh activity rebuilds its list and totals from the stored JSON.
        CurrentSalesActivity reopened = open();
        assertEquals(1, rowCount(reopened));
        assertEquals("Sale- 30.5", text(reopened, R.id.total_sale));
    }

    @Test
    public void emptyZeroAndNonNumericAmountsAreRefused() {
        CurrentSalesActivity activity = open();
        // An empty amount is ignored without a toast, unlike "0" and ".", which are refused with
        // one.
        add(activity, "");
        assertNull(ShadowToast.getLatestToast());
        for (String amount : new String[]{"0", "."}) {
            add(activity, amount);
            assertEquals("Please enter valid amount.", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(0, rowCount(activity));
        assertNull(prefs.getString("today_sales_data", null));
    }

    @Test
    public void anotherDaysSalesAreLoadedAndSavedForThatDay() {
        ActivityController<CurrentSalesActivity> screen = Robolectric.buildActivity(CurrentSalesActivity.class).setup();
        CurrentSalesActivity activity = screen.get();
        add(activity, "10");
        assertEquals(1, rowCount(activity));

        // Moving to the previous day shows that date and an empty list, since today's sales are
        // not carried over.
        shadowOf(activity).clickMenuItem(R.id.action_previous_day);
        assertEquals(day(-1, "dd-MMM-yy"), text(activity, R.id.today_date));
        assertEquals(0, rowCount(activity));
        add(activity, "40");
        // The sale goes to yesterday's summary: one customer, total 40.0, and the amount written
        // as 40 without a decimal. Today's JSON is untouched.
        assertEquals(Arrays.asList("1", "40.0", "[{\"sale_amount\":40}]"), db.getDailySummary(day(-1, "yyyy-MM-dd")));
        assertEquals("[{\"sale_amount\":10}]", prefs.getString("today_sales_data", null));

        shadowOf(activity).clickMenuItem(R.id.action_today);
        assertEquals("Sale- 10.0", text(activity, R.id.total_sale));

        // The picker stays open while the screen turns, and answers the new screen.
        shadowOf(activity).clickMenuItem(R.id.action_custom_day);
        activity = screen.recreate().get();
        pickDate(-1);
        assertEquals("Sale- 40.0", text(activity, R.id.total_sale));
        assertEquals(1, rowCount(activity));
        delete(activity, 0);
        // Deleting the only sale of a past day keeps its summary row, with zeros and an empty
        // array, rather than removing it.
        assertEquals(Arrays.asList("0", "0.0", "[]"), db.getDailySummary(day(-1, "yyyy-MM-dd")));
        assertEquals("[{\"sale_amount\":10}]", prefs.getString("today_sales_data", null));

        shadowOf(activity).clickMenuItem(R.id.action_custom_day);
        pickDate(0);
        assertEquals("Sale- 10.0", text(activity, R.id.total_sale));
        add(activity, "5");
        assertEquals(2, rowCount(activity));
        assertEquals("[{\"sale_amount\":10},{\"sale_amount\":5}]", prefs.getString("today_sales_data", null));
        // Today's sales stay only in the preferences, so no summary row is written for the current
        // date.
        assertEquals(0, db.getDailySummary(day(0, "yyyy-MM-dd")).size());
    }

    @Test
    public void saleDataRulesOfBusinessDatabase() {
        // A null list starts a new array, whole amounts are written without a decimal, and text
        // that is not JSON comes back unchanged.
        assertEquals("[{\"sale_amount\":5}]", db.appendSaleAmount(null, 5));
        assertEquals("[{\"sale_amount\":5},{\"sale_amount\":2.5}]", db.appendSaleAmount("[{\"sale_amount\":5}]", 2.5f));
        assertEquals("not json", db.appendSaleAmount("not json", 5));

        // removeSaleAt returns null for null or unparseable input and returns the list unchanged
        // for an index past the end, such as 3 on a one-item list. Otherwise it drops the item at
        // that index.
        assertNull(db.removeSaleAt(null, 0));
        assertNull(db.removeSaleAt("not json", 0));
        assertEquals("[{\"sale_amount\":5}]", db.removeSaleAt("[{\"sale_amount\":5}]", 3));
        assertEquals("[{\"sale_amount\":2.5}]", db.removeSaleAt("[{\"sale_amount\":5},{\"sale_amount\":2.5}]", 0));
    }

    @Test
    public void upsertDailySummaryUpdatesTheDaysRowInsteadOfAddingOne() throws Exception {
        Date day = new SimpleDateFormat("yyyy-MM-dd").parse("2026-03-04");
        db.upsertDailySummary(day, new ArrayList<>(Arrays.asList("1", "5.0", "[{\"sale_amount\":5}]")));
        // The second call for the same day replaces the first, so the summary holds the later
        // values and the table has one row.
        db.upsertDailySummary(day, new ArrayList<>(Arrays.asList("2", "7.5", "[5,2.5]")));

        assertEquals(Arrays.asList("2", "7.5", "[5,2.5]"), db.getDailySummary("2026-03-04"));
        assertEquals(1, DatabaseUtils.queryNumEntries(
                new BusinessDatabase.BusinessDatabaseHelper(context).getReadableDatabase(), "table_daily_sales"));
    }
}
