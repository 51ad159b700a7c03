/*
 * Tests of the purchase form and of the bills list. They cover the validation toasts, the date
 * pickers for the bill and due or paid dates, the filter and sort dialogs, the supplier spinner,
 * and marking a bill paid. The db field seeds suppliers and bills directly, and the static helpers
 * drive the screens like a user and read the rows back as text.
 */
package com.talbetra.businessmanager;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.talbetra.businessmanager.Screens.chooseOption;
import static com.talbetra.businessmanager.Screens.day;
import static com.talbetra.businessmanager.Screens.pickDate;
import static com.talbetra.businessmanager.Screens.rows;
import static com.talbetra.businessmanager.Screens.tap;
import static com.talbetra.businessmanager.Screens.tapRow;
import static com.talbetra.businessmanager.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PurchasesAndBillsTest {

    private final BusinessDatabase db = new BusinessDatabase(RuntimeEnvironment.getApplication());

    private static AddPurchaseActivity openForm() {
        return Robolectric.buildActivity(AddPurchaseActivity.class).setup().get();
    }

    private static void fill(AddPurchaseActivity form, String seller, String amount, int status) {
        ((EditText) form.findViewById(R.id.seller_name_input)).setText(seller);
        ((EditText) form.findViewById(R.id.amount)).setText(amount);
        ((Spinner) form.findViewById(R.id.bill_status)).setSelection(status);
        // Lets the status spinner's selection callback run, which relabels the second date as due
        // or paid.
        ShadowLooper.idleMainLooper();
    }

    private static void pick(AddPurchaseActivity form, int button, int daysFromToday) {
        tap(form.findViewById(button));
        pickDate(daysFromToday);
    }

    private static String submit(AddPurchaseActivity form) {
        tap(form.findViewById(R.id.submit_button));
        return ShadowToast.getTextOfLatestToast();
    }

    /** Each bill row as "supplier|billed|amount|due or paid". */
    private static String shown(BillsActivity bills) {
        StringBuilder shown = new StringBuilder();
        for (View row : rows((ListView) bills.findViewById(R.id.bills_list_view))) {
            shown.append(text(row, R.id.seller_name)).append('|').append(text(row, R.id.bill_date)).append('|')
                    .append(text(row, R.id.amount)).append('|').append(text(row, R.id.due_paid_date)).append('\n');
        }
        return shown.toString();
    }

    private void twoSuppliersThreeBills() {
        db.addSeller("Acme");
        db.addSeller("Bharat");
        // Supplier ids follow the order of addition: 1 is Acme and 2 is Bharat. Status 0 bills
        // carry a due date and status 1 bills a paid date.
        db.addBill("2026-01-05", 1, 100f, 0, "2026-01-20", null);
        db.addBill("2026-02-10", 2, 200f, 1, null, "2026-02-11");
        db.addBill("2026-03-01", 1, 300f, 1, null, "2026-03-02");
    }

    @Test
    public void aBillAddedThroughTheFormIsListed() {
        db.addSeller("Acme");
        AddPurchaseActivity form = openForm();
        fill(form, "Acme", "250", 0);
        assertEquals("Due Date :", text(form, R.id.due_paid_date_title));
        // The bill date is set two days back and the due date five days ahead.
        pick(form, R.id.change_date, -2);
        pick(form, R.id.change_date_2, 5);
        assertEquals("Bill Added.", submit(form));
        // A saved bill resets the form: the amount is cleared, the second date goes back to NA and
        // the bill date returns to today.
        assertEquals("", text(form, R.id.amount));
        assertEquals("NA", text(form, R.id.due_paid_date));
        assertEquals(day(0, "dd-MMM-yy"), text(form, R.id.bill_date));

        BillsActivity bills = Robolectric.buildActivity(BillsActivity.class).setup().get();
        assertEquals("Acme|Billed : " + day(-2, "dd-MMM-yy") + "|250.0|Due on " + day(5, "dd-MMM-yy") + "\n", shown(bills));
    }

    @Test
    public void theFormRefusesWhatItCannotSave() {
        db.addSeller("Acme");
        AddPurchaseActivity form = openForm();
        // The typed name must match a supplier already added.
        fill(form, "Nobody", "250", 0);
        assertEquals("Invalid Seller", submit(form));
        for (String amount : new String[]{"", ".", "0"}) {
            fill(form, "Acme", amount, 0);
            assertEquals("Invalid Amount", submit(form));
        }
        fill(form, "Acme", "250", 0);
        // A due date before today is refused.
        pick(form, R.id.change_date_2, -1);
        assertEquals("Invalid Due Date", submit(form));
        fill(form, "Acme", "250", 1);
        assertEquals("Paid Date :", text(form, R.id.due_paid_date_title));
        // Switching the status to paid relabels the date, and the same submit now fails as Invalid
        // Paid Date.
        assertEquals("Invalid Paid Date", submit(form));
        // None of the refused submissions saved a bill.
        assertEquals(0, db.getAllBills().size());

        tap(form.findViewById(R.id.clear_button));
        assertEquals("", text(form, R.id.seller_name_input));
        assertEquals("Due Date :", text(form, R.id.due_paid_date_title));
        assertEquals("NA", text(form, R.id.due_paid_date));
    }

    @Test
    public void billsAreFilteredBySupplierAndStatusAndSorted() {
        twoSuppliersThreeBills();
        BillsActivity bills = Robolectric.buildActivity(BillsActivity.class).setup().get();
        // The default order is newest bill date first.
        assertEquals("Acme|Billed : 01-Mar-26|300.0|Paid on 02-Mar-26\n"
                + "Bharat|Billed : 10-Feb-26|200.0|Paid on 11-Feb-26\n"
                + "Acme|Billed : 05-Jan-26|100.0|Due on 20-Jan-26\n", shown(bills));

        tap(bills.findViewById(R.id.btn_bill_filter));
        // Filter option 2 keeps paid bills only. Option 1 keeps unpaid bills and option 0 keeps
        // all of them.
        chooseOption(2);
        assertEquals("Acme|Billed : 01-Mar-26|300.0|Paid on 02-Mar-26\n"
                + "Bharat|Billed : 10-Feb-26|200.0|Paid on 11-Feb-26\n", shown(bills));
        tap(bills.findViewById(R.id.btn_sort));
        // Sort option 1 is oldest first, so February's Bharat bill moves ahead of March's.
        chooseOption(1);
        assertTrue(shown(bills).startsWith("Bharat"));

        ((Spinner) bills.findViewById(R.id.sellers_spinner)).setSelection(1);
        ShadowLooper.idleMainLooper();
        // Spinner position 1 is Acme, since position 0 is All Suppliers. The paid filter still
        // applies, so only March is left.
        assertEquals("Acme|Billed : 01-Mar-26|300.0|Paid on 02-Mar-26\n", shown(bills));
        tap(bills.findViewById(R.id.btn_bill_filter));
        chooseOption(1);
        assertEquals("Acme|Billed : 05-Jan-26|100.0|Due on 20-Jan-26\n", shown(bills));
        tap(bills.findViewById(R.id.btn_bill_filter));
        chooseOption(0);
        assertEquals(2, rows((ListView) bills.findViewById(R.id.bills_list_view)).length);
    }

    @Test
    public void aBillWhoseDateDoesNotReadSortsAsTheOldest() {
        twoSuppliersThreeBills();
        // A bill date in another format lands last under the default order and first under sort
        // option 1.
        db.addBill("01/04/2026", 2, 50f, 1, null, "2026-04-02");
        BillsActivity bills = Robolectric.buildActivity(BillsActivity.class).setup().get();
        ListView list = bills.findViewById(R.id.bills_list_view);
        assertEquals("50.0", text(rows(list)[3], R.id.amount));
        tap(bills.findViewById(R.id.btn_sort));
        chooseOption(1);
        assertEquals("50.0", text(rows(list)[0], R.id.amount));
    }

    @Test
    public void markPaidPaysTheBillTodayAndKeepsIt() {
        twoSuppliersThreeBills();
        BillsActivity bills = Robolectric.buildActivity(BillsActivity.class).setup().get();
        ListView list = bills.findViewById(R.id.bills_list_view);
        // Row 2 is Acme's unpaid January bill, and option 0 of the row dialog marks it paid with
        // today's date.
        tapRow(list, 2);
        chooseOption(0);
        assertEquals("Paid on " + day(0, "dd-MMM-yy"), text(rows(list)[2], R.id.due_paid_date));

        tapRow(list, 2);
        chooseOption(0);
        assertEquals("Already Marked as Paid", ShadowToast.getTextOfLatestToast());

        // A new activity reads the bills from the database, so the payment was stored.
        BillsActivity reopened = Robolectric.buildActivity(BillsActivity.class).setup().get();
        assertTrue(shown(reopened).endsWith("Acme|Billed : 05-Jan-26|100.0|Paid on " + day(0, "dd-MMM-yy") + "\n"));
    }
}
