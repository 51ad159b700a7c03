/*
 * Shows a dialog with a one-item "Mark Paid" list for a bill and passes the choice back to the
 * hosting activity. onAttach casts the activity to OnPaidSelectedListener. onCreateDialog inflates
 * the list layout and fills it. A tap reports the tapped option index and the bill position from
 * the fragment's arguments, then closes the dialog.
 */
package com.talbetra.businessmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class BillOptionsDialog extends DialogFragment {

    ListView optionsList;

    /**
     * Set in onAttach, so it is in place before any tap can reach onItemClick.
     */
    OnPaidSelectedListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_sort_bills, null);

        optionsList = v.findViewById(R.id.sort_options_list_view);

        //populate listview with the available options
        ArrayList<String> optionsStringArrayList = new ArrayList<>();
        optionsStringArrayList.add("Mark Paid");

        ArrayAdapter<String> optionsAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                optionsStringArrayList);

        optionsList.setAdapter(optionsAdapter);

        optionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The bill's list position comes from the "selected_bill" argument, so setArguments
                // must be called before showing.
                int billPosition = getArguments().getInt("selected_bill");

                // position is the option index, which is 0 because there is only one option;
                // billPosition tells the activity which bill to mark.
                listener.onMarkPaidSelected(position, billPosition);
                getDialog().dismiss();
            }
        });

        builder.setView(v);

        return builder.create();

    }

    public interface OnPaidSelectedListener{
        void onMarkPaidSelected(int position, int billPosition);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A host activity that does not implement the interface fails here, at attach time, with a
        // message naming the activity, rather than on the first tap.
        try{
            listener = (OnPaidSelectedListener) activity;
        }catch (ClassCastException e){
            throw new ClassCastException(activity.toString() + " must implement OnPaidSelectedListener");
        }
    }
}
