/*
 * Shows a dialog listing two sort choices and reports the tapped row's index to the hosting
 * activity, then closes. onAttach runs before onCreateDialog in the fragment lifecycle, so the
 * callback is already set when the click handler is wired up. Index 0 is the first entry and 1 the
 * second.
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

public class SortOrderDialog extends DialogFragment {

	ListView optionsListView;
	/**
	 * Filled in by onAttach from the host activity, and must be set before a row is tapped,
	 * because the click handler calls it directly.
	 */
	OnSortOrderSelectedListener listener;

	public interface OnSortOrderSelectedListener {
		public void onSortOrderSelected(int sortOrder);
	}

	public SortOrderDialog() {
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		LayoutInflater inflater = getActivity().getLayoutInflater();

		View dialogView = inflater.inflate(R.layout.dialog_sort_bills, null);

		optionsListView = dialogView.findViewById(R.id.sort_options_list_view);

		// The order of entries fixes the codes passed on: tapping "Newest First" sends 0, and
		// tapping "Oldest First" sends 1.
		ArrayList<String> arrayList = new ArrayList<String>();
		arrayList.add("Newest First");
		arrayList.add("Oldest First");

		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, arrayList);

		optionsListView.setAdapter(arrayAdapter);

		optionsListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				listener.onSortOrderSelected(position);
				// The listener is notified first and the dialog is then closed, so one tap both
				// delivers the choice and ends the dialog.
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
			// A host that does not implement the interface fails here at attach time, with a
			// message naming the activity, rather than on the first tap.
			listener = (OnSortOrderSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnSortOrderSelectedListener");
		}

	}

}
