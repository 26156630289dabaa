/*
 * Builds the report screen and starts fetching reports/<id>.json at once. When the body arrives on
 * the main thread, the listener fills in the title, the text and the image; when the fetch or the
 * parsing fails, it shows the message view. The id comes from the fragment's arguments, so the
 * fragment must be created with an arguments Bundle. Picasso loads the image from the base address
 * plus the report's image path and shows the placeholder drawable while loading and on error.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.data.WebService;

import com.elrazo.asylumseeker.R;
import com.elrazo.asylumseeker.activities.MainActivity;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One news report, looked up by the REPORT_ID argument: title, image and text.
 */
public class ReportFragment extends Fragment {
    private MainActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report, container, false);
        activity = (MainActivity) getActivity();

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.news);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final ImageView image = view.findViewById(R.id.image);
        final TextView title = view.findViewById(R.id.title);
        final TextView text = view.findViewById(R.id.text);
        final TextView message = view.findViewById(R.id.message);

        // An id that is missing from the arguments reads as 0, which fetches reports/0.json.
        int reportId = getArguments().getInt("com.example.asylumseeker.REPORT_ID", 0);
        WebService.fetch(activity, "reports/" + reportId + ".json", new WebService.Listener() {
            @Override
            public void onLoaded(String body) throws JSONException {
                JSONObject report = new JSONObject(body);
                // title and text are required. A missing one throws JSONException, which
                // WebService turns into onFailed; when only text is missing, the title has already
                // been set by then.
                title.setText(report.getString("title"));
                text.setText(report.getString("text"));
                // optString gives "" for a missing image, so Picasso is then asked for the base
                // address itself, and the error drawable covers a failed load.
                Picasso.with(activity).load(WebService.baseUrl(activity) + report.optString("image"))
                        .placeholder(R.drawable.news_placeholder).error(R.drawable.news_placeholder).into(image);
            }

            @Override
            public void onFailed() {
                message.setVisibility(View.VISIBLE);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.closeDrawer();
    }
}
