/*
 * Lists purchase bills loaded from BusinessDatabase and lets the user narrow them by supplier and
 * paid status, order them by bill date, and mark a bill paid. allBills holds every bill.
 * applyFilters rebuilds filteredBills from it using selectedSellerIndex and statusFilter, puts a
 * fresh adapter on the list and sorts by sortOrder, so filteredBills always matches the shown
 * order. The filter, sort and bill-options dialogs report back through the listener methods, and
 * marking a bill paid updates the row, allBills and the database together.
 */
package com.talbetra.businessmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class BillsActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener,
        FilterBillsDialogFragment.OnFilterOptionSelectedListener, BillOptionsDialog.OnPaidSelectedListener,
        SortOrderDialog.OnSortOrderSelectedListener{

    Spinner sellersSpinner;
    ListView billsListView;
    BillAdapter billAdapter;
    ArrayList<Bill> allBills, filteredBills;
    Button sortButton, filterButton;
    /**
     * This is offset by one from the sellers list, so spinner position 3 selects sellers.get(2).
     */
    private int selectedSellerIndex = 0;  // 0 = All Sellers
    private int statusFilter = 2; // 0=Unpaid, 1=Paid, 2=All
    /**
     * 0 sorts newest bill date first; any other value sorts oldest first.
     */
    private int sortOrder = 0;
    ArrayList<SellersActivity.Seller> sellers;
    ArrayList<String> sellerNames;
    /**
     * Bills are stored with yyyy-MM-dd dates and shown as dd-MMM-yy. The adapter and
     * Bill.parseBilledDate both use these two formats.
     */
    SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd-MMM-yy");
    SimpleDateFormat storageDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    String currency = "";
    private FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bills);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SharedPreferences preferences = getSharedPreferences("engross_app_business_mgmnt_prefs",MODE_PRIVATE);
        String cur = preferences.getString("set_currency",null);
        if (cur != null) {
            currency = cur;
        }
        initViews();
        analytics = FirebaseAnalytics.getInstance(this);

        // The spinner reports its initial selection once it is laid out, so this listener also
        // fills the list the first time, showing all suppliers.
        sellersSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {

                Bundle bundle = new Bundle();
                bundle.putString("value", "pressed");
                analytics.logEvent("bill_change_supplier", bundle);
                selectedSellerIndex = position;
                applyFilters();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        billsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // pos is the row's index in the current adapter, which is filteredBills in its
                // sorted order. onMarkPaidSelected reads the bill by that same index.
                BillOptionsDialog markPaid = new BillOptionsDialog();
                Bundle args = new Bundle();
                args.putInt("selected_bill",position);
                markPaid.setArguments(args);
                markPaid.show(getSupportFragmentManager(), "Mark paid");
            }
        });
    }

    private void applyFilters() {

        // For example, with sellers [X, Y] and spinner position 2, sellerId is Y's number and only
        // Y's bills are copied from allBills.
        if (selectedSellerIndex > 0) {

            if (filteredBills != null) {
                filteredBills.clear();
            }
            filteredBills = new ArrayList<>();
            int sellerId = sellers.get(selectedSellerIndex-1).getNumber();
            for (Bill b : allBills) {
                if (b.getSellerId() == sellerId) {
                    filteredBills.add(b);
                }
            }

            ArrayList<Bill> toRemove = new ArrayList<>();
            // A statusFilter of 0 or 1 drops bills whose status differs, while 2 keeps all. Bills
            // are collected first and removed after the loop, because removing from a list inside
            // a for-each over it throws ConcurrentModificationException.
            if (statusFilter == 0 || statusFilter == 1) {
                for (Bill bill: filteredBills) {
                    if (bill.getStatus() != statusFilter) {
                        toRemove.add(bill);
                    }
                }
                filteredBills.removeAll(toRemove);
            }
        }
        else {
            if (filteredBills != null) {
                filteredBills.clear();
            }
            filteredBills = new ArrayList<>();
            filteredBills.addAll(allBills);

            ArrayList<Bill> toRemove = new ArrayList<>();
            if (statusFilter == 0 || statusFilter == 1) {
                for (Bill bill: filteredBills) {
                    if (bill.getStatus() != statusFilter) {
                        toRemove.add(bill);
                    }
                }
                filteredBills.removeAll(toRemove);
            }
        }

        // A new adapter is built over the rebuilt list. sortBills then sorts that list in place
        // and notifies the adapter.
        billAdapter = new BillAdapter(this, filteredBills);
        billsListView.setAdapter(billAdapter);
        sortBills(sortOrder);
    }

    /**
     * Sorts filteredBills in place by parseBilledDate. Order 0 compares b2 to b1 for newest first,
     * and any other value compares b1 to b2 for oldest first.
     */
    private void sortBills(int order) {

        if (filteredBills != null) {
            if (order == 0) {
                Collections.sort(filteredBills, new Comparator<Bill>() {
                    @Override
                    public int compare(Bill b1, Bill b2) {
                        return compareBills(b1, b2);
                    }

                    public int compareBills(Bill b1, Bill b2){
                        return b2.parseBilledDate().compareTo(b1.parseBilledDate());
                    }
                });
            }
            else {
                Collections.sort(filteredBills, new Comparator<Bill>() {
                    @Override
                    public int compare(Bill b1, Bill b2) {
                        return compareBills(b1, b2);
                    }

                    public int compareBills(Bill b1, Bill b2){
                        return b1.parseBilledDate().compareTo(b2.parseBilledDate());
                    }
                });
            }
        }
        // billAdapter must already exist here; applyFilters sets it before calling this method.
        billAdapter.notifyDataSetChanged();
    }

    private void initViews() {
        sellersSpinner = findViewById(R.id.sellers_spinner);
        BusinessDatabase business = new BusinessDatabase(this);
        sellers = business.getActiveSellers();
        sellerNames = new ArrayList<>();
        // Prepending this entry puts spinner positions one ahead of sellers indexes, which
        // applyFilters assumes.
        sellerNames.add("All Suppliers");
        for (SellersActivity.Seller seller : sellers) {
            sellerNames.add(seller.getName());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (this, android.R.layout.simple_spinner_item, sellerNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sellersSpinner.setAdapter(adapter);

        billsListView = findViewById(R.id.bills_list_view);
        // All bills are loaded once here. Filtering and sorting then work only in memory, and only
        // marking a bill paid writes back.
        allBills = business.getAllBills();

        sortButton = findViewById(R.id.btn_sort);
        filterButton = findViewById(R.id.btn_bill_filter);
        sortButton.setOnClickListener(this);
        sortButton.setOnTouchListener(this);
        filterButton.setOnClickListener(this);
        filterButton.setOnTouchListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {

            case R.id.btn_bill_filter:
                bundle.putString("value", "pressed");
                analytics.logEvent("bill_filter_open", bundle);
                FilterBillsDialogFragment filterFragment = new FilterBillsDialogFragment();
                filterFragment.show(getSupportFragmentManager(), "Filter Options");
                break;
            case R.id.btn_sort:
                bundle.putString("value", "pressed");
                analytics.logEvent("bill_sort_open", bundle);
                SortOrderDialog sortFragment = new SortOrderDialog();
                sortFragment.show(getSupportFragmentManager(), "Sort Options");
                break;
        }

    }

    @Override
    public void onSortOrderSelected(int order) {
        sortOrder = order;
        sortBills(sortOrder);
    }

    @Override
    public void onFilterOptionSelected(int statusOption) {
        statusFilter = statusOption;
        applyFilters();
    }

    /**
     * Represents one stored bill. Status 0 means unpaid and shows a due date; any other status
     * shows a paid date. status and paidDate are the only fields with setters, used when a bill is
     * marked paid.
     */
    public class Bill {

        private int id;
        private int sellerId;
        private String sellerName;
        private float amount;
        private String billedDate;
        private int status;
        private String dueDate;
        private String paidDate;

        public Bill(int id, int sellerId, String sellerName, float amount,
                    String billedDate, int status, String dueDate, String paidDate) {
            this.id = id;
            this.sellerId = sellerId;
            this.sellerName = sellerName;
            this.amount = amount;
            this.billedDate = billedDate;
            this.status = status;
            this.dueDate = dueDate;
            this.paidDate = paidDate;
        }

        public int getId() {
            return id;
        }

        public int getSellerId() {
            return sellerId;
        }

        public String getSellerName() {
            return sellerName;
        }

        public float getAmount() {
            return amount;
        }

        public String getBilledDate() {
            return billedDate;
        }

        public int getStatus() {
            return status;
        }

        public String getDueDate() {
            return dueDate;
        }

        public String getPaidDate() {
            return paidDate;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setPaidDate(String paidDate) {
            this.paidDate = paidDate;
        }

        /**
         * Parses the stored yyyy-MM-dd text; text that does not parse gives 1 January 1970, so
         * the sort keeps such a bill as the oldest.
         */
        public Date parseBilledDate(){
            Date date = new Date(0);
            try {
                // Uses the activity's storage format, so each Bill belongs to a BillsActivity
                // instance.
                date = storageDateFormat.parse(getBilledDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return date;
        }
    }

    private class BillAdapter extends ArrayAdapter<Bill> {

        private Context context;
        private final ArrayList<Bill> items;

        public BillAdapter(Context context, ArrayList<Bill> items) {
            super(context, R.layout.bill_item, items);
            this.context = context;
            this.items = items;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {

            View rowView = convertView;

            if(rowView==null){
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.bill_item, null,true);
            }

            TextView billId = rowView.findViewById(R.id.bill_id);
            TextView sellerName = rowView.findViewById(R.id.seller_name);
            TextView billDate = rowView.findViewById(R.id.bill_date);
            TextView amount = rowView.findViewById(R.id.amount);
            TextView dueDatePaid = rowView.findViewById(R.id.due_paid_date);

            // Numbers rows from 1 by their position in the current filtered and sorted list, not
            // by bill id.
            billId.setText(String.valueOf(i + 1) + ".");
            sellerName.setText(items.get(i).getSellerName());

            String formattedDate = null;
            try {
                // Converts the stored date back into the display form.
                formattedDate = displayDateFormat.format(storageDateFormat.parse(items.get(i).getBilledDate()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            billDate.setText("Billed : " + formattedDate);

            int status = items.get(i).getStatus();
            // Prefixes the currency read from preferences to the float amount; the currency is
            // empty when none is saved.
            amount.setText(currency + String.valueOf(items.get(i).getAmount()));


            // Unpaid rows show the due date and all other rows the paid date. A date that does not
            // parse in the storage format shows as "NA".
            if (status == 0) {
                String dueDate = "NA";
                try {
                    dueDate = displayDateFormat.format(storageDateFormat.parse(items.get(i).getDueDate()));
                } catch (ParseException e) {}
                dueDatePaid.setText("Due on " + dueDate);
            }
            else {
                String paidDate = "NA";
                try {
                    paidDate = displayDateFormat.format(storageDateFormat.parse(items.get(i).getPaidDate()));
                } catch (ParseException e) {}
                dueDatePaid.setText("Paid on " + paidDate);
            }

            return rowView;
        }
    }

    @Override
    public void onMarkPaidSelected(int option, final int pos) {

        // Paid dates are kept in the storage format, like the other bill dates
        String todayDate = storageDateFormat.format(Calendar.getInstance().getTime());
        // Only a bill not yet paid is changed. The row object is updated and the list redrawn
        // first. The bill with the same id in allBills then gets the same status and date, so a
        // later applyFilters, which rebuilds from allBills, keeps it. Finally the database is
        // written.
        if (billAdapter.getItem(pos).getStatus() != 1) {
            billAdapter.getItem(pos).setStatus(1);
            billAdapter.getItem(pos).setPaidDate(todayDate);
            billAdapter.notifyDataSetChanged();
            int billId = billAdapter.getItem(pos).getId();
            for (Bill bill : allBills) {
                if (bill.getId() == billId) {
                    bill.setStatus(1);
                    bill.setPaidDate(todayDate);
                    break;
                }
            }
            BusinessDatabase business = new BusinessDatabase(BillsActivity.this);
            business.markBillPaid(billId, todayDate);
        }
        else {
            Toast.makeText(BillsActivity.this, "Already Marked as Paid", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Darkens the pressed sort and filter buttons. Returning false lets the click reach onClick.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Button view = (Button) v;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Set the color filter
                view.getBackground().setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
                v.invalidate();
                break;

            case MotionEvent.ACTION_UP:
                view.getBackground().clearColorFilter();
                v.invalidate();
                break;

            default:
                break;
        }
        return false;
    }
}
