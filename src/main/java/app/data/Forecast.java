/*
 * Holds one forecast parsed from a JSON object. The title and the two summary lines are kept as
 * strings, while the days array stays as JSON, so a day's fields are read only when a getter asks
 * for them. The numbered getters go through day(), which maps day 1, 2 and 3 to array indexes 0, 1
 * and 2, and then read one field of that day's object.
 */
package app.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// ---- Value object holding one forecast of two or three days read from the web service --- //
public class Forecast
{
    private String title;
    private String summaryStart;
    private String summaryEnd;
    private JSONArray days;

    /**
     * Reads title, summary_start, summary_end and days, each day with date (yyyy-MM-dd), code,
     * max and an optional min.
     */
    static public Forecast fromJson(JSONObject json) throws JSONException
    {
        Forecast forecast = new Forecast();
        // title and days are required, so a missing one makes fromJson throw JSONException. The
        // summaries use optString and read "" when absent.
        forecast.title = json.getString("title");
        forecast.summaryStart = json.optString("summary_start");
        forecast.summaryEnd = json.optString("summary_end");
        forecast.days = json.getJSONArray("days");
        return forecast;
    }

    /**
     * n counts from 1: day(1) reads index 0, so getDay3Date reads index 2.
     */
    private JSONObject day(int n) { return days.optJSONObject(n - 1); }

    private String date(int n) { return day(n).optString("date"); }

    private String code(int n) { return day(n).optString("code"); }

    /**
     * optInt gives 0 for a max that is missing or not a number.
     */
    private int max(int n) { return day(n).optInt("max"); }

    /**
     * Returns null rather than 0 when a day has no min key, so callers can tell a missing minimum
     * from a minimum of zero; {"max":5} gives null, while {"min":0} gives 0.
     */
    private Integer min(int n) { return day(n).has("min") ? day(n).optInt("min") : null; }

    public String getTitle() { return title; }

    public String getSummaryStart() { return summaryStart; }

    public String getSummaryEnd() { return summaryEnd; }

    /**
     * The number of days in the JSON; a day getter past this count has no object to read.
     */
    public int getDayCount() { return days.length(); }

    public String getDay1Date() { return date(1); }

    public String getDay1Code() { return code(1); }

    public int getDay1Max() { return max(1); }

    public Integer getDay1Min() { return min(1); }

    public String getDay2Date() { return date(2); }

    public String getDay2Code() { return code(2); }

    public int getDay2Max() { return max(2); }

    public Integer getDay2Min() { return min(2); }

    public String getDay3Date() { return date(3); }

    public String getDay3Code() { return code(3); }

    public int getDay3Max() { return max(3); }

    public Integer getDay3Min() { return min(3); }
}
