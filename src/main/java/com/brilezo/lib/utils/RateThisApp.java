/*
 * Keeps an install date, a launch count and an opt-out flag in a private preferences file, and
 * uses them to decide whether to show a rating dialog. onCreate must run on each launch to record
 * the date and count. showRateDialogIfNeeded checks them against the static Config, and
 * stopRateDialog sets the flag that silences the dialog. Button presses are reported to the static
 * Callback when one is set.
 */
package com.brilezo.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

/*Asks for a rating once the app was launched often enough or installed long enough*/
public class RateThisApp {

    private static final String PREF_NAME = "RateThisApp";
    private static final String KEY_INSTALL_DATE = "rta_install_date";
    private static final String KEY_LAUNCH_TIMES = "rta_launch_times";
    private static final String KEY_OPT_OUT = "rta_opt_out";
    /**
     * One day in milliseconds, 86,400,000, used to turn elapsed time into whole days.
     */
    private static final long ONE_DAY = 24L * 60 * 60 * 1000;

    /**
     * Default thresholds are 7 days or 10 launches, and init replaces both.
     */
    private static Config sConfig = new Config(7, 10);
    private static Callback sCallback = null;

    public static void init(Config config) {
        sConfig = config;
    }

    public static void setCallback(Callback callback) {
        sCallback = callback;
    }

    // Call from the launcher activity's onCreate: remembers the install date and counts the launches
    public static void onCreate(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Zero means no date was stored yet, so the first launch fixes the date and later launches
        // keep it.
        if (pref.getLong(KEY_INSTALL_DATE, 0) == 0) {
            editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCH_TIMES, pref.getInt(KEY_LAUNCH_TIMES, 0) + 1);
        // commit writes synchronously, so the count is stored before the method returns.
        editor.commit();
    }

    public static boolean showRateDialogIfNeeded(final Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        if (pref.getBoolean(KEY_OPT_OUT, false)) {
            return false;
        }
        // A missing install date defaults to now, which gives 0 days. Integer division drops the
        // remainder, so 47 hours count as 1 day.
        long days = (System.currentTimeMillis() - pref.getLong(KEY_INSTALL_DATE, System.currentTimeMillis())) / ONE_DAY;
        // The dialog is held back only while both limits are unmet. With the defaults, 3 launches
        // and 8 days installed is enough to show it, and so is 10 launches on day 0.
        if (pref.getInt(KEY_LAUNCH_TIMES, 0) < sConfig.launches && days < sConfig.days) {
            return false;
        }
        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the store page for this app's own package name.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                        if (sCallback != null) {
                            sCallback.onYesClicked();
                        }
                    }
                })
                .setNegativeButton("No, Thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (sCallback != null) {
                            sCallback.onNoClicked();
                        }
                    }
                })
                .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (sCallback != null) {
                            sCallback.onCancelClicked();
                        }
                    }
                })
                .show();
        // Returns true to tell the caller the dialog was shown.
        return true;
    }

    /**
     * The context must be an Activity, because Yes casts it to finish that screen. No passes no
     * listener, so that button only closes the dialog.
     */
    public static void showExitDialog(final Context context, AlertDialog.Builder builder) {
        builder.setMessage("Are you sure you want to exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((Activity) context).finish();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    // The rate dialog is not shown again
    public static void stopRateDialog(Context context) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_OPT_OUT, true).commit();
    }

    public static class Config {
        int days;
        int launches;

        public Config(int days, int launches) {
            this.days = days;
            this.launches = launches;
        }
    }

    public interface Callback {
        void onYesClicked();

        void onNoClicked();

        void onCancelClicked();
    }
}
