/*
 * Shows a dialog with a one-item "Delete" list for a sale entry and passes the choice to the
 * hosting activity. onAttach casts the activity to OnSaleValueOptionsSelectedListener.
 * onCreateDialog fills the list inside the bill sort layout. A tap reports the sale position
 * stored under sale_item_position in the arguments, then dismisses the dialog.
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

public class SaleValueOptionsDialog extends DialogFragment {

    ListView optionsList;

    OnSaleValueOptionsSelectedListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_sort_bills, null);

        optionsList = v.findViewById(R.id.sort_options_list_view);

        //populate listview with the available options
        ArrayList<String> optionsStringArrayList = new ArrayList<>();
        optionsStringArrayList.add("Delete");

        ArrayAdapter<String> optionsAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                optionsStringArrayList);

        optionsList.setAdapter(optionsAdapter);

        optionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The tapped option index is not passed on because Delete is the only option.
                // setArguments must have been called with sale_item_position before showing, since
                // getArguments() is dereferenced here.
                listener.onDeleteSelected(getArguments().getInt("sale_item_position"));
                getDialog().dismiss();
            }
        });

        builder.setView(v);

        return builder.create();

    }

    public interface OnSaleValueOptionsSelectedListener{
        void onDeleteSelected(int position);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try{
            // A host activity without this interface fails at attach time, with a message naming
            // the activity, rather than on the first tap.
            listener = (OnSaleValueOptionsSelectedListener) activity;
        }catch (ClassCastException e){
            throw new ClassCastException(activity.toString() + " must implement OnSaleValueOptionsSelectedListener");
        }
    }
}
