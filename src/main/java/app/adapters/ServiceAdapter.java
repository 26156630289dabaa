/*
 * Shows service entries from a database cursor as cards that open a detail screen when tapped.
 * bindViewHolder forwards each cursor row to bindService. bindService builds a ServiceInfo from
 * the row, chooses an icon by service type, fills the name, subtitle and details text, and adds a
 * listener that shows a ServiceDetailFragment for the service's id through MainActivity. It uses
 * the same card row layout as the contact list.
 */
package app.adapters;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elrazo.asylumseeker.R;
import com.elrazo.asylumseeker.activities.LaunchActivity;
import com.elrazo.asylumseeker.activities.MainActivity;

import app.data.ServiceInfo;

import app.fragments.ServiceDetailFragment;

import app.resources.ResourceHelper;

public class ServiceAdapter extends CursorRecyclerAdapter {

    private Context context;

    /**
     * The constructor casts the activity to MainActivity, so any other activity type throws
     * ClassCastException.
     */
    private MainActivity activity;

    public ServiceAdapter(Context context, AppCompatActivity activity, Cursor cursor) {
        super(context, cursor);

        this.context = context;
        this.activity = (MainActivity) activity;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, Cursor cursor) {
        bindService((ServiceViewHolder) viewHolder, cursor);
	}

    public void bindService(ServiceViewHolder serviceViewHolder, Cursor cursor) {
        // final so the click listener, created fresh on every bind, opens the service of this row
        // and not one that the recycled card showed earlier.
        final ServiceInfo service = ServiceInfo.fromCursor(context, cursor);
        // Define listener for card to show service detail.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Show service detail.
                Fragment fragment = new ServiceDetailFragment();
                Bundle arguments = new Bundle();
                // The service id goes to the detail fragment in its arguments bundle under this
                // key string.
                arguments.putInt("com.example.asylumseeker.SERVICE_ID", service.getId());
                fragment.setArguments(arguments);
                activity.showFragment(fragment, true, true);
            }
        };
        serviceViewHolder.card.setOnClickListener(onClickListener);

        // Set corresponding icon for service.
        switch (service.getType()) {
            case 1:
                serviceViewHolder.icon.setImageDrawable(ResourceHelper.getDrawable(activity.getBaseContext(), R.drawable.ic_service_all));
                break;
            case 2:
                serviceViewHolder.icon.setImageDrawable(ResourceHelper.getDrawable(activity.getBaseContext(), R.drawable.ic_service_health));
                break;
            case 3:
                serviceViewHolder.icon.setImageDrawable(ResourceHelper.getDrawable(activity.getBaseContext(), R.drawable.ic_service_lawyers));
                break;
            case 4:
                serviceViewHolder.icon.setImageDrawable(ResourceHelper.getDrawable(activity.getBaseContext(), R.drawable.ic_service_education));
                break;
            case 5:
                serviceViewHolder.icon.setImageDrawable(ResourceHelper.getDrawable(activity.getBaseContext(), R.drawable.ic_service_other));
                break;
        }
        // The icon tint is applied after whichever drawable was chosen.
        serviceViewHolder.icon.setColorFilter(ResourceHelper.getColor(activity, R.color.colorIcon));
        serviceViewHolder.name.setText(service.getName());
        LaunchActivity.alignRtl(serviceViewHolder.name);
        serviceViewHolder.subtitle.setText(service.getSubtitle());
        LaunchActivity.alignRtl(serviceViewHolder.subtitle);
        // Details hold two lines, each starting with the prefix: the first detail, a line break,
        // then the second detail. setText replaces any text left from an earlier bind.
        serviceViewHolder.details.setText(activity.getString(R.string.info_prefix) + service.getFirstDetail() + "\n" +
                activity.getString(R.string.info_prefix) + service.getSecondDetail());
        // The extra text is appended after the separator string only when it is non-empty.
        if (service.getExtra().length() > 0)
            serviceViewHolder.details.append(context.getString(R.string.extra_separator) + service.getExtra());
        LaunchActivity.alignRtl(serviceViewHolder.details);
    }

    @Override
    public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create and initialize view for service list.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_card, parent, false);
        return new ServiceViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Returns the base class's count unchanged.
        return super.getItemCount();
    }

    /**
     * Caches the card row's views; the layout's title id maps to name.
     */
    public static class ServiceViewHolder extends RecyclerView.ViewHolder {

        public CardView card;

        public ImageView icon;

        public TextView name;

        public TextView subtitle;

        public TextView details;

        public ServiceViewHolder(View view) {
            super(view);

            card = view.findViewById(R.id.card);
            icon = view.findViewById(R.id.icon);
            name = view.findViewById(R.id.title);
            subtitle = view.findViewById(R.id.subtitle);
            details = view.findViewById(R.id.details);
        }
    }
}
