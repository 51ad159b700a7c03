package com.talbetra.businessmanager;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CurrentSalesActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("engross_app_business_mgmnt_prefs", 0);
    private final BusinessDatabase db = new BusinessDatabase(context);

    private static String daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -days);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    private static String text(CurrentSalesActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(CurrentSalesActivity activity, String amount) {
        ((EditText) activity.findViewById(R.id.amount_input)).setText(amount);
    }

    private static int rows(CurrentSalesActivity activity) {
        ListView list = activity.findViewById(R.id.sales_list_view);
        shadowOf(list).populateItems();
        return list.getChildCount();
    }

    /** Taps the sale at position and answers Delete in SaleValueOptionsDialog. */
    private static void delete(CurrentSalesActivity activity, int position) {
        ListView list = activity.findViewById(R.id.sales_list_view);
        list.performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.sort_options_list_view);
        options.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void todaysSalesAreAddedShownTotalledKeptAndDeleted() {
        CurrentSalesActivity activity = Robolectric.buildActivity(CurrentSalesActivity.class).setup().get();
        type(activity, "120");
        activity.findViewById(R.id.btn_amount_add).performClick();
        type(activity, "30.5");
        ((EditText) activity.findViewById(R.id.amount_input)).onEditorAction(EditorInfo.IME_ACTION_DONE);

        assertEquals(2, rows(activity));
        assertEquals("Customers- 2", text(activity, R.id.total_customers));
        assertEquals("Sale- 150.5", text(activity, R.id.total_sale));
        assertEquals(daysAgo(0), prefs.getString("current_date", null));

        delete(activity, 0);
        assertEquals("Customers- 1", text(activity, R.id.total_customers));
        assertEquals("Sale- 30.5", text(activity, R.id.total_sale));
        assertEquals("[{\"sale_amount\":30.5}]", prefs.getString("today_sales_data", null));

        CurrentSalesActivity reopened = Robolectric.buildActivity(CurrentSalesActivity.class).setup().get();
        assertEquals(1, rows(reopened));
        assertEquals("Sale- 30.5", text(reopened, R.id.total_sale));
    }

    @Test
    public void emptyZeroAndNonNumericAmountsAreRefused() {
        CurrentSalesActivity activity = Robolectric.buildActivity(CurrentSalesActivity.class).setup().get();
        activity.findViewById(R.id.btn_amount_add).performClick();
        assertNull(ShadowToast.getLatestToast());
        for (String amount : new String[]{"0", "."}) {
            type(activity, amount);
            activity.findViewById(R.id.btn_amount_add).performClick();
            assertEquals("Please enter valid amount.", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(0, rows(activity));
        assertNull(prefs.getString("today_sales_data", null));
    }

    @Test
    public void anotherDaysSalesAreLoadedAndSavedForThatDay() {
        CurrentSalesActivity activity = Robolectric.buildActivity(CurrentSalesActivity.class).setup().get();
        type(activity, "10");
        activity.findViewById(R.id.btn_amount_add).performClick();

        shadowOf(activity).clickMenuItem(R.id.action_previous_day);
        ShadowLooper.idleMainLooper();
        assertEquals(0, rows(activity));
        type(activity, "40");
        activity.findViewById(R.id.btn_amount_add).performClick();
        assertEquals(Arrays.asList("1", "40.0", "[{\"sale_amount\":40}]"), db.getDailySummary(daysAgo(1)));
        assertEquals("[{\"sale_amount\":10}]", prefs.getString("today_sales_data", null));

        shadowOf(activity).clickMenuItem(R.id.action_today);
        assertEquals("Sale- 10.0", text(activity, R.id.total_sale));

        // Custom Day: pick yesterday in the date picker, then delete its sale there.
        shadowOf(activity).clickMenuItem(R.id.action_custom_day);
        ShadowLooper.idleMainLooper();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Sale- 40.0", text(activity, R.id.total_sale));
        assertEquals(1, rows(activity));

        delete(activity, 0);
        assertEquals(Arrays.asList("0", "0.0", "[]"), db.getDailySummary(daysAgo(1)));
        assertEquals("[{\"sale_amount\":10}]", prefs.getString("today_sales_data", null));
    }

    @Test
    public void saleDataRulesOfBusinessDatabase() {
        assertEquals("[{\"sale_amount\":5}]", db.appendSaleAmount(null, 5));
        assertEquals("[{\"sale_amount\":5},{\"sale_amount\":2.5}]", db.appendSaleAmount("[{\"sale_amount\":5}]", 2.5f));
        assertEquals("not json", db.appendSaleAmount("not json", 5));

        assertNull(db.removeSaleAt(null, 0));
        assertNull(db.removeSaleAt("not json", 0));
        assertEquals("[{\"sale_amount\":5}]", db.removeSaleAt("[{\"sale_amount\":5}]", 3));
        assertEquals("[{\"sale_amount\":2.5}]", db.removeSaleAt("[{\"sale_amount\":5},{\"sale_amount\":2.5}]", 0));
    }

    @Test
    public void upsertDailySummaryUpdatesTheDaysRowInsteadOfAddingOne() throws Exception {
        java.util.Date day = new SimpleDateFormat("yyyy-MM-dd").parse("2026-03-04");
        db.upsertDailySummary(day, new ArrayList<>(Arrays.asList("1", "5.0", "[{\"sale_amount\":5}]")));
        db.upsertDailySummary(day, new ArrayList<>(Arrays.asList("2", "7.5", "[{\"sale_amount\":5},{\"sale_amount\":2.5}]")));

        assertEquals(Arrays.asList("2", "7.5", "[{\"sale_amount\":5},{\"sale_amount\":2.5}]"), db.getDailySummary("2026-03-04"));
        assertEquals(1, DatabaseUtils.queryNumEntries(
                new BusinessDatabase.BusinessDatabaseHelper(context).getReadableDatabase(), "table_daily_sales"));
    }
}
