/*
 * Turns each row of a cursor into a card that shows a service's name, a subtitle and an image, and
 * opens a detail screen when the card or its button is tapped. The base class moves the cursor to
 * the requested row and then calls bindViewHolder, which builds a Service from that row and fills
 * the recycled holder. The activity passed in must be a MainActivity, because detail screens are
 * opened through its showFragment method.
 */
package app.adapters;

import android.content.Context;
import android.database.Cursor;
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

import app.data.Service;
import app.fragments.CenterDetailFragment;
import com.elrazo.asylumseeker.R;
import com.elrazo.asylumseeker.activities.MainActivity;
import androidx.core.content.ContextCompat;

public class CenterCursorAdapter extends CursorRecyclerAdapter {

    private Context context;
    private MainActivity activity;

    /**
     * The activity is cast to MainActivity here, so passing any other AppCompatActivity fails with
     * ClassCastException when the adapter is built.
     */
    public CenterCursorAdapter(Context context, AppCompatActivity activity, Cursor cursor) {
        super(context, cursor);
        this.context = context;
        this.activity = (MainActivity) activity;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor) {
        // The cast always holds, because onCreateViewHolder only ever creates CenterViewHolder
        // instances.
        bindCenter((CenterViewHolder) holder, cursor);
    }

    @Override
    public CenterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.c_center, parent, false);
        return new CenterViewHolder(itemView);
    }

    public void bindCenter(final CenterViewHolder holder, Cursor cursor) {
        // The Service is read from whatever row the cursor points at right now, and the listener
        // captures it, so a later tap still uses this row's id after the cursor has moved on.
        final Service service = Service.fromCursor(context, cursor);
        // The card and the button share one listener, so both open the same detail fragment.
        final View.OnClickListener mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Fragment fragment = new CenterDetailFragment();
                final Bundle args = new Bundle();
                // The id is passed under a fixed key string, and the fragment has to read it with
                // exactly the same string; ServiceCursorAdapter uses the same key for its own ids.
                args.putInt("com.example.asylumseeker.CENTER_ID", service.getServiceId());
                fragment.setArguments(args);
                activity.showFragment(fragment, true, true);
            }
        };
        holder.card.setOnClickListener(mClickListener);
        holder.title.setText(service.getName());
        // Show the type when there is no description
        if (!service.getDescription().isEmpty()) {
            holder.subtitle.setText(service.getDescription());
        } else {
            holder.subtitle.setText(service.getType());
        }
        // getImageResId must name an existing drawable resource, or ContextCompat.getDrawable
        // throws Resources.NotFoundException.
        holder.image.setImageDrawable(ContextCompat.getDrawable(context, service.getImageResId()));
        holder.button.setText(R.string.button_details);
        holder.button.setOnClickListener(mClickListener);
    }

    /**
     * Looks up the views of one inflated c_center row once, so that each later bind of a recycled
     * holder only sets values on them.
     */
    public static class CenterViewHolder extends RecyclerView.ViewHolder {
        public CardView card;
        public TextView title;
        public TextView subtitle;
        public ImageView image;
        public Button button;

        public CenterViewHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.card);
            title = itemView.findViewById(R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);
            image = itemView.findViewById(R.id.image);
            button = itemView.findViewById(R.id.button);
        }
    }
}
