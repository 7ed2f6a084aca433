/*
 * Keeps a per-device SQLite store with two tables: DayViewCache, where each day-view row is saved
 * as text under its date text and employee id, and LocalCalls, keyed by doctor code and day, month
 * and year. open() must run before any query, because every data method works through the db field
 * that open() sets. The cache methods all walk CACHE_COLUMNS, so that one array ties the insert
 * values to the read positions. checkDoctorForToday reads LocalCalls alone.
 */
package com.application.bmc.hudson.Activities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.application.bmc.hudson.Activities.DayView.Dv_Model;

import java.util.ArrayList;

/**
 * The app's local SQLite store. DayViewCache keeps the day views' rows per date text and employee
 * id; LocalCalls holds the calls stored on the device, which the call screens of the app write.
 */
public class Database extends SQLiteOpenHelper {

    /**
     * Column order is shared by the CREATE in onCreate, the projection in getCacheData and the
     * value array in insertCacheData. getCacheData reads by position, so index 9 (IsExecuted) goes
     * to setType and index 18 to setIsStoredatLocal. Adding a column means changing all three in
     * step.
     */
    private static final String[] CACHE_COLUMNS = {"DocCode", "DoctorName", "DoctorID", "Speciality", "Class",
            "PlannerID", "ZsmPlannerID", "StartDate", "EndDate", "IsExecuted", "Description", "CallType",
            "P1", "P2", "P3", "P4", "MioId", "MioName", "IsStoredatLocal"};

    /**
     * Null until open() runs; every data method dereferences it.
     */
    SQLiteDatabase db;

    public Database(Context context) {
        // Database file name and schema version 1; onCreate runs only when the file does not yet
        // exist.
        super(context, "HudsonDB", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // CacheDate and EmpId lead the table but are not in CACHE_COLUMNS, so they filter rows
        // without being read back into the model.
        StringBuilder cache = new StringBuilder("CREATE TABLE DayViewCache (CacheDate TEXT, EmpId TEXT");
        for (String column : CACHE_COLUMNS) {
            cache.append(", ").append(column).append(" TEXT");
        }
        db.execSQL(cache.append(")").toString());
        db.execSQL("CREATE TABLE LocalCalls (DocCode INTEGER, Day INTEGER, Month INTEGER, Year INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        db = getWritableDatabase();
    }

    public ArrayList<Dv_Model> getCacheData(String date, String empid) {
        ArrayList<Dv_Model> rows = new ArrayList<>();
        // Ordering by rowid returns rows in the order insertCacheData added them; a date and id
        // with no rows give an empty list.
        Cursor c = db.query("DayViewCache", CACHE_COLUMNS, "CacheDate = ? AND EmpId = ?",
                new String[]{date, empid}, null, null, "rowid");
        while (c.moveToNext()) {
            Dv_Model row = new Dv_Model();
            row.setdocode(c.getString(0));
            row.setdocname(c.getString(1));
            row.setdocid(c.getString(2));
            row.setspec(c.getString(3));
            row.setclass(c.getString(4));
            row.setplanid(c.getString(5));
            row.setzsmplanid(c.getString(6));
            row.setst(c.getString(7));
            row.setet(c.getString(8));
            row.setType(c.getString(9));
            row.setdesc(c.getString(10));
            row.setcalltype(c.getString(11));
            row.setp1(c.getString(12));
            row.setp2(c.getString(13));
            row.setp3(c.getString(14));
            row.setp4(c.getString(15));
            row.setmioid(c.getString(16));
            row.setmioname(c.getString(17));
            row.setIsStoredatLocal(c.getString(18));
            rows.add(row);
        }
        c.close();
        return rows;
    }

    public void deleteCacheData(String date, String empid) {
        db.delete("DayViewCache", "CacheDate = ? AND EmpId = ?", new String[]{date, empid});
    }

    public void insertCacheData(String date, String empid, Dv_Model row) {
        String[] values = {row.getdocode(), row.getdocname(), row.getdocid(), row.getspec(), row.getclass(),
                row.getplanid(), row.getzsmplanid(), row.getst(), row.getet(), row.getType(), row.getdesc(),
                row.getcalltype(), row.getp1(), row.getp2(), row.getp3(), row.getp4(), row.getmioid(),
                row.getmioname(), row.getIsStoredatLocal()};
        ContentValues cv = new ContentValues();
        cv.put("CacheDate", date);
        cv.put("EmpId", empid);
        for (int i = 0; i < CACHE_COLUMNS.length; i++) {
            cv.put(CACHE_COLUMNS[i], values[i]);
        }
        db.insert("DayViewCache", null, cv);
    }

    /**
     * "true" when a call for the doctor on that day is stored on the device, else "".
     */
    public String checkDoctorForToday(int docCode, int day, int month, int year) {
        // Day, month and year are bound as text, and SQLite applies the INTEGER column affinity
        // when comparing, so a bound 7 matches a stored 7. Any matching row makes moveToFirst
        // true.
        Cursor c = db.rawQuery("SELECT 1 FROM LocalCalls WHERE DocCode = ? AND Day = ? AND Month = ? AND Year = ?",
                new String[]{String.valueOf(docCode), String.valueOf(day), String.valueOf(month), String.valueOf(year)});
        String found = c.moveToFirst() ? "true" : "";
        c.close();
        return found;
    }
}
