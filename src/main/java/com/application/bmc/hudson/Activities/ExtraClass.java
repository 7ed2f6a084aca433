/*
 * Gathers static state and helpers that the screens share: the preference file name, the service
 * base address, a day-stamped log writer under external storage, an e-mail launcher that attaches
 * files, a version lookup, and a bottom sheet that starts one of the two day view screens. url is
 * a mutable static, so whatever value it holds when a request is built decides where that request
 * goes.
 */
package com.application.bmc.hudson.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;

import com.application.bmc.hudson.Activities.DayView.DayViewActivity;
import com.application.bmc.hudson.Activities.ManagerDayView.DayViewActivityManager;
import com.application.bmc.hudson.R;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Values and helpers that the app's screens share.
 */
public class ExtraClass {

    public static final String MyPREFERENCES = "MyPrefs";

    /**
     * Base address of the web services, ending in "/".
     */
    public static String url = "http://localhost:8080/";

    /**
     * Appends the text to the day's log file, HudsonLogs/Logs_ddMMyyyy.log under external storage.
     */
    public static void Log(String text) {
        // mkdirs runs on every call and its result is ignored; if the folder is still missing, the
        // FileWriter throws and the catch prints the trace.
        File dir = new File(Environment.getExternalStorageDirectory(), "HudsonLogs");
        dir.mkdirs();
        // dd and MM are zero-padded, so every stamp has eight digits and each calendar day gets
        // one file.
        String name = "Logs_" + new SimpleDateFormat("ddMMyyyy").format(new Date()) + ".log";
        // true opens the file in append mode, so repeated calls on one day add to the same file;
        // the writer adds no newline, so callers supply their own separators.
        try (FileWriter writer = new FileWriter(new File(dir, name), true)) {
            writer.write(text);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts an e-mail with the subject, the body and the files attached.
     */
    public static void sendReport(Context context, String subject, String body, List<String> paths) {
        ArrayList<Uri> files = new ArrayList<>();
        for (String path : paths) {
            // Uri.fromFile turns the raw paths into file: URIs, the same form DayViewTest compares
            // the attachment against.
            files.add(Uri.fromFile(new File(path)));
        }
        Intent email = new Intent(Intent.ACTION_SEND_MULTIPLE);
        email.setType("message/rfc822");
        email.putExtra(Intent.EXTRA_SUBJECT, subject);
        email.putExtra(Intent.EXTRA_TEXT, body);
        email.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        // Wrapping the mail in a chooser lets the user pick a mail app; DayViewTest finds
        // ACTION_CHOOSER with this intent inside it.
        context.startActivity(Intent.createChooser(email, "Send mail"));
    }

    /**
     * The app's version name.
     */
    public static String getPackageName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Opens the bottom sheet that leads to the day view screens.
     */
    public static void BottomSheet(final Activity activity) {
        final BottomSheetDialog sheet = new BottomSheetDialog(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.bottom_sheet, null);
        View.OnClickListener open = new View.OnClickListener() {
            @Override
            public void onClick(View entry) {
                sheet.dismiss();
                activity.startActivity(new Intent(activity,
                        entry.getId() == R.id.dayview ? DayViewActivity.class : DayViewActivityManager.class));
            }
        };
        view.findViewById(R.id.dayview).setOnClickListener(open);
        view.findViewById(R.id.managerdayview).setOnClickListener(open);
        sheet.setContentView(view);
        sheet.show();
    }
}
