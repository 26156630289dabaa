/*
 * Builds the detail screen for one center. It reads the center ID from the arguments, loads that
 * row through DatabaseHelper into a Child, and fills the collapsing header, a map image and up to
 * three detail rows (capacity, address, phone) from it. The map image, the floating button and the
 * address row share one listener that opens a map app, while the phone row opens the dialer. The
 * database and cursor are opened in onCreateView and stay open until onDestroyView closes them, so
 * the two methods must run in that order.
 */
package app.fragments;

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

import app.data.Child;
import app.data.DatabaseHelper;
import app.resources.ResourceHelper;

import com.elrazo.asylumseeker.R;
import com.elrazo.asylumseeker.activities.LaunchActivity;
import com.elrazo.asylumseeker.activities.MainActivity;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class CenterDetailFragment2 extends Fragment {
    /**
     * The hosting activity, cast once in onCreateView and reused for contexts, colors, the action
     * bar and closing the drawer in onResume.
     */
    private MainActivity activity;
    private DatabaseHelper database;
    /**
     * Cursor on the selected center's row; it stays open for the life of the view and is closed in
     * onDestroyView.
     */
    private Cursor cursor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_service_info2, container, false);

        activity = (MainActivity) getActivity();

        // Initialize database
        database = new DatabaseHelper(activity.getBaseContext());

        // Set up headers toolbar
        Toolbar headerToolbar = rootView.findViewById(R.id.headerToolbar);
        // This screen's toolbar has to be made the action bar first, so that getSupportActionBar
        // returns it and the up button lands on this toolbar.
        activity.setSupportActionBar(headerToolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Change navigation icon
        headerToolbar.setNavigationIcon(R.drawable.ic_close);

        // Get center ID from arguments
        Bundle bundle = getArguments();
        // If the key is missing the ID falls back to 1. The arguments bundle itself must be set,
        // because getInt is called on it directly.
        int centerId = bundle.getInt("com.example.asylumseeker.CENTER_ID", 1);

        // Filter children in the database by the specified ID and access the first child
        cursor = database.getChildById(centerId);
        // Positions the cursor on the first matching row so that fromCursor reads that row; any
        // further rows are ignored.
        cursor.moveToFirst();

        // Get child instance from the cursor
        final Child child = Child.fromCursor(activity.getBaseContext(), cursor);

        // Convert touch area extensions to pixels
        final float heightListShadow = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, activity.getResources().getDisplayMetrics());
        final float widthListShadow = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, activity.getResources().getDisplayMetrics());

        // Set header title
        CollapsingToolbarLayout headerTitle = rootView.findViewById(R.id.headerTitle);
        headerTitle.setTitle(child.getName());

        // Set up OnClickListener for map and navigation button
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri locationUri = null;

                // Coordinates are used only when both are set (not zero); otherwise the address is
                // searched, and with neither nothing opens. For example, 44.8 and 20.4 with a
                // name and street give "geo:44.8,20.4?q=44.8%2C20.4(Name%2C%20Street)". The text
                // in parentheses labels the marker.
                if(child.getLatitude() != 0 && child.getLongitude() != 0) {
                    locationUri = Uri.parse("geo:" +
                            child.getLatitude() + "," + child.getLongitude() +
                            "?q=" +
                            Uri.encode(child.getLatitude() + "," + child.getLongitude() +
                                    "(" + child.getName() +
                                    (child.getAddress().length() > 0 ? ", " + child.getAddress() : "") + ")"));
                }
                else if(child.getAddress().length() > 0) {
                    locationUri = Uri.parse("geo:0,0?q=" +
                            Uri.encode(child.getName() + ", " + child.getAddress()));
                }

                // With no coordinates and no address, a tap does nothing.
                if (locationUri == null) return;
                try {
                    // ACTION_VIEW on a geo URI lets any installed map app handle it. If there is
                    // none, the exception is caught and a short toast is shown instead of
                    // crashing.
                    startActivity(new Intent(Intent.ACTION_VIEW, locationUri));
                } catch (android.content.ActivityNotFoundException anfe) {
                    Toast.makeText(getContext(), getString(R.string.maps_not_found), Toast.LENGTH_SHORT).show();
                }
            }
        };

        // Load map image
        ImageView imgMap = rootView.findViewById(R.id.imgMap);
        // The map drawable is found by name at runtime, as "map_" followed by the child's image
        // name, so each center needs a drawable resource with that name.
        imgMap.setImageDrawable(ResourceHelper.getDrawable(activity.getBaseContext(),
                getResources().getIdentifier("map_" + child.getImageName(),"drawable", activity.getPackageName())));

        // Set up OnClickListener
        imgMap.setOnClickListener(clickListener);

        // Set up Floating Action Button
        FloatingActionButton fab = rootView.findViewById(R.id.fab);
        fab.setOnClickListener(clickListener);

        LinearLayout linearLayout = rootView.findViewById(R.id.llServiceInfoDetails);
        // Three separate rows are inflated from the same layout with attachToRoot false. Each is
        // added to llServiceInfoDetails only when its value is non-empty, which keeps the order
        // capacity, address, phone.
        LinearLayout infoGroup1 = (LinearLayout) inflater.inflate(R.layout.service_info_detail, container, false);
        LinearLayout infoGroup2 = (LinearLayout) inflater.inflate(R.layout.service_info_detail, container, false);
        LinearLayout infoGroup3 = (LinearLayout) inflater.inflate(R.layout.service_info_detail, container, false);

        // Records which row was added last, so its bottom line can be recolored after all rows are
        // built. It stays empty when no row is added.
        String lastDetail = "";

        // Capacity
        if(child.getCapacity().length() > 0) {
            ImageButton btnInfo = infoGroup1.findViewById(R.id.btnServiceInfo);
            btnInfo.setImageDrawable(ResourceHelper.getDrawable(activity.getBaseContext(), R.drawable.ic_supervisor_account));
            // The capacity row only displays a value: its button is not made clickable here and
            // gets no listener.
            btnInfo.setColorFilter(ResourceHelper.getColor(activity, R.color.iron));

            TextView txtTitle = infoGroup1.findViewById(R.id.txtServiceInfoTitle);
            txtTitle.setText(R.string.capacity);

            TextView txtInfo = infoGroup1.findViewById(R.id.txtServiceInfo);
            // The info_divider string from resources is put in front of the value in every row.
            txtInfo.setText(getString(R.string.info_divider) + child.getCapacity());

            LaunchActivity.alignRtl(txtInfo);

            linearLayout.addView(infoGroup1);

            lastDetail = "capacity";
        }

        // Address
        if(child.getAddress().length() > 0) {
            // The button setup is posted to the row so that it runs after the row is attached and
            // laid out. Before that, getHitRect would give an empty rectangle.
            infoGroup2.post(new Runnable() {
                public void run() {
                    ImageButton btnInfo = infoGroup2.findViewById(R.id.btnServiceInfo);
                    btnInfo.setClickable(true);
                    btnInfo.setImageDrawable(ResourceHelper.getDrawable(activity.getBaseContext(), R.drawable.ic_language));
                    btnInfo.setColorFilter(ResourceHelper.getColor(activity, R.color.darkBlue));
                    // Uses the same listener as the map image and the floating button, so tapping
                    // this button opens the same map location.
                    btnInfo.setOnClickListener(clickListener);

                    // The hit rectangle is enlarged by the converted amounts. For example, a 40x40
                    // px button at density 2.0 gets a touch area of 40+2*56 = 152 px wide and
                    // 40+2*48 = 136 px high.
                    Rect bounds = new Rect();
                    btnInfo.getHitRect(bounds);
                    bounds.top -= heightListShadow;
                    bounds.left -= widthListShadow;
                    bounds.bottom += heightListShadow;
                    bounds.right += widthListShadow;
                    TouchDelegate touchDelegate = new TouchDelegate(bounds, btnInfo);

                    // Each row is a separate inflated instance with its own button parent, so the
                    // address and phone delegates do not replace each other.
                    if (btnInfo.getParent() instanceof View) {
                        ((View) btnInfo.getParent()).setTouchDelegate(touchDelegate);
                    }
                }
            });

            TextView txtTitle = infoGroup2.findViewById(R.id.txtServiceInfoTitle);
            txtTitle.setText(R.string.gps);

            TextView txtInfo = infoGroup2.findViewById(R.id.txtServiceInfo);
            txtInfo.setText(getString(R.string.info_divider) + child.getAddress());

            LaunchActivity.alignRtl(txtInfo);

            linearLayout.addView(infoGroup2);

            lastDetail = "address";
        }

        // Phone number
        if(child.getPhone().length() > 0) {
            final LinearLayout finalInfoGroup3 = infoGroup3;
            final Runnable phoneRunnable = new Runnable() {
                public void run() {
                    ImageButton btnInfo = finalInfoGroup3.findViewById(R.id.btnServiceInfo);
                    btnInfo.setClickable(true);
                    btnInfo.setImageDrawable(ResourceHelper.getDrawable(activity.getBaseContext(), R.drawable.ic_phone));
                    btnInfo.setColorFilter(ResourceHelper.getColor(activity, R.color.darkBlue));
                    btnInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The stored phone string is put after "tel:" unchanged.
                                // ACTION_DIAL opens the dialer with the number filled in but does
                                // not place the call.
                                Uri locationUri = Uri.parse("tel:" + child.getPhone());
                                startActivity(new Intent(Intent.ACTION_DIAL, locationUri));
                            } catch (android.content.ActivityNotFoundException anfe) {
                                Toast.makeText(getContext(), getString(R.string.phone_not_found), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    // Same enlargement as the address button: 24dp above and below, 28dp at each
                    // side.
                    Rect bounds = new Rect();
                    btnInfo.getHitRect(bounds);
                    bounds.top -= heightListShadow;
                    bounds.left -= widthListShadow;
                    bounds.bottom += heightListShadow;
                    bounds.right += widthListShadow;
                    TouchDelegate touchDelegate = new TouchDelegate(bounds, btnInfo);

                    if (btnInfo.getParent() instanceof View) {
                        ((View) btnInfo.getParent()).setTouchDelegate(touchDelegate);
                    }
                }
            };
            infoGroup3.post(phoneRunnable);

            TextView txtTitle = infoGroup3.findViewById(R.id.txtServiceInfoTitle);
            txtTitle.setText(R.string.phone_number);

            TextView txtInfo = infoGroup3.findViewById(R.id.txtServiceInfo);
            txtInfo.setText(getString(R.string.info_divider) + child.getPhone());

            LaunchActivity.alignRtl(txtInfo);

            linearLayout.addView(infoGroup3);

            lastDetail = "phone";
        }

        // Remove bottom divider
        View divider = null;

        // Only the row added last has its bottom line recolored to backgroundGray, so the list
        // ends without a visible separator. With no rows, lastDetail is empty, no case matches and
        // divider stays null.
        switch(lastDetail) {
            case "capacity":
                divider = infoGroup1.findViewById(R.id.bottomLine);

                break;
            case "address":
                divider = infoGroup2.findViewById(R.id.bottomLine);

                break;
            case "phone":
                divider = infoGroup3.findViewById(R.id.bottomLine);

                break;
        }

        if(divider != null) {
            divider.setBackgroundColor(ResourceHelper.getColor(activity, R.color.backgroundGray));
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Closes the cursor before the helper that produced it. Both were created in onCreateView,
        // so this relies on that method having run.
        cursor.close();
        database.close();

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume asks the activity to close its navigation drawer, so the drawer is shut
        // when this screen comes back.
        activity.closeDrawer();
    }
}
