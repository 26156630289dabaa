/*
 * Lists the services of one type in a RecyclerView, backed by a cursor from the database helper.
 * The zero-based type from the arguments is increased by one for every query. search replaces the
 * cursor with a filtered one and hands it to the adapter. The helper and the most recent cursor
 * are closed when the view is destroyed.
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

import com.elrazo.asylumseeker.R;
import com.elrazo.asylumseeker.activities.MainActivity;

import app.adapters.ServiceAdapter;
import app.data.DatabaseHelper;

public class ServiceListFragment extends Fragment
{
    private MainActivity activity;
    private DatabaseHelper database;
    private Cursor cursor;
    private ServiceAdapter adapter;
    /**
     * Zero-based index taken from the arguments; both queries pass serviceType + 1, so index 0
     * asks for type 1.
     */
    private int serviceType = 0;

    private void setupRecycler(RecyclerView recycler) {
        cursor = database.getServicesByType(serviceType + 1);

        // The adapter is built over the cursor opened just above, and setupRecycler must run after
        // database has been created.
        adapter = new ServiceAdapter(activity.getBaseContext(), activity, cursor);
        recycler.setLayoutManager(new LinearLayoutManager(recycler.getContext()));
        recycler.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) inflater.inflate(R.layout.fragment_services_list, container, false);
        // Pull-to-refresh is turned off, so the layout only wraps the list.
        swipeRefreshLayout.setEnabled(false);
        RecyclerView rv = swipeRefreshLayout.findViewById(R.id.service_list);

        activity = (MainActivity)getActivity();

        database = new DatabaseHelper(activity);

        serviceType = getArguments().getInt("com.example.asylumseeker.SERVICE_TYPE", 0);
        setupRecycler(rv);

        return swipeRefreshLayout;
    }

    @Override
    public void onDestroyView()
    {
        // Only the latest cursor held in the field is closed here, because search overwrites that
        // field.
        cursor.close();
        database.close();
        super.onDestroyView();
    }

    public void search (String query) {
        try {
            // Uses the same one-based type as the initial list, so results stay within this tab's
            // type.
            cursor = database.searchServices(serviceType + 1, query);
            adapter.changeCursor(cursor);
        } catch (NullPointerException ne) {
            // Ignored while the list has not been set up yet
        }
    }
}
