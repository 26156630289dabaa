/*
 * Builds a fixed emergency-contacts screen: it inflates a layout, makes that layout's toolbar the
 * host activity's action bar, and fills one contact row with a hard-coded list of phone numbers.
 * The row's icon opens the dialer for the first number in the list. After layout, the icon's touch
 * area is widened with a TouchDelegate on its parent. Each time the fragment starts, it asks the
 * host activity to close its drawer.
 */
package app.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.elrazo.asylumseeker.R;
import com.elrazo.asylumseeker.activities.LaunchActivity;
import com.elrazo.asylumseeker.activities.MainActivity;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.resources.ResourceHelper;

public class EmergencyContactsFragment extends Fragment
{
    /**
     * Set by the cast in onCreateView and used again in onStart, so the fragment must be attached
     * to a MainActivity.
     */
    private MainActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_emergency_contacts, container, false);
        activity = (MainActivity)getActivity();

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        // Must run before getSupportActionBar, which otherwise returns whatever bar the activity
        // had before.
        activity.setSupportActionBar(toolbar);

        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        float horizontalTouchSlop, verticalTouchSlop;

        // Converts 28 dp and 24 dp to pixels for the screen density; at density 2.0 they become 56
        // and 48 px, added to each side of the icon's hit rectangle.
        horizontalTouchSlop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28f, activity.getResources().getDisplayMetrics());
        verticalTouchSlop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, activity.getResources().getDisplayMetrics());

        // Copied into final locals so the anonymous Runnable below can capture them.
        final float horizontalSlop = horizontalTouchSlop;
        final float verticalSlop = verticalTouchSlop;

        CollapsingToolbarLayout collapsingToolbar = view.findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(getString(R.string.title_emergency));

        // Each extra number goes on its own bullet line and is appended after the first number in
        // the row's text.
        final String moreNumbers = "\n" + getString(R.string.bullet_char) + "00381 11 555 01 01"
                + "\n" + getString(R.string.bullet_char) + "00381 69 555 0102"
                + "\n" + getString(R.string.bullet_char) + "00381 63 555 0103";

        final LinearLayout phone = view.findViewById(R.id.phone);

        // Posted so it runs after the row is laid out, because getHitRect before layout yields an
        // empty rectangle and the enlarged area would sit at the origin.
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
                            // ACTION_DIAL only fills in the number in the dialer and needs no call
                            // permission; if no app handles it, a short toast is shown instead.
                            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:00381 11 555 01 00")));
                        } catch (ActivityNotFoundException ae) {
                            Toast.makeText(getContext(), getString(R.string.no_app_to_handle_call), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // Enlarge the touch area of the icon
                Rect rect = new Rect();
                phoneIcon.getHitRect(rect);
                // Worked example: a 48x48 px icon at (0,0) with slops of 56 and 48 px gives a
                // touch rectangle from (-56,-48) to (104,96).
                rect.top -= verticalSlop;
                rect.left -= horizontalSlop;
                rect.bottom += verticalSlop;
                rect.right += horizontalSlop;

                TouchDelegate touchDelegate = new TouchDelegate(rect, phoneIcon);

                // The rectangle is in the parent's coordinates, so the delegate must sit on the
                // direct parent; a view holds only one TouchDelegate, so this replaces any earlier
                // one.
                if (phoneIcon.getParent() instanceof View)
                    ((View) phoneIcon.getParent()).setTouchDelegate(touchDelegate);
            }
        });

        TextView phoneLabel = phone.findViewById(R.id.text_1);
        phoneLabel.setText(getString(R.string.header_phone));

        TextView phoneText = phone.findViewById(R.id.text_2);
        phoneText.setText(getString(R.string.bullet_char) + "00381 11 555 01 00" + moreNumbers);
        LaunchActivity.alignRtl(phoneText);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including a return from the back stack, not only on first creation.
        activity.closeDrawer();
    }
}
