/*
 * Hosts the dictionary screen: two spinners pick a source and a target language, a swap button
 * exchanges them, and a search box in the options menu filters the entries. A child
 * TranslationFragment shows the entries. Every spinner change calls its loadByLanguages with both
 * codes, and every query change calls searchByText. The spinners list names while the codes array
 * supplies the values, so both resource arrays must keep the same order and length. Each spinner's
 * adapter disables the item chosen in the other spinner, so the same language cannot be picked on
 * both sides.
 */
package app.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import androidx.core.view.MenuItemCompat;
import app.resources.ResourceHelper;

import com.elrazo.asylumseeker.R;
import com.elrazo.asylumseeker.activities.MainActivity;

import java.util.Arrays;
import java.util.List;

public class DictionaryFragment extends Fragment implements SearchView.OnQueryTextListener, AdapterView.OnItemSelectedListener {
    private MainActivity activity;
    private String[] languageNames;
    /**
     * Parallel to languageNames: position i in either spinner maps to languageCodes[i].
     */
    private String[] languageCodes;
    /**
     * Child fragment that owns the list and the database; it is put into flDictionary at the end
     * of onCreateView.
     */
    private TranslationFragment translationFragment;
    private Spinner spinnerFrom;
    private Spinner spinnerTo;
    /**
     * Set only when the options menu is built, so it can still be null during the first spinner
     * callback.
     */
    private SearchView searchView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dictionary, container, false);

        activity = (MainActivity) getActivity();

        // Set up headers toolbar
        Toolbar headerToolbar = rootView.findViewById(R.id.headerToolbar);
        activity.setSupportActionBar(headerToolbar);
        headerToolbar.setTitle(R.string.dictionary_title);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Required for onCreateOptionsMenu to be called, which is where the search view is
        // created.
        setHasOptionsMenu(true);

        // Stored language codes choose the starting selections; "sr" and "ar" are used when
        // nothing is saved.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());

        languageNames = getResources().getStringArray(R.array.languageNamesArray);
        languageCodes = getResources().getStringArray(R.array.languageCodesArray);
        final List<String> languageNamesTrimmed = Arrays.asList(languageNames);
        final List<String> languageCodesTrimmed = Arrays.asList(languageCodes);

        spinnerFrom = rootView.findViewById(R.id.spinnerFrom);

        // Resource id 0 is passed because getView and getDropDownView below inflate their own
        // layouts, so the base adapter never inflates one.
        ArrayAdapter<String> fromAdapter = new ArrayAdapter<String>(activity.getBaseContext(), 0, languageNamesTrimmed) {
            // Disable the selected item in TO language selector
            @Override
            public boolean isEnabled(int position) {
                // Checks the other spinner's current selection every time it is asked, so the
                // disabled item follows that spinner.
                return position != spinnerTo.getSelectedItemPosition();
            }

            @Override
            public boolean areAllItemsEnabled() {
                // Returning false makes the drop-down consult isEnabled for each position instead
                // of treating every row as enabled.
                return false;
            }

            // Prepare a View to fill the drop down box when clicked
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // The tag shows which of the two layouts a recycled view came from. A view of the
                // other kind is not reused, and a new one is inflated.
                if (convertView == null || !convertView.getTag().toString().equals("DROPDOWN")) {
                    convertView = activity.getLayoutInflater().inflate(R.layout.spinner_item_dropdown, parent, false);
                    convertView.setTag("DROPDOWN");
                }

                TextView tv = convertView.findViewById(android.R.id.text1);
                tv.setText(getItem(position));

                // Disabled items are drawn in gray and enabled ones in black, so the blocked
                // language can be seen as well as not being selectable.
                if (this.isEnabled(position)) {
                    tv.setTextColor(ResourceHelper.getColor(activity, R.color.textBlack));
                } else {
                    tv.setTextColor(ResourceHelper.getColor(activity, R.color.textGray));
                }

                return convertView;
            }

            // Set text for the non-drop-down view
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null || !convertView.getTag().toString().equals("NON_DROPDOWN")) {
                    convertView = activity.getLayoutInflater().inflate(R.layout.spinner_item_selected, parent, false);
                    convertView.setTag("NON_DROPDOWN");
                }

                TextView tv = convertView.findViewById(android.R.id.text1);
                tv.setText(getItem(position));

                return convertView;
            }
        };

        spinnerFrom.setAdapter(fromAdapter);

        // indexOf maps the stored code to a position in the names list. For example, a stored code
        // at index 3 of the codes array selects the fourth name.
        spinnerFrom.setSelection(languageCodesTrimmed.indexOf(prefs.getString("dictionary_language_from", "sr")));
        spinnerFrom.setOnItemSelectedListener(this);

        spinnerTo = rootView.findViewById(R.id.spinnerTo);

        // The target adapter mirrors the source adapter, except that isEnabled reads spinnerFrom.
        ArrayAdapter<String> toAdapter = new ArrayAdapter<String>(activity.getBaseContext(), 0, languageNamesTrimmed) {
            // Disable the selected item in FROM language selector
            @Override
            public boolean isEnabled(int position) {
                return position != spinnerFrom.getSelectedItemPosition();
            }

            @Override
            public boolean areAllItemsEnabled() {
                return false;
            }

            // Prepare a View to fill the drop down box when clicked
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                if (convertView == null || !convertView.getTag().toString().equals("DROPDOWN")) {
                    convertView = activity.getLayoutInflater().inflate(R.layout.spinner_item_dropdown, parent, false);
                    convertView.setTag("DROPDOWN");
                }

                TextView tv = convertView.findViewById(android.R.id.text1);
                tv.setText(getItem(position));

                if (this.isEnabled(position)) {
                    tv.setTextColor(ResourceHelper.getColor(activity, R.color.textBlack));
                } else {
                    tv.setTextColor(ResourceHelper.getColor(activity, R.color.textGray));
                }

                return convertView;
            }

            // Set text for the non-drop-down view
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null || !convertView.getTag().toString().equals("NON_DROPDOWN")) {
                    convertView = activity.getLayoutInflater().inflate(R.layout.spinner_item_selected, parent, false);
                    convertView.setTag("NON_DROPDOWN");
                }

                TextView tv = convertView.findViewById(android.R.id.text1);
                tv.setText(getItem(position));

                return convertView;
            }
        };

        spinnerTo.setAdapter(toAdapter);

        spinnerTo.setSelection(languageCodesTrimmed.indexOf(prefs.getString("dictionary_language_to", "ar")));
        spinnerTo.setOnItemSelectedListener(this);

        ImageButton swapLanguages = rootView.findViewById(R.id.btnSwap);
        swapLanguages.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Example: with From at 2 and To at 5, To ends at 2 and From at 5. Each
                // setSelection fires onItemSelected, which reads both spinners again.
                int temp = spinnerTo.getSelectedItemPosition();

                spinnerTo.setSelection(spinnerFrom.getSelectedItemPosition(), true);
                spinnerFrom.setSelection(temp, true);
            }
        });

        // A new child fragment is created each time the view is built, and replace swaps out any
        // earlier one in the container.
        translationFragment = new TranslationFragment();

        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.flDictionary, translationFragment)
                .commit();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        activity.closeDrawer();
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The filter is rerun on every keystroke. Returning false leaves the search view's own
        // handling in place.
        translationFragment.searchByText(newText);

        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        translationFragment.searchByText(query);

        return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Reads the positions of both spinners rather than using the position argument, so the
        // result is right whichever spinner fired.
        translationFragment.loadByLanguages(languageCodes[spinnerFrom.getSelectedItemPosition()], languageCodes[spinnerTo.getSelectedItemPosition()]);

        // Hide soft keyboard. The first selection can come before the options menu is built.
        if (searchView != null)
            searchView.clearFocus();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu
        inflater.inflate(R.menu.main_menu, menu);

        MenuItem searchItem = menu.findItem(R.id.menu_search);

        // The menu item's search view sends text changes back to this fragment's query listener
        // methods.
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);

        searchView.setQueryHint(getString(R.string.search_hint));

        super.onCreateOptionsMenu(menu, inflater);
    }
}
