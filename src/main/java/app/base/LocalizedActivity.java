/*
 * Applies a per-app language to every activity built on this base. The language is picked from
 * preferences: the manual choice, or the device language if it is one of six supported codes,
 * otherwise English. It is held in a shared static field. attachBaseContext then wraps each new
 * base context in a Configuration carrying that locale and its layout direction. restartToLaunch
 * finishes the main screen and reruns the launch flow.
 */
package app.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.elrazo.asylumseeker.activities.LaunchActivity;
import com.elrazo.asylumseeker.activities.MainActivity;

import java.util.Locale;

public abstract class LocalizedActivity extends AppCompatActivity {
    /**
     * Shared by every subclass and read in attachBaseContext; it stays "en" until
     * setLanguageFromPreferences first runs.
     */
    public static String currentLanguage = "en";
    /**
     * Captured once at class load, before Locale.setDefault changes the default, so it keeps
     * reporting the device language.
     */
    public static final String systemLanguage = Locale.getDefault().getLanguage();

    public static void setLanguageFromPreferences(Context context) {
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
        boolean automatic = p.getBoolean("automatic_language", true);
        String manual = p.getString("language", "en");
        // Example: automatic off and "language" = "sr" gives "sr"; automatic on with device
        // language "de" gives "en".
        if (!automatic)
            currentLanguage = manual;
        else if ( ! (systemLanguage.equals("ar") || systemLanguage.equals("en") || systemLanguage.equals("sr") || systemLanguage.equals("fa") || systemLanguage.equals("uk") || systemLanguage.equals("ur")))
            currentLanguage = "en";
        else
            currentLanguage = systemLanguage;
        wrapWithLocale(context);
    }

public static void restartToLaunch(MainActivity a) {
    a.finish();
    Intent intent = new Intent(a, LaunchActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // CLEAR_TOP with finish() makes LaunchActivity run again, which re-reads the language.
    a.startActivity(intent);
}

    private static Context wrapWithLocale(Context base) {
        Locale loc = new Locale(currentLanguage);
        Locale.setDefault(loc);
        return createLocaleConfigContext(base, loc);
    }

    private static Context createLocaleConfigContext(Context context, Locale loc) {
        // Copies the current configuration so only the locale and direction change; "ar", "fa" and
        // "ur" then lay out right to left.
        Configuration cfg = new Configuration(context.getResources().getConfiguration());
        cfg.setLocale(loc);
        cfg.setLayoutDirection(loc);
        return context.createConfigurationContext(cfg);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so resources load with currentLanguage as it stands then.
        super.attachBaseContext(wrapWithLocale(newBase));
    }
}
