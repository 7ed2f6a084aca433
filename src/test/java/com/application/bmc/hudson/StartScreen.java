/*
 * Runs one day view screen under Robolectric from the command line and prints its date, header,
 * rows, any showing dialog and the day's log; it also supplies the helpers DayViewTest reuses.
 * start copies optional system properties into the login preferences and ExtraClass.url, can cut
 * the network, grants PERMISSIONS, builds the chosen screen and calls settle before reading
 * anything. pick and rows likewise rely on settle having let the background load finish. texts
 * flattens a view tree into one line, which is how rows and the header are compared.
 */
package com.application.bmc.hudson;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.application.bmc.hudson.Activities.DayView.DayViewActivity;
import com.application.bmc.hudson.Activities.ExtraClass;
import com.application.bmc.hudson.Activities.ManagerDayView.DayViewActivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric plays Android's part for one screen and this prints what the screen shows.
 * mvn test -Dtest=StartScreen -Dscreen=DayViewActivity|DayViewActivityManager
 *     [-Dempid=.. -Dusername=.. -DMobileNumber=.. -Durl=.. -Ddate=M/d/yyyy -Doffline]
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {

    /**
     * Both location permissions, storage and camera; start and DayViewTest's open grant the whole
     * set.
     */
    static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences.Editor login = app.getSharedPreferences(ExtraClass.MyPREFERENCES, Context.MODE_PRIVATE).edit();
        for (String key : new String[]{"empid", "username", "MobileNumber"}) {
            // Only keys given as properties are written; the others keep whatever the preferences
            // already hold.
            if (System.getProperty(key) != null) {
                login.putString(key, System.getProperty(key));
            }
        }
        login.commit();
        if (System.getProperty("url") != null) {
            ExtraClass.url = System.getProperty("url");
        }
        if (System.getProperty("offline") != null) {
            shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        }
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Any screen value other than DayViewActivityManager, including none, runs
        // DayViewActivity.
        Class<? extends Activity> type = "DayViewActivityManager".equals(System.getProperty("screen"))
                ? DayViewActivityManager.class : DayViewActivity.class;
        Activity screen = Robolectric.buildActivity(type).setup().get();
        settle();
        if (System.getProperty("date") != null) {
            pick(screen, System.getProperty("date"));
        }
        System.out.println("Date: " + texts(screen.findViewById(R.id.date)));
        System.out.println("Header: " + texts(screen.findViewById(R.id.name_mio)) + " | " + texts(screen.findViewById(R.id.numb_mio)));
        List<String> rows = rows(screen);
        System.out.println(rows.size() + " rows");
        for (String row : rows) {
            System.out.println("Row: " + row);
        }
        // Only the latest dialog is checked, and it is printed only while still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + texts(dialog.getWindow().getDecorView()));
        }
        if (log().exists()) {
            System.out.println("Log " + log() + ":\n" + new String(Files.readAllBytes(log().toPath())));
        }
    }

    /** The day's log file that ExtraClass.Log writes. */
    static File log() {
        // Rebuilds the same folder and ddMMyyyy name that ExtraClass.Log uses for the current day.
        return new File(Environment.getExternalStorageDirectory(), "HudsonLogs/Logs_" + new SimpleDateFormat("ddMMyyyy").format(new Date()) + ".log");
    }

    /** Runs what waits on the main thread, waits for the AsyncTask that it started, then runs what that posted. */
    static void settle() throws InterruptedException {
        // The first idle runs work already posted to the main thread, including whatever queues
        // the background load.
        shadowOf(getMainLooper()).idle();
        CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this countdown runs only after any
        // task queued on it earlier has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // The result of await is not checked, so after 30 seconds the helper carries on
        // regardless.
        done.await(30, TimeUnit.SECONDS);
        // The second idle delivers what the finished task posted back to the main thread, such as
        // list updates and dialogs.
        shadowOf(getMainLooper()).idle();
    }

    /** Picks M/d/yyyy through the round button, the date picker and its OK. */
    static void pick(Activity screen, String date) throws InterruptedException {
        // Splits M/d/yyyy into month, day and year; DatePicker months count from 0, so month 3 is
        // passed as 2.
        String[] mdy = date.split("/");
        screen.findViewById(R.id.calender).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(Integer.parseInt(mdy[2]), Integer.parseInt(mdy[0]) - 1, Integer.parseInt(mdy[1]));
        // OK triggers the screen's date callback, and settle then waits for the load that callback
        // starts.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    static List<String> rows(Activity screen) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.list);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        // A null adapter gives an empty list rather than throwing.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // Each row gets a fresh holder bound off-screen, so the text does not depend on what
            // the RecyclerView has laid out.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(texts(holder.itemView));
        }
        return rows;
    }

    /** The texts of the visible TextViews in the view, joined by " | ". */
    static String texts(View view) {
        // A hidden or gone view contributes nothing, nor does anything under it, which drops a
        // null MIO name.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = texts(((ViewGroup) view).getChildAt(i));
            // Empty texts are skipped so that no doubled separators appear.
            if (!text.isEmpty()) {
                out.append(out.length() > 0 ? " | " : "").append(text);
            }
        }
        return out.toString();
    }
}
