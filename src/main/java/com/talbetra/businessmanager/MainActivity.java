package com.talbetra.businessmanager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talbetra.businessmanager.dialogs.AppRatingHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The main screen: one entry per screen, the two daily targets, sharing and About. It also rolls
 * the day over each time it is shown.
 */
public class MainActivity extends AppCompatActivity implements AddTargetDialogFragment.OnTargetAddedListener {

    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        prefs = getSharedPreferences("engross_app_business_mgmnt_prefs", MODE_PRIVATE);

        // The click handler picks actions by position, so this order must match its cases.
        String[] entries = {"Today's Sales", "Add Purchase", "Bills", "Suppliers", "Other Expenses", "Overview",
                "Sales Overview", "Daily Customers Target", "Daily Sale Target", "Share App", "About"};
        ListView listView = findViewById(R.id.main_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, entries));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:open(CurrentSalesActivity.class);break;
                    case 1:open(AddPurchaseActivity.class);break;
                    case 2:open(BillsActivity.class);break;
                    case 3:open(SellersActivity.class);break;
                    case 4:open(OtherExpensesActivity.class);break;
                    case 5:open(OverViewActivity.class);break;
                    case 6:open(SalesOverViewActivity.class);break;
                    case 7:
                    case 8:
                        // 0 sets the customers target and 1 the sale target.
                        AddTargetDialogFragment targetDialog = new AddTargetDialogFragment();
                        Bundle args = new Bundle();
                        args.putInt("which_target_settings", position - 7);
                        targetDialog.setArguments(args);
                        targetDialog.show(getSupportFragmentManager(), "Set target");
                        break;
                    case 9:new AppRatingHelper(MainActivity.this).shareApp(MainActivity.this);break;
                    case 10:open(AboutActivity.class);break;
                }
            }
        });
    }

    private void open(Class<?> screen) {
        startActivity(new Intent(this, screen));
    }

    /**
     * When the stored current_date is not today, that day's sales are saved as its daily summary
     * and today starts empty. saveDailySummary reads the sales from preferences, so they are
     * removed only after it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        String currentDate = prefs.getString("current_date", null);
        if (!today.equals(currentDate)) {
            if (currentDate != null) {
                new BusinessDatabase(this).saveDailySummary(currentDate, prefs.getString("today_sales_data", null));
            }
            prefs.edit().remove("today_sales_data").putString("current_date", today).apply();
        }
    }

    @Override
    public void onTargetAdded(int which, String value) {
        prefs.edit().putString(which == 0 ? "target_customers" : "target_sales", value).apply();
    }

    /**
     * Until the user has answered the rating prompt once, Back shows it instead of leaving.
     */
    @Override
    public void onBackPressed() {
        if (prefs.getBoolean("rate_us_attempt", false)) {
            super.onBackPressed();
        } else {
            new AppRatingHelper(this).showRatingDialog();
        }
    }
}
