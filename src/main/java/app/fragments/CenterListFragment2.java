/*
 * Lists every center from DatabaseHelper in a RecyclerView and lets the parent narrow the list by
 * text through search. The helper is opened in onCreateView and closed together with the current
 * cursor in onDestroyView, so search only has an effect between those two calls.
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

import app.adapters.ServiceCursorAdapter;
import app.data.DatabaseHelper;

import com.elrazo.asylumseeker.R;
import com.elrazo.asylumseeker.activities.MainActivity;

public class CenterListFragment2 extends Fragment {
    private MainActivity activity;
    private ServiceCursorAdapter adapter;
    private DatabaseHelper database;
    private Cursor cursor;

    private void setupList(RecyclerView recyclerView) {
        // Closes any earlier cursor before running a fresh query, because a new adapter is built
        // around the new cursor each time.
        if (cursor != null) cursor.close();

        cursor = database.getChildren();

        adapter = new ServiceCursorAdapter(activity.getBaseContext(), activity, cursor);

        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        SwipeRefreshLayout rootView = (SwipeRefreshLayout) inflater.inflate(R.layout.fragment_services2, container, false);

        // Disable refreshing
        rootView.setEnabled(false);

        // Get instance of the recycler view
        RecyclerView recyclerView = rootView.findViewById(R.id.rvServices);

        activity = (MainActivity) getActivity();

        // Initialize database
        database = new DatabaseHelper(activity.getBaseContext());

        setupList(recyclerView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        cursor.close();
        database.close();

        super.onDestroyView();
    }

    /**
     * Replaces the list contents with the search result through changeCursor. Before onCreateView
     * has run, database and adapter are null; the NullPointerException is caught and only its
     * stack trace is printed.
     */
    public void search(String query) {
        try {
            cursor = database.searchChildren(query);

            adapter.changeCursor(cursor);
        } catch(NullPointerException exception) {
            exception.printStackTrace();
        }
    }
}
