/*
 * Shows one category of phone entries from a database helper in a list, and narrows it when
 * applyQuery gets a search string. onCreateView reads the category from the PHONE_TYPE argument
 * and makes a new helper, then setupRecyclerView loads the cursor and binds it through the
 * adapter; applyQuery needs both of these to exist first. The cursor and helper are held until
 * onDestroy closes them.
 */
package app.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.ContactAdapter;
import app.data.DatabaseHelper;
import com.elrazo.asylumseeker.R;
import com.elrazo.asylumseeker.activities.MainActivity;

public class CursorListFragment extends Fragment {
    private Cursor cursor;
    private ContactAdapter adapter;
    private MainActivity activity;
    private DatabaseHelper dao;

    /**
     * Tab index from the arguments, 0 to 3; the database is queried with this plus one, so index 2
     * asks for type 3.
     */
    private int phoneType = 0;

    private void setupRecyclerView(RecyclerView recyclerView) {
        if (cursor != null) {
            cursor.close();
        }
        cursor = dao.getPhonesByType(phoneType + 1);

        adapter = new ContactAdapter(activity.getBaseContext(), activity, cursor);

        recyclerView.setLayoutManager(new LinearLayoutManager(
                recyclerView.getContext()));
        recyclerView.setAdapter(adapter);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SwipeRefreshLayout view = (SwipeRefreshLayout) inflater.inflate(R.layout.fragment_cursor_list, container, false);
        // Turns off the pull-to-refresh gesture of the root layout.
        view.setEnabled(false);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);

        activity = (MainActivity) getActivity();
        // A view made again keeps the fragment: close the helper of the earlier view first.
        if (dao != null) dao.close();
        dao = new DatabaseHelper(activity.getBaseContext());

        phoneType = getArguments().getInt("com.example.asylumseeker.PHONE_TYPE", 0);

        setupRecyclerView(recyclerView);

        return view;
    }

    @Override
    public void onDestroy() {
        cursor.close();
        dao.close();
        super.onDestroy();
    }

    public void applyQuery(String query) {
        // If no view has been made yet, dao or adapter is still null and the search is dropped by
        // the catch below.
        try {
            cursor = dao.searchPhones(phoneType + 1, query);
            adapter.changeCursor(cursor);
        } catch (NullPointerException ignored) {
        }
    }
}
