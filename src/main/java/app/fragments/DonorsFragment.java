/*
 * Shows the donors screen with its own toolbar, which is set as the activity's action bar with an
 * up arrow. setSupportActionBar must run before getSupportActionBar, which would otherwise return
 * the previous bar or none. onResume closes the navigation drawer each time the screen becomes
 * visible.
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

/**
 * Names who supports the app.
 */
public class DonorsFragment extends Fragment {
    private MainActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_donors, container, false);
        // Kept in a field for onResume, which runs after onCreateView.
        activity = (MainActivity) getActivity();

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.menu_donors);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.closeDrawer();
    }
}
