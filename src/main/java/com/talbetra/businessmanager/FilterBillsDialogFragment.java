package com.talbetra.businessmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog listing bill filters. Tapping one reports a filter code to the host activity and closes
 * the dialog.
 */
public class FilterBillsDialogFragment extends DialogFragment {

    public interface OnFilterOptionSelectedListener{
        void onFilterOptionSelected(int option);
    }

    OnFilterOptionSelectedListener filterListener;
    ListView optionsListView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View contentView = inflater.inflate(R.layout.dialog_sort_bills,null);
        //Find views in the inflated layout
        optionsListView = contentView.findViewById(R.id.sort_options_list_view);

        // Display order differs from the codes sent. Reordering these entries means updating the
        // switch below.
        List<String> options = new ArrayList<>();
        options.add("All Bills");
        options.add("Unpaid");
        options.add("Paid");

        ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, options);
        optionsListView.setAdapter(listAdapter);
        optionsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Maps list position to filter code: All gives 2, Unpaid gives 0, Paid gives 1.
                // Any other position sends nothing but still dismisses.
                switch(position){
                    case 0:
                        //show all bills
                        filterListener.onFilterOptionSelected(2);
                        break;
                    case 1:
                        //unpaid bills
                        filterListener.onFilterOptionSelected(0);
                        break;
                    case 2:
                        //paid bills
                        filterListener.onFilterOptionSelected(1);
                        break;
                }
                getDialog().dismiss();
            }
        });


        // Set the layout for the dialog
        builder.setView(contentView);
        // There are no buttons, so the dialog closes only through a selection or the usual back or
        // outside-touch dismissal.
        return builder.create();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the OnFilterOptionSelectedListener so we can send events to the host
            filterListener = (OnFilterOptionSelectedListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString() + " must implement OnFilterOptionSelectedListener");
        }
    }
}
