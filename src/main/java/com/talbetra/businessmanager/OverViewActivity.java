/*
 * Shows a monthly business summary: customer, sale, purchase, expense and unpaid-bill figures,
 * plus percentage changes against the month before and against stored targets. onCreate reads the
 * currency prefix from shared preferences, then initViews binds the text views and fills a
 * two-entry period spinner. Picking a period stores its position and calls refreshStats, which
 * reloads the totals from BusinessDatabase and rewrites the figures and labels. refreshStats needs
 * prefs, currency and the views to be set first, so it only runs through the spinner listener that
 * initViews installs.
 */
package com.talbetra.businessmanager;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class OverViewActivity extends AppCompatActivity {

    TextView customerCountView, comparePrevPercentView, saleAmountView, comparePrevPercent2View,
            purchaseCountView, purchaseAmountView, unpaidBillsView, unpaidAmountView, expensesAmountView,
            compareTargetPercentView, compareTargetDescView,
            compareTargetPercent2View, compareTargetDesc2View,
            comparePrevDescView, comparePrevDesc2View;

    Spinner periodSpinner;

    /**
     * Totals from the latest refresh, as refreshStats reads them: indices 0–4 hold the chosen
     * month's customers, sales, purchase count, purchase amount and expenses, 5–9 the same for the
     * month before, and 10–11 the unpaid bill count and amount.
     */
    ArrayList<Float> monthlyValues;

    SharedPreferences prefs;
    /**
     * Mirrors the spinner position (0 this month, 1 last month); it is set before refreshStats
     * runs so the description labels match the loaded period.
     */
    int selectedPeriod = 0;
    /**
     * Stays empty unless a currency is saved, so amounts then show with no prefix.
     */
    String currency = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_over_view);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        prefs = getSharedPreferences("engross_app_business_mgmnt_prefs", MODE_PRIVATE);
        if (prefs.getString("set_currency", null) != null) {
            currency = prefs.getString("set_currency", null);
        }

        initViews();
    }

    private void initViews() {
        customerCountView = findViewById(R.id.customer_count);
        comparePrevPercentView = findViewById(R.id.compare_prev_percent);

        saleAmountView = findViewById(R.id.sale_amount);
        comparePrevPercent2View = findViewById(R.id.compare_prev_percent2);

        purchaseCountView = findViewById(R.id.purchase_count);
        purchaseAmountView = findViewById(R.id.purchase_amount);

        unpaidBillsView = findViewById(R.id.total_unpaid_bills);
        unpaidAmountView = findViewById(R.id.total_unpaid_amount);

        expensesAmountView = findViewById(R.id.expenses_amount);


        comparePrevDescView = findViewById(R.id.compare_prev_desc);
        comparePrevDesc2View = findViewById(R.id.compare_prev_desc2);

        compareTargetPercentView = findViewById(R.id.compare_target_percent);
        compareTargetPercent2View = findViewById(R.id.compare_target_percent2);

        compareTargetDescView = findViewById(R.id.compare_target_desc);
        compareTargetDesc2View = findViewById(R.id.compare_target_desc2);

        periodSpinner = findViewById(R.id.period_spinner);

        List<String> periodList = new ArrayList<String>();
        periodList.add("This Month");
        periodList.add("Last Month");

        ArrayAdapter<String> periodAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                periodList);
        periodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        periodSpinner.setAdapter(periodAdapter);

        // Android spinners report their initial selection once laid out, so this listener also
        // loads position 0 on first display without an explicit refreshStats call.
        periodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position doubles as the month offset handed to the database, so the spinner
                // entries must stay in this order.
                selectedPeriod = position;
                refreshStats(position);

                Bundle bundle = new Bundle();
                bundle.putString("value", "pressed");
                FirebaseAnalytics.getInstance(OverViewActivity.this).logEvent("over_view_period_selected", bundle);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    private void refreshStats(int offset) {
        try {
            // Targets are stored as strings; a missing key falls back to "0", which later shows
            // "-". A non-numeric stored value throws NumberFormatException, which the catch below
            // does not handle.
            float customerTarget = Float.parseFloat(prefs.getString("target_customers", "0"));
            float revTarget = Float.parseFloat(prefs.getString("target_sales", "0"));

            BusinessDatabase db = new BusinessDatabase(this);
            // The returned list must hold at least twelve entries, otherwise the get calls below
            // throw IndexOutOfBoundsException.
            monthlyValues = db.getMonthlyReportTotals(offset);
            Float customerCount = monthlyValues.get(0);
            Float saleAmount = monthlyValues.get(1);
            Float purchaseCount = monthlyValues.get(2);
            Float purchaseAmount = monthlyValues.get(3);
            Float expenseAmount = monthlyValues.get(4);

            Float prevCustomerCount = monthlyValues.get(5);
            Float prevSaleAmount = monthlyValues.get(6);
            Float prevPurchaseCount = monthlyValues.get(7);
            Float prevPurchaseAmount = monthlyValues.get(8);
            Float prevExpenseAmount = monthlyValues.get(9);

            Float billCount = monthlyValues.get(10);
            Float billAmount = monthlyValues.get(11);

            // String.valueOf on a Float keeps the decimal part, so a count of twelve shows as
            // "12.0"; concatenation with currency behaves the same.
            customerCountView.setText(String.valueOf(customerCount));
            saleAmountView.setText(currency + saleAmount);

            // Unboxes the Float for the comparison. The sale comparison is nested in the else
            // branch, so it only runs when the previous customer count is non-zero; otherwise both
            // views show "-".
            if (prevCustomerCount == 0) {
                comparePrevPercentView.setText("-");
                comparePrevPercent2View.setText("-");
            } else {
                // Example: 12 customers against 10 before gives (2 * 100 / 10) = 20, shown as
                // "+20%" in green; 8 against 10 gives -20, and String.valueOf already supplies the
                // minus sign. The int cast truncates toward zero, so a -0.5 change shows as "+0%".
                int prevCustomerDiff = (int) ((customerCount - prevCustomerCount) * 100 / prevCustomerCount);
                if (prevCustomerDiff >= 0) {
                    comparePrevPercentView.setText("+" + String.valueOf(prevCustomerDiff) + "%");
                    comparePrevPercentView.setTextColor(getResources().getColor(android.R.color.holo_green_dark));
                } else {
                    comparePrevPercentView.setText(String.valueOf(prevCustomerDiff) + "%");
                    comparePrevPercentView.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                }

                // Float division by zero yields infinity or NaN rather than throwing, so computing
                // this before the zero check is harmless; the value is ignored when prevSaleAmount
                // is zero.
                int prevRevDiff = (int) ((saleAmount - prevSaleAmount) * 100 / prevSaleAmount);
                // With no previous sales there is no percentage to show.
                if (prevSaleAmount == 0) {
                    comparePrevPercent2View.setText("-");
                } else if (prevRevDiff >= 0) {
                    comparePrevPercent2View.setText("+" + String.valueOf(prevRevDiff) + "%");
                    comparePrevPercent2View.setTextColor(getResources().getColor(android.R.color.holo_green_dark));
                } else {
                    comparePrevPercent2View.setText(String.valueOf(prevRevDiff) + "%");
                    comparePrevPercent2View.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                }
            }

            // Targets are compared against 30 times the stored value
            if (customerTarget < 1) {
                compareTargetPercentView.setText("-");
            } else {
                // Example: a target of 2 compares against 60; 45 customers gives (45 - 60) * 100 /
                // 60 = -25, shown as "-25%" in red. Targets below 1, including the default 0, skip
                // this and show "-".
                int targetCustomerDiff = (int) ((customerCount - customerTarget * 30) * 100 / (customerTarget * 30));
                if (targetCustomerDiff >= 0) {
                    compareTargetPercentView.setText("+" + String.valueOf(targetCustomerDiff) + "%");
                    compareTargetPercentView.setTextColor(getResources().getColor(android.R.color.holo_green_dark));
                } else {
                    compareTargetPercentView.setText(String.valueOf(targetCustomerDiff) + "%");
                    compareTargetPercentView.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                }
            }

            if (revTarget < 1) {
                compareTargetPercent2View.setText("-");
            } else {
                // Same calculation for sales: a target of 100 compares against 3000, so sales of
                // 3300 give +10%.
                int targetRevDiff = (int) ((saleAmount - revTarget * 30) * 100 / (revTarget * 30));
                if (targetRevDiff >= 0) {
                    compareTargetPercent2View.setText("+" + String.valueOf(targetRevDiff) + "%");
                    compareTargetPercent2View.setTextColor(getResources().getColor(android.R.color.holo_green_dark));
                } else {
                    compareTargetPercent2View.setText(String.valueOf(targetRevDiff) + "%");
                    compareTargetPercent2View.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                }
            }

            purchaseCountView.setText(String.valueOf(purchaseCount));
            purchaseAmountView.setText(currency + purchaseAmount);

            expensesAmountView.setText(currency + expenseAmount);

            unpaidBillsView.setText(String.valueOf(billCount));
            unpaidAmountView.setText(currency + billAmount);
            
            // Only the previous-period labels change with the period; the target description views
            // are not written here.
            switch (selectedPeriod) {
                case 0:
                    comparePrevDescView.setText("vs Last Month");
                    comparePrevDesc2View.setText("vs Last Month");
                    break;
                case 1:
                    comparePrevDescView.setText("vs Previous Month");
                    comparePrevDesc2View.setText("vs Previous Month");
                    break;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The action bar's up arrow, enabled in onCreate, closes this screen.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
