/*
 * Renders each cursor row as a Child record, showing its name, its address as the subtitle and its
 * image, and opens a detail fragment with the child's row id when the card or button is tapped.
 * The base class positions the cursor before bindViewHolder runs, and bindService reads the row
 * through Child.fromCursor. The constructor casts the activity to MainActivity, whose showFragment
 * is used for navigation.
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

import app.data.Child;
import app.fragments.CenterDetailFragment2;
import com.elrazo.asylumseeker.R;
import com.elrazo.asylumseeker.activities.LaunchActivity;
import com.elrazo.asylumseeker.activities.MainActivity;
import androidx.core.content.ContextCompat;

/**
 * Binds Child rows to the same c_center card layout that CenterCursorAdapter uses; tapping opens
 * CenterDetailFragment2.
 */
public class ServiceCursorAdapter extends CursorRecyclerAdapter {

    private Context context;
    private MainActivity activity;

    /**
     * The activity is cast to MainActivity, so passing any other AppCompatActivity throws
     * ClassCastException during construction.
     */
    public ServiceCursorAdapter(Context context, AppCompatActivity activity, Cursor cursor) {
        super(context, cursor);
        this.context = context;
        this.activity = (MainActivity) activity;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor) {
        // The cast holds, because onCreateViewHolder only ever creates ServiceViewHolder
        // instances.
        bindService((ServiceViewHolder) holder, cursor);
    }

    @Override
    public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.c_center, parent, false);
        return new ServiceViewHolder(itemView);
    }

    public void bindService(final ServiceViewHolder holder, Cursor cursor) {
        // The Child is read from the current row and captured by the listener, so a later tap
        // still carries this row's id.
        final Child child = Child.fromCursor(context, cursor);
        final View.OnClickListener mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Fragment fragment = new CenterDetailFragment2();
                final Bundle args = new Bundle();
                // The child's row id goes under the same key string that CenterCursorAdapter uses
                // for service ids, so the receiving fragment has to read it by that exact key.
                args.putInt("com.example.asylumseeker.CENTER_ID", child.getRowId());
                fragment.setArguments(args);
                activity.showFragment(fragment, true, true);
            }
        };
        holder.card.setOnClickListener(mClickListener);
        holder.title.setText(child.getName());
        // The subtitle is always the address; unlike CenterCursorAdapter, there is no fallback
        // when the text is empty.
        holder.subtitle.setText(child.getAddress());
        LaunchActivity.alignRtl(holder.subtitle);
        // getImageResId must name an existing drawable, or ContextCompat.getDrawable throws
        // Resources.NotFoundException.
        holder.image.setImageDrawable(ContextCompat.getDrawable(context, child.getImageResId()));
        holder.button.setText(R.string.button_details);
        holder.button.setOnClickListener(mClickListener);
    }

    /**
     * Looks up the card views once per inflated row, so binding a recycled holder only sets values
     * on them.
     */
    public static class ServiceViewHolder extends RecyclerView.ViewHolder {
        public CardView card;
        public TextView title;
        public TextView subtitle;
        public ImageView image;
        public Button button;

        public ServiceViewHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.card);
            title = itemView.findViewById(R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);
            image = itemView.findViewById(R.id.image);
            button = itemView.findViewById(R.id.button);
        }
    }
}
