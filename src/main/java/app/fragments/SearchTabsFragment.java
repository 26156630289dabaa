/*
 * Builds a tabbed screen of four phone lists, one CursorListFragment per category, and routes text
 * typed into the toolbar's search field to the list on screen. onCreateView sets up the toolbar,
 * fills the pager, opens the tab named by its own PHONE_TYPE argument and links the tabs.
 * onCreateOptionsMenu then adds the search view, and it needs viewPager to be set already. Each
 * query change or submit goes through the adapter to the current page's applyQuery.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.elrazo.asylumseeker.R;
import com.elrazo.asylumseeker.activities.MainActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchTabsFragment extends Fragment implements SearchView.OnQueryTextListener {
    private MainActivity activity;
    private ViewPager viewPager;
    // The page listener of the last options menu, replaced when the menu is built again.
    private ViewPager.OnPageChangeListener pageChangeListener;
    private TabLayout tabLayout;

    /**
     * Each page gets a PHONE_TYPE equal to its position, 0 to 3, so tab order, title and category
     * line up; the lists add one when querying.
     */
    private void setupViewPager(ViewPager viewPager) {
        SearchPagerAdapter adapter = new SearchPagerAdapter(getChildFragmentManager());
        Bundle bundle0 = new Bundle();
        Fragment fragment0 = new CursorListFragment();
        bundle0.putInt("com.example.asylumseeker.PHONE_TYPE", 0);
        fragment0.setArguments(bundle0);

        Bundle bundle1 = new Bundle();
        Fragment fragment1 = new CursorListFragment();
        bundle1.putInt("com.example.asylumseeker.PHONE_TYPE", 1);
        fragment1.setArguments(bundle1);

        Bundle bundle2 = new Bundle();
        Fragment fragment2 = new CursorListFragment();
        bundle2.putInt("com.example.asylumseeker.PHONE_TYPE", 2);
        fragment2.setArguments(bundle2);

        Bundle bundle3 = new Bundle();
        Fragment fragment3 = new CursorListFragment();
        bundle3.putInt("com.example.asylumseeker.PHONE_TYPE", 3);
        fragment3.setArguments(bundle3);

        adapter.addFragment(fragment0, getString(R.string.phones_medical));
        adapter.addFragment(fragment1, getString(R.string.phones_legal));
        adapter.addFragment(fragment2, getString(R.string.phones_psychosocial));
        adapter.addFragment(fragment3, getString(R.string.phones_emergency));
        viewPager.setAdapter(adapter);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabs, container, false);
        // The same argument key the pages use, here picking the tab to open first.
        int phoneType = getArguments().getInt("com.example.asylumseeker.PHONE_TYPE", 0);

//		initialize activity
        activity = (MainActivity) getActivity();
        Toolbar myToolbar = view.findViewById(R.id.toolbar);
        activity.setSupportActionBar(myToolbar);
        myToolbar.setTitle(R.string.phones);

        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Needed for onCreateOptionsMenu to be called, which adds the search field.
        setHasOptionsMenu(true);

        viewPager = view.findViewById(R.id.viewpager);
        if (viewPager != null) {
            setupViewPager(viewPager);
            viewPager.setCurrentItem(phoneType);
        }

        tabLayout = view.findViewById(R.id.tabs);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Posted to the tab layout's queue so the link to the pager is made after onCreateView
        // returns rather than during it.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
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
    public boolean onQueryTextChange(String query) {
        // getItem returns the fragment held in the adapter's list, which instantiateItem keeps in
        // step with the fragment actually shown, so the query reaches a live page.
        SearchPagerAdapter pagerAdapter = (SearchPagerAdapter) viewPager.getAdapter();
        CursorListFragment currentFragment = (CursorListFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
        currentFragment.applyQuery(query);

        // False leaves the SearchView's own handling of the change in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submit does the same as a change, so the list already filtered while typing is filtered
        // once more with the final text.
        SearchPagerAdapter pagerAdapter = (SearchPagerAdapter) viewPager.getAdapter();
        CursorListFragment currentFragment = (CursorListFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
        currentFragment.applyQuery(query);

        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_phone_actions, menu);

        final SearchView searchView = (SearchView) MenuItemCompat
                .getActionView(menu.findItem(R.id.action_search));
        searchView.setOnQueryTextListener(this);

        searchView.setQueryHint(getString(R.string.search_phones));

        // Drops the listener from an earlier menu before adding one bound to this SearchView, so
        // only one set of callbacks stays on the pager.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        // Any scroll, page selection or scroll state change takes focus off the search field.
        viewPager.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                searchView.clearFocus();
            }

            @Override
            public void onPageSelected(int position) {
                searchView.clearFocus();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                searchView.clearFocus();
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    static class SearchPagerAdapter extends FragmentPagerAdapter {
        /**
         * Raw lists, parallel by index: fragments.get(i) is titled titles.get(i).
         */
        private final List fragments = new ArrayList<>();
        private final List titles = new ArrayList<>();

        public SearchPagerAdapter(FragmentManager fm) {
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
            // set needs the index to exist, which addFragment made when the pages were added; the
            // slot now holds the manager's fragment instead of the one built in setupViewPager.
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // The count comes from the list, so the four addFragment calls give four pages.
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
    }

}
