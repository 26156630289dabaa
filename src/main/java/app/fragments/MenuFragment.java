/*
 * Builds the home screen when its view is created by walking the activity's drawer menu and adding
 * one plain Button for each item to the menu_buttons layout, in the drawer's order. The buttons
 * carry the drawer items' titles, so they follow whatever the drawer holds. onResume closes the
 * drawer whenever the screen comes back.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.elrazo.asylumseeker.R;
import com.elrazo.asylumseeker.activities.MainActivity;
import com.google.android.material.navigation.NavigationView;

/**
 * Home screen: one button for each item of the drawer but home itself. A button runs the drawer's
 * own handling of its item, so it opens the same screen.
 */
public class MenuFragment extends Fragment {
    private MainActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        activity = (MainActivity) getActivity();

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.app_name);

        // Looked up in the activity's layout, not in this fragment's view, so the NavigationView
        // must already exist when this view is created.
        final Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        LinearLayout buttons = view.findViewById(R.id.menu_buttons);
        for (int i = 0; i < drawer.size(); i++) {
            final MenuItem item = drawer.getItem(i);
            // Skipped so that the home screen offers no button that leads back to itself.
            if (item.getItemId() == R.id.menu_home) {
                continue;
            }
            Button button = new Button(activity);
            button.setText(item.getTitle());
            // item is a new final variable on each pass of the loop, so each button's click acts
            // on its own item, with flags 0.
            button.setOnClickListener(v -> drawer.performIdentifierAction(item.getItemId(), 0));
            buttons.addView(button);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.closeDrawer();
    }
}
