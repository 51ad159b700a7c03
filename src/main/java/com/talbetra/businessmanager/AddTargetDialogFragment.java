/*
 * Shows a dialog for editing one of two daily targets, chosen by the "which_target_settings"
 * argument: 0 selects the customers target and any other value selects the sales target. On
 * creation it loads the current value from private shared preferences into the text field and
 * raises the soft keyboard. The user confirms with the keyboard's Done or Enter key, or with the
 * positive button. Either path passes the index and the entered text to the host activity through
 * the listener captured in onAttach, then hides the keyboard and dismisses the dialog; the dialog
 * itself never writes preferences.
 */
package com.talbetra.businessmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class AddTargetDialogFragment extends DialogFragment {

    /**
     * The host activity implements this callback; which is the target index (0 for customers,
     * otherwise sales) and value is the raw field text, with empty text replaced by "0" and no
     * numeric check.
     */
    public interface OnTargetAddedListener{
        void onTargetAdded(int which, String value);
    }

    OnTargetAddedListener targetAddedListener;

    EditText valueEditText;
    TextView  titleView;
    /**
     * Defaults to 0, so a dialog shown without arguments confirms as the customers target while
     * its title and field stay as the layout defines them.
     */
    int targetIndex = 0;

    String positiveLabel = "Set";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View contentView = inflater.inflate(R.layout.dialog_add_target,null);
        //Find views in the inflated layout
        titleView = contentView.findViewById(R.id.title_text_view);
        valueEditText = contentView.findViewById(R.id.value_edit_text);
        //read if there are target values already
        SharedPreferences preferences = getActivity().getSharedPreferences("engross_app_business_mgmnt_prefs", Context.MODE_PRIVATE);
        // With no arguments this block is skipped, so preferences are read but never used and
        // targetIndex stays 0.
        if (getArguments() != null){
            Bundle bundle = getArguments();
            targetIndex = bundle.getInt("which_target_settings");
            if(targetIndex == 0){
                titleView.setText("Set Daily Customers Target :");
                // Targets are stored as strings, and "0" is shown when nothing has been saved yet.
                String strTarget = preferences.getString("target_customers","0");
                valueEditText.setText(strTarget);
                //Put cursor at end of text
                valueEditText.setSelection(strTarget.length());
            }else{
                titleView.setText("Set Daily Sale Target :");
                String strTarget = preferences.getString("target_sales","0");
                valueEditText.setText(strTarget);
                //Put cursor at end of text
                valueEditText.setSelection(strTarget.length());
            }
        }
        //focus the edit text and display keyboard for user
        valueEditText.post(new Runnable() {
            @Override
            public void run() {
                valueEditText.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager)
                        valueEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(valueEditText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
        //Listener for keyboard 'Done' press
        valueEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Hardware Enter arrives with a key event, while the IME Done action may arrive
                // with a null event, hence the null check before reading the key code.
                if(((event != null)&&(event.getKeyCode() == KeyEvent.KEYCODE_ENTER))||(actionId == EditorInfo.IME_ACTION_DONE)){
                    String value = valueEditText.getText().toString();
                    if(value.length() == 0)value = "0";
                    // This confirm logic is repeated in the positive button handler below, so a
                    // change to one path should be copied to the other.
                    targetAddedListener.onTargetAdded(targetIndex,value);
                    //close keyboard
                    InputMethodManager inputMethodManager = (InputMethodManager)
                            valueEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(valueEditText.getWindowToken(), 0);
                    //dismiss dialog
                    getDialog().dismiss();
                }
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs after the callback.
                return false;
            }
        });
        // Set the layout for the dialog
        builder.setView(contentView)
                .setPositiveButton(positiveLabel, null)
                .setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //close keyboard
                        InputMethodManager inputMethodManager = (InputMethodManager)
                                valueEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(valueEditText.getWindowToken(), 0);
                        //dismiss dialog
                        dialog.dismiss();
                    }
                });

        AlertDialog alertDialog =  builder.create();
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog){
                // Replacing the button's click listener means this handler decides when the dialog
                // closes; it dismisses explicitly after notifying the host.
                Button b = ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String value = valueEditText.getText().toString();
                        if(value.length() == 0)value = "0";
                        targetAddedListener.onTargetAdded(targetIndex,value);
                        //close keyboard
                        InputMethodManager inputMethodManager = (InputMethodManager)
                                valueEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(valueEditText.getWindowToken(), 0);
                        //dismiss dialog
                        dialog.dismiss();
                    }
                });
            }
        });
        return alertDialog;
    }

    @Override
    public void onAttach(Activity activity) {
        // Runs before onCreateDialog in the fragment lifecycle, so the listener is set before
        // either confirm path calls it; a host that does not implement the interface causes a
        // ClassCastException naming the activity.
        super.onAttach(activity);
        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the OnTargetAddedListener so we can send events to the host
            targetAddedListener = (OnTargetAddedListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString() + " must implement OnTargetAddedListener");
        }
    }
}
