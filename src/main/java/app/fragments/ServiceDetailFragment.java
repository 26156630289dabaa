/*
 * Shows one service record, looked up by the id in the fragment's arguments and read once into a
 * ServiceInfo. The database helper and the cursor stay open from onCreateView until onDestroyView
 * closes them. Contact rows for email, address, work hours and phone are inflated from one shared
 * layout and appended to a container in that order. Email, hours and phone rows are skipped when
 * their value is empty, while the address row is always added. The header icon, the map button and
 * the address link share one listener that opens the service in a map app, and the divider of the
 * last row added is tinted with the accent colour.
 */
package app.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.elrazo.asylumseeker.R;
import com.elrazo.asylumseeker.activities.LaunchActivity;
import com.elrazo.asylumseeker.activities.MainActivity;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.data.DatabaseHelper;
import app.data.ServiceInfo;
import app.resources.ResourceHelper;

public class ServiceDetailFragment extends Fragment
{
    private MainActivity activity;
    /**
     * Both are opened in onCreateView and closed in onDestroyView; the fragment owns them for the
     * lifetime of its view.
     */
    private DatabaseHelper database;
    private Cursor cursor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_service_detail, container, false);
        activity = (MainActivity)getActivity();

        database = new DatabaseHelper(activity);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);

        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.ic_back);

        // Falls back to id 1 when the key is missing, but the arguments bundle itself is
        // dereferenced directly, so the fragment must be created with one.
        int serviceId = getArguments().getInt("com.example.asylumseeker.SERVICE_ID", 1);

        cursor = database.getServiceById(serviceId);
        // Only the first matching row is used; ServiceInfo is built from the cursor at this
        // position.
        cursor.moveToFirst();

        // Final so the listeners and runnables below can capture it.
        final ServiceInfo service = ServiceInfo.fromCursor(activity.getBaseContext(), cursor);

        float horizontalTouchSlop, verticalTouchSlop;

        // Same dp-to-pixel touch slop as the other icons: 28 dp horizontally and 24 dp vertically.
        horizontalTouchSlop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28f, activity.getResources().getDisplayMetrics());
        verticalTouchSlop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, activity.getResources().getDisplayMetrics());

        final float horizontalSlop = horizontalTouchSlop;
        final float verticalSlop = verticalTouchSlop;

        CollapsingToolbarLayout collapsingToolbar = view.findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(service.getTitle());

        // Shared by the header icon, the map button and the address link icon. Coordinates are
        // used only when both are set (not zero), and the title plus any address become the pin
        // label. Otherwise the address, city and optional region are sent as a search query; with
        // neither, nothing opens.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri geoUri = null;

                // Worked example: latitude 44.8, longitude 20.4, title T and address A give
                // geo:44.8,20.4?q= followed by the encoded text 44.8,20.4(T<sep>A), where sep is
                // the comma_and_space string.
                if (service.getLatitude() != 0 && service.getLongitude() != 0) {
                    geoUri = Uri.parse("geo:" + service.getLatitude() + "," + service.getLongitude()
                            + "?q=" + Uri.encode(service.getLatitude() + "," + service.getLongitude()
                            + "(" + service.getTitle()
                            + (service.getAddress().length() > 0 ? getString(R.string.comma_and_space) + service.getAddress() : "") + ")"));
                } else if (service.getAddress().length() > 0) {
                    // Address, city and optional region are joined with the comma_and_space
                    // separator, and geo:0,0?q= asks the map app to search for that text instead
                    // of centring on a point.
                    String location = service.getAddress() + getString(R.string.comma_and_space) + service.getCity();

                    if (service.getRegion().length() > 0) {
                        location += getString(R.string.comma_and_space) + service.getRegion();
                    }

                    geoUri = Uri.parse("geo:0,0?q=" + Uri.encode(location));
                }

                // Returns before any intent is built when there are neither coordinates nor an
                // address.
                if (geoUri == null) return;
                try {
                    // If no installed app handles the geo URI, a toast is shown instead of
                    // crashing.
                    startActivity(new Intent(Intent.ACTION_VIEW, geoUri));
                } catch (ActivityNotFoundException ae) {
                    Toast.makeText(getContext(), getString(R.string.no_app_to_handle_title), Toast.LENGTH_SHORT).show();
                }
            }
        };

        ImageView serviceIcon = view.findViewById(R.id.service_icon);
        serviceIcon.setImageDrawable(ResourceHelper.getDrawable(activity.getBaseContext(), service.getIconId()));
        serviceIcon.setOnClickListener(clickListener);

        FloatingActionButton openMap = view.findViewById(R.id.open_map);
        openMap.setOnClickListener(clickListener);

        LinearLayout container0 = view.findViewById(R.id.container0);

        // All four rows are inflated up front with attachToRoot false, so each is attached only if
        // container0.addView is called for it below.
        final LinearLayout email = (LinearLayout)inflater.inflate(R.layout.contact_details_layout, container, false);
        final LinearLayout address = (LinearLayout)inflater.inflate(R.layout.contact_details_layout, container, false);
        final LinearLayout working = (LinearLayout)inflater.inflate(R.layout.contact_details_layout, container, false);
        final LinearLayout phone = (LinearLayout)inflater.inflate(R.layout.contact_details_layout, container, false);

        // Last section shown below the address; its divider gets the accent colour
        String fields;

        if (service.getEmail().length() > 0) {
            ImageView emailIcon = email.findViewById(R.id.icon_1);
            emailIcon.setImageDrawable(ResourceHelper.getDrawable(activity.getBaseContext(), R.drawable.ic_email));

            emailIcon.setColorFilter(ResourceHelper.getColor(activity, R.color.colorDarkGreyIcon));

            TextView emailText = email.findViewById(R.id.text_1);
            emailText.setText(service.getEmail());
            LaunchActivity.alignRtl(emailText);

            TextView text2 = email.findViewById(R.id.text_2);
            // The email row shows one line of text, so its second text view is hidden.
            text2.setVisibility(View.GONE);

            container0.addView(email);
        }

        // Posted so the hit rectangle is read once the row is attached and laid out; the row is
        // only added to container0 further down.
        address.post(new Runnable() {
            @Override
            public void run() {
                ImageButton addressLink = address.findViewById(R.id.icon_1);
                addressLink.setClickable(true);
                addressLink.setImageDrawable(ResourceHelper.getDrawable(activity.getBaseContext(), R.drawable.ic_link));
                addressLink.setColorFilter(ResourceHelper.getColor(activity, R.color.colorPrimary));

                // Same map listener as the header icon and the floating button, so all three open
                // the same location.
                addressLink.setOnClickListener(clickListener);

                // Enlarge the touch area of the icon
                Rect rect = new Rect();
                addressLink.getHitRect(rect);
                rect.top -= verticalSlop;
                rect.left -= horizontalSlop;
                rect.bottom += verticalSlop;
                rect.right += horizontalSlop;

                TouchDelegate touchDelegate = new TouchDelegate(rect, addressLink);

                if (addressLink.getParent() instanceof View)
                    ((View) addressLink.getParent()).setTouchDelegate(touchDelegate);
            }
        });

        TextView addressLabel = address.findViewById(R.id.text_1);
        addressLabel.setText(R.string.header_address);

        TextView addressText = address.findViewById(R.id.text_2);

        // Address and city each get their own bullet line; with an empty address the first line
        // shows only the bullet, but the row is still added.
        addressText.setText(getString(R.string.bullet_char) + service.getAddress()
                + "\n" + getString(R.string.bullet_char) + service.getCity());

        if (service.getRegion().length() > 0) {
            addressText.append(getString(R.string.comma_and_space) + service.getRegion());
        }
        
        LaunchActivity.alignRtl(addressText);

        // Always added, which is why the address row is the default owner of the accent divider.
        container0.addView(address);

         if (service.getWorkHours().length() > 0) {
            ImageView workingIcon = working.findViewById(R.id.icon_1);
            workingIcon.setImageDrawable(ResourceHelper.getDrawable(activity.getBaseContext(), R.drawable.ic_clock));
            workingIcon.setColorFilter(ResourceHelper.getColor(activity, R.color.colorDarkGreyIcon));

            TextView workingTitle = working.findViewById(R.id.text_1);
            workingTitle.setText(R.string.header_hours);

            TextView workingText = working.findViewById(R.id.text_2);
            workingText.setText(service.getWorkHours());

            if (service.getWorkHoursLine2().length() > 0) {
                workingText.append("\n" + service.getWorkHoursLine2());

                if (service.getWorkHoursLine3().length() > 0) {
                    workingText.append("\n" + service.getWorkHoursLine3());

                }
            }

            container0.addView(working);

            // Records the last row added so far; a phone row added below overrides this.
            fields = "work_hours";
        } else {
            fields = "address";
        }

        if (service.getPhone().length() > 0) {
            // Same post-after-layout pattern as the address link, so the touch delegate gets a
            // real hit rectangle.
            phone.post(new Runnable() {
                @Override
                public void run() {
                    ImageButton phoneIcon = phone.findViewById(R.id.icon_1);
                    phoneIcon.setClickable(true);
                    phoneIcon.setImageDrawable(ResourceHelper.getDrawable(activity.getBaseContext(), R.drawable.ic_phone));
                    phoneIcon.setColorFilter(ResourceHelper.getColor(activity, R.color.colorPrimary));

                    phoneIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // Only the first phone number is dialled; the second and third
                                // numbers appear as text only.
                                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + service.getPhone())));
                            } catch (ActivityNotFoundException ae) {
                                Toast.makeText(getContext(), getString(R.string.no_app_to_handle_call), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    // Enlarge the touch area of the icon
                    Rect rect = new Rect();
                    phoneIcon.getHitRect(rect);
                    rect.top -= verticalSlop;
                    rect.left -= horizontalSlop;
                    rect.bottom += verticalSlop;
                    rect.right += horizontalSlop;

                    TouchDelegate touchDelegate = new TouchDelegate(rect, phoneIcon);

                    if (phoneIcon.getParent() instanceof View)
                        ((View) phoneIcon.getParent()).setTouchDelegate(touchDelegate);
                }
            });

            TextView phoneLabel = phone.findViewById(R.id.text_1);
            phoneLabel.setText(R.string.header_phone);

            TextView phoneText = phone.findViewById(R.id.text_2);
            phoneText.setText(getString(R.string.bullet_char) + service.getPhone());
            LaunchActivity.alignRtl(phoneText);

            // Each extension follows its own number on the same line, after the separator.
            if (service.getPhoneExtension().length() > 0) {
                phoneText.append(getString(R.string.comma_and_space) + service.getPhoneExtension());
            }

            if (service.getPhone2().length() > 0) {
                phoneText.append("\n" + getString(R.string.bullet_char) + service.getPhone2());

                if (service.getPhone2Extension().length() > 0) {
                    phoneText.append(getString(R.string.comma_and_space) + service.getPhone2Extension());
                }

                // Nested like the hours: phone 3 is shown only when phone 2 exists.
                if (service.getPhone3().length() > 0) {
                    phoneText.append("\n" + getString(R.string.bullet_char) + service.getPhone3());

                    if (service.getPhone3Extension().length() > 0) {
                        phoneText.append(getString(R.string.comma_and_space) + service.getPhone3Extension());
                    }
                }
            }

            container0.addView(phone);

            // The phone row is added last whenever it is shown, so it takes the accent divider.
            fields = "phone";
        }

        View divider;

        // Worked example: email and phone set but no hours gives fields = "phone", so the phone
        // row's divider is tinted; with neither hours nor phone, the default branch picks the
        // address row.
        switch(fields) {
            case "phone":
                divider = phone.findViewById(R.id.divider1);
                break;
            case "work_hours":
                divider = working.findViewById(R.id.divider1);
                break;
            default:
                divider = address.findViewById(R.id.divider1);
                break;
        }

        // Only this one divider is recoloured; the other rows keep the colour from the inflated
        // layout.
        divider.setBackgroundColor(ResourceHelper.getColor(activity, R.color.colorAccent));

        return view;
    }

    @Override
    public void onDestroyView() {
        // Closes the cursor before the helper that opened it, mirroring the order in onCreateView.
        cursor.close();
        database.close();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.closeDrawer();
    }
}
