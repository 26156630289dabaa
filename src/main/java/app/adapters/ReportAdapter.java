/*
 * Shows news reports from a list as cards, each with a title, subtitle, image and read-more
 * button. bindReport takes the NewsItem at a position, fills the card, loads its image with
 * Picasso, and points both the card and the button at one listener. That listener opens a
 * ReportFragment for the report's id through MainActivity.showFragment.
 */
package app.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elrazo.asylumseeker.R;
import com.elrazo.asylumseeker.activities.MainActivity;
import com.squareup.picasso.Picasso;

import app.data.NewsItem;

import app.fragments.ReportFragment;

import java.util.List;

public class ReportAdapter extends RecyclerView.Adapter {

    /**
     * Context handed to Picasso for image loading.
     */
    private Context context;

    /**
     * Raw List of NewsItem objects, cast on each bind; a null list counts as zero items.
     */
    private List items;

    /**
     * Cast from the constructor argument, so it must be a MainActivity or the constructor throws
     * ClassCastException.
     */
    private MainActivity activity;

    public ReportAdapter(Context context, AppCompatActivity activity, List items) {
        this.context = context;
        this.items = items;
        this.activity = (MainActivity) activity;
    }

    @Override
    public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create and initialize view for report list.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_news, parent, false);
        return new ReportViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return (items != null) ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindReport((ReportViewHolder) viewHolder, position);
	}

    public void bindReport(ReportViewHolder reportViewHolder, int position) {
        // final so the listener can read the item's id when the card is clicked.
        final NewsItem model = (NewsItem) items.get(position);

        // Define listener for card to show report detail.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Show single report detail.
                Fragment fragment = new ReportFragment();
                Bundle arguments = new Bundle();
                // The report id travels to the fragment in its arguments bundle under this key
                // string.
                arguments.putInt("com.example.asylumseeker.REPORT_ID", model.getId());
                fragment.setArguments(arguments);
                activity.showFragment(fragment, true, true);
            }
        };
        reportViewHolder.card.setOnClickListener(onClickListener);
        reportViewHolder.title.setText(model.getTitle());
        reportViewHolder.subtitle.setText(model.getSubtitle());
        reportViewHolder.button.setText(R.string.button_read_more);
        reportViewHolder.button.setOnClickListener(onClickListener);
        // Picasso shows the placeholder while the image loads and the same drawable if loading
        // fails. Loading into the view replaces any request that a recycled view still had
        // pending.
        Picasso.with(context).load(model.getImageUrl()).error(R.drawable.news_placeholder).placeholder(R.drawable.news_placeholder).into(reportViewHolder.image);
    }

    public static class ReportViewHolder extends RecyclerView.ViewHolder {

        public CardView card;

        public TextView title;

        public TextView subtitle;

        public ImageView image;

        public Button button;

        public ReportViewHolder(View view) {
            super(view);

            card = view.findViewById(R.id.card);
            title = view.findViewById(R.id.title);
            subtitle = view.findViewById(R.id.subtitle);
            image = view.findViewById(R.id.image);
            button = view.findViewById(R.id.button);
        }
    }
}
