/*
 * Builds a two-tab screen on a ViewPager, with a placeholder first page and the centers list
 * second, and connects the toolbar search box to that list. The options menu shows search only
 * when the centers tab is selected. A page listener switches search on and off during swipes and
 * clears the search focus. Queries reach CenterListFragment2.search through the adapter's getItem,
 * which returns the instance the pager actually shows.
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
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import androidx.core.view.MenuItemCompat;

import com.elrazo.asylumseeker.R;
import com.elrazo.asylumseeker.activities.MainActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MainTabsFragment extends Fragment implements SearchView.OnQueryTextListener {
    private MainActivity activity;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    // The page listener of the last options menu, replaced when the menu is built again.
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * The order of the tabs fixes their indices: 0 is the blank page and 1 is the centers list,
     * and the search and menu code depend on this. The child fragment manager ties the pages to
     * this fragment.
     */
    private void setupViewPager(ViewPager viewPager) {
        TabsAdapter adapter = new TabsAdapter(getChildFragmentManager());
        adapter.addFragment(new BlankFragment(), getString(R.string.main));
        adapter.addFragment(new CenterListFragment2(), getString(R.string.centers));
        viewPager.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tabs, container, false);

        activity = (MainActivity) getActivity();

        // Set up headers toolbar
        Toolbar headerToolbar = rootView.findViewById(R.id.toolbar);
        activity.setSupportActionBar(headerToolbar);
        headerToolbar.setTitle(R.string.search_title);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setHasOptionsMenu(true);

        // Get instance of the view pager
        viewPager = rootView.findViewById(R.id.viewpager);

        // If the layout has no view pager, no adapter is set.
        if (viewPager != null) {
            setupViewPager(viewPager);
        }

        tabLayout = rootView.findViewById(R.id.tabs);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // Linking the tabs to the pager is posted, so it runs after onCreateView returns, when the
        // adapter set above is already in place.
        tabLayout.post(new Runnable() {
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        activity.closeDrawer();
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Only the centers tab (index 1) is searched. getItem returns the page that is shown, so
        // the cast holds only while tab 1 is that class.
        if(viewPager.getCurrentItem() == 1) {
            CenterListFragment2 fragment = (CenterListFragment2) ((TabsAdapter) viewPager.getAdapter()).getItem(viewPager.getCurrentItem());
            fragment.search(newText);
        }

        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        if(viewPager.getCurrentItem() == 1) {
            CenterListFragment2 fragment = (CenterListFragment2) ((TabsAdapter) viewPager.getAdapter()).getItem(viewPager.getCurrentItem());
            fragment.search(query);
        }

        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu
        inflater.inflate(R.menu.main_menu, menu);

        // Hide search on the first tab
        final MenuItem searchItem = menu.findItem(R.id.menu_search);

        // When the menu is built while tab 0 is showing, search starts hidden.
        if(viewPager.getCurrentItem() == 0) {
            searchItem.setVisible(false);
        }

        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);
        searchView.setQueryHint(getString(R.string.search_hint));

        // Removes the listener from the previous menu build before adding one bound to the new
        // search item and view, so listeners do not pile up.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any scrolling clears focus from the search view, which hides the keyboard while
                // swiping.
                searchView.clearFocus();
            }

            @Override
            public void onPageSelected(int position) {
                searchView.clearFocus();

                // Search is shown on every page except the first.
                if(position != 0) {
                    searchItem.setVisible(true);
                } else {
                    searchItem.setVisible(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                searchView.clearFocus();
            }
        });

        super.onCreateOptionsMenu(menu, inflater);
    }

    static class TabsAdapter extends FragmentPagerAdapter {
        /**
         * Parallel lists indexed by page position; addFragment keeps them the same length.
         */
        private final List fragments = new ArrayList<>();
        private final List titles = new ArrayList<>();

        public TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Keeps the page that is shown, which is the one the child fragment manager kept
            // when the screen comes back from the back stack.
            Object fragment = super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count is the number of fragments added before setAdapter.
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return (CharSequence) titles.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public Parcelable saveState()
        {
            // Returning null means the adapter saves no state of its own for the pager.
            return null;
        }
    }
}
