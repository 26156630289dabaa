/*
 * Startup screen that keeps the system splash shown, applies the saved language and runs a
 * background task before handing over to MainActivity. The task first updates the "news" push
 * topic subscription while a preference flag asks for it. It then prepares and opens the local
 * database and waits one second. Finally it starts MainActivity and finishes this activity. The
 * static alignRtl helpers right-align text views when currentLanguage is "ar", "fa" or "ur".
 */
package com.elrazo.asylumseeker.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import app.base.LocalizedActivity;
import app.data.DatabaseHelper;
import com.google.android.gms.common.GoogleApiAvailability;
import androidx.core.splashscreen.SplashScreen;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;

public class LaunchActivity extends LocalizedActivity {

    /**
     * onPreExecute builds the intent on the UI thread, doInBackground does the slow work off it,
     * and onPostExecute navigates back on the UI thread.
     */
    private class PreloadTask extends AsyncTask {

        Intent mainAppIntent;

        @Override
        protected Object doInBackground(Object[] params) {
            // 0 is ConnectionResult.SUCCESS; without Play services the topic step is skipped but
            // the database work still runs.
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(LaunchActivity.this.getBaseContext()) == 0) {
                SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(LaunchActivity.this.getBaseContext());
                // gcm_notify works as a one-shot flag: the topic call runs only while it is true,
                // and it is cleared right after.
                if (p.getBoolean("gcm_notify", true)) {
                    if (p.getBoolean("gcm_subscribe", true)) {
                        FirebaseMessaging.getInstance().subscribeToTopic("news");
                    } else {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("news");
                    }
                    p.edit().putBoolean("gcm_notify", false).apply();
                }
            }
            DatabaseHelper dbHelper = new DatabaseHelper(LaunchActivity.this.getBaseContext());
            try {
                dbHelper.prepareDatabase();
            } catch (IOException e) {
                // A failed preparation aborts startup with an Error, while a failed open below is
                // only logged.
                throw new Error("Unable to create database");
            }
            try {
                dbHelper.openDatabase();
            } catch (SQLException e2) {
                e2.printStackTrace();
            }
            dbHelper.close();
            try {
                // Adds a fixed one-second pause before the main screen starts.
                Thread.sleep(1000);
            } catch (InterruptedException e3) {
                e3.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // CLEAR_TOP plus finish() leaves nothing of this screen behind MainActivity, so Back
            // never returns here.
            this.mainAppIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            LaunchActivity.this.startActivity(this.mainAppIntent);
            LaunchActivity.this.finish();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.mainAppIntent = new Intent(LaunchActivity.this, MainActivity.class);
        }
    }

    public static void alignRtl(TextView tv) {
        if (currentLanguage.equals("ar") || currentLanguage.equals("fa") || currentLanguage.equals("ur"))
            tv.setGravity(Gravity.RIGHT);
    }

    public static void alignRtlPadded(TextView tv, boolean prepend) {
            if (currentLanguage.equals("ar") || currentLanguage.equals("fa") || currentLanguage.equals("ur")) {
                tv.setGravity(Gravity.RIGHT);
                // When prepend is true, eight spaces are appended to the end of the current text.
                if (prepend)
                    tv.append("        ");
            }
    }

    // Keeps the splash screen shown while this activity is running
    private static boolean isReady() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The splash screen library requires this call before super.onCreate.
        SplashScreen splash = SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
        splash.setKeepOnScreenCondition(() -> isReady());
        // Set before the task starts so MainActivity's attachBaseContext picks up the chosen
        // language.
        setLanguageFromPreferences(this);
        new PreloadTask().execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This screen is never resumed after leaving it; the running task is not cancelled here
        // and still starts MainActivity.
        finish();
    }
}
