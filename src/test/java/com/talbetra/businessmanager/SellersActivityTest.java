/*
 * Robolectric tests of the supplier screen. They add names, skip blank ones, rename a supplier
 * through option 0 of the row dialog and delete one through option 1. After a deletion the
 * purchase form and the bills spinner no longer list the supplier, while its existing bill still
 * shows its name.
 */
package com.talbetra.businessmanager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.talbetra.businessmanager.Screens.chooseOption;
import static com.talbetra.businessmanager.Screens.rows;
import static com.talbetra.businessmanager.Screens.tap;
import static com.talbetra.businessmanager.Screens.tapRow;
import static com.talbetra.businessmanager.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SellersActivityTest {

    /**
     * A new test instance means a new activity and list for each test.
     */
    private final SellersActivity screen = Robolectric.buildActivity(SellersActivity.class).setup().get();
    private final ListView list = screen.findViewById(R.id.sellers_list_view);

    private void add(String name) {
        ((EditText) screen.findViewById(R.id.seller_name_input)).setText(name);
        tap(screen.findViewById(R.id.add_seller_button));
    }

    private String names() {
        StringBuilder names = new StringBuilder();
        for (View row : rows(list)) {
            // Each row is a plain TextView; names are joined with semicolons, so an empty list
            // gives "".
            names.append(((TextView) row).getText()).append(';');
        }
        return names.toString();
    }

    @Test
    public void suppliersAreAddedAndEmptyNamesAreNot() {
        add("Acme Traders");
        // A name of spaces only is not added, and each add clears the input.
        add("  ");
        add("Bharat Foods");
        assertEquals("Acme Traders;Bharat Foods;", names());
        assertEquals("", ((EditText) screen.findViewById(R.id.seller_name_input)).getText().toString());
    }

    @Test
    public void editNameRenamesTheSupplier() {
        add("Acme Traders");
        tapRow(list, 0);
        chooseOption(0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The rename dialog's custom view is an EditText filled with the current name.
        EditText name = (EditText) shadowOf(dialog).getView();
        assertEquals("Acme Traders", name.getText().toString());
        name.setText("Acme Wholesale");
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Acme Wholesale;", names());
    }

    @Test
    public void deleteSupplierRemovesItFromTheListsButNotFromItsBills() {
        add("Acme Traders");
        add("Bharat Foods");
        // Seller id 1 is Acme Traders, the first one added, so this bill belongs to the supplier
        // deleted next.
        new BusinessDatabase(screen).addBill("2026-12-01", 1, 100f, 0, "2026-12-10", null);
        tapRow(list, 0);
        chooseOption(1);
        assertEquals("Bharat Foods;", names());

        AddPurchaseActivity purchase = Robolectric.buildActivity(AddPurchaseActivity.class).setup().get();
        // The sellerNames fields are read directly, which the shared package allows.
        assertEquals("[Bharat Foods]", purchase.sellerNames.toString());
        BillsActivity bills = Robolectric.buildActivity(BillsActivity.class).setup().get();
        // The bills spinner puts All Suppliers before the remaining names.
        assertEquals("[All Suppliers, Bharat Foods]", bills.sellerNames.toString());
        assertEquals("Acme Traders", text(rows((ListView) bills.findViewById(R.id.bills_list_view))[0], R.id.seller_name));
    }
}
