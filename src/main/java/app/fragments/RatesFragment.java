/*
 * Gives WebListFragment the rates file, whose path is the same for every language, and packs each
 * rate into a Place for the currency adapter.
 */
package app.fragments;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.CurrencyListAdapter;
import app.data.Place;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Rates tab: each currency as a Place whose name is the code, address the key of its
 * currency_ string, latitude the buy rate and longitude the sell rate.
 */
public class RatesFragment extends WebListFragment {

    @Override
    String path() {
        return "rates.json";
    }

    @Override
    RecyclerView.Adapter adapter(JSONArray items) throws JSONException {
        List<Place> rates = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            Place place = new Place();
            // code, key, buy and sell are all required. Any one missing throws JSONException, and
            // the tab then shows its failure message instead of a partial list.
            place.setName(item.getString("code"));
            place.setAddress(item.getString("key"));
            // The rates pass through float, which keeps about seven significant digits; a buy of
            // 1.23456789 is stored as about 1.2345679.
            place.setLatitude((float) item.getDouble("buy"));
            place.setLongitude((float) item.getDouble("sell"));
            rates.add(place);
        }
        return new CurrencyListAdapter(activity.getBaseContext(), activity, rates);
    }
}
