package com.talbetra.businessmanager;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the launcher does (README: the start command) and prints the main screen.
 * Left out of the test run by the pom.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("== " + main.getSupportActionBar().getTitle() + " ==");
        ListView entries = main.findViewById(R.id.main_list);
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            System.out.println("  " + entries.getAdapter().getItem(i));
        }
    }
}
