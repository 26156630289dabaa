/*
 * Shows a contact screen with two buttons, each opening a chat with one fixed phone number in an
 * external app. Each button builds a URI from the percent-encoded number and fires ACTION_VIEW,
 * and shows a toast when no app can handle it. onResume closes the activity's drawer.
 */
package app.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.elrazo.asylumseeker.R;
import com.elrazo.asylumseeker.activities.MainActivity;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class ContactFragment extends Fragment {
    private MainActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_contact, container, false);

        activity = (MainActivity) getActivity();

        // Set up headers toolbar
        Toolbar headerToolbar = rootView.findViewById(R.id.headerToolbar);
        // Making this screen's toolbar the action bar first is what makes getSupportActionBar
        // return it for the up button.
        activity.setSupportActionBar(headerToolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Set header title
        CollapsingToolbarLayout headerTitle = rootView.findViewById(R.id.headerTitle);
        headerTitle.setTitle(getString(R.string.contact));

        Button chatWhatsApp = rootView.findViewById(R.id.btnChatWhatsApp);
        chatWhatsApp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Uri.encode turns the leading plus sign into %2B, so the number is passed as
                    // one value in the link.
                    String smsNo = Uri.encode("+15555550123");
                    Uri mobileNum = Uri.parse("https://wa.me/" + smsNo);
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW, mobileNum);
                    // startActivity throws ActivityNotFoundException when nothing handles the
                    // link. The catch turns that into a short toast instead of a crash.
                    startActivity(sendIntent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    Toast.makeText(getContext(), getString(R.string.whatsapp_not_found), Toast.LENGTH_SHORT).show();
                }
            }
        });

        Button chatViber = rootView.findViewById(R.id.btnChatViber);
        chatViber.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    String smsNo = Uri.encode("+15555550123");
                    // This button uses an app-specific scheme, so it only resolves when the
                    // matching app is installed. Otherwise it takes the same toast path with its
                    // own message.
                    Uri mobileNum = Uri.parse("viber://chat?number=" + smsNo);
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW, mobileNum);
                    startActivity(sendIntent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    Toast.makeText(getContext(), getString(R.string.viber_not_found), Toast.LENGTH_SHORT).show();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        activity.closeDrawer();
    }
}
