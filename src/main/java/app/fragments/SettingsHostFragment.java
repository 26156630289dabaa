/*
 * Hosts the settings screen: it inflates a holder layout, makes its toolbar the activity's action
 * bar, and places a SettingsPreferenceFragment into the holder's content container through the
 * child fragment manager. Each time it starts, it asks the host activity to close its drawer.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.elrazo.asylumseeker.R;
import com.elrazo.asylumseeker.activities.MainActivity;

public class SettingsHostFragment extends Fragment
{
    private MainActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_settings_holder, container, false);
        activity = (MainActivity) getActivity();

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);

        toolbar.setTitle(R.string.settings);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SettingsPreferenceFragment settingsFragment = new SettingsPreferenceFragment();

        // Uses replace, not add, so a recreated view ends up with a single preference fragment in
        // the container.
        getChildFragmentManager().beginTransaction().replace(R.id.content, settingsFragment)
                .commit();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.closeDrawer();
    }
}
