/*
 * Collects one purchase bill (supplier, amount, bill date, paid or unpaid status, and a due or
 * paid date) and stores it through BusinessDatabase.addBill. Supplier names come from the active
 * sellers and are kept in a list parallel to the seller objects, so a typed name is turned back
 * into a seller number by its index. Dates are shown as dd-MMM-yy and picked through
 * DatePickerFragment, whose result comes back in onDateSelected tagged 1 or 2. They are converted
 * to yyyy-MM-dd only on submit. A successful submit resets the form to today's date, Unpaid and
 * "NA".
 */
package com.talbetra.businessmanager;

import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.talbetra.businessmanager.dialogs.DatePickerFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AddPurchaseActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, DatePickerFragment.OnDateSelectedListener {

    TextView currencyView;
    TextView billDateView, dueDatePaidView, dueDatePaidTitleView;
    ImageButton changeDateButton, changeDateButton2;
    Spinner statusSpinner;
    EditText amountInput;
    AutoCompleteTextView sellerNameInput;
    Button submitButton, clearButton;

    /**
     * These lists run in parallel: sellerNames.get(i) is the name of sellers.get(i), and
     * getSellerId relies on that.
     */
    ArrayList<SellersActivity.Seller> sellers;
    ArrayList<String> sellerNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_purchase);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initViews();

        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // Position 0 is "Unpaid" and position 1 is "Paid", in the order the options are
                // added in initViews. The same position is later stored as the bill status.
                if (position == 0) {
                    dueDatePaidTitleView.setText("Due Date :");
                }
                else {
                    dueDatePaidTitleView.setText("Paid Date :");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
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

    private void initViews() {

        sellerNameInput = findViewById(R.id.seller_name_input);
        loadSellers();
        currencyView = findViewById(R.id.currency);
        // Reads the currency symbol saved in shared preferences. When none is saved, the layout's
        // own text stays.
        SharedPreferences preferences = getSharedPreferences("engross_app_business_mgmnt_prefs", MODE_PRIVATE);
        String currency = preferences.getString("set_currency", null);
        if (currency != null) {
            currencyView.setText(currency);
        }

        amountInput = findViewById(R.id.amount);

        billDateView = findViewById(R.id.bill_date);
        // The bill date starts as today in the display pattern, the same pattern that submit
        // parses back.
        billDateView.setText(new SimpleDateFormat("dd-MMM-yy").format(Calendar.getInstance().getTime()));
        dueDatePaidTitleView = findViewById(R.id.due_paid_date_title);
        dueDatePaidView = findViewById(R.id.due_paid_date);
        dueDatePaidView.setText("NA");

        changeDateButton = findViewById(R.id.change_date);
        changeDateButton2 = findViewById(R.id.change_date_2);

        statusSpinner = findViewById(R.id.bill_status);
        ArrayList<String> options = new ArrayList<>();
        options.add("Unpaid");
        options.add("Paid");
        ArrayAdapter<String> statusOption = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, options);
        statusOption.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        statusSpinner.setAdapter(statusOption);

        clearButton = findViewById(R.id.clear_button);
        submitButton = findViewById(R.id.submit_button);

        // The clear and submit buttons share this activity's onClick and onTouch. The two date
        // buttons share onClick but get their own touch listeners below, because the activity's
        // onTouch casts to Button and an ImageButton is not a Button.
        changeDateButton.setOnClickListener(this);
        changeDateButton2.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        clearButton.setOnTouchListener(this);
        submitButton.setOnClickListener(this);
        submitButton.setOnTouchListener(this);

        // Darkens the button's background while the finger is down and removes the tint on
        // release. Returning false leaves the event unconsumed, so the click still reaches
        // onClick.
        changeDateButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                ImageButton view = (ImageButton) v;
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
        });

        // Applies the same press tint as the first date button.
        changeDateButton2.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                ImageButton view = (ImageButton) v;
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
        });
    }

    private void loadSellers() {
        BusinessDatabase business = new BusinessDatabase(this);
        // Only active sellers are offered for completion, and getSellerId accepts only names from
        // this list.
        sellers = business.getActiveSellers();
        sellerNames = new ArrayList<>();
        for (SellersActivity.Seller seller : sellers) {
            sellerNames.add(seller.getName());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (this, android.R.layout.simple_list_item_1, sellerNames);
        sellerNameInput.setAdapter(adapter);
    }

    /**
     * Returns the seller number for a name exactly as typed, or -1 when it matches no active
     * seller. With duplicate names, indexOf picks the first. For example, if sellerNames is [A,
     * B], typing B returns sellers.get(1).getNumber(), while typing b returns -1 because contains
     * is case-sensitive.
     */
    public int getSellerId(String selectedSellerName) {

        int sellerId = -1;
        if (sellerNames.contains(selectedSellerName)) {
            int index = sellerNames.indexOf(selectedSellerName);
            sellerId = sellers.get(index).getNumber();
        }
        return sellerId;
    }

    private void submit(){

        int sellerId = getSellerId(sellerNameInput.getText().toString());
        if (sellerId < 0) {
            Toast.makeText(this,"Invalid Seller",Toast.LENGTH_LONG).show();
            return;
        }

        // The checks run in order, and each failure shows a toast and returns without saving. The
        // seller must be known, the text must parse as a float (empty text does not), and the
        // value must be above zero. For example, "0" parses but fails the last check.
        float amount = 0.0f;
        try {
            amount = Float.parseFloat( amountInput.getText().toString() );
        }
        catch(Exception e) {
            Toast.makeText(this,"Invalid Amount",Toast.LENGTH_LONG).show();
            return;
        }
        if (amount <= 0.0f) {
            Toast.makeText(this,"Invalid Amount",Toast.LENGTH_LONG).show();
            return;
        }

        // The display pattern must match the one used by the date views and the picker, or parsing
        // fails.
        SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd-MMM-yy");
        SimpleDateFormat storageDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        String billedDate = billDateView.getText().toString();
        Date billedDateTemp = null;
        try {
            // Converts the shown bill date to the storage pattern, so a value shown as day, month,
            // year is saved as year-month-day.
            billedDateTemp = displayDateFormat.parse(billedDate);
            billedDate = storageDateFormat.format(billedDateTemp);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        int status = statusSpinner.getSelectedItemPosition();
        String dueDate = null;
        String paidDate = null;

        // Exactly one of dueDate and paidDate is filled and the other stays null, depending on the
        // spinner: Unpaid treats the picked date as a due date, Paid as a paid date. Either date
        // falling before the bill date stops the submit with a toast.
        if (status == 0) {
            dueDate = dueDatePaidView.getText().toString();
            try {
                Date dueDateTemp = displayDateFormat.parse(dueDate);
                if (dueDateTemp.before(billedDateTemp)) {
                    Toast.makeText(this,"Invalid Due Date",Toast.LENGTH_LONG).show();
                    return;
                }
                dueDate = storageDateFormat.format(dueDateTemp);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        else {
            paidDate = dueDatePaidView.getText().toString();
            try {
                Date paidDateTemp = displayDateFormat.parse(paidDate);
                if (paidDateTemp.before(billedDateTemp)) {
                    Toast.makeText(this,"Invalid Paid Date",Toast.LENGTH_LONG).show();
                    return;
                }
                paidDate = storageDateFormat.format(paidDateTemp);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        Log.i("AddPurchaseActivity", "getEntries: " + dueDate);
        Log.i("AddPurchaseActivity", "getEntries: " + paidDate);
        BusinessDatabase businessDatabase = new BusinessDatabase(this);
        // The status position (0 or 1) is stored directly as the bill status that the bills list
        // reads.
        businessDatabase.addBill(billedDate, sellerId, amount, status, dueDate, paidDate);
        // The form is reset only after the write, so a rejected submit keeps the user's input.
        resetForm();
        Toast.makeText(this,"Bill Added.",Toast.LENGTH_SHORT).show();
    }

    /**
     * Restores the state set up in initViews: empty supplier and amount, today's bill date, Unpaid
     * and "NA".
     */
    private void resetForm() {
        sellerNameInput.getText().clear();
        amountInput.getText().clear();
        billDateView.setText(new SimpleDateFormat("dd-MMM-yy").format(Calendar.getInstance().getTime()));
        statusSpinner.setSelection(0);
        dueDatePaidView.setText("NA");
    }

    @Override
    public void onDateSelected(int reqId, String selectedDate, int choice) {

        // choice carries the date_picker_output value set in onClick: 1 fills the bill date and 2
        // fills the due or paid date. Each case also logs its own analytics event.
        if (choice == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("value", "pressed");
            FirebaseAnalytics.getInstance(this).logEvent("add_purchases_bill_date_added", bundle);
            billDateView.setText(selectedDate);
        }
        if (choice == 2) {
            Bundle bundle = new Bundle();
            bundle.putString("value", "pressed");
            FirebaseAnalytics.getInstance(this).logEvent("add_purchases_due_date_added", bundle);
            dueDatePaidView.setText(selectedDate);
        }
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.change_date:
                // Each picker receives its target tag through its arguments bundle, and the
                // fragment returns it as choice in onDateSelected.
                DatePickerFragment dateFragment = new DatePickerFragment(AddPurchaseActivity.this);
                Bundle args1 = new Bundle();
                args1.putInt("date_picker_output", 1);
                dateFragment.setArguments(args1);
                dateFragment.show(getSupportFragmentManager(), "picker");
                break;
            case R.id.change_date_2:
                DatePickerFragment dateFragment2 = new DatePickerFragment(AddPurchaseActivity.this);
                Bundle args2 = new Bundle();
                args2.putInt("date_picker_output", 2);
                dateFragment2.setArguments(args2);
                dateFragment2.show(getSupportFragmentManager(), "picker");
                break;
            case R.id.clear_button:
                bundle = new Bundle();
                bundle.putString("value", "pressed");
                FirebaseAnalytics.getInstance(this).logEvent("add_purchases_clear", bundle);
                resetForm();
                break;
            case R.id.submit_button:
                bundle = new Bundle();
                bundle.putString("value", "pressed");
                FirebaseAnalytics.getInstance(this).logEvent("add_purchases_add", bundle);
                submit();
                break;
        }
    }

    /**
     * Applies the press tint shared by the clear and submit buttons. The cast means only Button
     * views may be registered here.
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
