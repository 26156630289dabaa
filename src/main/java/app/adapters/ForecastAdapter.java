/*
 * Lists weather forecasts, each row holding two or three days side by side. The adapter reads
 * Forecast objects from a plain list by position. bindForecast fills the title and summary, then
 * one column per day: weekday name, date, an icon and description picked by the day's code, and a
 * maximum and optional minimum temperature in Celsius. Weekday names and weather resources are
 * found by building a resource name and looking it up with getIdentifier, so each code needs both
 * a matching drawable and a matching string. A two-day row widens the separators and hides the
 * third column, and a three-day row restores them, because recycled views keep whatever the last
 * bind left.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elrazo.asylumseeker.R;
import com.elrazo.asylumseeker.activities.MainActivity;

import app.data.Forecast;

import app.resources.ResourceHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ForecastAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Raw List of Forecast objects; each element is cast when it is bound, and a null list means
     * zero items.
     */
    private List items;

    /**
     * The constructor casts the activity to MainActivity, so any other activity type throws
     * ClassCastException. The activity supplies every string and resource used in binding.
     */
    private MainActivity activity;

    public ForecastAdapter(Context context, AppCompatActivity activity, List items) {
        this.context = context;
        this.activity = (MainActivity) activity;
        this.items = items;
    }

    /**
     * Turns a yyyy-MM-dd date into the Calendar weekday number as text, from "1" for Sunday to "7"
     * for Saturday, which becomes the suffix of a day_ string name. A date that does not parse
     * returns "-1".
     */
    private String dayOfWeek(String date) {
        try {
            // Get day of week from specified date.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date _date = simpleDateFormat.parse(date);
            // Calendar.getInstance uses the device time zone, the same one the parse used, so the
            // weekday matches the date as written.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(_date);
            return String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        return "-1";
    }

    @Override
    public ForecastViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create and initialize view for forecast layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_forecast, parent, false);
        return new ForecastViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list instead of failing.
        return (items != null) ? items.size() : 0;
    }

    @Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindForecast((ForecastViewHolder) viewHolder, position);
    }

    public void bindForecast(ForecastViewHolder forecastViewHolder, int position) {
        Forecast model = (Forecast) items.get(position);

        // Set the data to views.
        forecastViewHolder.day1Title.setText(model.getTitle());
        // The summary is the prefix string, followed by the summary start and end joined by one
        // space.
        forecastViewHolder.day1Summary.setText(String.format("%s%s %s", activity.getString(R.string.info_prefix), model.getSummaryStart(), model.getSummaryEnd()));
        // The weekday name comes from a string named day_ plus the weekday number, for example
        // day_2 for Monday, looked up in this app's package.
        forecastViewHolder.day1Name.setText(activity.getString(activity.getResources().getIdentifier("day_" + dayOfWeek(model.getDay1Date()), "string", activity.getPackageName())));
        forecastViewHolder.day1Date.setText(model.getDay1Date());
        forecastViewHolder.day1Icon.setImageDrawable(ResourceHelper.getDrawable(activity, activity.getResources().getIdentifier(
                "forecast_" + model.getDay1Code(), "drawable", activity.getPackageName())));
        // setText with an int treats the looked-up value as a string resource id. Here that is the
        // string named forecast_ plus the day code, the same name as the icon drawable above.
        forecastViewHolder.day1Description.setText(activity.getResources().getIdentifier(
                "forecast_" + model.getDay1Code(), "string", activity.getPackageName()));
        // Builds label, space, prefix, number and unit. With a maximum of 21 this gives the max
        // label, a space, the prefix, 21 and the Celsius unit. %d needs an integer value.
        forecastViewHolder.day1Max.setText(String.format("%s %s%d%s", activity.getString(R.string.forecast_max), activity.getString(R.string.info_prefix), model.getDay1Max(), activity.getString(R.string.unit_celsius)));
        // The minimum is optional. Null hides the view instead of printing an empty value; a
        // recycled row shows it again first.
        forecastViewHolder.day1Min.setVisibility(View.VISIBLE);
        if (model.getDay1Min() != null)
            forecastViewHolder.day1Min.setText(String.format("%s %s%d%s", activity.getString(R.string.forecast_min), activity.getString(R.string.info_prefix), model.getDay1Min(), activity.getString(R.string.unit_celsius)));
        else
            forecastViewHolder.day1Min.setVisibility(View.GONE);
        // The day two column repeats the day one steps, without a title or summary.
        forecastViewHolder.day2Name.setText(activity.getString(activity.getResources().getIdentifier("day_" + dayOfWeek(model.getDay2Date()), "string", activity.getPackageName())));
        forecastViewHolder.day2Date.setText(model.getDay2Date());
        forecastViewHolder.day2Icon.setImageDrawable(ResourceHelper.getDrawable(activity, activity.getResources().getIdentifier(
                "forecast_" + model.getDay2Code(), "drawable", activity.getPackageName())));
        forecastViewHolder.day2Description.setText(activity.getResources().getIdentifier(
                "forecast_" + model.getDay2Code(), "string", activity.getPackageName()));
        forecastViewHolder.day2Max.setText(String.format("%s %s%d%s", activity.getString(R.string.forecast_max), activity.getString(R.string.info_prefix), model.getDay2Max(), activity.getString(R.string.unit_celsius)));
        forecastViewHolder.day2Min.setVisibility(View.VISIBLE);
        if (model.getDay2Min() != null)
            forecastViewHolder.day2Min.setText(String.format("%s %s%d%s", activity.getString(R.string.forecast_min), activity.getString(R.string.info_prefix), model.getDay2Min(), activity.getString(R.string.unit_celsius)));
        else
            forecastViewHolder.day2Min.setVisibility(View.GONE);
        // Only a count of exactly 3 fills the third column; every other count takes the two-column
        // branch.
        if (model.getDayCount() == 3) {
            // A recycled row may come from the two-column layout: restore the layout's weights
            // and the third column.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) forecastViewHolder.separatorOne.getLayoutParams();
            // Both separators get this same LayoutParams object, so they share one weight.
            // setLayoutParams is called again so that each view picks up the changed weight.
            layoutParams.weight = 1f;
            forecastViewHolder.separatorOne.setLayoutParams(layoutParams);
            forecastViewHolder.separatorTwo.setLayoutParams(layoutParams);
            forecastViewHolder.separatorFour.setVisibility(View.VISIBLE);
            forecastViewHolder.separatorThree.setVisibility(View.VISIBLE);
            forecastViewHolder.day3Name.setText(activity.getString(activity.getResources().getIdentifier("day_" + dayOfWeek(model.getDay3Date()), "string", activity.getPackageName())));
            forecastViewHolder.day3Date.setText(model.getDay3Date());
            forecastViewHolder.day3Icon.setImageDrawable(ResourceHelper.getDrawable(activity, activity.getResources().getIdentifier(
                    "forecast_" + model.getDay3Code(), "drawable", activity.getPackageName())));
            forecastViewHolder.day3Description.setText(activity.getResources().getIdentifier(
                    "forecast_" + model.getDay3Code(), "string", activity.getPackageName()));
            forecastViewHolder.day3Max.setText(String.format("%s %s%d%s", activity.getString(R.string.forecast_max), activity.getString(R.string.info_prefix), model.getDay3Max(), activity.getString(R.string.unit_celsius)));
            forecastViewHolder.day3Min.setVisibility(View.VISIBLE);
            if (model.getDay3Min() != null)
                forecastViewHolder.day3Min.setText(String.format("%s %s%d%s", activity.getString(R.string.forecast_min), activity.getString(R.string.info_prefix), model.getDay3Min(), activity.getString(R.string.unit_celsius)));
            else
                forecastViewHolder.day3Min.setVisibility(View.GONE);
        } else {
            // Adjust layout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) forecastViewHolder.separatorOne.getLayoutParams();
            // A weight of 3 instead of 1 widens the first two separators, and hiding separators
            // three and four removes the third column from the row.
            layoutParams.weight = 3f;
            forecastViewHolder.separatorOne.setLayoutParams(layoutParams);
            forecastViewHolder.separatorTwo.setLayoutParams(layoutParams);
            forecastViewHolder.separatorFour.setVisibility(View.GONE);
            forecastViewHolder.separatorThree.setVisibility(View.GONE);
        }
    }

    /**
     * Holds every view of one forecast row, found once per inflate. The day1, day2 and day3 fields
     * match the day_1, day_2 and day_3 ids of the layout.
     */
    public static class ForecastViewHolder extends RecyclerView.ViewHolder {

        public TextView day1Title;

        public TextView day1Summary;

        public TextView day1Name;

        public TextView day1Date;

        public ImageView day1Icon;

        public TextView day1Description;

        public TextView day1Min;

        public TextView day1Max;

        public TextView day2Name;

        public TextView day2Date;

        public ImageView day2Icon;

        public TextView day2Description;

        public TextView day2Min;

        public TextView day2Max;

        public TextView day3Name;

        public TextView day3Date;

        public ImageView day3Icon;

        public TextView day3Description;

        public TextView day3Min;

        public TextView day3Max;

        /**
         * The separator views have their weight and visibility switched to change the row between
         * two and three columns.
         */
        public View separatorOne;

        public View separatorTwo;

        public View separatorThree;

        public View separatorFour;

        public ForecastViewHolder(View view) {
            super(view);

            day1Title = view.findViewById(R.id.day_1_title);
            day1Summary = view.findViewById(R.id.day_1_summary);
            day1Name = view.findViewById(R.id.day_1_name);
            day1Date = view.findViewById(R.id.day_1_date);
            day1Icon = view.findViewById(R.id.day_1_icon);
            day1Description = view.findViewById(R.id.day_1_description);
            day1Max = view.findViewById(R.id.day_1_max);
            day1Min = view.findViewById(R.id.day_1_min);
            day2Name = view.findViewById(R.id.day_2_name);
            day2Date = view.findViewById(R.id.day_2_date);
            day2Icon = view.findViewById(R.id.day_2_icon);
            day2Description = view.findViewById(R.id.day_2_description);
            day2Max = view.findViewById(R.id.day_2_max);
            day2Min = view.findViewById(R.id.day_2_min);
            day3Name = view.findViewById(R.id.day_3_name);
            day3Date = view.findViewById(R.id.day_3_date);
            day3Icon = view.findViewById(R.id.day_3_icon);
            day3Description = view.findViewById(R.id.day_3_description);
            day3Max = view.findViewById(R.id.day_3_max);
            day3Min = view.findViewById(R.id.day_3_min);
            separatorOne = view.findViewById(R.id.separator_1);
            separatorTwo = view.findViewById(R.id.separator_2);
            separatorThree = view.findViewById(R.id.separator_3);
            separatorFour = view.findViewById(R.id.separator_4);
        }
    }
}
