/*
 * Gives WebListFragment the forecast file's path for the current language and an adapter built
 * from the JSON array it returns. Each element becomes a Forecast. An element that lacks title or
 * days stops the whole list with a JSONException, which the base class turns into its failure
 * message.
 */
package app.fragments;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ForecastAdapter;
import app.base.LocalizedActivity;
import app.data.Forecast;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Forecast tab: the forecasts of the current language.
 */
public class ForecastFragment extends WebListFragment {

    @Override
    String path() {
        // Read when the view is created, so a tab that is created again after a language change
        // fetches the new language's file.
        return "forecast/" + LocalizedActivity.currentLanguage + ".json";
    }

    @Override
    RecyclerView.Adapter adapter(JSONArray items) throws JSONException {
        List<Forecast> forecasts = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            forecasts.add(Forecast.fromJson(items.getJSONObject(i)));
        }
        return new ForecastAdapter(activity.getBaseContext(), activity, forecasts);
    }
}
