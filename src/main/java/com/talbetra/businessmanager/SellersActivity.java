/*
 * Suppliers flow through one field: loadSellers replaces sellers with the database's active
 * sellers and rebuilds the list from their names, so a row's position indexes into sellers. A row
 * tap passes that position to SupplierOptionsDialog, which returns it with the chosen option to
 * onOptionSelected. Adding, deleting and renaming each end with loadSellers, so positions and rows
 * stay in step.
 */
package com.talbetra.businessmanager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lists the active suppliers, adds new ones and, through SupplierOptionsDialog, renames or
 * deletes them.
 */
public class SellersActivity extends AppCompatActivity implements SupplierOptionsDialog.OnOptionSelectedListener {

    EditText sellerNameInput;
    ListView sellersListView;
    /**
     * Null until the first loadSellers in onCreate; onOptionSelected depends on it matching the
     * rows the dialog was opened from.
     */
    ArrayList<Seller> sellers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sellers);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        sellerNameInput = findViewById(R.id.seller_name_input);
        sellersListView = findViewById(R.id.sellers_list_view);
        loadSellers();

        findViewById(R.id.add_seller_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming means an input of only spaces counts as empty, so nothing is added and
                // the input is left as typed.
                String name = sellerNameInput.getText().toString().trim();
                if (name.length() > 0) {
                    // The new seller is written to the database and the list is then reloaded
                    // rather than appended to, so the rows follow the database's order.
                    new BusinessDatabase(SellersActivity.this).addSeller(name);
                    sellerNameInput.getText().clear();
                    loadSellers();
                }
            }
        });

        sellersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SupplierOptionsDialog optionsDialog = new SupplierOptionsDialog();
                Bundle args = new Bundle();
                // The position is the only identifier passed; the seller itself is looked up again
                // in sellers when the choice comes back.
                args.putInt("seller_position", position);
                optionsDialog.setArguments(args);
                optionsDialog.show(getSupportFragmentManager(), "Supplier options");
            }
        });
    }

    /**
     * sellers and the list rows share positions, which SupplierOptionsDialog hands back.
     */
    private void loadSellers() {
        sellers = new BusinessDatabase(this).getActiveSellers();
        ArrayList<String> sellerNames = new ArrayList<>();
        for (Seller seller : sellers) {
            sellerNames.add(seller.getName());
        }
        sellersListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, sellerNames));
    }

    /**
     * Option 0 is Edit Name and 1 is Delete Supplier, in SupplierOptionsDialog's order.
     */
    @Override
    public void onOptionSelected(int option, int sellerPosition) {
        // Declared final so the Save listener below can still use it after this method returns.
        final Seller seller = sellers.get(sellerPosition);
        // Only 1 deletes; 0 and any other value fall through to the rename dialog.
        if (option == 1) {
            // Deletion goes by the seller's database id, not by its list position.
            new BusinessDatabase(this).deleteSeller(seller.getNumber());
            loadSellers();
            return;
        }
        // The field starts with the current name. Save trims it, an empty result leaves the name
        // unchanged, and Cancel only closes the dialog.
        final EditText nameInput = new EditText(this);
        nameInput.setText(seller.getName());
        new AlertDialog.Builder(this).setTitle("Edit Name").setView(nameInput)
                .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = nameInput.getText().toString().trim();
                        if (name.length() > 0) {
                            new BusinessDatabase(SellersActivity.this).renameSeller(seller.getNumber(), name);
                            loadSellers();
                        }
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One active supplier; its id is reached only through getNumber.
     */
    public class Seller {
        private int id;
        private String name;

        public Seller(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * The seller's database id.
         */
        public int getNumber() {
            return id;
        }
    }
}
