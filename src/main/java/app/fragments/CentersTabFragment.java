/*
 * Hosts three swipeable tabs, a header page and two CenterListFragment lists of types 1 and 2, and
 * ties a search item in the action bar to whichever list is showing. Text in the search view
 * reaches the current page's search through onQueryTextChange and onQueryTextSubmit; on the header
 * page the item is hidden and a submit moves to the first list. The starting tab comes from the
 * CENTER_TYPE argument and is selected once the TabLayout is linked to the pager after layout.
 * onCreateOptionsMenu reads pager, so it depends on onCreateView having set it.
 */
package app.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import androidx.core.view.MenuItemCompat;

import com.elrazo.asylumseeker.R;
import com.elrazo.asylumseeker.activities.MainActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class CentersTabFragment extends Fragment implements SearchView.OnQueryTextListener {

    private MainActivity activity;
    private TabLayout tabLayout;
    private ViewPager pager;
    // The page listener of the last options menu, replaced when the menu is built again.
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Keeps pages and titles in two parallel lists, where title i belongs to page i; pages must be
     * added before the adapter is set on a pager.
     */
    static class CenterPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * The lists are raw, hence the casts in getItem and getPageTitle.
         */
        private final List fragments = new ArrayList<>();
        private final List titles = new ArrayList<>();

        public CenterPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return (CharSequence) titles.get(position);
        }

        /**
         * Returning null gives the pager no saved page state, so pages come back from getItem.
         */
        @Override
        public Parcelable saveState() {
            // Page state is not saved
            return null;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance rather than a new one, so the search handlers reach the
            // same fragment object that was added.
            return (Fragment) fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }

    /**
     * Page order matters: index 0 is the header and indexes 1 and 2 are the lists for types 1 and
     * 2, which the search handlers and the tab selection depend on.
     */
    private void setupPager(ViewPager pager) {
        // The child fragment manager ties the page fragments to this fragment.
        CenterPagerAdapter adapter = new CenterPagerAdapter(getChildFragmentManager());
        HeaderPageFragment headerPageFragment = new HeaderPageFragment();
        Bundle centersBundle = new Bundle();
        CenterListFragment centerListFragment = new CenterListFragment();
        centersBundle.putInt("com.example.asylumseeker.CENTER_TYPE", 1);
        centerListFragment.setArguments(centersBundle);
        Bundle servicesBundle = new Bundle();
        CenterListFragment serviceListFragment = new CenterListFragment();
        servicesBundle.putInt("com.example.asylumseeker.CENTER_TYPE", 2);
        serviceListFragment.setArguments(servicesBundle);

        // Add fragments to adapter one by one
        adapter.addFragment(headerPageFragment, getString(R.string.item_header_description));
        adapter.addFragment(centerListFragment, getString(R.string.item_header_centers));
        adapter.addFragment(serviceListFragment, getString(R.string.item_header_services));
        pager.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tabs, container, false);

        // Open either first or second tab, depending on what the user has clicked
        final int centerType = this.getArguments().getInt("com.example.asylumseeker.CENTER_TYPE", 0);

        // Set action bar
        activity = (MainActivity) getActivity();
        Toolbar myToolbar = view.findViewById(R.id.toolbar);
        activity.setSupportActionBar(myToolbar);
        // The title is set after the toolbar becomes the action bar.
        myToolbar.setTitle(R.string.menu_centers);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Enable options menus (e.g. for search)
        setHasOptionsMenu(true);

        // Get the ViewPager and set it's PagerAdapter so that it can display items
        pager = view.findViewById(R.id.viewpager);
        if (pager != null) {
            setupPager(pager);
        }

        // Give the TabLayout the ViewPager
        tabLayout = view.findViewById(R.id.tabs);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Posted so the link happens after the current pass; setupWithViewPager rebuilds the tabs
        // from the page titles, so getTabAt(centerType) is called only afterwards and needs an
        // index from 0 to 2.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(pager);
                tabLayout.getTabAt(centerType).select();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        activity.closeDrawer();
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Page 0 is the header, not a list, so text is forwarded only on pages 1 and 2.
        if (pager.getCurrentItem() > 0) {
            CenterPagerAdapter adapter = (CenterPagerAdapter) pager.getAdapter();
            CenterListFragment adapterFragment = (CenterListFragment) adapter.getItem(pager.getCurrentItem());
            adapterFragment.search(newText);
        }
        // Returning false leaves the SearchView to do its own default handling as well.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        if (pager.getCurrentItem() > 0) {
            CenterPagerAdapter adapter = (CenterPagerAdapter) pager.getAdapter();
            CenterListFragment adapterFragment = (CenterListFragment) adapter.getItem(pager.getCurrentItem());
            adapterFragment.search(query);
        } else {
            // A submit on the header page switches to the centers tab without running the search.
            pager.setCurrentItem(1);
        }
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        // Hides the search item when the menu is built while the header page is showing.
        if (pager.getCurrentItem() == 0) {
            searchItem.setVisible(false);
        }
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);
        searchView.setQueryHint(getString(R.string.hint_search));
        // Removes the listener of the previous menu, whose search view and item belong to that
        // menu.
        pager.removeOnPageChangeListener(pageChangeListener);
        pager.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Drops focus from the search field as soon as paging starts.
                searchView.clearFocus();
            }

            @Override
            public void onPageSelected(int position) {
                searchView.clearFocus();
                // The search item is visible only on the list pages, matching the check in the
                // query handlers.
                if (position == 0) {
                    searchItem.setVisible(false);
                } else {
                    searchItem.setVisible(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                searchView.clearFocus();
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }
}
