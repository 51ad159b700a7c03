/*
 * Records the sale amounts entered for one day, listing them with a running customer count and
 * total, and lets the user switch to today, yesterday or a picked day. The path depends on
 * selectedDate: when it equals today, the list comes from BusinessDatabase.loadTodaySales and each
 * change rewrites the "today_sales_data" string in shared preferences. For any other day, loadDate
 * fills savedData from getDailySummary, and each change rewrites savedData and saves it back with
 * upsertDailySummary. resetToToday must run before any add or delete, because it creates sales,
 * adapter and today.
 */
package com.talbetra.businessmanager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talbetra.businessmanager.dialogs.DatePickerFragment;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CurrentSalesActivity extends AppCompatActivity implements DatePickerFragment.OnDateSelectedListener,SaleValueOptionsDialog.OnSaleValueOptionsSelectedListener {

    EditText amountInput;
    FloatingActionButton addButton;
    TextView totalCustomers;
    TextView totalSale;
    TextView dateLabel;
    ListView salesListView;
    /**
     * The list the adapter displays; loadDate may replace it with a new list and a new adapter, so
     * handlers always read the current field.
     */
    ArrayList<SaleEntry> sales;
    SaleAdapter adapter;
    /**
     * Both hold midnight of their day, made by formatting with storageFormat and parsing back, so
     * compareTo returns 0 exactly when they are the same calendar day.
     */
    Date selectedDate, today;

    /**
     * Set only by loadDate, as [customer count, total, stored sales string] at indexes 0, 1 and 2;
     * an empty list means the day has no stored summary.
     */
    ArrayList<String> savedData;
    String currency = "";
    SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MMM-yy");
    SimpleDateFormat storageFormat = new SimpleDateFormat(
            "yyyy-MM-dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_sales);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // currency stays "" when no currency has been set.
        SharedPreferences prefs = getSharedPreferences(
                "engross_app_business_mgmnt_prefs", MODE_PRIVATE);
        if((prefs.getString("set_currency", null) != null)) {
            currency = prefs.getString("set_currency", null);

        }
        bindViews();
    }

    /**
     * Sums the float amounts of every entry; an empty list gives 0.0.
     */
    private float getTotal(){
        float total = 0;
        for(SaleEntry saleEntry : sales){
            total+=saleEntry.getAmount();

        }
        return total;
    }
    private void bindViews(){
        amountInput = findViewById(R.id.amount_input);
        addButton = findViewById(R.id.btn_amount_add);
        totalCustomers = findViewById(R.id.total_customers);
        totalSale = findViewById(R.id.total_sale);
        salesListView = findViewById(R.id.sales_list_view);
        dateLabel = findViewById(R.id.today_date);

        // Runs before the listeners are attached, so sales, adapter, selectedDate and today
        // already exist when the first click or key arrives.
        resetToToday();

        // The analytics event is logged before addSale runs, so it is recorded even when the
        // amount is rejected, unlike the keyboard path below.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle params = new Bundle();
                params.putString("value", "pressed");
                // Obtain the FirebaseAnalytics instance.
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(CurrentSalesActivity.this);
                mFirebaseAnalytics.logEvent("current_sales_added_sale", params);
                addSale();
            }
        });

        amountInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // && binds tighter than ||, so this accepts either a non-null Enter key event or
                // the IME Done action, which may arrive with a null event.
                if(keyEvent!=null && keyEvent.getKeyCode()==KeyEvent.KEYCODE_ENTER
                        || (id==EditorInfo.IME_ACTION_DONE)){
                    if(addSale()){
                        Bundle params = new Bundle();
                        params.putString("value", "pressed");
                        // Obtain the FirebaseAnalytics instance.
                        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(CurrentSalesActivity.this);
                        mFirebaseAnalytics.logEvent("current_sales_added_sale", params);
                        return true;
                    }

                }
                // Returning false for a rejected amount or another action leaves the default
                // editor handling in place.
                return false;
            }
        });

        // The tapped row index goes into the dialog arguments under "sale_item_position";
        // onDeleteSelected, which this activity implements for that dialog's listener, later takes
        // a row index.
        salesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                SaleValueOptionsDialog dialog = new SaleValueOptionsDialog();
                Bundle bundle = new Bundle();
                bundle.putInt("sale_item_position", i);
                dialog.setArguments(bundle);
                dialog.show(getSupportFragmentManager(), "Delete sale");
            }
        });

    }

    /**
     * Returns true only when a sale was stored. Empty text returns false silently; text that does
     * not parse or parses to exactly zero shows a toast and returns false, so for example "0.00"
     * is refused.
     */
    private boolean addSale(){
        if(amountInput.getText().length()<1){
            return false;
        }
        float value = 0;
        try{
            value = Float.parseFloat(amountInput.getText().toString());

        }catch(Exception e){
            Toast.makeText(CurrentSalesActivity.this,"Please enter valid amount.",Toast.LENGTH_SHORT).show();
            return false;
        }

        if(value == 0){
            Toast.makeText(CurrentSalesActivity.this,"Please enter valid amount.",Toast.LENGTH_SHORT).show();
            return false;
        }

        // The id is one past the current count, e.g. 3 existing sales give id 4; rows are numbered
        // from their list position, not from this id.
        sales.add(new SaleEntry(sales.size()+1,value));
        adapter.notifyDataSetChanged();
        salesListView.smoothScrollToPosition(adapter.getCount()-1);


        BusinessDatabase db = new BusinessDatabase(CurrentSalesActivity.this);
        String todaysSales;
        // For today the sale is appended to the string kept in shared preferences, and
        // "current_date" is rewritten with the current clock date in the same yyyy-MM-dd form.
        if(selectedDate.compareTo(today)==0){
            SharedPreferences sharedPref =CurrentSalesActivity.this.getSharedPreferences(
                    "engross_app_business_mgmnt_prefs",Context.MODE_PRIVATE);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String currentDateandTime = sdf.format(Calendar.getInstance().getTime());
            sharedPref.edit().putString("current_date", currentDateandTime).apply();

            todaysSales = sharedPref.getString("today_sales_data", null);
            todaysSales = db.appendSaleAmount(todaysSales, value);
            sharedPref.edit().putString("today_sales_data", todaysSales).apply();
        }else{
            // With no stored summary the string starts from null and a new three-element list is
            // built; e.g. a first sale of 12.5 on an empty day gives ["1", "12.5", <string from
            // appendSaleAmount>].
            if(savedData.size()>0){
                todaysSales = savedData.get(2);
            }else{
                todaysSales = null;
            }
            todaysSales = db.appendSaleAmount(todaysSales, value);
            if(savedData.size()>0){
                savedData.set(2,todaysSales);
                savedData.set(0,String.valueOf(sales.size()));
                savedData.set(1,String.valueOf(getTotal()));
            }else{
                savedData.add(String.valueOf(sales.size()));
                savedData.add(1,String.valueOf(getTotal()));
                savedData.add(2,todaysSales);
            }
            // The whole summary for selectedDate is written back after each addition, so the count
            // and total stay in step with the stored sales string.
            db.upsertDailySummary(selectedDate, savedData);

        }

        // The labels are refreshed only after storage, from the in-memory list.
        totalCustomers.setText("Customers- "+String.valueOf(sales.size()));
        float total = getTotal();
        totalSale.setText("Sale- "+currency+String.valueOf(total));
        amountInput.getText().clear();

        Toast.makeText(CurrentSalesActivity.this, "Sale Added.", Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * Reloads today's sales from the database and replaces the adapter, then drops the time of
     * day, e.g. 14:35 formats to the day string and parses back to that day's 00:00.
     */
    private void resetToToday() {

        BusinessDatabase db = new BusinessDatabase(CurrentSalesActivity.this);
        sales = db.loadTodaySales();

        adapter = new SaleAdapter(CurrentSalesActivity.this,sales);
        salesListView.setAdapter(adapter);


        selectedDate = Calendar.getInstance().getTime();

        try {
            selectedDate = storageFormat.parse(storageFormat
                    .format(selectedDate));
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        // today and selectedDate refer to the same Date object; later selections assign new
        // objects to selectedDate rather than changing this one.
        today = selectedDate;


        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yy");
        String currentDateandTime = sdf.format(selectedDate);
        dateLabel.setText(currentDateandTime);


        totalCustomers.setText("Customers- "+String.valueOf(sales.size()));

        float total = getTotal();
        totalSale.setText("Sale- "+currency+String.valueOf(total));

    }

    /**
     * dateToSearch must be in storageFormat (yyyy-MM-dd) and dateToDisplay is shown as given. The
     * labels use the stored count and total strings as they are, not values recomputed from the
     * parsed list.
     */
    private void loadDate(String dateToSearch,String dateToDisplay){
        dateLabel.setText(dateToDisplay);

        BusinessDatabase db = new BusinessDatabase(CurrentSalesActivity.this);
        savedData = db.getDailySummary(dateToSearch);

        if(savedData.size()>0){

            totalCustomers.setText("Customers- "+ savedData.get(0));
            totalSale.setText("Sale- "+currency+ savedData.get(1));
            // Clearing first empties the old list, which the old adapter still holds, before the
            // field points to the newly parsed one.
            sales.clear();
            sales = db.parseSales(savedData.get(2));
            adapter = new SaleAdapter(CurrentSalesActivity.this, sales);
            salesListView.setAdapter(adapter);
        }else{
            totalCustomers.setText("Customers- 0");
            totalSale.setText("Sale- "+currency+ "0.0");
            // With no summary the current list is emptied in place, so the existing adapter only
            // needs a refresh.
            sales.clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDeleteSelected(int position) {
        SharedPreferences sharedPref =CurrentSalesActivity.this.getSharedPreferences(
                "engross_app_business_mgmnt_prefs",Context.MODE_PRIVATE);
        sales.remove(position);
        adapter.notifyDataSetChanged();

        totalCustomers.setText("Customers- "+String.valueOf(sales.size()));
        float total = getTotal();
        totalSale.setText("Sale- "+currency+String.valueOf(total));

        BusinessDatabase db = new BusinessDatabase(CurrentSalesActivity.this);
        String output;

        if(selectedDate.compareTo(today)==0) {
            String todaysSales = sharedPref.getString("today_sales_data", null);
            output = db.removeSaleAt(todaysSales, position);
            sharedPref.edit().putString("today_sales_data", output).apply();
        }else{
            // Reads savedData at index 2, which loadDate or addSale has filled for a non-today
            // day; count and total are then recomputed from the list after the removal.
            String todaysSales = savedData.get(2);
            output = db.removeSaleAt(todaysSales, position);
            savedData.set(2, output);
            savedData.set(0,String.valueOf(sales.size()));
            savedData.set(1,String.valueOf(getTotal()));
            db.upsertDailySummary(selectedDate, savedData);
        }
    }

    /**
     * Builds each row from its list position: the number is position + 1 followed by a dot, and
     * the amount is prefixed with the currency. A recycled convertView is reused rather than
     * inflated again.
     */
    private class SaleAdapter extends ArrayAdapter<SaleEntry> {
        private Context context;
        private final ArrayList<SaleEntry> sales;

        public SaleAdapter(Context context, ArrayList<SaleEntry> sales){
            super(context, R.layout.sales_item,sales);
            this.context = context;
            this.sales = sales;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;

            if(rowView==null){
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.sales_item,null,true);
            }
            TextView idView = rowView.findViewById(R.id.sale_id);
            idView.setText(String.valueOf(position+1)+".");

            TextView amountView = rowView.findViewById(R.id.sale_amount);
            amountView.setText(currency+String.valueOf(sales.get(position).getAmount()));

            return rowView;
        }

    }

    /**
     * Holds one sale; only the amount is read in this class.
     */
    public class SaleEntry{
        private int id;
        private float amount;

        public SaleEntry(int id,float amount){
            this.id = id;
            this.amount = amount;
        }

        public float getAmount() {
            return amount;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_sales, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent intent;
        // The picker is shown with "date_picker_output" set to 1, and its result returns through
        // onDateSelected.
        if (id == R.id.action_custom_day) {
            DatePickerFragment newFragment = new DatePickerFragment(this);
            Bundle bundle = new Bundle();
            bundle.putInt("date_picker_output", 1);
            newFragment.setArguments(bundle);
            newFragment.show(getSupportFragmentManager(), "picker");
            return true;
        } else if(id == R.id.action_today){
            resetToToday();
            return true;
        }else if(id == R.id.action_previous_day){
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, -1);
            // The day is one before the current clock, not one before selectedDate, so repeating
            // this action stays on yesterday.
            Date previousDay = c.getTime();

            String formattedDate = displayFormat.format(previousDay);
            String storageDate = storageFormat.format(previousDay);
            try {
                // Parsing the storage string gives midnight of yesterday, so the comparison with
                // today finds a different day and the non-today path is used.
                selectedDate = storageFormat.parse(storageDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            loadDate(storageDate,formattedDate);
            return true;
        }else if(id == android.R.id.home){
            // Closes this screen and brings MainActivity forward, removing any activities above
            // it.
            finish();
            intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back does not finish this activity by itself; it only brings
        // MainActivity forward with CLEAR_TOP.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onDateSelected(int resultCode, String date, int pickerOutput) {
        Date d=null;
        try {
            d=displayFormat.parse(date);
            selectedDate = storageFormat.parse(storageFormat.format(d));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Today's sales live in shared preferences, so picking today shows them as Today does.
        if(selectedDate.compareTo(today)==0){
            resetToToday();
        }else{
            loadDate(storageFormat.format(d),date);
        }
    }
}
