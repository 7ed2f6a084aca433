/*
 * Shows one employee's scheduled doctor visits for a chosen day, loaded from a web service or from
 * a local cache. onCreate runs only once five runtime permissions are granted. It then fills the
 * header from shared preferences, puts today's date into the date text, and starts a
 * BackgroundTask. That task calls setListData when there is a connection, or setListDataFromCache
 * when the user picks the cache option in the offline alert. Both loaders build
 * CustomListViewValuesArr off the main thread and then attach a new Dv_AdapterManager on the UI
 * thread. The date text is the single shared value: it is the request date, the cache key and the
 * source of the day, month and year passed to the local visit check.
 */
package com.application.bmc.hudson.Activities.ManagerDayView;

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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.application.bmc.hudson.Activities.Database;
import com.application.bmc.hudson.Activities.DayView.Dv_Model;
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

public class DayViewActivityManager extends AppCompatActivity  {
    Database db;
    RecyclerView list;
    private int year, month, day;
    TextView date1, nameTool, toolbarName, nameMio, numbMio;
    FloatingActionButton datec;
    public DayViewActivityManager CustomListView = null;
    /**
     * Rows behind the list. Each load assigns a new list on the background thread, and the adapter
     * built from it is attached on the UI thread.
     */
    public ArrayList<Dv_Model> CustomListViewValuesArr = new ArrayList<Dv_Model>();
    final Context context = this;
    Dv_AdapterManager adapter;
    Resources res;
    /**
     * Status line of the most recent web response. The error handler reads it to report a code and
     * reason phrase, and it stays null until a response has arrived.
     */
    StatusLine resStatus;
    // Internet detector
    ConnectionDetector cd;

    // Internet Connection detector
    Boolean isInternetPresent = false;

    // Permission code that will be checked in the method onRequestPermissionsResult
    private static final int REQUEST_PERMISSIONS = 20;

    boolean isexit = false;
    /**
     * Web method name appended to the service path when setListData builds the request URL.
     */
    private static String METHOD_NAME = "GetSchedulerDayViewZSM";

    SharedPreferences sharedpreferences;
    Toolbar mToolbar;
    /**
     * Raw body of the most recent response. It is copied into the error log text so a failed parse
     * can be traced to what the server sent.
     */
    String myresponseOverall="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_view_manager);
        setTitle("Day Views");

        // Sets the http.keepAlive system property to false before any request, so the standard URL
        // connection stack does not reuse persistent HTTP connections.
        System.setProperty("http.keepAlive", "false");
        date1 = (TextView) findViewById(R.id.date);
        datec = (FloatingActionButton) findViewById(R.id.calender);
        nameMio = (TextView) findViewById(R.id.name_mio);
        nameTool = (TextView) findViewById(R.id.toolbarName);
        numbMio = (TextView) findViewById(R.id.numb_mio);
        toolbarName = (TextView) findViewById(R.id.toolbarName);
        list = (RecyclerView) findViewById(R.id.list);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        sharedpreferences = getSharedPreferences(ExtraClass.MyPREFERENCES, Context.MODE_PRIVATE);

        // A permit-all thread policy keeps StrictMode from flagging network or disk calls made on
        // the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        CustomListView = this;

        // Lock portrait orientation
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // All screen setup runs only when all five permissions are already granted. Otherwise the
        // else branch requests them, and onRequestPermissionsResult restarts this activity so this
        // branch runs on the next onCreate.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {


            res = getResources();
            LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            list.setLayoutManager(manager);

            // The mobile number is shown only when a username is also stored; both are read from
            // the preferences file named by ExtraClass.MyPREFERENCES.
            if (sharedpreferences.contains("username")){
                String uname  = sharedpreferences.getString("username", null);
                nameMio.setText(uname);
                nameTool.setText(uname);
                if (sharedpreferences.contains("MobileNumber")) {
                    String numb = sharedpreferences.getString("MobileNumber", null);
                    numbMio.setText(numb);
                }
            }

            /*Get current date by calender*/
            final Calendar c = Calendar.getInstance();
            // These fields hold the current selection. The date picker opens on them, and
            // pickerListener overwrites them when the user picks a day.
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
            /*show current date in date edit text*/
            date1.setText(new StringBuilder().append(month + 1).append("/").append(day).append("/").append(year));
            setSupportActionBar(mToolbar);
            // Getting the Action Bar
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                // A value of -1 marks that the total scroll range has not been read yet. It is
                // fetched on the first offset callback, once the layout has been measured.
                int scrollRange = -1;

                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    if (scrollRange == -1) {
                        scrollRange = appBarLayout.getTotalScrollRange();
                    }
                    // Collapsed
                if (scrollRange + verticalOffset == 0) {
                    mToolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                    toolbarName.setVisibility(View.VISIBLE);
                    date1.setVisibility(View.INVISIBLE);
                    nameMio.setVisibility(View.INVISIBLE);
                    numbMio.setVisibility(View.INVISIBLE);
                }
                    // not collapsed
                    else {

                    mToolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                    toolbarName.setVisibility(View.INVISIBLE);
                    date1.setVisibility(View.VISIBLE);
                    nameMio.setVisibility(View.VISIBLE);
                    numbMio.setVisibility(View.VISIBLE);
                   }
                }
            });

            /*Check Internet Connectivity*/
            cd = new ConnectionDetector(DayViewActivityManager.this);
            isInternetPresent = cd.isConnectingToInternet();

            // A connection starts a network load. Without one, the alert offers a load from the
            // local cache instead.
            if (isInternetPresent) {
                isexit = true;
                new BackgroundTask(DayViewActivityManager.this).execute("Internet");
            } else {
                showDialog("Internet Connection Required");
            }

            /*Button click open calender for date selection*/
            datec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Activity.showDialog(int) calls onCreateDialog, which builds the date picker
                    // from the current year, month and day fields.
                    showDialog(0);
                }
            });
        } else {
            // The request asks for four permissions. onRequestPermissionsResult handles the answer
            // under REQUEST_PERMISSIONS.
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,android.Manifest.permission.READ_EXTERNAL_STORAGE,android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA},
                    REQUEST_PERMISSIONS);
        }
    }

    /*
     * To hide keyboard on landing on activity
     */
    public void hideKeyboard() {
        // Check if no view has focus
        View view = this.getCurrentFocus();
        // Only the focused view, if there is one, loses focus; the callers then give focus to the
        // list.
        if (view != null) {
            view.clearFocus();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Cancel only closes the alert; View from Cache starts a load from the local cache.
     */
    void showDialog(String msg) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Alert");
        dialog.setMessage(msg);
        dialog.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        dialog.setNegativeButton("View from Cache", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                // The "Cache" argument makes BackgroundTask call setListDataFromCache instead of
                // the web load.
                new BackgroundTask(DayViewActivityManager.this).execute("Cache");
            }
        });

        dialog.show();
    }

    /*For displaying calender*/
    @SuppressWarnings("deprecation")
    protected Dialog onCreateDialog(int id) {
        // opens calendar dilog
        return new DatePickerDialog(this, R.style.DialogTheme,
                pickerListener, year, month, day);
    }

    /*set date in text view*/
    private DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
        /*Called when calender displayed on click upon button*/
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            // Acts only while the picker view is on screen. The new date replaces the shown text
            // before the reload, because both loaders read the date from that text.
            if (view.isShown()) {
                year = selectedYear;
                month = selectedMonth;
                day = selectedDay;

                date1.setText(new StringBuilder().append(month + 1).append("/").append(day).append("/").append(year));
                // Connectivity is checked again for each picked date, since it may have changed
                // since onCreate.
                cd = new ConnectionDetector(DayViewActivityManager.this);
                isInternetPresent = cd.isConnectingToInternet();

                if (isInternetPresent) {
                    isexit = true;
                    new BackgroundTask(DayViewActivityManager.this).execute("Internet");
                } else {
                    showDialog("Internet Connection Required");
                }
            }
        }
    };


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.my, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // All eight listed items are hidden on every menu preparation, so only items not named
        // here stay visible.
        menu.findItem(R.id.refresh).setVisible(false);
        menu.findItem(R.id.sampledetails).setVisible(false);
        menu.findItem(R.id.unplan).setVisible(false);
        menu.findItem(R.id.att1).setVisible(false);
        menu.findItem(R.id.newdoctors).setVisible(false);
        menu.findItem(R.id.savedata).setVisible(false);
        menu.findItem(R.id.about).setVisible(false);
        menu.findItem(R.id.logout).setVisible(false);
        if (sharedpreferences.contains("username")){
            String uname  = sharedpreferences.getString("username", null);

        }
        return true;
    }

    //for displaying and hide menu on click on menu item
    public boolean onOptionsItemSelected(MenuItem item) {
        // menubottom opens the bottom sheet. att1, sampledetails and newdoctors close this screen.
        // The other listed ids are consumed without action, and unknown ids go to the superclass.
        switch (item.getItemId()) {

            case R.id.menubottom:
                ExtraClass.BottomSheet(DayViewActivityManager.this);
                break;

            case R.id.att1:
                finish();
                break;

            case R.id.about:
                break;

            case R.id.logout:
                break;

            case R.id.refresh:
                break;

            case R.id.savedata:
                break;

            case R.id.unplan:
                break;

            case R.id.sampledetails:
                finish();
                break;

            case R.id.newdoctors:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /* To fill list with Query from Webservice*/
    public void setListData() {
        // Runs on the BackgroundTask worker thread. It posts the employee id and the shown date,
        // turns the JSON rows into Dv_Model objects, marks doctors with a local record for that
        // day, replaces the cached rows, and attaches the result to the list.
        Database db=new Database(this);
        CustomListViewValuesArr.clear();
        try {
            // The service path and the method name are appended to the base URL from ExtraClass.
            // trim removes surrounding whitespace before HttpPost parses it.
            String URL = ExtraClass.url + "SchdulerDayView.asmx/" + METHOD_NAME;
            HttpPost post = new HttpPost(URL.trim());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("employeeId", sharedpreferences.getString("empid", ""));
            // The date is sent exactly as shown, in unpadded month/day/year form.
            jsonObject.put("dateTime", date1.getText().toString()); // Date from Client device

            // convert JSONObject to JSON to String
            StringEntity entity = new StringEntity(jsonObject.toString());
            entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
            post.setEntity(entity);
            post.setHeader("Accept", "application/json");
            post.setHeader("Content-type", "application/json");
            // Send data to server
            HttpClient httpClient = new DefaultHttpClient();
            // A blocking call; it is allowed here because this method runs inside doInBackground.
            HttpResponse response = httpClient.execute(post);
            Log.i("response",""+response.toString());

            HttpEntity entityResponse = response.getEntity();
            resStatus = response.getStatusLine();
            String Jsonresult = EntityUtils.toString(entityResponse);
            myresponseOverall = Jsonresult;
            JSONObject myjson = new JSONObject(Jsonresult);
            // The payload is a string under key "d" that itself holds a JSON array, so it is
            // parsed a second time below.
            String answerJson = myjson.getString("d");
            Log.i("Output",""+Jsonresult);
            // "noplans", the text "null" and an empty string all mean no rows. The list stays
            // empty and the cache for that date is left untouched.
            if (answerJson != null && !answerJson.equals("noplans") && !answerJson.equals("null") &&!answerJson.equals("")) {
                JSONArray finalResult = new JSONArray(answerJson);

                // A fresh list replaces the one cleared above. Rows are added one at a time as
                // each is parsed.
                CustomListViewValuesArr = new ArrayList<Dv_Model>();

                for (int i = 0; i < finalResult.length(); i++) {
                    JSONObject e = finalResult.getJSONObject(i);

                    final Dv_Model pd = new Dv_Model();
                    // getString throws when a key is missing, which sends the whole load to the
                    // catch block below.
                    pd.setdocode(e.getString("DocCode"));
                    pd.setdocname(e.getString("DoctorName"));
                    pd.setdocid(e.getString("DoctorID"));
                    pd.setspec(e.getString("Speciality"));
                    pd.setclass(e.getString("Class"));
                    pd.setplanid(e.getString("MioPlannerID"));
                    pd.setzsmplanid(e.getString("ZsmPlannerID"));
                    pd.setst(e.getString("startdate"));
                    pd.setet(e.getString("enddate"));
                    pd.setType(e.getString("IsExecuted"));
                    pd.setdesc(e.getString("MioDescription"));
                    pd.setmioid(e.getString("MioId"));
                    pd.setmioname(e.getString("MioName"));
                    // Each row loaded on this screen gets call type "0", from the network and from
                    // the cache alike.
                    pd.setcalltype("0");

                   /*get today's date from selected date*/
                    String[] date_sel = date1.getText().toString().split("/");

                    /*If record exists for doctor then set flag true, else false*/
                    db.open();
                    // The arguments pass the day, then the month, then the year, in that order.
                    // Integer.valueOf throws on a non-numeric doctor code, which ends the load in
                    // the catch block.
                    String isStoredatLocalString = db.checkDoctorForToday(Integer.valueOf(e.getString("DocCode")), Integer.valueOf(date_sel[1]), Integer.valueOf(date_sel[0]), Integer.valueOf(date_sel[2]));
                    // An empty result means no local record for this doctor on this day, so the
                    // row keeps its default flag.
                    if(!isStoredatLocalString.equals("")) {
                        pd.setIsStoredatLocal(isStoredatLocalString);
                    }
                    db.close();

                    CustomListViewValuesArr.add(pd);
                }

                /*Delete previous data from local db for this date*/
                db.open();
                // Cached rows for this date and employee are replaced only once every row has
                // parsed, so a reload does not duplicate them and a failed parse keeps the old cache.
                db.deleteCacheData(date1.getText().toString(), sharedpreferences.getString("empid", ""));
                /*Store entries in local database*/
                for (Dv_Model row : CustomListViewValuesArr) {
                    db.insertCacheData(date1.getText().toString(), sharedpreferences.getString("empid", ""), row);
                }
                db.close();

            }
        } catch (final Exception e) {
            // The handler runs on the UI thread because it builds dialogs. It logs the status code
            // and reason when a response was received; otherwise it logs 0 and "not available".
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    /*Use for get exact exception time*/
                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                    String logdatetime = sdf.format(Calendar.getInstance().getTime());
                    int statusCode = 0;
                    String statusString = "not available";

                    // The result of ExtraClass.getPackageName is written to the log as the
                    // application version.
                    String APPversionName = ExtraClass.getPackageName(getApplicationContext());
                    /*Use for get display error and write in log file*/
                    if (resStatus != null) {
                        statusCode = resStatus.getStatusCode();
                        statusString = resStatus.getReasonPhrase();
                    }
                    ExtraClass.Log(" <<<DateTime:" + logdatetime + "\n, Screen:DayView\n, Error:" + e.getMessage()
                            + "\n, Error ServiceResponseStatusCode : "+statusCode + "\n, Error ServiceResponseStatusMessage : "+statusString
                            +"\n, Error ServiceResponseMessage : "+myresponseOverall+"\n, Application version # : "+APPversionName
                            + "\n, Line:" + e.getStackTrace()[2].getLineNumber() + "\n, StackTrace:" + e.getStackTrace() + "\n\n>>> ");
                    e.printStackTrace();
                    // After logging, the report dialog offers to email the day's log file.
                    AlertForReport("An unwanted exception has occured use send button to report the issue");
                }
            });
        }
        // The adapter is built after the catch block as well, so on failure the list shows
        // whatever CustomListViewValuesArr holds at that point.
        adapter = new Dv_AdapterManager(DayViewActivityManager.this, CustomListViewValuesArr);
        runOnUiThread(new Runnable() {
            public void run() {
                // The RecyclerView may only be changed on the UI thread, so the adapter swap is
                // posted there.
                list.setAdapter(adapter);
                hideKeyboard();
                list.requestFocus();
            }
        });
        // Cleared at the end of every network load, including failed ones.
        isexit = false;
    }

    /* To fill list with Query from Local DB*/
    public void setListDataFromCache() {
        // Reads the rows cached for the shown date and employee id. It then sets each row's
        // local-record flag from the local database and attaches the rows to the list.
        try {
            Database db = new Database(this);
            db.open();
            ArrayList<Dv_Model> dataList = new ArrayList<Dv_Model>();
            // The cache is keyed by the same date text and employee id that setListData used when
            // storing rows.
            dataList = db.getCacheData(date1.getText().toString(), sharedpreferences.getString("empid", ""));
            db.close();
            CustomListViewValuesArr = new ArrayList<Dv_Model>();

            for (int i = 0; i < dataList.size(); i++) {
                Dv_Model pd = dataList.get(i);

                /*If record exists for doctor then set flag true, else false*/
                db.open();
                String[] date_sel = date1.getText().toString().split("/");

                // Same day, month and year argument order as in setListData, using the cached
                // doctor code.
                String isStoredatLocalString = db.checkDoctorForToday(Integer.valueOf(dataList.get(i).getdocode()), Integer.valueOf(date_sel[1]), Integer.valueOf(date_sel[0]), Integer.valueOf(date_sel[2]));
                if(!isStoredatLocalString.equals("")) {
                    pd.setIsStoredatLocal(isStoredatLocalString);
                }
                db.close();

                pd.setcalltype("0");

                CustomListViewValuesArr.add(pd);
            }
        } catch (final Exception e) {
            // This handler logs no response fields, since no request is made in a cache load.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    /*Use for get exact exception time*/
                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                    String logdatetime = sdf.format(Calendar.getInstance().getTime());

                    /*Use for get display error and write in log file*/
                    ExtraClass.Log(" <<<DateTime:" + logdatetime + "\n, Screen:DayView\n, Error:" + e.getMessage()
                            + "\n, Line:" + e.getStackTrace()[2].getLineNumber() + "\n, StackTrace:" + e.getStackTrace() + "\n\n>>> ");
                    e.printStackTrace();
                    AlertForReport("An unwanted exception has occured use send button to report the issue");
                }
            });
        }
        // The adapter is attached even when the cache is empty or the load failed, so the list
        // always reflects the latest attempt.
        adapter = new Dv_AdapterManager(DayViewActivityManager.this, CustomListViewValuesArr);
        runOnUiThread(new Runnable() {
            public void run() {
                list.setAdapter(adapter);
                hideKeyboard();
                list.requestFocus();
            }
        });
    }

    public void onItemClick(int mPosition) {
    }

    public void stoppingServiceAndLogout() {
    }

    /*Close the screen and go to the home screen*/
    public void onBackPressed() {
        // The screen is closed and the launcher's home screen is opened, so Back leaves the app
        // instead of returning to an earlier screen.
        finish();
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }


    /**
     * For getting result of the permissions requested in onCreate
     * */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        switch (requestCode) {
            case REQUEST_PERMISSIONS: {
                // Every permission starts as granted, so a permission missing from the results
                // does not block the check. For example, if only CAMERA comes back denied, the
                // check fails and AlertBox is shown.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Initialize the map with all permissions
                perms.put(android.Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);


                // Fill with actual results from user
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                // Check for all permissions
                if (perms.get(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && perms.get(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

                    // Restarting the activity reruns onCreate, which now passes the permission
                    // check and loads data.
                    finish();
                    startActivity(new Intent(DayViewActivityManager.this, DayViewActivityManager.class));
                } else {
                    // If any of the four permissions is still denied, the user is sent toward the
                    // system settings.
                    AlertBox();
                }
            }
        }

    }

    /*
    *Show Alert For Permission Denied!
     */
    public void AlertBox() {

        // The dialog cannot be dismissed, so the only way out is the settings page for this
        // package.
        new AlertDialog.Builder(DayViewActivityManager.this)
                .setTitle("Permission Should be Granted")
                .setCancelable(false)
                .setMessage("Please allow permissions to continue")
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        /*** Open permission dialog directly for app in android settings*/
                        Intent intent    = new Intent();
                        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri          = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        // Opens the app's system details page, using the permission request code
                        // as the request code.
                        startActivityForResult(intent,REQUEST_PERMISSIONS);
                    }
                }).show();


    }

    /*
    * Show Alert For Report Issue and send logs by mail
    * */
    public void AlertForReport(String msg) {
        try {
            // Shows the custom error layout in a non-cancelable dialog. Send attaches the day's
            // log file and hands it to ExtraClass.sendReport; Cancel only closes the dialog.
            LayoutInflater li = LayoutInflater.from(this);
            final View promptsView = li.inflate(R.layout.dialog_custom_error_report, null);
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

            alertDialogBuilder.setTitle("")
                    .setCancelable(false)
                    .setView(promptsView)
                    .setPositiveButton("Send", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                // The logs folder sits on external storage, which is why the write
                                // permission is part of the launch check.
                                File sdCard = Environment.getExternalStorageDirectory();
                                File dir = new File(sdCard.getAbsolutePath() + "/HudsonLogs");
                                /*Create a new one if not created*/
                                if (!dir.exists()) {
                                    dir.mkdirs();
                                }
                            /*create a file for file name*/
                                String myDateTime = new SimpleDateFormat("ddMMyyyy").format(new Date());
                                // One log file per day; its name uses day, month and year digits,
                                // and the same date text goes into the mail subject.
                                String logfilename = "Logs_" + myDateTime + ".log"; // log file name on date
                                File file = new File(dir.getPath() + File.separator + logfilename);

                                /*create a file if not exists*/
                                if (!file.exists()) {
                                    // ExtraClass.Log is called with an empty string when the file
                                    // does not yet exist, before its path is attached.
                                    ExtraClass.Log("");
                                }

                                //Attach the log file path and open the mail application
                                List<String> attachments = new ArrayList<>();
                                attachments.add(file.getAbsolutePath());
                                // Any failure while building the report shows a toast, and the
                                // dialog is already closed.
                                ExtraClass.sendReport(DayViewActivityManager.this, "Hudson Android Application Log of " + myDateTime, "find the attached log file", attachments);

                            } catch (Exception ex) {
                                Toast.makeText(DayViewActivityManager.this, "Error to show Report Dialog", Toast.LENGTH_LONG).show();
                            }
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // to load data displays in background
    private class BackgroundTask extends AsyncTask<String, Void, Void> {

        /**
         * The dialog made in the constructor is replaced in onPreExecute by the one
         * ProgressDialog.show returns.
         */
        private ProgressDialog dialog;
        Context activity;

        public BackgroundTask(DayViewActivityManager activity) {
            dialog = new ProgressDialog(activity);
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled, by touch or by Back, so the user waits until
            // onPostExecute dismisses it.
            dialog = ProgressDialog.show(activity, "", "Fetching Data, please wait.", true);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        @Override
        protected void onPostExecute(final Void unused) {
            try {
                // The dialog is dismissed only if it is still showing; any error during dismissal
                // is logged instead of thrown.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                Log.e("DayViewAnimal", e.getLocalizedMessage());
            }
        }

        @Override
        protected Void doInBackground(final String... args) {
            // Only the exact argument "Internet" selects the web load; any other first argument
            // loads from the cache.
            if (args[0].equals("Internet"))
                setListData();
            else
                setListDataFromCache();

            return null;
        }

    }

}
