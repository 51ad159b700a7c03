/*
 * Shows an options menu for a single supplier with two actions: edit its name or delete it. It
 * reuses the sort dialog's layout and list view. The caller passes the supplier's list position
 * under the argument key "seller_position". On a tap, the dialog sends the option index and that
 * position to the host activity, which must implement the callback, and then dismisses itself.
 */
package com.talbetra.businessmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public class SupplierOptionsDialog extends DialogFragment {

	ListView optionsListView;
	/**
	 * Assigned in onAttach from the host activity and used on every row tap.
	 */
	OnOptionSelectedListener listener;

	public interface OnOptionSelectedListener {
		public void onOptionSelected(int option, int sellerPosition);
	}

	public SupplierOptionsDialog() {
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		LayoutInflater inflater = getActivity().getLayoutInflater();

		View dialogView = inflater.inflate(R.layout.dialog_sort_bills, null);

		optionsListView = dialogView.findViewById(R.id.sort_options_list_view);

		// The list index is the option code: 0 means edit the name and 1 means delete.
		ArrayList<String> options = new ArrayList<String>();
		options.add("Edit Name");
		options.add("Delete Supplier");

		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, options);

		optionsListView.setAdapter(arrayAdapter);

		optionsListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Read at click time from the arguments bundle, so the caller must attach
				// arguments before showing the dialog. A missing key reads as 0.
				int sellerPosition = getArguments().getInt("seller_position");
				listener.onOptionSelected(position, sellerPosition);
				getDialog().dismiss();

			}
		});

		builder.setView(dialogView);

		return builder.create();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// A host that is not an OnOptionSelectedListener fails at attach, and the message
			// names the activity.
			listener = (OnOptionSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnOptionSelectedListener");
		}

	}

}
