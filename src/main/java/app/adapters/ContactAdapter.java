/*
 * Shows each contact row of a database cursor as a card, and a tap on the card opens the phone
 * dialer. bindViewHolder, the hook the cursor base class declares, forwards to bindContact.
 * bindContact turns the row into a ContactItem, fills the card's title, subtitle and details text,
 * and attaches a click listener that dials the item's main number. onCreateViewHolder inflates the
 * shared card row layout, and ContactViewHolder looks up its views once so that each bind only
 * sets values.
 */
package app.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.elrazo.asylumseeker.R;
import com.elrazo.asylumseeker.activities.LaunchActivity;
import com.elrazo.asylumseeker.activities.MainActivity;

import app.data.ContactItem;

import app.resources.ResourceHelper;

public class ContactAdapter extends CursorRecyclerAdapter {

    /**
     * Used only to build the ContactItem from the cursor; UI strings and resources come from the
     * activity instead.
     */
    private Context context;

    /**
     * Held as MainActivity because the constructor casts the given activity, so passing any other
     * AppCompatActivity throws ClassCastException.
     */
    private MainActivity activity;

    public ContactAdapter(Context context, AppCompatActivity activity, Cursor cursor) {
        super(context, cursor);
        this.context = context;
        this.activity = (MainActivity) activity;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, Cursor cursor) {
        bindContact((ContactViewHolder) viewHolder, cursor);
	}

    public void bindContact(ContactViewHolder contactViewHolder, Cursor cursor) {
        // contactItem is final so the click listener below can capture it. Each bind makes a new
        // item and a new listener, so a recycled card never dials the number of the row it showed
        // before.
        final ContactItem contactItem = ContactItem.fromCursor(context, cursor);
        // Define listener for card to open phone app.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Make sure activity with this intent exists on the device.
                try {
                    // ACTION_DIAL opens a dialer with the tel: number filled in but does not place
                    // the call itself, so no call permission is needed.
                    activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contactItem.getPhone())));
                } catch (ActivityNotFoundException ex) {
                    // When no app on the device can handle the intent, a short toast appears in
                    // place of the dialer.
                    Toast.makeText(activity.getBaseContext(), activity.getString(R.string.toast_no_app_dial), Toast.LENGTH_SHORT).show();
                }
            }
        };
        contactViewHolder.card.setOnClickListener(onClickListener);
        contactViewHolder.icon.setImageDrawable(ResourceHelper.getDrawable(activity.getBaseContext(), R.drawable.ic_phone));
        contactViewHolder.icon.setColorFilter(ResourceHelper.getColor(activity, R.color.colorIcon));
        contactViewHolder.name.setText(contactItem.getName());
        contactViewHolder.phone.setText(contactItem.getSubtitle());
        // Details always start with the main number, and this setText also clears any lines
        // appended during an earlier bind of a recycled view.
        contactViewHolder.details.setText(activity.getString(R.string.info_prefix) + contactItem.getPhone());
        // The extra numbers are nested: the third shows only when the second is non-empty, and the
        // fourth only when the third is too. A blank second number therefore hides all later ones,
        // even if they are set.
        if (contactItem.getPhone2() != null && contactItem.getPhone2().length() > 0) {
            contactViewHolder.details.append("\n" + activity.getString(R.string.info_prefix) + contactItem.getPhone2());
            if (contactItem.getPhone3().length() > 0) {
                contactViewHolder.details.append("\n" + activity.getString(R.string.info_prefix) + contactItem.getPhone3());
                if (contactItem.getPhone4().length() > 0)
                    contactViewHolder.details.append("\n" + activity.getString(R.string.info_prefix) + contactItem.getPhone4());
            }
        }
        LaunchActivity.alignRtl(contactViewHolder.details);
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create and initialize view for contact list.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_card, parent, false);
        return new ContactViewHolder(view);
    }

    /**
     * Caches the card row's views; the layout's title and subtitle ids map to the name and phone
     * fields.
     */
    public static class ContactViewHolder extends RecyclerView.ViewHolder {

        public CardView card;

        public ImageView icon;

        public TextView name;

        public TextView details;

        public TextView phone;

        public ContactViewHolder(View view) {
            super(view);

            card = view.findViewById(R.id.card);
            icon = view.findViewById(R.id.icon);
            name = view.findViewById(R.id.title);
            phone = view.findViewById(R.id.subtitle);
            details = view.findViewById(R.id.details);
        }
    }
}
