/*
 * Template for the tabs backed by the web service. Subclasses give the path to fetch and turn the
 * parsed JSON array into an adapter. onCreateView sets up the list, starts the fetch and wires
 * both outcomes. The activity field is set before the fetch starts, so subclasses can use it
 * inside adapter(), which runs later on the main thread. The body must be a JSON array; anything
 * else fails the same way a network error does.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.WebService;

import com.elrazo.asylumseeker.R;
import com.elrazo.asylumseeker.activities.MainActivity;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A tab of TabbedFragment: fetches a JSON array from the web service and shows it with the
 * adapter that adapter() makes, or a short message where the fetch fails.
 */
abstract class WebListFragment extends Fragment {
    /**
     * Set in onCreateView, so it is null until the view has been created the first time.
     */
    protected MainActivity activity;

    abstract String path();

    abstract RecyclerView.Adapter adapter(JSONArray items) throws JSONException;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_list, container, false);
        activity = (MainActivity) getActivity();

        final RecyclerView list = view.findViewById(R.id.list);
        final TextView message = view.findViewById(R.id.message);
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));

        WebService.fetch(activity, path(), new WebService.Listener() {
            @Override
            public void onLoaded(String body) throws JSONException {
                // Parsing and building the adapter both happen in this call, so a JSONException
                // from either one ends in onFailed, and the list is left without an adapter.
                list.setAdapter(adapter(new JSONArray(body)));
            }

            @Override
            public void onFailed() {
                message.setVisibility(View.VISIBLE);
            }
        });
        return view;
    }
}
