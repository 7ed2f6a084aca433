/*
 * Drives both day view screens under Robolectric, running every test once for each pair of service
 * method name and activity class. The screens talk to an in-process HttpServer whose handler
 * records the path and JSON body it receives and answers from them. setUp starts the server,
 * points ExtraClass.url at its port and writes a login into the shared preferences. open() grants
 * permissions, builds the screen and waits for its background load through StartScreen.settle.
 * Tests then read rows through the adapter, the cache through Database and dialogs through the
 * shadows, and tearDown stops the server.
 */
package com.application.bmc.hudson;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import com.application.bmc.hudson.Activities.Database;
import com.application.bmc.hudson.Activities.DayView.DayViewActivity;
import com.application.bmc.hudson.Activities.DayView.Dv_Model;
import com.application.bmc.hudson.Activities.ExtraClass;
import com.application.bmc.hudson.Activities.ManagerDayView.DayViewActivityManager;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs of both day view screens, against a scheduler service on 127.0.0.1 that answers from
 * the request it gets.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class DayViewTest {

    /**
     * The name pattern {0} puts the service method into each test's name, so a failure shows which
     * screen it came from.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> screens() {
        return Arrays.asList(new Object[][]{
                {"GetSchedulerDayViewProducts", DayViewActivity.class},
                {"GetSchedulerDayViewZSM", DayViewActivityManager.class}});
    }

    private final String method;
    private final Class<? extends Activity> screen;
    private final Application app = RuntimeEnvironment.getApplication();
    private final Calendar now = Calendar.getInstance();
    /**
     * Formats today as M/d/yyyy without padding, the text the screens are expected to show and
     * send as dateTime; Calendar months count from 0, hence the + 1.
     */
    private final String today = (now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.DAY_OF_MONTH) + "/" + now.get(Calendar.YEAR);
    private HttpServer server;
    /**
     * path and request are written by the server thread on each call and read by the tests after
     * settle, so they hold only the last request.
     */
    private String path;
    private JSONObject request;
    /** "visits" for two visits of the asked employee and date, else this text as the whole reply. */
    private String reply = "visits";

    public DayViewTest(String method, Class<? extends Activity> screen) {
        this.method = method;
        this.screen = screen;
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] out;
            try {
                path = exchange.getRequestURI().getPath();
                // A body that is not JSON throws here, and the catch sends the exception text
                // back, still with status 200.
                request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                // With reply set to visits, the rows are built from the request, so each row's
                // name proves which employee and date were asked for.
                out = (reply.equals("visits") ? visits() : reply).getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                out = e.toString().getBytes(StandardCharsets.UTF_8);
            }
            // Status 200 is sent on every path, so any failure on the screen's side comes from the
            // body alone, which the non-JSON test relies on.
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        ExtraClass.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // commit writes synchronously, unlike apply, so the login is in place before any screen is
        // built.
        app.getSharedPreferences(ExtraClass.MyPREFERENCES, Context.MODE_PRIVATE).edit()
                .putString("username", "Sara Malik").putString("MobileNumber", "03001234567").putString("empid", "101").commit();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Returns an object whose key d holds the array as a string, not as nested JSON; DocCode 1 and
     * 2 give two rows whose names embed the requested employeeId and dateTime.
     */
    private String visits() throws Exception {
        JSONArray visits = new JSONArray();
        for (int code = 1; code <= 2; code++) {
            visits.put(new JSONObject().put("DocCode", "" + code)
                    .put("DoctorName", "Doctor " + code + " of " + request.getString("employeeId") + " on " + request.getString("dateTime"))
                    .put("DoctorID", "D" + code).put("Speciality", "Cardiology").put("Class", "A").put("plannerID", "P" + code)
                    .put("MioPlannerID", "P" + code).put("ZsmPlannerID", "Z" + code).put("startdate", "09:00").put("enddate", "09:30")
                    .put("IsExecuted", "false").put("MioDescription", "Visit").put("ProducIds", "12,15").put("MioId", "101").put("MioName", "Omar Khan"));
        }
        return new JSONObject().put("d", visits.toString()).toString();
    }

    private Activity open() throws Exception {
        // Grants StartScreen.PERMISSIONS before building, unlike the permission test, which builds
        // the screen without them.
        shadowOf(app).grantPermissions(StartScreen.PERMISSIONS);
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // settle lets the load the screen started finish before the caller reads rows or the
        // cache.
        StartScreen.settle();
        return activity;
    }

    private List<Dv_Model> cached(String date) {
        // A new helper on the same app context opens the same database file that the screen wrote.
        Database db = new Database(app);
        db.open();
        List<Dv_Model> rows = db.getCacheData(date, "101");
        db.close();
        return rows;
    }

    private void offline() {
        // A null active network info makes ConnectionDetector report no connection.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    private static String text(Activity activity, int id) {
        return StartScreen.texts(activity.findViewById(id));
    }

    @Test
    public void opensWithHeaderTodayAndMenu() throws Exception {
        Activity activity = open();
        assertEquals("Sara Malik", text(activity, R.id.name_mio));
        assertEquals("03001234567", text(activity, R.id.numb_mio));
        assertEquals(today, text(activity, R.id.date));
        assertTrue(((RecyclerView) activity.findViewById(R.id.list)).getLayoutManager() != null);
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.menubottom).isVisible());
        // Only menubottom is expected to be visible; every item in this list must be hidden.
        for (int id : new int[]{R.id.refresh, R.id.sampledetails, R.id.unplan, R.id.att1, R.id.newdoctors, R.id.savedata, R.id.about, R.id.logout}) {
            assertFalse(menu.findItem(id).isVisible());
        }
    }

    @Test
    public void onlineLoadShowsCachesAndFlagsTheDaysRows() throws Exception {
        Database db = new Database(app);
        // Stores a local call for doctor code 2 today before the screen opens, so only the second
        // row should come back flagged.
        db.getWritableDatabase().execSQL("INSERT INTO LocalCalls VALUES (?, ?, ?, ?)",
                new Object[]{2, now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR)});
        db.close();
        Activity activity = open();

        assertEquals("/SchdulerDayView.asmx/" + method, path);
        assertEquals("101", request.getString("employeeId"));
        assertEquals(today, request.getString("dateTime"));
        List<String> rows = StartScreen.rows(activity);
        assertEquals(2, rows.size());
        // Row text is the visible TextViews joined by " | "; the assertion expects the name,
        // speciality / class, start - end and description first.
        assertTrue(rows.get(0), rows.get(0).startsWith("Doctor 1 of 101 on " + today + " | Cardiology / A | 09:00 - 09:30 | Visit"));
        assertTrue(rows.get(0).contains("Stored on device: false"));
        assertTrue(rows.get(1).contains("Stored on device: true"));
        List<Dv_Model> cache = cached(today);
        assertEquals(2, cache.size());
        assertEquals("Doctor 2 of 101 on " + today, cache.get(1).getdocname());
        assertEquals("true", cache.get(1).getIsStoredatLocal());
        assertEquals("P1", cache.get(0).getplanid());
        // The manager screen is expected to show the MIO name and cache ZsmPlannerID and MioId;
        // the employee screen hides the name and splits ProducIds 12,15 into p1 and p2.
        if (screen == DayViewActivityManager.class) {
            assertTrue(rows.get(0).endsWith("| Omar Khan"));
            assertEquals("Z1", cache.get(0).getzsmplanid());
            assertEquals("101", cache.get(0).getmioid());
        } else {
            assertFalse(rows.get(0).contains("Omar Khan"));
            assertEquals("12", cache.get(0).getp1());
            assertEquals("15", cache.get(0).getp2());
        }
    }

    @Test
    public void noPlansOrABrokenRowGivesAnEmptyListAndKeepsTheCache() throws Exception {
        // A first online load fills today's cache with two rows, which the later loads must leave
        // in place.
        open();
        reply = "{\"d\":\"noplans\"}";
        Activity activity = open();
        assertEquals(0, StartScreen.rows(activity).size());
        assertEquals(2, cached(today).size());

        // Takes the normal reply and drops Class from the second row, making one row malformed.
        JSONArray rows = new JSONArray(new JSONObject(visits()).getString("d"));
        rows.getJSONObject(1).remove("Class");
        reply = new JSONObject().put("d", rows.toString()).toString();
        open();
        // Still two rows, so the malformed reply neither clears nor adds cache rows.
        assertEquals(2, cached(today).size());
    }

    @Test
    public void offlineCancelClosesTheAlertAndViewFromCacheShowsTheCachedRows() throws Exception {
        // Loads online first so the cache holds today's rows to compare against later.
        List<String> online = StartScreen.rows(open());
        offline();
        Activity activity = open();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Internet Connection Required", shadowOf(alert).getMessage().toString());
        // In this alert the positive button cancels; the test expects the alert closed and the
        // list empty.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartScreen.settle();
        assertFalse(alert.isShowing());
        assertEquals(0, StartScreen.rows(activity).size());

        // Picking a date while offline raises another alert; its negative button shows the cache
        // for that date, which must equal the online rows.
        StartScreen.pick(activity, today);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StartScreen.settle();
        assertEquals(online, StartScreen.rows(activity));
    }

    @Test
    public void aPickedDateLoadsThatDay() throws Exception {
        Activity activity = open();
        // A picked date changes both the header and the dateTime sent, and its rows are cached
        // under that same text.
        StartScreen.pick(activity, "3/7/2026");
        assertEquals("3/7/2026", text(activity, R.id.date));
        assertEquals("3/7/2026", request.getString("dateTime"));
        assertTrue(StartScreen.rows(activity).get(0).startsWith("Doctor 1 of 101 on 3/7/2026"));
        assertEquals(2, cached("3/7/2026").size());
    }

    @Test
    public void permissionsAreRequestedAndADenialLeadsToSettings() throws Exception {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).containsAll(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)));
        int[] results = new int[asked.length];
        // Index 3 is denied and every other entry stays 0, which is PERMISSION_GRANTED; 20 is the
        // request code passed to the handler.
        results[3] = PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(20, asked, results);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permission Should be Granted", shadowOf(alert).getTitle().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:com.application.bmc.hudson"), settings.getData());

        // An all-zero result array means every permission was granted; the screen is expected to
        // finish and start itself again.
        activity.onRequestPermissionsResult(20, asked, new int[asked.length]);
        assertTrue(activity.isFinishing());
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aReplyThatIsNotJsonIsLoggedAndSendMailsTheLog() throws Exception {
        // An HTML body still arrives with status 200, so only the parse fails.
        reply = "<html>Service Unavailable</html>";
        Activity activity = open();
        String log = new String(Files.readAllBytes(StartScreen.log().toPath()));
        assertTrue(log, log.contains("ServiceResponseStatusCode : 200"));
        assertTrue(log, log.contains("ServiceResponseMessage : <html>Service Unavailable</html>"));
        assertTrue(log, log.contains("Application version # : 1.0"));
        AlertDialog report = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(report.isShowing());
        report.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The mail subject carries the same ddMMyyyy stamp as the log file name, and the only
        // attachment is that log file.
        assertEquals("Hudson Android Application Log of " + new SimpleDateFormat("ddMMyyyy").format(new Date()),
                mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(Arrays.asList(Uri.fromFile(StartScreen.log())), mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void aServerThatIsDownIsLoggedAndCancelCloses() throws Exception {
        // Stopping the server before open makes the request fail to connect; the log then records
        // status 0 and not available.
        server.stop(0);
        Activity activity = open();
        String log = new String(Files.readAllBytes(StartScreen.log().toPath()));
        assertTrue(log, log.contains("Error ServiceResponseStatusCode : 0\n, Error ServiceResponseStatusMessage : not available"));
        AlertDialog report = ShadowAlertDialog.getLatestAlertDialog();
        report.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(report.isShowing());
        // Cancel starts nothing, unlike the positive button in the previous test.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theMenuOpensTheBottomSheetOrClosesTheScreen() throws Exception {
        Activity activity = open();
        shadowOf(activity).clickMenuItem(R.id.menubottom);
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        // Either sheet entry dismisses the sheet; managerdayview starts the manager screen while
        // the current one stays open.
        sheet.findViewById(R.id.managerdayview).performClick();
        assertFalse(sheet.isShowing());
        assertEquals(DayViewActivityManager.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.isFinishing());

        // Each of these menu items finishes a freshly opened screen.
        for (int id : new int[]{R.id.att1, R.id.sampledetails, R.id.newdoctors}) {
            Activity closing = open();
            shadowOf(closing).clickMenuItem(id);
            assertTrue(closing.isFinishing());
        }
    }

    @Test
    public void backClosesTheScreenAndShowsHome() throws Exception {
        Activity activity = open();
        // Back is expected both to finish the screen and to start the launcher's home intent.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void collapsingTheAppBarSwapsTheHeaderForTheToolbarName() throws Exception {
        Activity activity = open();
        AppBarLayout bar = (AppBarLayout) activity.findViewById(R.id.app_bar);
        for (boolean collapsed : new boolean[]{true, false}) {
            // Sets the expanded state without animation, then idles so the offset listener runs;
            // collapsed shows toolbarName and hides the three header views, and expanded does the
            // reverse.
            bar.setExpanded(!collapsed, false);
            shadowOf(getMainLooper()).idle();
            assertEquals(collapsed ? View.VISIBLE : View.INVISIBLE, activity.findViewById(R.id.toolbarName).getVisibility());
            for (int id : new int[]{R.id.date, R.id.name_mio, R.id.numb_mio}) {
                assertEquals(collapsed ? View.INVISIBLE : View.VISIBLE, activity.findViewById(id).getVisibility());
            }
        }
    }
}
