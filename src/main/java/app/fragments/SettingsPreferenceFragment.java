/*
 * Shows the preferences defined in an XML resource and reacts to changes to them. The language
 * summary maps the stored value to its display name through two parallel string arrays. The
 * subscription checkbox is enabled only when Play Services report success. The change listener is
 * registered only between onResume and onPause. A language change, switching back to automatic
 * language, or toggling the subscription triggers LocalizedActivity.restartToLaunch.
 */
package app.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.elrazo.asylumseeker.R;
import com.elrazo.asylumseeker.activities.MainActivity;

import java.util.Arrays;
import java.util.List;

import app.base.LocalizedActivity;
import com.google.android.gms.common.GoogleApiAvailability;

public class SettingsPreferenceFragment extends PreferenceFragmentCompat
{
    private SharedPreferences preferences;
    private MainActivity activity;
    /**
     * Parallel lists from two string arrays: the name at index i is the label for the value at
     * index i.
     */
    private List<String> languageNames, languageValues;

    /**
     * Registered in onResume and removed in onPause, and also removed inside its own language
     * branch.
     */
    SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {

            ListPreference language = findPreference("language");

            // The summary is refreshed for every changed key, not only for the language keys.
            if (preferences.getBoolean("automatic_language", true)) {
                language.setSummary(R.string.settings_automatic_language);
            } else {
                language.setSummary(R.string.settings_choose_language);
            }

            // Changing the language restarts the app so the new locale is applied
            if (key.equals("language") || (key.equals("automatic_language") && preferences.getBoolean("automatic_language", true))) {
                if (key.equals("automatic_language")) {
                    // Switching back to automatic resets the stored language to "en", without
                    // calling this listener again for it, so the app restarts once.
                    preferences.unregisterOnSharedPreferenceChangeListener(this);
                    preferences.edit().putString("language", "en").apply();
                }

                LocalizedActivity.restartToLaunch(activity);
            } else if (key.equals("gcm_subscribe")) {
                // Sets gcm_notify to true whichever way the checkbox was toggled, then restarts.
                preferences.edit().putBoolean("gcm_notify", true).apply();
                LocalizedActivity.restartToLaunch(activity);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // findPreference works here because PreferenceFragmentCompat calls onCreatePreferences
        // during onCreate, which runs before this method.
        activity = (MainActivity) getActivity();
        preferences = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());

        String[] names = getResources().getStringArray(R.array.pref_language_names_list);
        String[] values = getResources().getStringArray(R.array.pref_language_values_list);
        languageNames = Arrays.asList(names);
        languageValues = Arrays.asList(values);

        CheckBoxPreference subscribePref = findPreference("gcm_subscribe");

        GoogleApiAvailability playServices = GoogleApiAvailability.getInstance();

        // Subscribing is only possible when Play Services are available
        if (playServices.isGooglePlayServicesAvailable(activity.getBaseContext()) == 0) {
            subscribePref.setEnabled(true);
        } else {
            subscribePref.setEnabled(false);
        }

        ListPreference language = findPreference("language");

        if (preferences.getBoolean("automatic_language", true)) {
            language.setSummary(R.string.settings_automatic_language);
        } else {
            // Worked example: if the stored value is at index 2 of the values array, the summary
            // is the name at index 2; the stored value must appear in that array.
            language.setSummary(languageNames.get(languageValues.indexOf(preferences.getString("language", "en"))));
        }

        ListPreference dictFrom = findPreference("dictionary_language_from");
        ListPreference dictTo = findPreference("dictionary_language_to");

        // These defaults apply only while no value has been stored for the two dictionary
        // preferences.
        dictFrom.setDefaultValue("sr");
        dictTo.setDefaultValue("ar");

        // The list view itself is built by the superclass after the summaries and enabled states
        // are set.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onPause() {
        // Stops reacting to changes while the screen is not in the foreground.
        preferences.unregisterOnSharedPreferenceChangeListener(preferenceListener);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered after super.onResume, so changes are handled only while the screen is
        // visible.
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Loads the preference hierarchy for rootKey; the keys read above must exist in this
        // resource, because findPreference results are used without null checks.
        setPreferencesFromResource(R.xml.preferences, rootKey);
    }
}
