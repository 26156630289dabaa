/*
 * Holds one news entry parsed from JSON, with its image path made into a full address by putting
 * the web service's base address in front of it.
 */
package app.data;

import org.json.JSONException;
import org.json.JSONObject;

// ---- Value object holding one news item read from the web service --- //
public class NewsItem
{
    private int id;
    private String title;
    private String subtitle;
    private String imageUrl;

    /**
     * Reads id, title, subtitle and image; the image path is taken relative to baseUrl.
     */
    static public NewsItem fromJson(JSONObject json, String baseUrl) throws JSONException
    {
        NewsItem item = new NewsItem();
        // id and title are required and throw JSONException when absent; subtitle reads "" when
        // missing.
        item.id = json.getInt("id");
        item.title = json.getString("title");
        item.subtitle = json.optString("subtitle");
        // Plain concatenation: base "B/" and image "img/a.jpg" give "B/img/a.jpg", and a missing
        // image leaves just the base.
        item.imageUrl = baseUrl + json.optString("image");
        return item;
    }

    public int getId() { return id; }

    public String getTitle() { return title; }

    public String getSubtitle() { return subtitle; }

    public String getImageUrl() { return imageUrl; }
}
