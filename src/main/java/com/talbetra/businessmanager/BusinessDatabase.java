/*
 * Stores sellers, bills, saved daily sales summaries and other expenses in a local SQLite
 * database, and builds the sales, bill and expense totals shown in reports. Today's individual
 * sales are not in the database: they live in the today_sales_data preference as a JSON array of
 * objects with a sale_amount field. appendSaleAmount and removeSaleAt produce strings in that
 * format, loadTodaySales reads it back, and saveDailySummary totals it into a table_daily_sales
 * row. Every method that uses the database opens a fresh helper, stores the connection in the
 * shared database field, and closes both before returning. The exceptions are the private totals
 * helpers and getPeriodSummary, which query that field without opening it and so must only run
 * inside a method that has already opened it.
 */
package com.talbetra.businessmanager;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessDatabase {

    private static int databaseVersion = 1;

    /**
     * Shared by all database methods: each method that opens a connection overwrites this field,
     * so the private totals helpers use whichever connection the calling method opened.
     */
    private SQLiteDatabase database;
    private Context context;

    public BusinessDatabase(Context context) {
        this.context = context;
    }

    /**
     * id is assigned by SQLite as the INTEGER PRIMARY KEY and delete_status takes its default of
     * 0, so a newly added seller is active.
     */
    void addSeller(String seller_name){
        SQLiteOpenHelper helper = new BusinessDatabaseHelper(context);
        database = helper.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("seller_name", seller_name);

        database.insert("table_sellers", null, values);
        database.close();
        helper.close();
    }

    /**
     * Only the name changes and the id stays, so bills that point to this seller through seller_id
     * pick up the new name the next time getAllBills builds them.
     */
    public void renameSeller(int id, String name) {

        SQLiteOpenHelper helper = new BusinessDatabaseHelper(context);

        database = helper.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("seller_name", name);

        database.update("table_sellers", values, "id = " + id, null);

        database.close();
        helper.close();

    }

    /**
     * Soft delete: the row stays and delete_status becomes 1. getActiveSellers then filters the
     * seller out, while getAllSellers still returns it, so existing bills keep a seller name.
     */
    public void deleteSeller(int sellerId){
        SQLiteOpenHelper helper = new BusinessDatabaseHelper(context);
        database = helper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("delete_status", 1);

        database.update("table_sellers", values, "id = " + sellerId, null);

        database.close();
        helper.close();
    }

    /**
     * Dates are stored as text and the range queries compare them through SQLite's Date(), so they
     * need a form Date() reads, such as yyyy-MM-dd. billStatus 0 is what getUnpaidBillTotals
     * counts as unpaid; markBillPaid sets it to 1.
     */
    void addBill(String billDate, int sellerId, float billAmount, int billStatus, String dueDate, String paidDate){

        SQLiteOpenHelper helper = new BusinessDatabaseHelper(context);
        database = helper.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("bill_date", billDate);
        values.put("seller_id", sellerId);
        values.put("bill_amount", billAmount);
        values.put("bill_status", billStatus);
        values.put("due_date", dueDate);
        values.put("paid_date", paidDate);

        database.insert("table_bills", null, values);
        database.close();
        helper.close();

    }


    /**
     * Returns the sales JSON with one more sale_amount object at the end; null input starts a new
     * array. For example, an array holding one sale of 5, plus 2.5, gives a two-element array
     * whose second element has sale_amount 2.5.
     */
    public String appendSaleAmount(String startingSalesData, float saleAmount) {

        JSONArray currentSalesListJSONArray = null;

        if (startingSalesData != null) {
            try {
                currentSalesListJSONArray = new JSONArray(startingSalesData);

            } catch (JSONException e) {
                // When the text is not a JSON array, the array stays null, nothing is appended,
                // and the unchanged input is returned below.
                e.printStackTrace();
            }
        }
        else currentSalesListJSONArray = new JSONArray();

        JSONObject newSaleObject = new JSONObject();

        try {
            newSaleObject.put("sale_amount", saleAmount);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (currentSalesListJSONArray != null) currentSalesListJSONArray.put(newSaleObject);

        String result = (currentSalesListJSONArray != null) ? currentSalesListJSONArray.toString():startingSalesData;

        Log.i("json data 1", result);

        return result;

    }

    /**
     * Copies every element except the one at positionOfSale, keeping order. For example, three
     * sales with position 1 leave the first and the third. A position outside 0 to length-1
     * removes nothing, and null or unparsable data returns null.
     */
    public String removeSaleAt(String data, int positionOfSale) {

        if(data != null) {

            try {

                JSONArray table = new JSONArray(data);
                JSONArray newTable = new JSONArray();

                for (int i = 0; i < table.length(); i++) {

                    if (i != positionOfSale) {
                        newTable.put(table.get(i));
                    }
                }
                return newTable.toString();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * customer_count is the number of sale entries in today's preference data, and total_sale is
     * their sum. This always inserts a new row; upsertDailySummary is the method that reuses an
     * existing row for a date.
     */
    void saveDailySummary(String date, String metadata) {

        ArrayList<CurrentSalesActivity.SaleEntry> sales = loadTodaySales();

        int customerCount = sales.size();
        float totalSales = sumSaleAmounts(sales);

        SQLiteOpenHelper helper = new BusinessDatabaseHelper(context);
        database = helper.getWritableDatabase();

        ContentValues contentValues = new ContentValues();

        contentValues.put("mdate", date);
        contentValues.put("customer_count", customerCount);
        contentValues.put("total_sale", totalSales);
        contentValues.put("metadata", metadata);

        database.insert("table_daily_sales", null, contentValues);

        database.close();
        helper.close();
    }

    /**
     * Adds in float, so the total carries float rounding; an empty list gives 0.
     */
    private float sumSaleAmounts(ArrayList<CurrentSalesActivity.SaleEntry> sales) {

        float sum = 0;

        for (CurrentSalesActivity.SaleEntry sale: sales) {

            sum += sale.getAmount();
        }

        return sum;
    }

    /**
     * Reads columns by position (id, seller_name, delete_status), matching the CREATE TABLE order
     * in BusinessDatabaseHelper, and keeps only rows with delete_status 0, in query order.
     */
    ArrayList<SellersActivity.Seller> getActiveSellers(){

        ArrayList<SellersActivity.Seller> sellers = new ArrayList<>();

        SQLiteOpenHelper helper = new BusinessDatabaseHelper(context);

        database = helper.getWritableDatabase();

        Cursor cursor = database.query("table_sellers", null, null, null, null, null, null);

        if(cursor.moveToFirst()){

            while(!cursor.isAfterLast()){

                int id = cursor.getInt(0);
                String sellerName = cursor.getString(1);
                int deleteStatus = cursor.getInt(2);

                if(deleteStatus == 0){
                    // Seller is an inner class of SellersActivity, so a new activity instance
                    // serves only as its enclosing instance.
                    sellers.add((new SellersActivity()).new Seller(id,sellerName));
                }

                cursor.moveToNext();
            }
        }

        cursor.close();
        database.close();
        helper.close();

        return sellers;

    }

    /**
     * Unlike getActiveSellers, this keeps soft-deleted sellers, so the list follows the table's
     * row order without gaps; getAllBills relies on that when it looks up names by position.
     */
    ArrayList<SellersActivity.Seller> getAllSellers(){

        ArrayList<SellersActivity.Seller> sellers = new ArrayList<>();

        SQLiteOpenHelper helper = new BusinessDatabaseHelper(context);

        database = helper.getWritableDatabase();

        Cursor cursor = database.query("table_sellers", null, null, null, null, null, null);

        if(cursor.moveToFirst()){

            while(!cursor.isAfterLast()){

                int id = cursor.getInt(0);
                String sellerName = cursor.getString(1);

                sellers.add((new SellersActivity()).new Seller(id,sellerName));
                cursor.moveToNext();
            }
        }

        cursor.close();
        database.close();
        helper.close();

        return sellers;

    }

    /**
     * Turns the today_sales_data preference into SaleEntry objects numbered from 1; no data gives
     * an empty list. On a JSON error, entries parsed before it are kept and the rest are dropped.
     */
    ArrayList<CurrentSalesActivity.SaleEntry> loadTodaySales(){

        ArrayList<CurrentSalesActivity.SaleEntry> sales = new ArrayList<>();

        SharedPreferences sharedPreferences = context.getSharedPreferences("engross_app_business_mgmnt_prefs", Context.MODE_PRIVATE);
        String data = sharedPreferences.getString("today_sales_data", null);

        if (data != null) {

            try {
                JSONArray sales_ = new JSONArray(data);

                for(int i = 0; i < sales_.length(); i++ )
                {
                    // Each element is read as a string and parsed again, so it must be an object
                    // or its JSON text; a missing sale_amount throws JSONException, which ends the
                    // loop.
                    JSONObject o = new JSONObject(sales_.getString(i));

                    double saleAmount = o.getDouble("sale_amount");
                    sales.add((new CurrentSalesActivity()).new SaleEntry(i+1, (float)saleAmount));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return sales;

    }

    //reads the saved daily sales entry for the given date
    public ArrayList<String> getDailySummary(String date) {


        // Returns customer_count, total_sale and metadata as strings from the first row whose date
        // part matches, or an empty list when none does. Applying Date() to both sides lets a
        // stored value with a time part still match.
        SQLiteOpenHelper helper = new BusinessDatabaseHelper(context);
        database = helper.getWritableDatabase();

        ArrayList<String> data = new ArrayList<>();

        Cursor c = database.rawQuery("SELECT * FROM table_daily_sales " + "WHERE Date(mdate) = Date(?);",
                new String[]{String.valueOf(date)});

        if(c.moveToFirst()){

            int customerCount = c.getInt(2);
            float totalSales = c.getFloat(3);
            String metadata = c.getString(4);

            data.add(String.valueOf(customerCount));
            data.add(String.valueOf(totalSales));
            data.add(metadata);

        }

        c.close();

        database.close();
        helper.close();

        return data;
    }

    /**
     * data must have the shape getDailySummary returns: count, total and metadata as strings.
     * parseInt and parseFloat turn the first two back into numbers, and a non-numeric value throws
     * NumberFormatException.
     */
    public void upsertDailySummary(Date date, ArrayList<String> data) {

        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String convertedDate = simpleDateFormat.format(date);

        SQLiteOpenHelper helper = new BusinessDatabaseHelper(context);
        database = helper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("customer_count", Integer.parseInt(data.get(0)));
        values.put("total_sale", Float.parseFloat(data.get(1)));
        values.put("metadata", data.get(2));

        // Updates every row for that date first; the date is formatted just above, so the literal
        // is always yyyy-MM-dd.
        int updatedRows = database.update("table_daily_sales", values, "Date(mdate) = Date('" + convertedDate + "')",
                null);

        // No row exists for the date yet, so mdate is added to the values and a new row is
        // inserted. Leaving mdate out of the update keeps existing rows' stored date text
        // unchanged.
        if (updatedRows == 0) {

            values.put("mdate", convertedDate);
            database.insert("table_daily_sales", null, values);

        }

        database.close();
        helper.close();

    }

    /**
     * Same parsing and numbering as loadTodaySales, applied to the given string instead of the
     * preference.
     */
    public ArrayList<CurrentSalesActivity.SaleEntry> parseSales(String historyData){

        ArrayList<CurrentSalesActivity.SaleEntry> sales = new ArrayList<>();

        if(historyData != null) {

            try {
                JSONArray sales_ = new JSONArray(historyData);

                for(int i = 0; i < sales_.length(); i++ )
                {
                    JSONObject o = new JSONObject(sales_.getString(i));

                    double saleAmount = o.getDouble("sale_amount");
                    sales.add((new CurrentSalesActivity()).new SaleEntry(i+1, (float)saleAmount));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return sales;

    }

    /**
     * Values come in pairs of customer count, then sales total. The date strings go through
     * SQLite's Date(), and a selectedPeriod outside 0 to 5 leaves the list empty.
     */
    ArrayList<Float> getReportTotals(int selectedPeriod, String startDate, String endDate, String startDate2, String endDate2) throws ParseException {

        ArrayList<Float> data = new ArrayList<>();

        SQLiteOpenHelper helper = new BusinessDatabaseHelper(context);
        database = helper.getWritableDatabase();

        switch(selectedPeriod){

            // Case 0 gives today's unsaved pair, then the pair from the most recently inserted
            // daily row (highest id) when one exists, so the list holds 2 or 4 values.
            case 0:

                ArrayList<Float> todayData = getTodayTotals();
                data.addAll(todayData);

                //plus the last saved daily sales data of table_daily_sales
                Cursor c1 = database.rawQuery("SELECT * FROM table_daily_sales ORDER BY id DESC LIMIT 1", null);

                if (c1.moveToFirst()) {
                    int customerCount = c1.getInt(2);
                    float totalSalesAmount = c1.getFloat(3);

                    data.add((float) customerCount);
                    data.add(totalSalesAmount);
                }

                c1.close();

                break;

            // Case 1 gives the newest daily row by id, then the one before it, so the list holds
            // 0, 2 or 4 values depending on how many rows exist.
            case 1:

                //last two saved daily sales data of table_daily_sales
                Cursor c2 = database.rawQuery("SELECT * FROM table_daily_sales ORDER BY id DESC LIMIT 2", null);

                if( c2.moveToFirst()){

                    int customerCount = c2.getInt(2);
                    float totalSalesAmount = c2.getFloat(3);

                    data.add((float) customerCount);
                    data.add(totalSalesAmount);

                    c2.moveToNext();

                    if(!c2.isAfterLast()){

                       customerCount = c2.getInt(2);
                       totalSalesAmount = c2.getFloat(3);

                        data.add((float) customerCount);
                        data.add(totalSalesAmount);
                    }

                }
                c2.close();

                break;

            // Example: today has 3 sales totalling 35, and the first range holds rows with counts
            // and totals of 4 and 100, and 2 and 50. The first pair is then 9 and 185, and the
            // second range's pair follows unchanged. Cases 3 and 5 build the same four values.
            case 2:

                //sum all saved daily sales data within the first date range + data for today
                //and sum all saved daily sales data within the second date range

                ArrayList<Float> todayData2 = getTodayTotals();

                float customerCount2 = todayData2.get(0);
                float totalSalesAmount2 = todayData2.get(1);

                ArrayList<Float> dailySalesData2 = getDailySalesTotals(startDate, endDate);

                customerCount2 += dailySalesData2.get(0);
                totalSalesAmount2 += dailySalesData2.get(1);

                data.add(customerCount2);
                data.add(totalSalesAmount2);

                ArrayList<Float> secondRangeData2 = getDailySalesTotals(startDate2, endDate2);

                data.addAll(secondRangeData2);

                break;

            case 3:

                //sum all saved daily sales data within the first date range + data for today
                //and sum all saved daily sales data within the second date range

                ArrayList<Float> todayData3 = getTodayTotals();

                float customerCount3 = todayData3.get(0);
                float totalSalesAmount3 = todayData3.get(1);

                ArrayList<Float> dailySalesData3 = getDailySalesTotals(startDate, endDate);

                customerCount3 += dailySalesData3.get(0);
                totalSalesAmount3 += dailySalesData3.get(1);

                data.add(customerCount3);
                data.add(totalSalesAmount3);

                ArrayList<Float> dailySalesData4 = getDailySalesTotals(startDate2, endDate2);

                float customerCount4 = dailySalesData4.get(0);
                float totalSalesAmount4 = dailySalesData4.get(1);

                data.add(customerCount4);
                data.add(totalSalesAmount4);

                break;

            // Case 4 leaves today's unsaved sales out and gives both range pairs as stored.
            case 4:

                //sum up all saved daily sales data within the choosen date range
                //and sum up all saved daily sales data within the second choosen date range

                ArrayList<Float> dailySalesData5 = getDailySalesTotals(startDate, endDate);
                data.addAll(dailySalesData5);

                ArrayList<Float> dailySalesData6 = getDailySalesTotals(startDate2, endDate2);
                data.addAll(dailySalesData6);

                break;

            case 5:

                //sum all saved daily sales data within the first date range + data for today
                //and sum all saved daily sales data within the second date range

                ArrayList<Float> todayData5 = getTodayTotals();

                float customerCount5 = todayData5.get(0);
                float totalSalesAmount5 = todayData5.get(1);

                ArrayList<Float> dailySalesData7 = getDailySalesTotals(startDate, endDate);

                customerCount5 += dailySalesData7.get(0);
                totalSalesAmount5 += dailySalesData7.get(1);

                data.add(customerCount5);
                data.add(totalSalesAmount5);

                ArrayList<Float> secondRangeData5 = getDailySalesTotals(startDate2, endDate2);

                data.addAll(secondRangeData5);

                break;
        }

        database.close();
        helper.close();

        return data;
    }

    /**
     * Returns the number of today's sales and their total, both as floats, from shared
     * preferences. It never touches the database, so it works whether or not a connection is open.
     */
    private ArrayList<Float> getTodayTotals() {

        ArrayList<CurrentSalesActivity.SaleEntry> sales = loadTodaySales();

        float todayCustomerCount = sales.size();
        float todayTotalSales = sumSaleAmounts(sales);

        return new ArrayList<>(Arrays.asList(todayCustomerCount, todayTotalSales));

    }

    /**
     * Sums customer_count (column 2) and total_sale (column 3) of daily rows dated from dateStart
     * to dateEnd inclusive, returned as count then total; no rows give 0 and 0. Runs on the
     * already open database field.
     */
    private ArrayList<Float> getDailySalesTotals(String dateStart, String dateEnd) {

        Cursor c = database.rawQuery("SELECT * FROM table_daily_sales " + "WHERE Date(mdate) >= Date(?) AND Date(mdate) <= Date(?);",
                new String[]{String.valueOf(dateStart), String.valueOf(dateEnd)});

        float totalSales = 0;
        int customerCount = 0;

        if(c.moveToFirst()){

            while(!c.isAfterLast()){

                customerCount += c.getInt(2);
                totalSales += c.getFloat(3);
                c.moveToNext();
            }
        }
        c.close();

        return new ArrayList<>(Arrays.asList((float)customerCount,totalSales));
    }

    /**
     * Counts the bills dated within the inclusive range and sums bill_amount (column 3), paid or
     * not, returned as count then total.
     */
    private ArrayList<Float> getBillTotals(String dateStart, String dateEnd) {

        Cursor c = database.rawQuery("SELECT * FROM table_bills " + "WHERE Date(bill_date) >= Date(?) AND Date(bill_date) <= Date(?);",
                new String[]{String.valueOf(dateStart), String.valueOf(dateEnd)});

        float billsTotal = 0;
        int billsCount = 0;
        if(c.moveToFirst()){

            while(!c.isAfterLast()){

                billsTotal += c.getFloat(3);
                billsCount++;

                c.moveToNext();
            }
        }
        c.close();

        return new ArrayList<>(Arrays.asList((float)billsCount,billsTotal));

    }

    /**
     * Sums amount (column 3) of expenses dated within the inclusive range; 0 when there are none.
     */
    private float getExpenseTotal(String dateStart, String dateEnd) {

        Cursor c = database.rawQuery("SELECT * FROM table_other_expenses " + "WHERE Date(mdate) >= Date(?) AND Date(mdate) <= Date(?);",
                new String[]{String.valueOf(dateStart), String.valueOf(dateEnd)});

        float expenseTotalAmount = 0f;

        if(c.moveToFirst()){

            while(!c.isAfterLast()){

                expenseTotalAmount += c.getFloat(3);
                c.moveToNext();
            }
        }
        c.close();

        return expenseTotalAmount;

    }

    /**
     * Counts and totals bills with bill_status 0 across all dates, so these figures do not depend
     * on the report period.
     */
    private ArrayList<Float> getUnpaidBillTotals(){

        Cursor c = database.rawQuery("SELECT bill_amount FROM table_bills " + "WHERE bill_status = 0;", null);

        float unpaidBillsTotalAmount = 0;
        int unpaidBillsCount = 0;

        if(c.moveToFirst()){

            while(!c.isAfterLast()){

                unpaidBillsTotalAmount += c.getFloat(0);
                unpaidBillsCount++;
                c.moveToNext();
            }
        }
        c.close();

        return new ArrayList<>(Arrays.asList((float)unpaidBillsCount,unpaidBillsTotalAmount));

    }

    /**
     * Returns five values for the inclusive range: customer count, sales total, bill count, bill
     * total and other-expense total. It opens no connection, so it must run while the caller has
     * the database field open, as getMonthlyReportTotals does.
     */
    ArrayList<Float> getPeriodSummary(String start, String end) {

        ArrayList<Float> data = new ArrayList<>();

        //Sales data
        ArrayList<Float> dailySalesData = getDailySalesTotals(start, end);

        float customerCount = dailySalesData.get(0);
        float totalSalesAmount = dailySalesData.get(1);

        //Bills data
        ArrayList<Float> billsData = getBillTotals(start, end);

        float billsCount = billsData.get(0);
        float billsTotalAmount = billsData.get(1);

        //Other expenses data
        float otherExpensesTotalAmount = getExpenseTotal(start, end);

        //Totals
        data.add(customerCount);
        data.add(totalSalesAmount);
        data.add(billsCount);
        data.add(billsTotalAmount);
        data.add(otherExpensesTotalAmount);

        return data;

    }

    /**
     * Returns twelve values for selectedPeriod 0 or 1 and an empty list otherwise. These are five
     * period values for the chosen month, five for the month before it, then the unpaid bill count
     * and total.
     */
    ArrayList<Float> getMonthlyReportTotals(int selectedPeriod) throws ParseException {

        ArrayList<Float> data = new ArrayList<>();

        SQLiteOpenHelper helper = new BusinessDatabaseHelper(context);
        database = helper.getWritableDatabase();

        Calendar calendar = Calendar.getInstance();

        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        switch(selectedPeriod){

            case 0: //THIS MONTH

                //Sales data
                ArrayList<Float> todayData = getTodayTotals();

                float customerCount = todayData.get(0);
                float totalSalesAmount = todayData.get(1);

                Calendar calendar1 = Calendar.getInstance();

                // The end is taken from today before the day is moved to 1 for the start.
                String dateEnd = simpleDateFormat.format(calendar1.getTime());

                calendar1.set(Calendar.DAY_OF_MONTH, 1);
                String dateStart = simpleDateFormat.format(calendar1.getTime());

                // The range is first-of-month through today, inclusive. Indexes 0 and 1 then get
                // today's unsaved count and total added.
                data.addAll(getPeriodSummary(dateStart, dateEnd));

                //add today's sales that are not saved yet
                data.set(0, data.get(0) + customerCount);
                data.set(1, data.get(1) + totalSalesAmount);

                //Previous month totals

                calendar1.add(Calendar.MONTH, -1);

                // The month was subtracted while the calendar was on day 1, so no day overflow can
                // occur. getActualMaximum then gives that month's last day, between 28 and 31.
                calendar1.set(Calendar.DAY_OF_MONTH, 1);

                String dateStart3 = simpleDateFormat.format(calendar1.getTime());

                calendar1.set(Calendar.DAY_OF_MONTH, calendar1.getActualMaximum(Calendar.DAY_OF_MONTH));

                String dateEnd3 = simpleDateFormat.format(calendar1.getTime());

                ArrayList<Float> previousMonthData = getPeriodSummary(dateStart3, dateEnd3);

                data.addAll(previousMonthData);

                //unpaid bills
                ArrayList<Float> unpaidBillsData = getUnpaidBillTotals();

                data.add(unpaidBillsData.get(0));
                data.add(unpaidBillsData.get(1));

                break;

            case 1: //PREVIOUS MONTH

                // Case 1 starts from today. If the earlier month is shorter, Calendar.add pins the
                // day to its last valid day, and setting day 1 then gives the month's start.
                calendar.add(Calendar.MONTH, -1);

                calendar.set(Calendar.DAY_OF_MONTH, 1);
                String dateStart2 = simpleDateFormat.format(calendar.getTime());
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                String dateEnd2 = simpleDateFormat.format(calendar.getTime());

                ArrayList<Float> previousMonthData1 = getPeriodSummary(dateStart2, dateEnd2);

                data.addAll(previousMonthData1);

                // Moving back one month from the previous month's last day lands in the month
                // before it, and the same first-to-last-day steps give that month's range.
                calendar.add(Calendar.MONTH, -1);

                calendar.set(Calendar.DAY_OF_MONTH, 1);
                String dateStart5 = simpleDateFormat.format(calendar.getTime());
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                String dateEnd5 = simpleDateFormat.format(calendar.getTime());

                ArrayList<Float> previousPreviousMonthData1 = getPeriodSummary(dateStart5, dateEnd5);

                data.addAll(previousPreviousMonthData1);

                //unpaid bills
                ArrayList<Float> unpaidBillsData1 = getUnpaidBillTotals();

                data.add(unpaidBillsData1.get(0));
                data.add(unpaidBillsData1.get(1));

                break;

        }

        database.close();
        helper.close();

        return data;
    }


    /**
     * Returns one row of date, customer count and total per saved day in the inclusive range, in
     * query order. When the current_date preference equals endDate, a row for today's unsaved
     * sales is added. That preference must be set, because equals is called on it.
     */
    public ArrayList<ArrayList<String>> getDailySalesRange(String startDate, String endDate) {

        ArrayList<ArrayList<String>> dailySalesRange = new ArrayList<>();

        SQLiteOpenHelper helper = new BusinessDatabaseHelper(context);
        database = helper.getWritableDatabase();

        Cursor c2 = database.rawQuery("SELECT * FROM table_daily_sales " + "WHERE Date(mdate) >= Date(?) AND Date(mdate) <= Date(?);",
                new String[]{String.valueOf(startDate), String.valueOf(endDate)});

        int position = 0;

        if(c2.moveToFirst()){

            while(!c2.isAfterLast()){

                String date = c2.getString(1);
                String customerCount = String.valueOf(c2.getInt(2));
                String totalSales = String.valueOf(c2.getFloat(3));

                ArrayList<String> dailyData = new ArrayList<>(Arrays.asList(date,customerCount,totalSales));

                // position counts the rows added so far, so today's row lands after all of them.
                dailySalesRange.add(position,dailyData);

                c2.moveToNext();
                position++;
            }
        }
        c2.close();

        SharedPreferences sharedPreferences = context.getSharedPreferences("engross_app_business_mgmnt_prefs", Context.MODE_PRIVATE);
        String currentDateText = sharedPreferences.getString("current_date", null);

        //'today' data if endDate is current date
        if (currentDateText.equals(endDate)) {

            ArrayList<Float> data = getTodayTotals();

            // The Float count is unboxed and cast to int so the text reads, for example, 3 instead
            // of 3.0, matching the saved rows built with getInt.
            String customerCount = String.valueOf((int)(float)data.get(0));
            String totalSales = String.valueOf(data.get(1));

            ArrayList<String> dailyData = new ArrayList<>(Arrays.asList(currentDateText,customerCount,totalSales));
            dailySalesRange.add(position,dailyData);

        }

        database.close();
        helper.close();

        return dailySalesRange;
    }

    /**
     * Returns exactly twelve entries of customer count and sales total, index 0 for January
     * through 11 for December, summing saved days in the inclusive range by calendar month. Rows
     * from different years in the same month add into one slot.
     */
    public ArrayList<ArrayList<String>> getMonthlySalesBreakdown(String yearStart, String yearEnd){

        ArrayList<ArrayList<String>> monthlySalesBreakDown = new ArrayList<>();

        int[] customerCountSums = new int[12];
        float[] totalSalesSums = new float[12];

        SQLiteOpenHelper helper = new BusinessDatabaseHelper(context);
        database = helper.getWritableDatabase();

        Calendar calendar = Calendar.getInstance();

        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        Cursor c2 = database.rawQuery("SELECT * FROM table_daily_sales " + "WHERE Date(mdate) >= Date(?) AND Date(mdate) <= Date(?);",
                new String[]{String.valueOf(yearStart), String.valueOf(yearEnd)});

        if(c2.moveToFirst()){

            while(!c2.isAfterLast()){

                String dateText = c2.getString(1);

                Date date2 = null;
                try {
                    // The stored date text is parsed with the yyyy-MM-dd pattern.
                    date2 = simpleDateFormat.parse(dateText);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                calendar.setTime(date2);
                // Calendar.MONTH is 0-based, so it indexes the twelve-slot arrays directly.
                customerCountSums[calendar.get(Calendar.MONTH)] += c2.getInt(2);
                totalSalesSums[calendar.get(Calendar.MONTH)] += c2.getFloat(3);

                c2.moveToNext();
            }
        }
        c2.close();

        database.close();
        helper.close();

        SharedPreferences sharedPreferences = context.getSharedPreferences("engross_app_business_mgmnt_prefs", Context.MODE_PRIVATE);

        String currentDateText = sharedPreferences.getString("current_date", null);

        // When yearEnd matches the current_date preference, today's unsaved sales go into
        // yearEnd's month. The database is already closed here, which does not matter because
        // getTodayTotals reads only preferences.
        if (currentDateText.equals(yearEnd)) {

            ArrayList<Float> data = getTodayTotals();

            Date decYearEnd = null;

            try {
                decYearEnd = simpleDateFormat.parse(yearEnd);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            calendar.setTime(decYearEnd);
            customerCountSums[calendar.get(Calendar.MONTH)] += ((int)(float)data.get(0));
            totalSalesSums[calendar.get(Calendar.MONTH)] += (data.get(1));

        }

        // Months with no saved days still get an entry of 0 and 0.0.
        for(int i = 0; i < 12; i++) {

            ArrayList<String> data = new ArrayList<>(Arrays.asList(String.valueOf(customerCountSums[i]),String.valueOf(totalSalesSums[i])));
            monthlySalesBreakDown.add(i,data);
        }

        return monthlySalesBreakDown;
    }


    /**
     * Builds every bill, paid or unpaid, in query order, each with its seller's name.
     */
    ArrayList<BillsActivity.Bill> getAllBills(){

        ArrayList<BillsActivity.Bill> bills = new ArrayList<>();


        // getAllSellers replaces and closes the shared database field, so it runs before this
        // method opens its own connection. It includes soft-deleted sellers, so older bills still
        // get a name.
        ArrayList<SellersActivity.Seller> sellers = getAllSellers();

        SQLiteOpenHelper helper = new BusinessDatabaseHelper(context);

        database = helper.getWritableDatabase();

        Cursor c = database.query("table_bills", null, null, null, null, null, null);

        if(c.moveToFirst()){

            while(!c.isAfterLast()){

                int billId = c.getInt(0);
                String billDate = c.getString(1);
                int sellerId = c.getInt(2);
                // The name is found at list position sellerId - 1. This assumes seller ids run 1,
                // 2, 3 in the order getAllSellers returns them; an id beyond the list throws
                // IndexOutOfBoundsException.
                String billSellerName = sellers.get(sellerId -1).getName();
                float billAmount = c.getFloat(3);
                int paidStatus = c.getInt(4);
                String dueDate = c.getString(5);
                String paidDate = c.getString(6);

                bills.add(new BillsActivity().new Bill(billId, sellerId, billSellerName, billAmount, billDate,
                        paidStatus, dueDate, paidDate));

                c.moveToNext();
            }
        }

        c.close();
        database.close();
        helper.close();

        return bills;

    }

    /**
     * The date is stored as text; getExpenseTotal finds it through Date(mdate), so it needs a form
     * SQLite's Date() reads, such as yyyy-MM-dd.
     */
    void addOtherExpense(String description, float amount, String date) {

        SQLiteOpenHelper helper = new BusinessDatabaseHelper(context);

        database = helper.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("mdate", date);
        values.put("description", description);
        values.put("amount", amount);

        database.insert("table_other_expenses", null, values);

        database.close();
        helper.close();

    }

    /**
     * Columns are read by position (id, mdate, description, amount) and passed to Expense in its
     * own order: id, description, date, amount.
     */
    ArrayList<OtherExpensesActivity.Expense> getOtherExpenses(){

        ArrayList<OtherExpensesActivity.Expense> expenses = new ArrayList<>();

        SQLiteOpenHelper helper = new BusinessDatabaseHelper(context);

        database = helper.getWritableDatabase();

        Cursor c = database.query("table_other_expenses", null, null, null, null, null, null);

        if(c.moveToFirst()){

            while(!c.isAfterLast()){

                int expenseId = c.getInt(0);
                String expenseDate = c.getString(1);
                String expenseDescription = c.getString(2);
                float expenseAmount = c.getFloat(3);

                expenses.add(new OtherExpensesActivity().new Expense(expenseId,expenseDescription,expenseDate,expenseAmount));
                c.moveToNext();
            }
        }

        c.close();
        database.close();
        helper.close();

        return expenses;

    }

    /**
     * Setting bill_status to 1 along with the paid date drops the bill from getUnpaidBillTotals.
     */
    void markBillPaid(int billId, String paidDate) {

        SQLiteOpenHelper helper = new BusinessDatabaseHelper(context);

        database = helper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("paid_date", paidDate);
        values.put("bill_status", 1);

        database.update("table_bills", values, "id = " + billId, null);

        database.close();
        helper.close();

    }

    /**
     * onCreate runs only when the database file does not exist yet, so changing these statements
     * does not alter a database that was already created.
     */
    public static class BusinessDatabaseHelper extends SQLiteOpenHelper {

        public BusinessDatabaseHelper(Context context) {

            super(context, "engross_business_mgmnt_db", null, databaseVersion);

        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            // Column order matters: readers use SELECT * and fetch values by index, for example
            // total_sale at index 3 in table_daily_sales and bill_amount at index 3 in
            // table_bills.
            db.execSQL("CREATE TABLE table_sellers(id INTEGER PRIMARY KEY, seller_name STRING, delete_status INTEGER DEFAULT 0);");
            db.execSQL("CREATE TABLE table_bills(id INTEGER PRIMARY KEY, bill_date STRING, seller_id INTEGER, bill_amount REAL, bill_status INTEGER, due_date STRING, paid_date STRING);");
            db.execSQL("CREATE TABLE table_daily_sales(id INTEGER PRIMARY KEY, mdate INTEGER, customer_count INTEGER, total_sale REAL, metadata STRING);");
            db.execSQL("CREATE TABLE table_other_expenses(id INTEGER PRIMARY KEY, mdate STRING, description STRING, amount REAL);");

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

}
