package com.talbetra.businessmanager;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Shows customer and sales totals for a chosen period against the previous period and the stored
 * daily targets, with line charts for week, month and year. Spinner positions 0 to 5 follow the
 * order set in bindViews, and every switch in this class depends on that order.
 */
public class SalesOverViewActivity extends AppCompatActivity {
    String tag  ="SalesOverView";
    Spinner periodSpinner;                                                                         //Spinner for selecting period view
    TextView customerCountView,comparePrevPercent,compareTargetPercent,saleAmountView,comparePrevPercent2,
            compareTargetPercent2,comparePrevDesc,comparePrevDesc2,compareTargetDesc,compareTargetDesc2,noteView;  //Various TextViews
    LineChart customerChart,saleChart;                                                             //Sale and customer charts

    /**
     * Axis formatters read this when the chart draws, so it must match the period the loaded data
     * belongs to.
     */
    int selectedPeriod=0;                                                                          //Stores the selected period type

    LineDataSet customerCurrentSet,customerPrevSet,customerTargetSet,saleCurrentSet,salePrevSet,saleTargetSet;      //Stores Line sets for both charts
    ArrayList<ArrayList<String>> currentRows,previousRows;                                         //Stores result of main queries

    SharedPreferences prefs;
    String currency ="";                                                                           //Currency symbol

    /**
     * Shared by every date calculation. All callers here run on the main thread.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");                       //Date formatter
    /**
     * Dates are yyyy-MM-dd strings and stay null for Today and Previous Day. prevEnd is the
     * same-day cut-off used for totals, and lastEnd is the end of the full previous period used by
     * the week and month charts. Only positions 2 to 4 set lastEnd; the year chart uses prevEnd.
     */
    String currentStart = null,prevStart=null,currentEnd=null,prevEnd=null,lastEnd=null;           //Stores the start and end dates of the current and previous periods

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_over_view);

        //Enable back navigation
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Prefs
        prefs = getSharedPreferences("engross_app_business_mgmnt_prefs", MODE_PRIVATE);

        //Get currency if stored previously and set it
        if (prefs.getString("set_currency", null) != null) {
            currency = prefs.getString("set_currency", null);
        }

        bindViews();

        //Action when period selected from spinner
        periodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                //Store the selected period
                selectedPeriod=position;

                //Get the date range for the selected period
                computeDateRange(position);

                //Set the value of TextViews for the selected period
                updateSummary(position);

                //Render the charts if the selected period is greater than today and previous day options as chart for the same is not required
                if(position>1){
                    saleChart.setVisibility(View.VISIBLE);
                    customerChart.setVisibility(View.VISIBLE);
                    loadCharts(position);
                }else{
                    saleChart.setVisibility(View.INVISIBLE);
                    customerChart.setVisibility(View.INVISIBLE);
                }

                //Analytics
                Bundle bundle = new Bundle();
                bundle.putString("value", "pressed");
                // This also runs for the spinner's initial selection, so Today is shown when the
                // screen opens.
                FirebaseAnalytics.getInstance(SalesOverViewActivity.this).logEvent("sales_over_view_period_selected",bundle);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Fills the summary texts for the period at position. It expects computeDateRange to have run
     * for the same position first.
     */
    private void updateSummary(int position) {

        int currentCustomersCount=0,previousCustomersCount=0,percentChangePrevious=0,
            percentChangePreviousSale=0,percentChangeTargetSale=0,percentChangeTarget=0,dayMultiplier=1;
        float currentSaleAmount=0,prevSaleAmount=0;
        String customerPrevious=null, salePrevious=null,saleTarget=null,remarks=null;

        // target_customers must hold integer text; anything else makes parseInt throw.
        int targetCustomers = Integer.parseInt(prefs.getString("target_customers","0"));
        // target_sales is parsed as a float, here and in loadCharts.
        float targetSales = Float.parseFloat(prefs.getString("target_sales","0"));

        // An empty default keeps all figures at zero if the query throws ParseException.
        ArrayList<Float> totals = new ArrayList<>();
        try {

            //Get the totals of both the current and previous periods for their start and end dates
            totals = new BusinessDatabase(this).getReportTotals(position,currentStart,currentEnd,prevStart,prevEnd);

        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Totals hold the current customers and sales, followed by the previous customers and
        // sales only when more than two values are returned.
        if(totals.size()>0){

            // The totals are boxed Floats. They are unboxed through float and then truncated to
            // whole customers.
            currentCustomersCount = (int) (float)totals.get(0);
            currentSaleAmount = totals.get(1);
            if(totals.size()>2) {

                Log.i(tag, "setData: size2+");
                previousCustomersCount = (int) (float) totals.get(2);
                prevSaleAmount = totals.get(3);

                // Float division, truncated: 150 against 120 gives 25, and a drop of 2.5% shows as
                // -2.
                percentChangePreviousSale = (int)((currentSaleAmount-prevSaleAmount)/prevSaleAmount*100.0F);
                // The float cast keeps the fraction: 7 customers against 4 gives 75, not 0. A zero
                // previous count cannot throw here because the division is in float, and the text
                // is then hidden below.
                percentChangePrevious = (int) (((float) (currentCustomersCount - previousCustomersCount) / previousCustomersCount) * 100);
            }
        }

        //Set the values for customer and sale count of the selected period
        customerCountView.setText(String.valueOf(currentCustomersCount));
        // The currency symbol may be empty. The amount prints in float form, for example 1234.5.
        saleAmountView.setText(currency+currentSaleAmount);

        //If previous period customer count is zero set the comparison with previous period values as "-" else set the
        //computed change percentage to the Textview
        if(previousCustomersCount==0){
            comparePrevPercent.setText("-");
            comparePrevPercent2.setText("-");
        }else{
            if (percentChangePrevious >= 0) {
                customerPrevious = "+" + String.valueOf(percentChangePrevious)+"%";
                comparePrevPercent.setText(customerPrevious);
                comparePrevPercent.setTextColor(getResources().getColor(android.R.color.holo_green_dark));
            } else {
                customerPrevious = String.valueOf(percentChangePrevious)+"%";
                comparePrevPercent.setText(customerPrevious);
                comparePrevPercent.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
            }
            // With no previous sales there is no percentage to show.
            if (prevSaleAmount == 0) {
                comparePrevPercent2.setText("-");
            } else if (percentChangePreviousSale >= 0) {
                salePrevious = "+" + String.valueOf(percentChangePreviousSale)+"%";
                comparePrevPercent2.setText(salePrevious);
                comparePrevPercent2.setTextColor(getResources().getColor(android.R.color.holo_green_dark));
            } else {
                salePrevious = String.valueOf(percentChangePreviousSale)+"%";
                comparePrevPercent2.setText(salePrevious);
                comparePrevPercent2.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
            }

        }

        //Set the "vs " string for Previous and Target comparison based on chosen period value

        String compareTo = null,compareToTarget=null;

        // dayMultiplier scales the per-day target up to the period: 1 for a day, 7 for a week, 30
        // for either month whatever its real length, and 365 for a year. Positions 2, 3 and 5
        // compare a partial period against the full-period target.
        switch (position){
            case 0:
                dayMultiplier=1;
                compareTo = "vs Previous Day";
                compareToTarget = "vs Daily Target";
                remarks = null;
                break;
            case 1:
                dayMultiplier=1;
                compareTo = "vs Previous Day";
                compareToTarget = "vs Daily Target";
                remarks = null;
                break;
            case 2:
                dayMultiplier=7;
                compareTo = "vs Previous Week*";
                remarks = "*till same day Last week";
                compareToTarget = "vs Weekly Target";
                break;
            case 3:
                dayMultiplier=30;
                compareTo = "vs Previous Month*";
                remarks = "*till same day Last month";
                compareToTarget = "vs Monthly Target";
                break;
            case 4:
                dayMultiplier=30;
                compareTo = "vs Previous Month";
                compareToTarget = "vs Monthly Target";
                remarks = null;
                break;
            case 5:
                dayMultiplier=365;
                compareTo = "vs Last Year*";
                compareToTarget = "vs Yearly Target";
                remarks = "*till same day Last year";
                break;

        }
        comparePrevDesc.setText(compareTo);
        comparePrevDesc2.setText(compareTo);
        compareTargetDesc.setText(compareToTarget);
        compareTargetDesc2.setText(compareToTarget);

        //If remarks present for the selected period type a remark describing it
        if(remarks!=null){
            noteView.setVisibility(View.VISIBLE);
            noteView.setText(remarks);
        }else{
            noteView.setVisibility(View.GONE);
        }


        //Set the Change percent for the comparison with sales and customers target divide by zero and negative target checks
        if(targetCustomers<1){
            compareTargetPercent.setText("-");
        }else{

            int targetCompare= targetCustomers*dayMultiplier;
            // Integer arithmetic truncates toward zero. With a daily target of 5 over a week the
            // target is 35, so 28 customers give (28-35)*100/35 = -20.
            percentChangeTarget = ((currentCustomersCount-targetCompare)*100)/targetCompare;
            if (percentChangeTarget >= 0) {
                saleTarget = "+" + String.valueOf(percentChangeTarget)+"%";
                compareTargetPercent.setText(saleTarget);
                compareTargetPercent.setTextColor(getResources().getColor(android.R.color.holo_green_dark));
            } else {
                saleTarget = String.valueOf(percentChangeTarget)+"%";
                compareTargetPercent.setText(saleTarget);
                compareTargetPercent.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
            }
        }

        if(targetSales<1){
            compareTargetPercent2.setText("-");
        }else{

            float targetCompare= targetSales*dayMultiplier;
            // With a daily sales target of 100 over a month the target is 3000, so 3600 in sales
            // gives (3600-3000)*100/3000 = 20.
            percentChangeTargetSale = (int)(((currentSaleAmount-targetCompare)*100)/targetCompare);
            if (percentChangeTargetSale >= 0) {
                saleTarget = "+" + String.valueOf(percentChangeTargetSale)+"%";
                compareTargetPercent2.setText(saleTarget);
                compareTargetPercent2.setTextColor(getResources().getColor(android.R.color.holo_green_dark));
            } else {
                saleTarget = String.valueOf(percentChangeTargetSale)+"%";
                compareTargetPercent2.setText(saleTarget);
                compareTargetPercent2.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
            }
        }


    }

    /**
     * Sets the current and previous date ranges for position, using the default time zone and
     * locale.
     */
    private void computeDateRange(int position) {

        Calendar c;

        //Set the date range for current and previous period for the selected period so as to be used in queries on selecting period.

        switch (position) {
            case 0:
                //Today
                currentStart = null;
                currentEnd = null;
                prevStart = null;
                prevEnd = null;
                break;
            case 1:
                //Previous Day
                currentStart = null;
                currentEnd = null;
                prevStart = null;
                prevEnd = null;
                break;
            case 2:
                // Get the date range for the current week assuming Monday start
                c = Calendar.getInstance();
                currentEnd = dateFormat.format(c.getTime());
                // The first day must be set before DAY_OF_WEEK, so that on a Sunday the start
                // resolves to the Monday six days earlier.
                c.setFirstDayOfWeek(Calendar.MONDAY);
                c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
                currentStart = dateFormat.format(c.getTime());

                // Get the date range for the previous week
                c = Calendar.getInstance();
                c.setFirstDayOfWeek(Calendar.MONDAY);
                // prevEnd is the same weekday one week back, so the summary compares equal-length
                // partial weeks.
                c.add(Calendar.DATE, -7);            //get last week
                prevEnd = dateFormat.format(c.getTime());
                c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
                prevStart = dateFormat.format(c.getTime());

                //End of the full previous week
                c.add(Calendar.DAY_OF_WEEK, 6);
                lastEnd = dateFormat.format(c.getTime());
                Log.i(tag, "getDateRange: " + currentStart + " " + currentEnd + " " + prevStart + " " + prevEnd + " " + lastEnd);
                break;
            case 3:
                //This Month
                c = Calendar.getInstance();
                currentEnd = dateFormat.format(c.getTime());
                c.set(Calendar.DAY_OF_MONTH, 1);
                currentStart = dateFormat.format(c.getTime());

                //indicates previous month
                c = Calendar.getInstance();
                // Adding a month clamps the day, so on March 31 prevEnd becomes the last day of
                // February.
                c.add(Calendar.MONTH, -1);            //get previous month
                prevEnd = dateFormat.format(c.getTime());
                c.set(Calendar.DAY_OF_MONTH, 1);
                prevStart = dateFormat.format(c.getTime());

                //End of the full previous month
                c.set(Calendar.DAY_OF_MONTH,c.getActualMaximum(Calendar.DAY_OF_MONTH));
                lastEnd = dateFormat.format(c.getTime());

                break;
            case 4:
                //Last Month
                c = Calendar.getInstance();
                c.add(Calendar.MONTH, -1);
                c.set(Calendar.DAY_OF_MONTH, 1);
                currentStart = dateFormat.format(c.getTime());
                c.set(Calendar.DAY_OF_MONTH,c.getActualMaximum(Calendar.DAY_OF_MONTH));
                currentEnd = dateFormat.format(c.getTime());

                //indicates previous month
                c = Calendar.getInstance();
                c.add(Calendar.MONTH, -2);            //get previous month
                c.set(Calendar.DAY_OF_MONTH, 1);
                prevStart = dateFormat.format(c.getTime());
                c.set(Calendar.DAY_OF_MONTH,c.getActualMaximum(Calendar.DAY_OF_MONTH));
                prevEnd = dateFormat.format(c.getTime());

                //This is used in analysing the difference with a month earlier.
                lastEnd = prevEnd;

                Log.i(tag, "getDateRange: " + prevStart + prevEnd);
                break;
            case 5:
                //This year
                c = Calendar.getInstance();
                currentEnd = dateFormat.format(c.getTime());
                c.set(Calendar.MONTH,Calendar.JANUARY);
                c.set(Calendar.DAY_OF_MONTH, 1);
                currentStart = dateFormat.format(c.getTime());



                //indicates previous year
                c = Calendar.getInstance();
                // Setting YEAR keeps month and day. On Feb 29 the lenient Calendar rolls the date
                // to Mar 1 of the previous year.
                c.set(Calendar.YEAR,c.get(Calendar.YEAR)-1);           //get same day of previous year
                prevEnd = dateFormat.format(c.getTime());
                c.set(Calendar.MONTH,Calendar.JANUARY);
                c.set(Calendar.DAY_OF_MONTH, 1);
                prevStart = dateFormat.format(c.getTime());

                Log.i(tag, "getDateRange: " + prevEnd + " " + prevStart);
                break;
        }
    }


    /**
     * Builds both charts for positions 2 to 5 from the date fields set by computeDateRange.
     */
    private void loadCharts(int position) {

        int dataPoints=7;                                                                      //Number of points included in the charts
        ArrayList<Entry> customerCurrentEntries = null,customerPrevEntries=null,saleCurrentEntries=null,salePrevEntries=null;
        ArrayList<Entry> customerTargetEntries,saleTargetEntries = new ArrayList<>();

        //For yearly selection breakdown the chart into months so as to visualize the data better else chart into days
        //of that month range
        switch (position){
            case 2:
                //This Week
                currentRows = new BusinessDatabase(this).getDailySalesRange(currentStart,currentEnd);        //Current week - 7 days
                // The chart compares against the whole previous week up to lastEnd, while the
                // summary totals stop at prevEnd.
                previousRows = new BusinessDatabase(this).getDailySalesRange(prevStart,lastEnd);             //Previous week - 7 days
                dataPoints= 7;
                break;
            case 3:
                //This Month
                currentRows = new BusinessDatabase(this).getDailySalesRange(currentStart,currentEnd);        //Current Month
                Calendar c = Calendar.getInstance();
                c.add(Calendar.MONTH,-1);
                previousRows = new BusinessDatabase(this).getDailySalesRange(prevStart,lastEnd);             //Full previous month taken for comparison
                // The point count is the longer of this month and the previous one, so both
                // series cover their whole month; the shorter one ends in zeros.
                dataPoints= Math.max(c.getActualMaximum(Calendar.DAY_OF_MONTH), Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH));
                break;
            case 4:
                //Last Month
                currentRows = new BusinessDatabase(this).getDailySalesRange(currentStart,currentEnd);
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.MONTH,-2);
                previousRows = new BusinessDatabase(this).getDailySalesRange(prevStart,lastEnd);
                // The point count is the longer of last month and the month two back, the same
                // month as prevStart, so both series cover their whole month.
                int monthTwoBackDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                cal.add(Calendar.MONTH,1);
                dataPoints= Math.max(monthTwoBackDays, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                break;
            case 5:
                //Year
                currentRows = new BusinessDatabase(this).getMonthlySalesBreakdown(currentStart,currentEnd);
                previousRows = new BusinessDatabase(this).getMonthlySalesBreakdown(prevStart,prevEnd);
                // buildEntries reads rows.get(i) for every i below 12. The monthly breakdown must
                // therefore return all twelve months or nothing.
                dataPoints= 12;
                break;
        }


        //Customer values of the current period
        try {
            customerCurrentEntries = buildEntries(currentStart,dataPoints,currentRows,1,position);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //Customer values of the previous period
        try {
            customerPrevEntries = buildEntries(prevStart,dataPoints,previousRows,1,position);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //get target values

        int targetCustomers = Integer.parseInt(prefs.getString("target_customers","0"));
        // On the yearly chart each point is a month, so the daily target is scaled by 30. Other
        // periods plot the daily target per day.
        if(position== 5){targetCustomers=30*targetCustomers;}

        customerTargetEntries = new ArrayList<>();
        for(int i=0;i<dataPoints;i++){

            customerTargetEntries.add(new Entry(i,targetCustomers));
        }

        //Set label values for key identifier of line set
        customerCurrentSet = new LineDataSet(customerCurrentEntries, "Current Period");
        customerPrevSet = new LineDataSet(customerPrevEntries, "Previous Period");
        customerTargetSet = new LineDataSet(customerTargetEntries, "Target");

        styleCustomerChart();

        //Data set to be rendered on chart
        LineData data = new LineData(customerCurrentSet,customerPrevSet,customerTargetSet);
        customerChart.getDescription().setEnabled(false);
        customerChart.setData(data);
        customerChart.animateX(2000);
        customerChart.notifyDataSetChanged();
        customerChart.invalidate();



        //Sale values of the current period
        try {
            saleCurrentEntries = buildEntries(currentStart,dataPoints,currentRows,2,position);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //Sale values of the previous period
        try {
            salePrevEntries = buildEntries(prevStart,dataPoints,previousRows,2,position);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //get target values
        float targetSales = Float.parseFloat(prefs.getString("target_sales","0"));
        if(position== 5){targetSales=30*targetSales;}

        saleTargetEntries = new ArrayList<>();
        for(int i=0;i<dataPoints;i++){

            saleTargetEntries.add(new Entry(i,targetSales));

        }


        //Set label values for key identifier of line set
        saleCurrentSet = new LineDataSet(saleCurrentEntries, "Current Period");
        salePrevSet = new LineDataSet(salePrevEntries, "Previous Period");
        saleTargetSet = new LineDataSet(saleTargetEntries, "Target");

        styleSaleChart();

        //Data set to be rendered on chart
        LineData data2 = new LineData(saleCurrentSet,salePrevSet,saleTargetSet);
        saleChart.getDescription().setEnabled(false);
        saleChart.setData(data2);
        saleChart.animateX(2000);
        saleChart.notifyDataSetChanged();
        saleChart.invalidate();

        //Set the X-axis value formatters for the charts
        setXAxisFormatters();

        //Configure left and right axis of charts
        configureAxes();

    }

    /**
     * Builds one chart series of length points, starting at startDate. Daily rows hold the date as
     * yyyy-MM-dd in column 0, then customers in column 1 and sales in column 2, chosen by type.
     * Yearly rows have no date column, so the value is read from column type-1. Rows must be in
     * ascending date order with none before startDate, or later rows never match. Empty rows give
     * all zeros.
     */
    private ArrayList<Entry> buildEntries(String startDate, int length, ArrayList<ArrayList<String>> rows, int type, int position) throws ParseException {

        ArrayList<Entry> entries = new ArrayList<>();


        //If there are no rows indicate 0 for every point in the chart.
        if(rows.size()==0) {
            for (int i = 0; i < length; i++) {
                entries.add(new Entry(i, 0));
            }
        }else {

            if(position==5){
                for (int i = 0; i < length; i++) {
                    entries.add(new Entry(i, (Float.parseFloat(rows.get(i).get(type-1)))));
                }
            }else{

                //To indicate sale on a particular date in the list
                int currentPosition=0;

                Date date = dateFormat.parse(rows.get(0).get(0));
                Date startDateFormatted  = dateFormat.parse(startDate);

                Calendar c = Calendar.getInstance();
                c.setTime(startDateFormatted);

                for (int i=0;i<length;i++) {
                    // Equality works because both dates come from parsing yyyy-MM-dd, so both sit
                    // at midnight in the default time zone.
                    if (startDateFormatted.compareTo(date) == 0) {
                        //Set the value of the sale or customer depending on the value of type
                        entries.add(new Entry(i, (Float.parseFloat(rows.get(currentPosition).get(type)))));

                        //Shift to the next date value as the day has been checked
                        currentPosition++;

                        //Check if list still contains element indexed by currentPosition then set date variable to the date
                        if (currentPosition < rows.size()) {
                            // After the last row, date stays on that row's date, which is now
                            // behind the walking day, so every remaining day gets 0.
                            date = dateFormat.parse(rows.get(currentPosition).get(0));

                        }
                    } else {
                        entries.add(new Entry(i, 0));
                    }

                    //Increment the startDate by one day
                    c.add(Calendar.DATE,1);
                    // Formatting and reparsing keeps the walking day at midnight, so compareTo
                    // keeps matching the parsed row dates.
                    String newDate = dateFormat.format(c.getTime());
                    startDateFormatted = dateFormat.parse(newDate);
                }


            }
        }
        return entries;
    }

    private void styleCustomerChart() {

        customerCurrentSet.setColor(ContextCompat.getColor(this, android.R.color.holo_green_dark));        //Set line color for first line set
        customerCurrentSet.setLineWidth(8f);                                                            // Set thickness of the line colors


        customerPrevSet.setColor(ContextCompat.getColor(this, android.R.color.holo_blue_dark));         //Set line color for second line set
        customerPrevSet.enableDashedLine(7f, 7f, 0f);                                                  //Set decorators for the line to indicate that a dashed line is to be rendered
        customerTargetSet.setColor(ContextCompat.getColor(this, android.R.color.holo_red_dark));         //Set line color for third line set
        customerTargetSet.enableDashedLine(7f, 7f, 0f);                                                  //Set decorators for the line to indicate that a dashed line is to be rendered

        //Set the colors for the labels rendered for the points on the respective lines
        customerCurrentSet.setValueTextColor(ContextCompat.getColor(this, android.R.color.holo_green_dark));
        customerPrevSet.setValueTextColor(ContextCompat.getColor(this, android.R.color.holo_blue_dark));

        //Remove circles for last two lines for target and previous period
        customerPrevSet.setDrawCircles(false);
        customerTargetSet.setDrawCircles(false);

        //Disable remaining drawing options for the target line
        customerTargetSet.setDrawValues(false);
        customerTargetSet.setDrawHighlightIndicators(false);


        //Render the labels of the first and second line sets as whole numbers
        customerCurrentSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {

                return String.valueOf((int) value);

            }
        });

        customerPrevSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {


                return String.valueOf((int) value);

            }
        });
    }
    private void styleSaleChart() {

        //Set Color for chart elements like target,current period line etc.
        saleCurrentSet.setColor(ContextCompat.getColor(this, android.R.color.holo_green_dark));         // Set line color for first line set
        saleCurrentSet.setLineWidth(8f);                                                            //Set thickness of the line colors

        salePrevSet.setColor(ContextCompat.getColor(this, android.R.color.holo_blue_dark));         //Set line color for second line set
        salePrevSet.enableDashedLine(7f, 7f, 0f);                                                       //Set decorators for the line to indicate that a dashed line is to be rendered
        salePrevSet.setDrawCircles(false);                                                           //Remove circles for last two lines

        saleTargetSet.setColor(ContextCompat.getColor(this, android.R.color.holo_red_dark));         //Set line color for third line set
        saleTargetSet.enableDashedLine(7f, 7f, 0f);                                                     //Set decorators for the line to indicate that a dashed line is to be rendered
        saleTargetSet.setValueTextColor(ContextCompat.getColor(this,android.R.color.holo_red_dark));                          //Color to be used for drawing the values on the chart


        //Set the colors for the labels rendered for the points on the respective lines
        saleCurrentSet.setValueTextColor(ContextCompat.getColor(this, android.R.color.holo_green_dark));
        salePrevSet.setValueTextColor(ContextCompat.getColor(this, android.R.color.holo_blue_dark));




        //Remove circles for third line
        saleTargetSet.setDrawCircles(false);
        //Disable remaining drawing options for the target line
        saleTargetSet.setDrawValues(false);
        saleTargetSet.setDrawHighlightIndicators(false);
    }
    private void setXAxisFormatters() {
        //Set the format of data labels on xAxis inorder to obtain weekdays
        XAxis xAxisCustomer = customerChart.getXAxis();
        XAxis xAxisSale = saleChart.getXAxis();

        //Disable an xAxis drawing option on both charts
        xAxisCustomer.setDrawGridLines(false);
        xAxisSale.setDrawGridLines(false);

        xAxisCustomer.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisSale.setPosition(XAxis.XAxisPosition.BOTTOM);


        // Returns null for positions outside 2 to 5, which never show a chart.
        xAxisCustomer.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String label = null;
                switch (selectedPeriod){
                    // Weekday labels assume the series starts on a Monday, as computeDateRange
                    // arranges.
                    case 2:label = weekdayLabel((int)value);break;
                    case 3:
                    // Index 0 is day 1 of the month.
                    case 4:label= String.valueOf((int)value+1);
                        break;
                    case 5:label = monthLabel((int)value);
                        break;
                }

                return label;
            }
        });
        xAxisSale.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String label = null;
                switch (selectedPeriod){
                    case 2:label = weekdayLabel((int)value);break;
                    case 3:
                    case 4:label= String.valueOf((int)value+1);
                        break;
                    case 5:label = monthLabel((int)value);
                        break;
                }

                return label;
            }
        });
    }

    /**
     * Returns null outside 0 to 6.
     */
    private String weekdayLabel(int value){

        String week = null;
        switch (value){
            case 0:week = "Mon";
                break;
            case 1:week = "Tue";
                break;
            case 2:week = "Wed";
                break;
            case 3:week = "Thu";
                break;
            case 4:week = "Fri";
                break;
            case 5:week = "Sat";
                break;
            case 6:week = "Sun";
                break;
        }
        return week;
    }
    /**
     * Returns null outside 0 to 11.
     */
    private String monthLabel(int value){
        String month = null;
        switch(value){
            case 0:month = "Jan";
                break;
            case 1:month = "Feb";
                break;
            case 2:month = "Mar";
                break;
            case 3:month = "Apr";
                break;
            case 4:month = "May";
                break;
            case 5:month = "Jun";
                break;
            case 6:month = "Jul";
                break;
            case 7:month = "Aug";
                break;
            case 8:month = "Sep";
                break;
            case 9:month = "Oct";
                break;
            case 10:month = "Nov";
                break;
            case 11:month = "Dec";
                break;
        }
        return month;
    }

    private void configureAxes() {
        YAxis yAxisRightCustomer = customerChart.getAxisRight();
        YAxis yAxisRightSale = saleChart.getAxisRight();

        //Do not Draw the axis lines and the label of yAxis on the chart
        yAxisRightCustomer.setDrawGridLines(false);
        yAxisRightSale.setDrawGridLines(false);
        yAxisRightCustomer.setDrawAxisLine(false);
        yAxisRightSale.setDrawAxisLine(false);
        yAxisRightCustomer.setDrawLabels(false);
        yAxisRightSale.setDrawLabels(false);

        //Configure the left axis of both charts
        customerChart.getAxisLeft().setAxisMinimum(0f);

        saleChart.getAxisLeft().setAxisMinimum(0f);
    }

    /**
     * The order of this list defines the spinner positions that every switch in this class uses.
     */
    private void bindViews() {
        periodSpinner = findViewById(R.id.period_spinner);

        //Set the choices to be displayed as options in the dropdown
        ArrayList<String> periods = new ArrayList<String>();
        periods.add("Today");
        periods.add("Previous Day");
        periods.add("This Week");
        periods.add("This Month");
        periods.add("Last Month");
        periods.add("This year");

        ArrayAdapter<String> adapter =new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item,periods);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        periodSpinner.setAdapter(adapter);

        customerCountView = findViewById(R.id.customer_count);
        comparePrevPercent = findViewById(R.id.compare_prev_percent);
        compareTargetPercent = findViewById(R.id.compare_target_percent);
        saleAmountView = findViewById(R.id.sale_amount);
        comparePrevPercent2 = findViewById(R.id.compare_prev_percent2);
        compareTargetPercent2 = findViewById(R.id.compare_target_percent2);
        comparePrevDesc = findViewById(R.id.compare_prev_desc);
        comparePrevDesc2 = findViewById(R.id.compare_prev_desc2);
        compareTargetDesc = findViewById(R.id.compare_target_desc);
        compareTargetDesc2 = findViewById(R.id.compare_target_desc2);
        customerChart = findViewById(R.id.customer_comparision_chart);
        saleChart = findViewById(R.id.sale_comparision_chart);
        noteView = findViewById(R.id.note_2);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
