/*
 * Tests of the two overview screens and of the BusinessDatabase report queries behind them.
 * Fixtures save daily summaries with upsertDailySummary, put today's unsaved sales and the targets
 * into shared preferences, and add bills and expenses. open builds a screen, picks a period on its
 * spinner and idles the looper so the selection handler fills the views; shown and comparisons
 * read those views back as one space-joined string. The last two tests call getReportTotals and
 * getMonthlyReportTotals directly.
 */
package com.talbetra.businessmanager;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Spinner;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static com.talbetra.businessmanager.Screens.day;
import static com.talbetra.businessmanager.Screens.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OverviewsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final BusinessDatabase db = new BusinessDatabase(context);

    /** A day of the month so many months back, yyyy-MM-dd; day 0 is the month's last day. */
    private static String monthDay(int monthsAgo, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // Moving to the 1st before subtracting months keeps the result in the intended month
        // whatever today's date is. Day 0 then takes getActualMaximum of that month, so
        // monthDay(1, 0) run in March gives 28 or 29 February.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, -monthsAgo);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth == 0 ? calendar.getActualMaximum(Calendar.DAY_OF_MONTH) : dayOfMonth);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    private void saveDay(String date, int customers, float sales) throws Exception {
        // The summary list is [customers, sales, null]. Sales pass through String.valueOf(float),
        // so 400 is stored as "400.0", and the null sits where getDailySummary returns the sales
        // JSON.
        db.upsertDailySummary(new SimpleDateFormat("yyyy-MM-dd").parse(date),
                new ArrayList<>(Arrays.asList(String.valueOf(customers), String.valueOf(sales), null)));
    }

    private void todaysSales(String sales) {
        // Targets are per day: 1 customer and 10 in sales. The screens scale them, so a monthly
        // target works out as 30 times the daily one; 5 customers against 30 shows -83% and 400
        // against 300 shows +33%.
        context.getSharedPreferences("engross_app_business_mgmnt_prefs", 0).edit()
                .putString("today_sales_data", sales).putString("current_date", day(0, "yyyy-MM-dd"))
                .putString("target_customers", "1").putString("target_sales", "10").apply();
    }

    /** Saved days two months back, last month and on the 1st of this month, today's sales, a bill a month and an expense. */
    private void typical() throws Exception {
        // This month holds 3 customers and 300 on the 1st plus today's two sales of 50, which
        // makes 5 and 400. Last month has 4 and 200, and the month before has 8 and 400.
        saveDay(monthDay(2, 15), 8, 400);
        saveDay(monthDay(1, 1), 4, 200);
        saveDay(monthDay(0, 1), 3, 300);
        todaysSales("[{\"sale_amount\":50},{\"sale_amount\":50}]");
        db.addSeller("Acme");
        db.addBill(monthDay(0, 1), 1, 500, 0, day(9, "yyyy-MM-dd"), null);
        db.addBill(monthDay(1, 0), 1, 250, 1, null, monthDay(1, 0));
        db.addOtherExpense("Rent", 120, monthDay(0, 1));
    }

    private static <T extends Activity> T open(Class<T> screen, int period) {
        // The spinner's selection callback only runs once the main looper is idled, so the views
        // are filled before open returns.
        T activity = Robolectric.buildActivity(screen).setup().get();
        ((Spinner) activity.findViewById(R.id.period_spinner)).setSelection(period);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static String shown(Activity screen, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(text(screen, id));
        }
        return String.join(" ", texts);
    }

    private static String comparisons(Activity screen) {
        return shown(screen, R.id.compare_prev_percent, R.id.compare_prev_desc, R.id.compare_target_percent, R.id.compare_target_desc,
                R.id.compare_prev_percent2, R.id.compare_prev_desc2, R.id.compare_target_percent2, R.id.compare_target_desc2);
    }

    @Test
    public void overviewShowsThisAndLastMonth() throws Exception {
        typical();
        OverViewActivity thisMonth = open(OverViewActivity.class, 0);
        // Only this month's bill (500) is in the purchases. Last month's bill has status 1, so the
        // unpaid figures are 1 bill and 500.
        assertEquals("5.0 400.0 1.0 500.0 120.0 1.0 500.0", shown(thisMonth, R.id.customer_count, R.id.sale_amount,
                R.id.purchase_count, R.id.purchase_amount, R.id.expenses_amount, R.id.total_unpaid_bills, R.id.total_unpaid_amount));
        // 5 against 4 customers gives +25%, and 400 against 200 gives +100%.
        assertEquals("+25% vs Last Month -83% vs Monthly Target +100% vs Last Month +33% vs Monthly Target", comparisons(thisMonth));

        OverViewActivity lastMonth = open(OverViewActivity.class, 1);
        // The unpaid totals match the ones for this month, so they ignore the chosen period.
        assertEquals("4.0 200.0 1.0 250.0 0.0 1.0 500.0", shown(lastMonth, R.id.customer_count, R.id.sale_amount,
                R.id.purchase_count, R.id.purchase_amount, R.id.expenses_amount, R.id.total_unpaid_bills, R.id.total_unpaid_amount));
        // 4 against 8 and 200 against 400 both give -50%.
        assertEquals("-50% vs Previous Month -86% vs Monthly Target -50% vs Previous Month -33% vs Monthly Target", comparisons(lastMonth));
    }

    @Test
    public void salesOverviewShowsEachPeriodWithItsCharts() throws Exception {
        typical();
        SalesOverViewActivity today = open(SalesOverViewActivity.class, 0);
        // Position 0 compares today with the last saved day, not the calendar day before. Today's
        // 2 and 100 against 3 and 300 give -33% and -66%, so the fraction is dropped rather than
        // rounded.
        assertEquals("2 100.0", shown(today, R.id.customer_count, R.id.sale_amount));
        assertEquals("-33% vs Previous Day +100% vs Daily Target -66% vs Previous Day +900% vs Daily Target", comparisons(today));
        assertEquals(View.GONE, today.findViewById(R.id.note_2).getVisibility());
        assertEquals(View.INVISIBLE, today.findViewById(R.id.sale_comparision_chart).getVisibility());

        SalesOverViewActivity previousDay = open(SalesOverViewActivity.class, 1);
        assertEquals("3 300.0", shown(previousDay, R.id.customer_count, R.id.sale_amount));
        // Position 1 compares the last saved day (3, 300) with the one saved before it (4, 200),
        // giving -25% and +50%.
        assertEquals("-25% vs Previous Day +200% vs Daily Target +50% vs Previous Day +2900% vs Daily Target", comparisons(previousDay));

        SalesOverViewActivity thisMonth = open(SalesOverViewActivity.class, 3);
        assertEquals("5 400.0 *till same day Last month", shown(thisMonth, R.id.customer_count, R.id.sale_amount, R.id.note_2));
        assertEquals("+25% vs Previous Month* -83% vs Monthly Target +100% vs Previous Month* +33% vs Monthly Target", comparisons(thisMonth));
        LineData customers = ((LineChart) thisMonth.findViewById(R.id.customer_comparision_chart)).getData();
        LineData sales = ((LineChart) thisMonth.findViewById(R.id.sale_comparision_chart)).getData();
        // The first point of each chart is this month's 1st (3, 300), last month's 1st (4, 200)
        // and the daily target (1, 10).
        assertEquals(Arrays.asList(3f, 4f, 1f, 300f, 200f, 10f), Arrays.asList(
                customers.getDataSetByIndex(0).getValues().get(0).getY(), customers.getDataSetByIndex(1).getValues().get(0).getY(),
                customers.getDataSetByIndex(2).getValues().get(0).getY(), sales.getDataSetByIndex(0).getValues().get(0).getY(),
                sales.getDataSetByIndex(1).getValues().get(0).getY(), sales.getDataSetByIndex(2).getValues().get(0).getY()));

        // Points per chart: a week, the longer of the two months compared, twelve months.
        Calendar calendar = Calendar.getInstance();
        int thisMonthDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        calendar.add(Calendar.MONTH, -1);
        int lastMonthDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        calendar.add(Calendar.MONTH, -1);
        // Indexes are spinner positions. Position 4 compares last month with the month before, and
        // positions 0 and 1 are placeholders the loop skips.
        int[] points = {0, 0, 7, Math.max(thisMonthDays, lastMonthDays),
                Math.max(lastMonthDays, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)), 12};
        for (int period = 2; period <= 5; period++) {
            SalesOverViewActivity screen = open(SalesOverViewActivity.class, period);
            LineChart chart = screen.findViewById(R.id.sale_comparision_chart);
            assertEquals(View.VISIBLE, chart.getVisibility());
            for (int set = 0; set < 3; set++) {
                assertEquals(points[period], chart.getData().getDataSetByIndex(set).getValues().size());
            }
            float yearlyTarget = chart.getData().getDataSetByIndex(2).getValues().get(0).getY();
            // Each point of the yearly chart's target line is a month, 30 times the daily target
            // of 10. The 12.5 case below gives 375.
            assertEquals(period == 5 ? 300f : 10f, yearlyTarget, 0f);
        }
        context.getSharedPreferences("engross_app_business_mgmnt_prefs", 0).edit().putString("target_sales", "12.5").apply();
        LineChart yearly = open(SalesOverViewActivity.class, 5).findViewById(R.id.sale_comparision_chart);
        assertEquals(375f, yearly.getData().getDataSetByIndex(2).getValues().get(0).getY(), 0f);
    }

    @Test
    public void withNothingToCompareBothOverviewsShowDashes() throws Exception {
        // Launching the main screen first sets up the preferences as on first use, with no
        // targets, so every comparison has a zero to compare against.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("- vs Last Month - vs Monthly Target - vs Last Month - vs Monthly Target",
                comparisons(open(OverViewActivity.class, 0)));
        assertEquals("- vs Previous Week* - vs Weekly Target - vs Previous Week* - vs Weekly Target",
                comparisons(open(SalesOverViewActivity.class, 2)));

        // Customers but no sales last month: there is no sales percentage to show.
        saveDay(monthDay(1, 1), 4, 0);
        assertEquals("-100% vs Last Month - vs Monthly Target - vs Last Month - vs Monthly Target",
                comparisons(open(OverViewActivity.class, 0)));
        assertEquals("-100% vs Previous Month* - vs Monthly Target - vs Previous Month* - vs Monthly Target",
                comparisons(open(SalesOverViewActivity.class, 3)));
    }

    @Test
    public void reportTotalsAddTodayToTheFirstRangeWhereThePositionSaysSo() throws Exception {
        saveDay("2026-05-01", 1, 10);
        saveDay("2026-05-31", 2, 20);
        saveDay("2026-06-01", 4, 40);
        todaysSales("[{\"sale_amount\":5}]");
        for (int position : new int[]{2, 3, 5}) {
            // The first range, May, holds 3 customers and 30, and today's single sale of 5 is
            // added for positions 2, 3 and 5, giving 4 and 35. Position 4 leaves today out.
            assertEquals(Arrays.asList(4f, 35f, 4f, 40f), db.getReportTotals(position, "2026-05-01", "2026-05-31", "2026-06-01", "2026-06-30"));
        }
        assertEquals(Arrays.asList(3f, 30f, 4f, 40f), db.getReportTotals(4, "2026-05-01", "2026-05-31", "2026-06-01", "2026-06-30"));
        // Positions 0 and 1 ignore the dates: today against the last saved day, then the last
        // saved day against the one before. Position 6 returns an empty list.
        assertEquals(Arrays.asList(1f, 5f, 4f, 40f), db.getReportTotals(0, null, null, null, null));
        assertEquals(Arrays.asList(4f, 40f, 2f, 20f), db.getReportTotals(1, null, null, null, null));
        assertEquals(0, db.getReportTotals(6, null, null, null, null).size());
    }

    @Test
    public void monthlyTotalsRunFromTheFirstToTheLastDayOfEachMonth() throws Exception {
        saveDay(monthDay(0, 1), 1, 1);
        saveDay(monthDay(1, 0), 10, 10);
        saveDay(monthDay(1, 1), 100, 100);
        saveDay(monthDay(2, 0), 1000, 1000);
        saveDay(monthDay(2, 1), 10000, 10000);
        saveDay(monthDay(3, 0), 100000, 100000);
        todaysSales("[{\"sale_amount\":7}]");
        db.addSeller("Acme");
        for (String[] bill : new String[][]{{day(0, "yyyy-MM-dd"), "50", "0"}, {day(1, "yyyy-MM-dd"), "90", "0"},
                {monthDay(1, 0), "60", "1"}, {monthDay(2, 1), "70", "0"}, {monthDay(3, 0), "80", "0"}}) {
            db.addBill(bill[0], 1, Float.parseFloat(bill[1]), Integer.parseInt(bill[2]), bill[0], null);
        }
        db.addOtherExpense("a", 5, day(0, "yyyy-MM-dd"));
        db.addOtherExpense("b", 6, monthDay(1, 1));
        db.addOtherExpense("c", 8, monthDay(2, 0));
        db.addOtherExpense("d", 9, monthDay(3, 0));

        // Each month contributes customers, sales, bill count, bill amount and expenses, followed
        // by the unpaid count and amount: here 4 bills with status 0 totalling 50+90+70+80 = 290.
        // Position 0 gives this month and last, and position 1 gives last month and the one
        // before. Data three months back appears in neither.
        assertEquals(Arrays.asList(2f, 8f, 1f, 50f, 5f, 110f, 110f, 1f, 60f, 6f, 4f, 290f), db.getMonthlyReportTotals(0));
        assertEquals(Arrays.asList(110f, 110f, 1f, 60f, 6f, 11000f, 11000f, 1f, 70f, 8f, 4f, 290f), db.getMonthlyReportTotals(1));
        assertEquals(0, db.getMonthlyReportTotals(2).size());
    }
}
