/*
 * Shows an about screen as a four-row list of title and description pairs, and turns taps on rows
 * 1 to 3 into actions: opening the app's store page, starting an email feedback chooser, or
 * opening the licenses screen. The click handler's position numbers depend on the row order set up
 * in onCreate, so adding or reordering rows means changing both. The action bar's up arrow closes
 * the screen.
 */
package com.talbetra.businessmanager;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class AboutActivity extends AppCompatActivity {

    ArrayList<AboutItem> items;
    ListView listView;

    private AboutAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Rows are shown in the order they are added. The click switch below maps positions 1, 2
        // and 3 to these entries. Position 0, the version row, has no action.
        items = new ArrayList<>();
        items.add(new AboutItem("App Version:",getString(R.string.app_version)));
        items.add(new AboutItem("Rate App",""));
        items.add(new AboutItem("Send feedback",""));
        items.add(new AboutItem("Third Party Licenses",""));

        listView=findViewById(R.id.aboutlist);
        adapter = new AboutAdapter(this,items);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                switch (position){
                    case 1:rateApp();break;
                    case 2:sendFeedback();break;
                    case 3:startActivity(new Intent(AboutActivity.this,LicensesActivity.class));break;
                }
            }
        });
    }

    /**
     * Binds each AboutItem to the about_item layout by filling in its title and description views.
     */
    private class AboutAdapter extends ArrayAdapter<AboutItem> {
        private Context context;
        private final ArrayList<AboutItem> items;
        public AboutAdapter(Context context, ArrayList<AboutItem> items) {
            super(context, R.layout.about_item, items);
            this.context = context;
            this.items = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled row from the list is reused and only its texts are reset. A new row is
            // inflated only when there is none to reuse.
            if(convertView==null){
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.about_item, null,true);
            }

            TextView title = convertView.findViewById(R.id.about_title);
            TextView desc = convertView.findViewById(R.id.about_desc);

            title.setText(items.get(position).getTitle());
            desc.setText(items.get(position).getDescription());
            return convertView;
        }
    }

    private class AboutItem{
        private String title, description;
        public AboutItem(String title, String description){
            this.title=title;
            this.description=description;
        }

        public CharSequence getTitle() {
            return title;
        }

        public CharSequence getDescription() {
            return description;
        }
    }

    private void rateApp() {
        // The flag is written before the store is launched, so it is set even when no app can open
        // the store link.
        SharedPreferences preferences = getSharedPreferences("engross_app_business_mgmnt_prefs",MODE_PRIVATE);
        preferences.edit().putBoolean("rate_us_attempt",true).apply();
        // A market: URI carrying this app's package name opens its details page in a store app. If
        // no activity handles it, startActivity throws ActivityNotFoundException and the dialog
        // below is shown instead.
        Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            new AlertDialog.Builder(this).setTitle("Error!").setMessage("Unable to launch Play Store. Please check your internet connection.").show();
        }
    }

    private void sendFeedback() {

        Intent i = new Intent(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@support.example"});
        i.putExtra(Intent.EXTRA_SUBJECT, "Munafa : App feedback");
        // The message/rfc822 type limits the chooser to apps that handle email, and the
        // EXTRA_EMAIL array pre-fills the recipient.
        i.setType("message/rfc822");
        try {
            startActivity(Intent.createChooser(i, "Choose an Email app:"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No Email apps found.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()){

            // The action bar's up arrow, enabled in onCreate, closes this screen. Every other item
            // goes to the superclass.
            case android.R.id.home:
                finish();
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }
}
