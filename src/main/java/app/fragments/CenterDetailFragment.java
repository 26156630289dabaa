/*
 * Shows the full details of one center. It reads the center's row by id into a Service, sets the
 * collapsing toolbar title and header image, and fills up to six cards built from one row layout,
 * adding a card only when its fields are non-empty. One map click listener builds a geo URI and is
 * shared by the map button, the header image and the address card's icon. The cursor and database
 * helper opened in onCreateView stay open until onDestroy closes them, and one card gets a shaded
 * background chosen from which data was present.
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

import app.base.LocalizedActivity;
import app.data.DatabaseHelper;
import app.data.Service;
import app.resources.ResourceHelper;

import com.elrazo.asylumseeker.R;
import com.elrazo.asylumseeker.activities.LaunchActivity;
import com.elrazo.asylumseeker.activities.MainActivity;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class CenterDetailFragment extends Fragment {

    /**
     * Host activity cast from getActivity(); it provides the toolbar host, resources and package
     * name, and closes the drawer on each resume.
     */
    private MainActivity activity;
    /**
     * Opened in onCreateView and closed in onDestroy, so onCreateView must have run before the
     * fragment is destroyed.
     */
    private DatabaseHelper database;
    /**
     * Holds the center's row while the fragment lives; it is read once into a Service and closed
     * only in onDestroy.
     */
    private Cursor cursor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_detail, container, false);

        // Set up objects
        activity = (MainActivity) getActivity();
        // The helper is built on the activity's base context rather than the fragment.
        database = new DatabaseHelper(activity.getBaseContext());

        // Get title and back arrow set up
        Toolbar myToolbar = view.findViewById(R.id.toolbar);
        // Making this toolbar the action bar has to come before getSupportActionBar() is used on
        // the next line.
        activity.setSupportActionBar(myToolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Replaces the default up arrow drawable that setDisplayHomeAsUpEnabled turned on.
        myToolbar.setNavigationIcon(R.drawable.ic_back);

        // Assure back button is flipped correctly in RTL languages
        if (LocalizedActivity.currentLanguage.equals("ar")) {
            // Only Arabic forces RTL here; other languages keep the toolbar's default direction.
            myToolbar.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

        // Use centerId to look up center details from database
        int centerId = this.getArguments().getInt("com.example.asylumseeker.CENTER_ID", 1);
        // The id falls back to 1 when the key is missing; getArguments() must be non-null.
        cursor = database.getCenterById(centerId);
        // Service.fromCursor reads the current row, so the cursor is moved onto its first row
        // beforehand.
        cursor.moveToFirst();
        // Declared final so the map listener, the phone click handler and the posted runnables can
        // capture it.
        final Service service = Service.fromCursor(activity.getBaseContext(), cursor);

        // Compute padding in pixels
        float horizontalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                28, activity.getResources().getDisplayMetrics());
        // Converts dp to pixels for the current screen; on a density of 2.0, 28 dp gives 56 px and
        // 24 dp gives 48 px. These widen the touch areas of the address and phone icons.
        float verticalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                24, activity.getResources().getDisplayMetrics());

        // Set title to organization name
        CollapsingToolbarLayout collapsingToolbar = view.findViewById(R.id.collapsingToolbarLayout);
        // The collapsing toolbar shows the organization name as its title, not the toolbar set up
        // above.
        collapsingToolbar.setTitle(service.getName());

        // Specify action for map button to start a map application
        View.OnClickListener mapClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Coordinates count only when both are set (not zero). Otherwise the address line
                // is searched. With coordinates, the query is "lat,lng(name, address)". For
                // example, 44.8 and 20.4 with the name Shelter give
                // geo:44.8,20.4?q=44.8%2C20.4(Shelter). Uri.encode escapes the comma but leaves
                // the parentheses as they are.
                Uri mapUri = null;
                // A coordinate of exactly 0 counts as unset, so a center at latitude 0 is treated
                // as having no coordinates.
                if (service.getLatitude() != 0 && service.getLongitude() != 0) {
                    StringBuilder query = new StringBuilder();
                    query.append(service.getLatitude());
                    query.append(",");
                    query.append(service.getLongitude());

                    query.append("(");
                    query.append(service.getName());
                    // The address line goes inside the parentheses only when present; otherwise
                    // the label is just the name.
                    if (!service.getAddressLine().isEmpty()) {
                        query.append(", ");
                        query.append(service.getAddressLine());
                    }
                    query.append(")");

                    // The coordinates before "?q=" are appended unencoded, and only the query part
                    // goes through Uri.encode.
                    StringBuilder geo = new StringBuilder();
                    geo.append("geo:");
                    geo.append(service.getLatitude());
                    geo.append(",");
                    geo.append(service.getLongitude());
                    geo.append("?q=");
                    geo.append(Uri.encode(query.toString()));

                    mapUri = Uri.parse(geo.toString());
                } else if (!service.getAddressLine().isEmpty()) {
                    StringBuilder query = new StringBuilder();
                    query.append(service.getName());
                    query.append(", ");
                    query.append(service.getAddressLine());

                    StringBuilder geo = new StringBuilder();
                    geo.append("geo:0,0?q=");
                    geo.append(Uri.encode(query.toString()));

                    mapUri = Uri.parse(geo.toString());
                }
                // mapUri stays null only when neither branch matched, and every place that
                // attaches this listener first checks that one of them holds.
                try {
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, mapUri);
                    startActivity(mapIntent);
                } catch (ActivityNotFoundException e) {
                    // ActivityNotFoundException means no installed app handles the geo URI, so the
                    // user gets a short toast.
                    Toast.makeText(getContext(), getString(R.string.toast_no_maps),
                            Toast.LENGTH_SHORT).show();
                }
            }
        };

        // Load thumbnail image for toolbar
        ImageView thumbnail = view.findViewById(R.id.toolbarImageThumbnail);

        // For centers with a defined location, use map image
        String imageKey;
        // Uses the same location test as the map button below, so a map image is shown exactly
        // when the map can be opened.
        if ((service.getLatitude() != 0 && service.getLongitude() != 0) || !service.getAddressLine().isEmpty()) {
            // With a location the image name gets a "map_" prefix; for an image name "shelter" the
            // key is "map_shelter".
            imageKey = "map_" + service.getImageName();
        } else {
            imageKey = service.getImageName();
        }
        // The drawable is looked up by name at runtime from this app's package.
        int image = getResources().getIdentifier(imageKey, "drawable", activity.getPackageName());
        thumbnail.setImageDrawable(ResourceHelper.getDrawable(activity.getBaseContext(), image));

        // Specify different action when map button and image are clicked, or make them invisible
        FloatingActionButton mapButton = view.findViewById(R.id.mapButton);
        // Without a location the button is hidden and the header image gets no click listener.
        if ((service.getLatitude() != 0 && service.getLongitude() != 0) || !service.getAddressLine().isEmpty()) {
            mapButton.setOnClickListener(mapClick);
            thumbnail.setOnClickListener(mapClick);
        } else {
            mapButton.hide();
        }


        // Set up linear layout container
        LinearLayout container1 = view.findViewById(R.id.infoItemContainer);

        // Create new views from the row_center_info layout for each piece of information
        LinearLayout item1 = (LinearLayout) inflater.inflate(R.layout.row_center_info, container, false);
        LinearLayout item2 = (LinearLayout) inflater.inflate(R.layout.row_center_info, container, false);
        LinearLayout item3 = (LinearLayout) inflater.inflate(R.layout.row_center_info, container, false);
        LinearLayout item4 = (LinearLayout) inflater.inflate(R.layout.row_center_info, container, false);
        // item5 and item6 are final because the runnables posted to them reach back into them.
        final LinearLayout item5 = (LinearLayout) inflater.inflate(R.layout.row_center_info, container, false);
        final LinearLayout item6 = (LinearLayout) inflater.inflate(R.layout.row_center_info, container, false);

        // Names the card to shade. It is set in the website branch and then overwritten by the
        // address line and phone branches, so the last present one wins; with a website and a
        // phone but no address line it goes "capacity" then "phone" and item6 is shaded.
        String focus;

        // Prepare and add the center's description, if available
        if (!service.getDescription().isEmpty()) {
            // Each card sets its icon, tint, title and text on its own row before that row is
            // added.
            ImageButton icon = item1.findViewById(R.id.infoIcon);
            icon.setImageDrawable(ResourceHelper.getDrawable(activity.getBaseContext(), R.drawable.ic_menu_infos));
            icon.setColorFilter(ResourceHelper.getColor(activity, R.color.iconSet1));

            TextView title = item1.findViewById(R.id.infoTitle);
            title.setText(R.string.item_header_description);

            TextView data = item1.findViewById(R.id.infoData);
            data.setText(service.getDescription());

            container1.addView(item1);
        }

        // Add the center's service type, if available
        if (!service.getType().isEmpty()) {
            ImageButton icon = item2.findViewById(R.id.infoIcon);
            icon.setImageDrawable(ResourceHelper.getDrawable(activity.getBaseContext(), R.drawable.ic_service));
            icon.setColorFilter(ResourceHelper.getColor(activity, R.color.iconSet2));

            TextView title = item2.findViewById(R.id.infoTitle);
            title.setText(R.string.center_info_type);

            TextView data = item2.findViewById(R.id.infoData);
            data.setText(service.getType());

            container1.addView(item2);
        }

        // Prepare and add the center's mail address and/or shelter phone number, if available
        if ((!service.getAddress().isEmpty() && !service.getCity().isEmpty())
                || !service.getPhone2().isEmpty() || !service.getPhone3().isEmpty() && !service.getExtraInfo1().isEmpty() || !service.getAccessibility().isEmpty()) {
            // Since && binds tighter than ||, the card shows when address and city are both set,
            // or phone2 is set, or phone3 and extraInfo1 are both set, or accessibility is set.
            ImageButton icon = item3.findViewById(R.id.infoIcon);
            icon.setImageDrawable(ResourceHelper.getDrawable(activity.getBaseContext(), R.drawable.ic_address_book));
            icon.setColorFilter(ResourceHelper.getColor(activity, R.color.iconSet2));

            TextView title = item3.findViewById(R.id.infoTitle);
            title.setText(R.string.center_info_hours_addresses);

            // The text is built with append, so each block below adds to what earlier blocks
            // wrote.
            TextView data = item3.findViewById(R.id.infoData);

            // Address and city are shown as one pair; borough, work hours and the later pairs
            // appear only inside this block.
            if (!service.getAddress().isEmpty() && !service.getCity().isEmpty()) {
                data.append(getString(R.string.center_info_address_title));
                data.append("\n        " + service.getAddress() + "\n" + getString(R.string.center_info_hours_title) + "        " + service.getCity());
                LaunchActivity.alignRtlPadded(data, true);
                // Each pair appears only when both of its values are non-empty; a half-filled pair
                // is skipped.
                if (!service.getBorough().isEmpty() && !service.getWorkHours1().isEmpty()) {
                    data.append("\n\n        " + service.getBorough() + "\n" + getString(R.string.center_info_hours_title) + "        " + service.getWorkHours1());
                    LaunchActivity.alignRtlPadded(data, true);
                }
                if (!service.getWorkHours2().isEmpty() && !service.getWorkHours3().isEmpty()) {
                    data.append("\n\n        " + service.getWorkHours2() + "\n" + getString(R.string.center_info_hours_title) + "        " + service.getWorkHours3());
                    LaunchActivity.alignRtlPadded(data, true);
                }
            }

            // The blank-line separator is added only when the address block was written, so phone2
            // can start the text without a leading gap.
            if (!service.getPhone2().isEmpty()) {
                if (!service.getAddress().isEmpty() && !service.getCity().isEmpty()) {
                    // Add a line break if both mail address and shelter phone number are available
                    data.append("\n\n");
                }
                data.append(service.getPhone2());
                // Check if shelter phone number hours are available too
                if (!service.getPhone2Hours().isEmpty()) {
                    data.append("\n" + service.getPhone2Hours());
                }
            }

            // Phone3 and extraInfo1 form a pair, with phone3Hours and extraInfo2 as an optional
            // second pair under it.
            if (!service.getPhone3().isEmpty() && !service.getExtraInfo1().isEmpty()) {
                data.append("\n\n" + getString(R.string.center_info_phone2));
                data.append("\n        " + service.getPhone3() + "\n" + getString(R.string.center_info_hours_title) + "        " + service.getExtraInfo1());
                LaunchActivity.alignRtlPadded(data, true);
                if (!service.getPhone3Hours().isEmpty() && !service.getExtraInfo2().isEmpty()) {
                    data.append("\n\n        " + service.getPhone3Hours() + "\n" + getString(R.string.center_info_hours_title) + "        " + service.getExtraInfo2());
                    LaunchActivity.alignRtlPadded(data, true);
                }
            }

            // Accessibility text is added last, after any address and phone blocks.
            if (!service.getAccessibility().isEmpty()) {
                data.append("\n\n" + getString(R.string.center_info_accessibility_title));
                data.append("\n" + getString(R.string.center_info_hours_title) + "        " + service.getAccessibility());
                LaunchActivity.alignRtlPadded(data, true);
            }
            container1.addView(item3);
        }

        // Prepare and add the center's website and/or e-mail, if available
        if (!service.getWebsite().isEmpty()) {
            ImageButton icon = item4.findViewById(R.id.infoIcon);
            icon.setImageDrawable(ResourceHelper.getDrawable(activity.getBaseContext(), R.drawable.ic_online));
            icon.setColorFilter(ResourceHelper.getColor(activity, R.color.iconSet2));

            TextView title = item4.findViewById(R.id.infoTitle);
            title.setText(R.string.center_info_internet);

            TextView data = item4.findViewById(R.id.infoData);
            // Check if e-mail address is available too
            if (!service.getEmail().isEmpty()) {
                // Gives two lines, the localized website label, ": " and the URL, then the e-mail
                // label, ": " and the address.
                StringBuilder builder = new StringBuilder();
                builder.append(getString(R.string.center_info_website));
                builder.append(": ");
                builder.append(service.getWebsite());
                builder.append("\n");
                builder.append(getString(R.string.center_info_email));
                builder.append(": ");
                builder.append(service.getEmail());
                data.setText(builder.toString());
            } else {
                data.setText(getString(R.string.center_info_hours_title) + service.getWebsite());
                LaunchActivity.alignRtlPadded(data, false);
            }
            container1.addView(item4);
            // "capacity" shades the internet card and "transfer" the addresses card; later
            // branches may still replace either.
            focus = "capacity";
        } else {
            focus = "transfer";
        }

        // Add the center's address line, if available and specify action if clicked
        if (!service.getAddressLine().isEmpty()) {
            // Posted so it runs after layout; before that getHitRect would return the icon's
            // unlaid-out bounds instead of its real position.
            item5.post(new Runnable() {
                @Override
                public void run() {
                    ImageButton icon = item5.findViewById(R.id.infoIcon);
                    icon.setClickable(true);
                    icon.setImageDrawable(ResourceHelper.getDrawable(activity.getBaseContext(), R.drawable.ic_address_line));
                    icon.setColorFilter(ResourceHelper.getColor(activity, R.color.iconSet3));
                    icon.setOnClickListener(mapClick);

                    Rect iconSensitiveArea = new Rect();
                    icon.getHitRect(iconSensitiveArea);
                    // Rect fields are ints, so these compound assignments truncate the float
                    // padding; a 48x48 icon at (0,0) with 56 and 48 px padding becomes (-56,-48)
                    // to (104,96).
                    iconSensitiveArea.top -= verticalPadding;
                    iconSensitiveArea.left -= horizontalPadding;
                    iconSensitiveArea.bottom += verticalPadding;
                    iconSensitiveArea.right += horizontalPadding;

                    // The delegate forwards touches inside the widened rect to the icon, so taps
                    // around it also open the map.
                    TouchDelegate delegate = new TouchDelegate(iconSensitiveArea, icon);

                    // A view holds one TouchDelegate, set on the row that directly contains the
                    // icon.
                    if (icon.getParent() instanceof View) {
                        ((View) icon.getParent()).setTouchDelegate(delegate);
                    }
                }
            });

            TextView title = item5.findViewById(R.id.infoTitle);
            title.setText(R.string.center_info_line_address);

            TextView data = item5.findViewById(R.id.infoData);
            // The text starts with the hours-title string, followed directly by the address line.
            data.setText(getString(R.string.center_info_hours_title) + service.getAddressLine());
            LaunchActivity.alignRtlPadded(data, false);

            container1.addView(item5);
            // Placed after the website branch so an address line takes the shading over the
            // internet card.
            focus = "address";
        }

        // Add the center's phone number, if available, specify action to launch phone app if clicked
        if (!service.getPhone1().isEmpty()) {
            // Make number clickable, add clickable phone icon, and use clickable area for touch feedback
            item6.post(new Runnable() {
                @Override
                public void run() {
                    // Same touch-area widening as the address icon, but the click opens a dialer.
                    ImageButton icon = item6.findViewById(R.id.infoIcon);
                    icon.setClickable(true);
                    icon.setImageDrawable(ResourceHelper.getDrawable(activity.getBaseContext(), R.drawable.ic_phone));
                    icon.setColorFilter(ResourceHelper.getColor(activity, R.color.iconSet3));
                    icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // ACTION_DIAL only fills in the number in a dialer app; it does
                                // not place the call itself.
                                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + service.getPhone1()));
                                startActivity(dialIntent);
                            } catch (ActivityNotFoundException e) {
                                // Shown when no app can handle the tel: URI.
                                Toast.makeText(getContext(), getString(R.string.toast_no_phone),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    // Expands the hit area by the same padding as the address icon, with the same
                    // int truncation.
                    Rect iconSensitiveArea = new Rect();
                    icon.getHitRect(iconSensitiveArea);
                    iconSensitiveArea.top -= verticalPadding;
                    iconSensitiveArea.left -= horizontalPadding;
                    iconSensitiveArea.bottom += verticalPadding;
                    iconSensitiveArea.right += horizontalPadding;

                    TouchDelegate delegate = new TouchDelegate(iconSensitiveArea, icon);

                    if (icon.getParent() instanceof View) {
                        ((View) icon.getParent()).setTouchDelegate(delegate);
                    }
                }
            });

            TextView title = item6.findViewById(R.id.infoTitle);
            title.setText(R.string.center_info_phone1);

            TextView data = item6.findViewById(R.id.infoData);
            data.setText(getString(R.string.center_info_hours_title) + service.getPhone1());
            LaunchActivity.alignRtlPadded(data, false);
            // Check if phone number hours are available too
            if (!service.getPhone1Hours().isEmpty()) {
                // Phone hours go on a second line with the same hours-title prefix as the number.
                data.append("\n" + getString(R.string.center_info_hours_title) + service.getPhone1Hours());
                LaunchActivity.alignRtlPadded(data, false);
            }

            container1.addView(item6);
            // Phone is checked last, so when present it always gets the shading.
            focus = "phone";
        }

        // Give the featured card a shaded background
        View featured;
        // focus is assigned on both sides of the website check, so the default case is not
        // reached; it would pick the same card as "transfer".
        switch (focus) {
            case "capacity":
                featured = item4.findViewById(R.id.card);
                break;
            case "transfer":
                featured = item3.findViewById(R.id.card);
                break;
            case "address":
                featured = item5.findViewById(R.id.card);
                break;
            case "phone":
                featured = item6.findViewById(R.id.card);
                break;
            default:
                featured = item3.findViewById(R.id.card);
                break;
        }
        // Only the chosen card's background is changed; the others keep the layout's own
        // background.
        featured.setBackgroundColor(ResourceHelper.getColor(activity, R.color.colorCardBackground));

        return view;
    }

    @Override
    public void onDestroy() {
        // Closes the cursor and then the helper it came from, before the fragment itself is torn
        // down.
        cursor.close();
        database.close();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on each resume, so returning to this screen also closes the navigation drawer.
        activity.closeDrawer();
    }
}
