/*
 * The text in dateView is the only record of the chosen day: onCreate fills it with today, the
 * picker overwrites it, and addExpense parses it back into storage form before inserting. Each
 * insert is followed by loadExpenses, which reads every expense again from BusinessDatabase and
 * rebuilds the list adapter, so after an add the list matches the database.
 */
package com.talbetra.businessmanager;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talbetra.businessmanager.dialogs.DatePickerFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Adds other expenses and lists them. Dates are shown as dd-MMM-yy and stored as yyyy-MM-dd.
 */
public class OtherExpensesActivity extends AppCompatActivity implements DatePickerFragment.OnDateSelectedListener {

    EditText descriptionInput, amountInput;
    TextView dateView;
    ListView expensesListView;
    /**
     * The two formats work as a pair: addExpense converts display to storage and loadExpenses
     * converts storage to display. The month abbreviation follows the device's default locale.
     */
    SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd-MMM-yy");
    SimpleDateFormat storageDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_expenses);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        descriptionInput = findViewById(R.id.expense_description);
        amountInput = findViewById(R.id.amount);
        dateView = findViewById(R.id.expense_date);
        // Starting with today in display format means an expense added without opening the picker
        // still parses back to a valid stored date.
        dateView.setText(displayDateFormat.format(Calendar.getInstance().getTime()));
        expensesListView = findViewById(R.id.expenses_list_view);
        loadExpenses();

        findViewById(R.id.change_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerFragment dateFragment = new DatePickerFragment(OtherExpensesActivity.this);
                Bundle args = new Bundle();
                // onDateSelected ignores this value and the result code, and uses only the date
                // string.
                args.putInt("date_picker_output", 1);
                dateFragment.setArguments(args);
                dateFragment.show(getSupportFragmentManager(), "picker");
            }
        });
        findViewById(R.id.add_expense_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addExpense();
            }
        });
    }

    private void addExpense() {
        float amount;
        try {
            // An empty or non-numeric entry such as "abc" makes parseFloat throw, which is caught
            // here and reported as Invalid Amount.
            amount = Float.parseFloat(amountInput.getText().toString());
        } catch (Exception e) {
            Toast.makeText(this, "Invalid Amount", Toast.LENGTH_LONG).show();
            return;
        }
        // Zero and negative amounts, e.g. "-5", parse but are refused with the same message.
        if (amount <= 0.0f) {
            Toast.makeText(this, "Invalid Amount", Toast.LENGTH_LONG).show();
            return;
        }

        String date = dateView.getText().toString();
        try {
            // If the shown text does not match dd-MMM-yy, the ParseException is only logged and
            // the text is stored unconverted.
            date = storageDateFormat.format(displayDateFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        new BusinessDatabase(this).addOtherExpense(descriptionInput.getText().toString(), amount, date);
        descriptionInput.getText().clear();
        amountInput.getText().clear();
        loadExpenses();
        Toast.makeText(this, "Expense Added.", Toast.LENGTH_SHORT).show();
    }

    private void loadExpenses() {
        ArrayList<String> rows = new ArrayList<>();
        for (Expense expense : new BusinessDatabase(this).getOtherExpenses()) {
            String date = expense.getDate();
            try {
                // A stored date that does not parse is shown exactly as stored.
                date = displayDateFormat.format(storageDateFormat.parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Rows join date, description and amount with three spaces, and a float amount of 250
            // prints as 250.0.
            rows.add(date + "   " + expense.getDescription() + "   " + expense.getAmount());
        }
        expensesListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onDateSelected(int resultCode, String date, int pickerOutput) {
        // The string goes straight into dateView, so addExpense converts it only if it is in
        // dd-MMM-yy form.
        dateView.setText(date);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public class Expense {
        private int id;
        private String description;
        private String date;
        private float amount;

        public Expense(int id, String description, String date, float amount) {
            this.id = id;
            this.description = description;
            this.date = date;
            this.amount = amount;
        }

        public String getDescription() {
            return description;
        }

        public String getDate() {
            return date;
        }

        public float getAmount() {
            return amount;
        }
    }
}
