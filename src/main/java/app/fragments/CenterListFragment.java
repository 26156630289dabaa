/*
 * Shows a list of centers filtered by a type taken from the fragment arguments, in a RecyclerView
 * fed by a cursor adapter, and lets that list be narrowed by search. onCreateView opens a database
 * helper and the first cursor, search swaps in a new cursor from the same helper, and onDestroy
 * closes the cursor and helper.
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

import app.adapters.CenterCursorAdapter;
import app.data.DatabaseHelper;

import com.elrazo.asylumseeker.R;
import com.elrazo.asylumseeker.activities.MainActivity;

public class CenterListFragment extends Fragment {

    /**
     * Type used both for the initial list and for every search; it is read from the arguments with
     * a default of 1.
     */
    private int centerType = 0;
    private MainActivity activity;
    private DatabaseHelper database;
    private Cursor cursor;
    private CenterCursorAdapter adapter;

    private void setupList(RecyclerView recyclerView) {
        // Closes the cursor of an earlier view before a new one replaces it.
        if (cursor != null) {
            cursor.close();
        }
        cursor = database.getCentersByType(centerType);
        // A new adapter is made for each view, so search acts on the adapter of the most recent
        // view.
        adapter = new CenterCursorAdapter(activity.getBaseContext(), activity, cursor);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        SwipeRefreshLayout view = (SwipeRefreshLayout) inflater.inflate(R.layout.fragment_list, container, false);

        // Grab RecyclerView for list and make it not refreshable
        view.setEnabled(false);
        RecyclerView centersRecycler = view.findViewById(R.id.centersRecycler);

        // Set up objects
        activity = (MainActivity) getActivity();
        // A view made again keeps the fragment: close the helper of the earlier view first.
        if (database != null) database.close();
        database = new DatabaseHelper(activity.getBaseContext());

        // Set up list of centers and services
        centerType = this.getArguments().getInt("com.example.asylumseeker.CENTER_TYPE", 1);
        // The helper must exist before setupList, which queries it.
        setupList(centersRecycler);

        return view;
    }

    @Override
    public void onDestroy() {
        cursor.close();
        database.close();
        super.onDestroy();
    }

    /**
     * adapter and database are null until onCreateView has run; the caught NullPointerException
     * makes an earlier call do nothing.
     */
    public void search(String query) {
        try {
            cursor = database.searchCenters(centerType, query);
            adapter.changeCursor(cursor);
        } catch (NullPointerException ignored) {

        }
    }
}
