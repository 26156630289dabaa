/*
 * Shows dictionary entries for a source and a target language code in a RecyclerView, loaded
 * through DatabaseHelper. The parent calls loadByLanguages when the languages change and
 * searchByText for the search box; searches use the current codes. The helper and the cursor exist
 * from onCreateView until onDestroyView.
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

import app.adapters.TextCursorAdapter;
import app.data.DatabaseHelper;

import com.elrazo.asylumseeker.R;
import com.elrazo.asylumseeker.activities.MainActivity;

public class TranslationFragment extends Fragment {
    private MainActivity activity;
    private TextCursorAdapter adapter;
    private DatabaseHelper database;
    private Cursor cursor;
    private String fromCode;
    private String toCode;

    private void setupList(RecyclerView recyclerView) {
        // Closes any earlier cursor before the new query, because a new adapter is built around
        // the new cursor.
        if (cursor != null) cursor.close();

        cursor = database.getDictionary(fromCode, toCode);

        adapter = new TextCursorAdapter(activity.getBaseContext(), activity, cursor);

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

        // Set default selected languages
        fromCode = "sr";
        // The list starts as "sr" to "ar" each time the view is created, the same defaults the
        // parent uses for the stored choices.
        toCode = "ar";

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
     * The codes are stored before the query, so later searches use them. Before onCreateView,
     * database and adapter are null, and the caught NullPointerException leaves the list
     * untouched.
     */
    public void loadByLanguages(String from, String to) {
        fromCode = from;
        toCode = to;

        try {
            cursor = database.getDictionary(fromCode, toCode);

            adapter.changeCursor(cursor);
        } catch(NullPointerException ignored) {}
    }

    /**
     * Filters within the current language pair. If the view does not exist yet, the failure is
     * ignored in the same way.
     */
    public void searchByText(String query) {
        try {
            cursor = database.searchDictionary(fromCode, toCode, query);

            adapter.changeCursor(cursor);
        } catch(NullPointerException ignored) {}
    }
}
