/*
 * Shows one employee's scheduled doctor visits for a chosen day in a RecyclerView, fetched from a
 * web service and cached in the local Database, or read from that cache when there is no
 * connection. onCreate checks permissions, fills the header from shared preferences, puts today's
 * date into date1 and starts a BackgroundTask; choosing a date in the picker repeats the same
 * steps. BackgroundTask shows a blocking progress dialog and, on a worker thread, calls
 * setListData or setListDataFromCache. Both rebuild CustomListViewValuesArr and post a new
 * Dv_Adapter to the list on the UI thread. The text in date1 is the shared state: it is the
 * request date, the cache key and the source of the day, month and year, so it must be set before
 * a task starts.
 */
package com.application.bmc.hudson.Activities.DayView;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.application.bmc.hudson.Activities.Database;
import com.application.bmc.hudson.Activities.ExtraClass;
import com.application.bmc.hudson.ConnectivityAndDate.ConnectionDetector;
import com.application.bmc.hudson.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class DayViewActivity extends AppCompatActivity
{
    //calender Date setting
    TextView date1;
    FloatingActionButton datec;

    //Reading SharedPreferences Values
    TextView nameMio, nameTool;
    TextView numbMio, toolbarName;

    /**
     * Vertical list of Dv_Model rows; it gets its LayoutManager only in the permission-granted
     * branch of onCreate, and a fresh adapter after every load.
     */
    RecyclerView list;
    Dv_Adapter adapter;

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult;
     * AlertBox also reuses it when opening the settings screen.
     */
    private static final int REQUEST_PERMISSIONS = 20;
    /**
     * Web method name appended to the SchdulerDayView.asmx path in setListData.
     */
    private static String METHOD_NAME = "GetSchedulerDayViewProducts";

    Database db;
    Toolbar mToolbar;
    /**
     * Kept so the anonymous AppBarLayout listener can resolve colours without referring to the
     * outer activity.
     */
    final Context context = this;

    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    public  DayViewActivity CustomListView = null;
    /**
     * Rows backing the adapter; cleared and refilled on the worker thread by setListData or
     * setListDataFromCache, then handed to a new Dv_Adapter.
     */
    public  ArrayList<Dv_Model> CustomListViewValuesArr = new ArrayList<Dv_Model>();
    SharedPreferences sharedpreferences;
    Resources res;

    /**
     * Status line of the last HTTP response; read only by the error logger in setListData, and
     * left at its default when the request never produced a response.
     */
    StatusLine resStatus;

    boolean isexit = false;
    /**
     * Raw body of the last service reply, copied into the error log so a parse failure can be
     * matched to the text that caused it.
     */
    String myresponseOverall = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dayview);
        setTitle("Day Views");
        // Turns off HTTP keep-alive for the whole process, so each request opens a fresh
        // connection.
        System.setProperty("http.keepAlive", "false");

        date1 = (TextView) findViewById(R.id.date);
        datec = (FloatingActionButton) findViewById(R.id.calender);
        nameMio = (TextView)findViewById(R.id.name_mio);
        nameTool = (TextView) findViewById(R.id.toolbarName);
        numbMio = (TextView) findViewById(R.id.numb_mio);
        toolbarName = (TextView) findViewById(R.id.toolbarName);
        list = (RecyclerView)findViewById(R.id.list);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        sharedpreferences = getSharedPreferences(ExtraClass.MyPREFERENCES, Context.MODE_PRIVATE);

        // Lifts every StrictMode check on this thread, so disk or network calls made from it are
        // not flagged or rejected.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        CustomListView =this;

        // Portrait locking is driven by a resource flag, so each device configuration can choose
        // differently.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        int permissionLocation = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionCoarseLocation = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int permissionExternalStorage = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionWriteExternalStorage = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionCamera = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        // The list is set up and data is fetched only when all five permissions are already
        // granted; otherwise only the permission request runs, and the list, header and date stay
        // empty until onRequestPermissionsResult restarts the activity.
        if (permissionLocation == PackageManager.PERMISSION_GRANTED && permissionCoarseLocation == PackageManager.PERMISSION_GRANTED && permissionWriteExternalStorage == PackageManager.PERMISSION_GRANTED && permissionExternalStorage==PackageManager.PERMISSION_GRANTED && permissionCamera==PackageManager.PERMISSION_GRANTED) {

            res =getResources();
            LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
            list.setLayoutManager(layoutManager);

            // The mobile number is shown only when a username is also stored.
            if (sharedpreferences.contains("username"))
            {
                nameMio.setText(sharedpreferences.getString("username", null));
                nameTool.setText(sharedpreferences.getString("username", null));
                if (sharedpreferences.contains("MobileNumber")) {
                    numbMio.setText(sharedpreferences.getString("MobileNumber", null));
                }
            }

            // get the current date
            final Calendar c = Calendar.getInstance();
            // Calendar.MONTH is zero-based, so month holds 0 to 11; every place that prints it
            // adds 1, and the same fields seed the date picker.
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);

            // set the current date into textview
            date1.setText(new StringBuilder()
                    // Month is 0 based, just add 1
                    .append(month + 1).append("/").append(day).append("/")
                    .append(year));

            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener()
            {
                // Total scroll range cached from the first callback; -1 marks "not read yet".
                int scrollRange = -1;

                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    if (scrollRange == -1) {
                        scrollRange = appBarLayout.getTotalScrollRange();
                    }
                    // Offsets run from 0 down to minus the range, so the sum reaches zero only
                    // when fully collapsed; with a range of 300, an offset of -300 gives 0.
                    // Collapsed shows the toolbar name and hides the date, name and number, and
                    // expanded does the reverse; the toolbar stays transparent in both cases.
                    if (scrollRange + verticalOffset == 0) {
                        mToolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                        toolbarName.setVisibility(View.VISIBLE);
                        date1.setVisibility(View.INVISIBLE);
                        nameMio.setVisibility(View.INVISIBLE);
                        numbMio.setVisibility(View.INVISIBLE);
                    } else {
                        mToolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                        toolbarName.setVisibility(View.INVISIBLE);
                        date1.setVisibility(View.VISIBLE);
                        nameMio.setVisibility(View.VISIBLE);
                        numbMio.setVisibility(View.VISIBLE);
                    }
                }
            });

            cd = new ConnectionDetector(this);
            isInternetPresent = cd.isConnectingToInternet();

            // The connectivity check decides the source. Online it fetches from the service,
            // offline it offers the cache through showDialog.
            if (isInternetPresent) {
                isexit = true;
                new BackgroundTask(DayViewActivity.this).execute("Internet");
            } else {
                showDialog("Internet Connection Required");
            }
            datec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Activity.showDialog(int) builds the dialog through onCreateDialog only the
                    // first time and reuses it afterwards, so the picker keeps its own last
                    // selection instead of being reseeded from year, month and day.
                    showDialog(0);
                }
            });
        } else {
            ActivityCompat.requestPermissions(/* activity= */ this, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            }, REQUEST_PERMISSIONS);
        }
    }

    /**
     * Only clears focus from the focused view; the soft keyboard is not touched directly.
     */
    public void hideKeyboard() {
        if (getCurrentFocus() != null) {
            getCurrentFocus().clearFocus();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // Show No Connectivity
    void showDialog(String msg) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(DayViewActivity.this);
        builder.setTitle("Alert");
        builder.setMessage(msg);
        builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.setNegativeButton("View from Cache", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                new BackgroundTask(DayViewActivity.this).execute("Cache");
            }
        });
        builder.show();
    }

    /**
     * Selected date; month is zero-based as from Calendar, and it initially seeds the
     * DatePickerDialog.
     */
    private int year;
    private int month;
    private int day;

    @Override
    protected Dialog onCreateDialog(int id) {
        // The id is ignored, so any showDialog id yields the same date picker themed with
        // DialogTheme.
        return new DatePickerDialog(this,R.style.DialogTheme, pickerListener, year, month,day);
    }

    private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            // Acts only while the picker's view is shown, so a date-set callback that arrives
            // after that view is gone leaves the date and the list unchanged.
            if(view.isShown()){
                year = selectedYear;
                month = selectedMonth;
                day = selectedDay;
                // set selected date into textview
                date1.setText(new StringBuilder().append(month + 1)
                        .append("/").append(day).append("/").append(year));
                cd = new ConnectionDetector(DayViewActivity.this);
                isInternetPresent = cd.isConnectingToInternet();

                if (isInternetPresent) {
                    isexit = true;
                    new BackgroundTask(DayViewActivity.this).execute("Internet");
                } else {
                    showDialog("Internet Connection Required");
                }
            }
        }
    };

    /**
     * Inflates the shared menu; onPrepareOptionsMenu then hides most of its items on this screen.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        //Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.my, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // remove Items From Menu Bar
        MenuItem item = menu.findItem(R.id.refresh);
        // Hides eight shared menu entries; R.id.menubottom is the item this method leaves alone.
        item.setVisible(false);
        MenuItem itemsampledetails = menu.findItem(R.id.sampledetails);
        itemsampledetails.setVisible(false);
        MenuItem unplan = menu.findItem(R.id.unplan);
        unplan.setVisible(false);
        MenuItem att1 = menu.findItem(R.id.att1);
        att1.setVisible(false);
        MenuItem newdoctors = menu.findItem(R.id.newdoctors);
        newdoctors.setVisible(false);
        MenuItem savedata = menu.findItem(R.id.savedata);
        savedata.setVisible(false);
        MenuItem about = menu.findItem(R.id.about);
        about.setVisible(false);
        MenuItem logout = menu.findItem(R.id.logout);
        logout.setVisible(false);

        if (sharedpreferences.contains("username"))
        {
            final String nam = sharedpreferences.getString("username", null);
        }
        return true;
    }

    /**
     * The menubottom entry opens the shared bottom sheet, three entries close this screen, and the
     * remaining known entries are consumed without any action.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will automatically handle clicks on the Home/Up button, so long as you specify a parent activity in AndroidManifest.xml.
        switch (item.getItemId()) {

            case R.id.menubottom:
                ExtraClass.BottomSheet(this);
                return true;

            case R.id.newdoctors:
                finish();
                return true;

            case R.id.sampledetails:
                finish();
                return true;

            case R.id.att1:
                finish();
                return true;

            case R.id.unplan:
                return true;

            case R.id.about:
                return true;

            case R.id.logout:
                return true;

            case R.id.refresh:
                return true;

            case R.id.savedata:
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Runs on the BackgroundTask worker thread. It posts {"employeeId", "dateTime"} as JSON, where
     * dateTime is the M/D/YYYY text from date1, then unwraps the "d" field and parses it again as
     * a JSON array of visits. Each visit is added to the list, and once all have parsed they
     * replace the date's cache. UI work is pushed through runOnUiThread, because this method is
     * not on the main thread.
     */
    public void setListData()
    {
        final Database db = new Database(this);
        // Emptied first, so when the service reports no plans or fails early the adapter is built
        // over an empty list.
        CustomListViewValuesArr.clear();

        try
        {
            // ExtraClass.url is expected to end with a path separator, because the service file
            // name is appended straight after it.
            String URL = ExtraClass.url + "SchdulerDayView.asmx/" + METHOD_NAME;
            HttpPost httppost = new HttpPost(URL.trim());
            JSONObject holder = new JSONObject();

            holder.put("employeeId",sharedpreferences.getString("empid",""));
            holder.put("dateTime",date1.getText().toString());
            StringEntity se = new StringEntity(holder.toString());
            se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));

            httppost.setEntity(se);
            httppost.setHeader("Accept", "application/json");
            httppost.setHeader("Content-type", "application/json");

            HttpClient client = new DefaultHttpClient();
            HttpResponse response;

            response = client.execute(httppost);
            Log.i("response", ""+response.toString());
            HttpEntity resEntity = response.getEntity();
            resStatus = response.getStatusLine();

            String responseText = EntityUtils.toString(resEntity);
            myresponseOverall = responseText;

            JSONObject json = new JSONObject(responseText);
            // The service wraps its payload as a string inside "d", so the array is parsed in a
            // second step further down.
            String answerJson = json.getString("d");

            Log.i("Output", ""+responseText);

            // "noplans", the text "null" and an empty string all mean no visits. In those cases
            // the cache for the date is left untouched and the list stays empty.
            if(answerJson!=null && !answerJson.equals("noplans") && !answerJson.equals("null") && !answerJson.equals("")) {
                JSONArray json_groupList = new JSONArray(answerJson);
                for (int i = 0; i < json_groupList.length(); i++) {

                    JSONObject e = json_groupList.getJSONObject(i);
                    Dv_Model listitems = new Dv_Model();
                    listitems.setdocode(e.getString("DocCode"));
                    listitems.setdocname(e.getString("DoctorName"));
                    listitems.setdocid(e.getString("DoctorID"));
                    listitems.setspec(e.getString("Speciality"));
                    listitems.setclass(e.getString("Class"));
                    listitems.setplanid(e.getString("plannerID"));
                    listitems.setst(e.getString("startdate"));
                    listitems.setet(e.getString("enddate"));
                    listitems.setType(e.getString("IsExecuted"));
                    listitems.setdesc(e.getString("MioDescription"));
                    // Rows shown on this screen always get call type "0", both from the service
                    // and from the cache.
                    listitems.setcalltype("0");

                    // ProducIds is a comma list. Only the first four entries go into p1 to p4 and
                    // any further ones are dropped; "12,15" sets p1 to 12 and p2 to 15 and leaves
                    // p3 and p4 unset.
                    if(!e.getString("ProducIds").equals("")) {
                        String[] productIds = e.getString("ProducIds").split(",");

                        for (int j = 0; j < productIds.length; j++) {
                            if (productIds[j] != null || productIds[j] != "") {
                                if (j == 0)
                                    listitems.setp1(productIds[j]);

                                if (j == 1)
                                    listitems.setp2(productIds[j]);

                                if (j == 2)
                                    listitems.setp3(productIds[j]);

                                if (j == 3)
                                    listitems.setp4(productIds[j]);
                            }
                        }
                    }

                    // date1 holds month/day/year, so index 1 is the day, 0 the month and 2 the
                    // year, which is the order checkDoctorForToday takes after the doctor code.
                    // Integer.valueOf throws on a non-numeric DocCode, and that ends the whole
                    // load in the catch below.
                    String[] dateArray = date1.getText().toString().split("/");

                    db.open();
                    String IsStoredatLocal = db.checkDoctorForToday(Integer.valueOf(e.getString("DocCode")),Integer.valueOf(dateArray[1]), Integer.valueOf(dateArray[0]),Integer.valueOf(dateArray[2]));

                    // A non-empty result is copied onto the row; an empty one leaves the model's
                    // IsStoredatLocal at its default.
                    if(!IsStoredatLocal.equals(""))
                    {
                        listitems.setIsStoredatLocal(IsStoredatLocal);
                    }
                    db.close();

                    CustomListViewValuesArr.add(listitems);
                }

                db.open();
                // Only once every row has parsed is the cache for this date and employee replaced,
                // so setListDataFromCache later returns the same rows, and a failure above leaves
                // the previous cache whole.
                db.deleteCacheData(date1.getText().toString(), sharedpreferences.getString("empid",""));
                for (Dv_Model row : CustomListViewValuesArr) {
                    db.insertCacheData(date1.getText().toString(), sharedpreferences.getString("empid",""),row);
                }
                db.close();
            }
        }
        catch (final Exception e)
        {
            // Logging and the report dialog must run on the UI thread. The status code and reason
            // default to 0 and "not available" when no status line was recorded.
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SimpleDateFormat timeF = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                    int statusCode = 0;
                    String statusMessage ="not available";
                    String versionName = ExtraClass.getPackageName(getApplicationContext());

                    if(resStatus!=null) {
                        statusCode = resStatus.getStatusCode();
                        statusMessage = resStatus.getReasonPhrase();
                    }
                    // log
                    ExtraClass.Log(" <<<DateTime:" + timeF.format(Calendar.getInstance().getTime()) + ""
                            + "\n, Screen:DayView"
                            + "\n, Error:" + e.getMessage() + ""
                            + "\n, Error ServiceResponseStatusCode : " + statusCode + ""
                            + "\n, Error ServiceResponseStatusMessage : " + statusMessage + ""
                            + "\n, Error ServiceResponseMessage : " + myresponseOverall + ""
                            + "\n, Application version # : " + versionName + ""
                            + "\n, Line:" + e.getStackTrace()[2].getLineNumber() + ""
                            + "\n, StackTrace:" + e.getStackTrace() + ""
                            + "\n\n>>> ");
                    e.printStackTrace();
                    AlertForReport("An unwanted exception has occured use send button to report the issue");
                }
            });
        }
        // Runs even after an exception, so the list shows whatever rows were added before the
        // failure.
        adapter=new Dv_Adapter(this, CustomListViewValuesArr);
        DayViewActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                list.setAdapter(adapter);
                DayViewActivity.this.hideKeyboard();
                list.requestFocus();
            }
        });
        // Cleared once the load finishes, whether or not it succeeded.
        isexit = false;
    }

    /**
     * Worker-thread counterpart of setListData for offline use. It reads the rows cached for the
     * date in date1 and the stored empid, refreshes IsStoredatLocal for each one, and rebuilds the
     * list the same way, without calling the service.
     */
    public void setListDataFromCache()
    {
        try
        {
            Database db = new Database(DayViewActivity.this);
            db.open();
            ArrayList<Dv_Model> ListItemCache = new ArrayList<>();
            ListItemCache = db.getCacheData(date1.getText().toString(),sharedpreferences.getString("empid",""));
            db.close();

            // Cleared only after the cache read succeeds, so a failure in getCacheData leaves the
            // previous rows in place for the new adapter.
            CustomListViewValuesArr.clear();

            for(int j=0; j< ListItemCache.size(); j++)
            {
                Dv_Model listitems = ListItemCache.get(j);
                db.open();
                // Same month/day/year split as in setListData, giving the day, month and year
                // order that checkDoctorForToday expects.
                String[] dateArray = date1.getText().toString().split("/");
                String IsStoredatLocal = db.checkDoctorForToday(Integer.valueOf(ListItemCache.get(j).getdocode()),Integer.valueOf(dateArray[1]), Integer.valueOf(dateArray[0]),Integer.valueOf(dateArray[2]));

                if(!IsStoredatLocal.equals(""))
                {
                    listitems.setIsStoredatLocal(IsStoredatLocal);
                }
                db.close();

                listitems.setcalltype("0");
                CustomListViewValuesArr.add(listitems);
            }
        }
        catch (final Exception e)
        {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SimpleDateFormat timeF = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                    // log
                    ExtraClass.Log(" <<<DateTime:" + timeF.format(Calendar.getInstance().getTime()) + ""
                            + "\n, Screen:DayView"
                            + "\n, Error:" + e.getMessage() + ""
                            + "\n, Line:" + e.getStackTrace()[2].getLineNumber() + ""
                            + "\n, StackTrace:" + e.getStackTrace() + ""
                            + "\n\n>>> ");
                    e.printStackTrace();
                    AlertForReport("An unwanted exception has occured use send button to report the issue");
                }
            });
        }
        // Set even when the catch ran, so the screen always gets an adapter over the current rows.
        adapter=new Dv_Adapter(this, CustomListViewValuesArr);
        DayViewActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                list.setAdapter(adapter);
                DayViewActivity.this.hideKeyboard();
                list.requestFocus();
            }
        });
    }

    @Override
    public void onBackPressed()
    {
        // Back closes this screen and sends the user to the device home screen rather than to the
        // previous activity.
        DayViewActivity.this.finish();
        Intent tasks = new Intent(Intent.ACTION_MAIN);
        tasks.addCategory(Intent.CATEGORY_HOME);
        tasks.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(tasks);

    }

    /**
     * Argument "Internet" loads from the service; any other value, in practice "Cache", loads from
     * the local store. Exactly one argument is expected, because args[0] is read without a check.
     */
    private class BackgroundTask extends AsyncTask<String, Void, Void>
    {
        private ProgressDialog dialog = null;
        Context activity;

        public BackgroundTask(DayViewActivity activityContext) {
            this.dialog = new ProgressDialog(activityContext);
            this.activity = activityContext;
        }

        protected void onPreExecute()
        {
            // Replaces the dialog built in the constructor. It is non-cancelable and ignores
            // outside touches, so the screen is blocked until onPostExecute dismisses it.
            this.dialog = ProgressDialog.show(activity, "", "Fetching Data, please wait.", true);
            this.dialog.setCancelable(false);
            this.dialog.setCanceledOnTouchOutside(false);
            this.dialog.show();
        }

        protected void onPostExecute(final Void unused)
        {
            // Dismissal is guarded and wrapped in a try, so a dialog that is already gone or
            // cannot be dismissed is logged instead of crashing the task's completion.
            if (this.dialog != null && this.dialog.isShowing()) {
                try {
                    this.dialog.dismiss();
                } catch (Exception e) {
                    Log.e("DayViewAnimal", e.getLocalizedMessage());
                }
            }
        }

        protected Void doInBackground(final String... args)
        {
            if (args[0].equals("Internet"))
            {
                setListData();
            }
            else
            {
                setListDataFromCache();
            }
            return null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSIONS: {
                // permissions missing from the result count as granted
                final Map<String, Integer> perms = new HashMap<String, Integer>();
                // The four permissions that were requested are seeded as granted before the real
                // results overwrite them.
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }

                // When all four are granted, the activity is finished and started again, so
                // onCreate runs its granted branch and loads the list.
                if (perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    finish();
                    startActivity(new Intent(this, DayViewActivity.class));
                } else {
                    // Any denial shows a non-cancelable alert that leads to the app's system
                    // settings.
                    AlertBox();
                }
            }
            break;
        }
    }

    /**
     * Its only button opens this app's details page in system settings, started for a result with
     * the permission request code.
     */
    public void AlertBox()
    {
        new AlertDialog.Builder(this)
                .setTitle("Permission Should be Granted")
                .setCancelable(false)
                .setMessage("Please allow permissions to continue")
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, REQUEST_PERMISSIONS);
                    }
                })
                .show();
    }

    /**
     * Shows a non-cancelable dialog built from dialog_custom_error_report. Send attaches the day's
     * log file, HudsonLogs/Logs_ followed by the date as ddMMyyyy and ".log" under external
     * storage, and passes it to ExtraClass.sendReport. Cancel only closes the dialog.
     */
    public void AlertForReport(String Message)
    {
        try {
            View form = LayoutInflater.from(this).inflate(R.layout.dialog_custom_error_report, null);

            AlertDialog.Builder alert = new AlertDialog.Builder(this).setTitle("")
                    .setCancelable(false)
                    .setView(form)
                    .setPositiveButton("Send", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            try {
                                final List<String> attachmentPaths = new ArrayList<>();
                                // The log directory is created on demand, so the attachment path
                                // below always has a parent folder.
                                File logDir = new File(Environment.getExternalStorageDirectory() + "/" + "HudsonLogs");
                                if (!logDir.exists()) {
                                    logDir.mkdirs();
                                }
                                SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy");
                                Date date = new Date();
                                String Dat = dateFormat.format(date);
                                String filename = "Logs_" + Dat + ".log";
                                File logFile = new File(logDir.getPath() + File.separator + filename);
                                // When the day's file does not exist yet, ExtraClass.Log is called
                                // before the path is attached.
                                if (!logFile.exists()) {
                                    // log
                                    ExtraClass.Log("");
                                }
                                attachmentPaths.add(logFile.getAbsolutePath());
                                // The report subject carries the same ddMMyyyy text that is used
                                // in the file name.
                                ExtraClass.sendReport(DayViewActivity.this, "Hudson Android Application Log of " + Dat, "find the attached log file", attachmentPaths);
                            } catch (Exception e) {
                                // Any failure while building or sending the report is shown as a
                                // toast, and the dialog is left to close.
                                Toast.makeText(DayViewActivity.this, "Error to show Report Dialog", Toast.LENGTH_LONG).show();
                            }
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onItemClick(int mPosition)
    {

    }

    public void stoppingServiceAndLogout() {
    }

}
