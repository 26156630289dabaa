/*
 * Shows a message box and a send button. A press trims the text and refuses an empty message with
 * a short toast. Otherwise it opens a mailto intent that carries a fixed subject and the text as
 * the body. The user finishes and sends the mail in the chosen app, so nothing is sent from here.
 * onResume closes the navigation drawer each time the form becomes visible.
 */
package app.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.elrazo.asylumseeker.R;
import com.elrazo.asylumseeker.activities.MainActivity;

/**
 * A form that hands a report to the phone's e-mail app, addressed to the organisation.
 */
public class ReportFormFragment extends Fragment {
    private MainActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_form, container, false);
        activity = (MainActivity) getActivity();

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.menu_report_form);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final EditText message = view.findViewById(R.id.message);
        view.findViewById(R.id.send).setOnClickListener(v -> {
            // Because of the trim, a message of only spaces or line breaks counts as empty; "   "
            // shows the empty-form toast.
            String text = message.getText().toString().trim();
            if (text.isEmpty()) {
                Toast.makeText(getContext(), getString(R.string.report_form_empty), Toast.LENGTH_SHORT).show();
                return;
            }
            // ACTION_SENDTO with a mailto URI matches only apps that handle e-mail, not every app
            // that can share text.
            Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:reports@example.org"));
            mail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.report_form_subject));
            mail.putExtra(Intent.EXTRA_TEXT, text);
            try {
                startActivity(mail);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getContext(), getString(R.string.report_form_no_app), Toast.LENGTH_SHORT).show();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.closeDrawer();
    }
}
