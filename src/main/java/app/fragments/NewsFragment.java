/*
 * Gives WebListFragment the news file of the current language and turns each array element into a
 * NewsItem for the report list adapter. Each image path is completed with the web service's base
 * address, so the adapter receives full image addresses.
 */
package app.fragments;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ReportAdapter;
import app.base.LocalizedActivity;
import app.data.NewsItem;
import app.data.WebService;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * News tab: the news of the current language; a row opens its report.
 */
public class NewsFragment extends WebListFragment {

    @Override
    String path() {
        return "news/" + LocalizedActivity.currentLanguage + ".json";
    }

    @Override
    RecyclerView.Adapter adapter(JSONArray items) throws JSONException {
        List<NewsItem> news = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            // An element without id or title throws JSONException, which replaces the whole list
            // with the failure message.
            news.add(NewsItem.fromJson(items.getJSONObject(i), WebService.baseUrl(activity)));
        }
        return new ReportAdapter(activity.getBaseContext(), activity, news);
    }
}
