/*
 * Robolectric tests of the other-expenses screen. The add button stores a description and amount
 * under the date picked with the change-date button, and the list shows each entry with that date.
 * Empty, non-numeric, zero or negative amounts raise an Invalid Amount toast and add nothing.
 */
package com.talbetra.businessmanager;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.talbetra.businessmanager.Screens.day;
import static com.talbetra.businessmanager.Screens.pickDate;
import static com.talbetra.businessmanager.Screens.rows;
import static com.talbetra.businessmanager.Screens.tap;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OtherExpensesActivityTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own activity.
     */
    private final OtherExpensesActivity screen = Robolectric.buildActivity(OtherExpensesActivity.class).setup().get();

    private void add(String description, String amount) {
        ((EditText) screen.findViewById(R.id.expense_description)).setText(description);
        ((EditText) screen.findViewById(R.id.amount)).setText(amount);
        tap(screen.findViewById(R.id.add_expense_button));
    }

    private String listed() {
        StringBuilder listed = new StringBuilder();
        for (View row : rows((ListView) screen.findViewById(R.id.expenses_list_view))) {
            listed.append(((TextView) row).getText()).append('\n');
        }
        return listed.toString();
    }

    @Test
    public void expensesAreAddedOnTheirDateAndListed() {
        add("Electricity", "1200");
        // The date chosen here, three days back, applies to the next expense; Electricity keeps
        // today's date.
        tap(screen.findViewById(R.id.change_date));
        pickDate(-3);
        add("Rent", "99.5");

        // A row reads the date as dd-MMM-yy, then the description, then the amount as a float, so
        // 1200 shows as 1200.0.
        assertEquals(day(0, "dd-MMM-yy") + "   Electricity   1200.0\n"
                + day(-3, "dd-MMM-yy") + "   Rent   99.5\n", listed());
        // Index 1 is Rent, the second one added, and its stored date is in yyyy-MM-dd form.
        assertEquals(day(-3, "yyyy-MM-dd"), new BusinessDatabase(screen).getOtherExpenses().get(1).getDate());
    }

    @Test
    public void anEmptyNonNumericOrNonPositiveAmountIsRefused() {
        for (String amount : new String[]{"", ".", "0", "-5"}) {
            // Cleared on each pass so the assertion reads only this amount's toast.
            ShadowToast.reset();
            add("Tea", amount);
            assertEquals("Invalid Amount", ShadowToast.getTextOfLatestToast());
        }
        assertEquals("", listed());
    }
}
