/*
 * Hosts five service lists as tabs in a ViewPager, each a ServiceListFragment whose type argument
 * is its tab index. It opens on the tab named in its own arguments. Its toolbar carries a search
 * view, and every text change or submit is passed to the list on the current page. Any page
 * selection, scroll or scroll-state change collapses the search view. Tabs are linked to the pager
 * in a runnable posted after the view is created.
 */
package app.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elrazo.asylumseeker.R;
import com.elrazo.asylumseeker.activities.MainActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import androidx.core.view.MenuItemCompat;

public class ServicesTabsFragment extends Fragment implements SearchView.OnQueryTextListener
{
    /**
     * Set in onCreateView; the search callbacks and onCreateOptionsMenu read the current page and
     * adapter from it.
     */
    private ViewPager pager;
    // The page listener of the last options menu, replaced when the menu is built again.
    private ViewPager.OnPageChangeListener pageChangeListener;
    private MainActivity activity;
    private TabLayout tabs;

    // Adapter to display ViewPager tab fragments
    static class ServicesPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Parallel raw lists: index i of fragments and titles belong to the same tab, and
         * addFragment keeps them in step, which is why getItem and getPageTitle need casts.
         */
        private final List fragments = new ArrayList();
        private final List titles = new ArrayList();

        public ServicesPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in setupPager, so the search callbacks reach the same
            // fragment the pager shows.
            return (Fragment)fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return (CharSequence)titles.get(position);
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the pager saves no adapter state, so page fragments' saved
            // states are not restored when the pager is recreated.
            return null;
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }

    /**
     * Each page gets its own Bundle, because a shared one would leave every fragment with the last
     * type; tab i gets type i, which the list queries as i + 1.
     */
    private void setupPager (ViewPager pager) {
        // Uses the child fragment manager because the pages are nested inside this fragment.
        ServicesPagerAdapter adapter = new ServicesPagerAdapter(getChildFragmentManager());
        Bundle args;

        args = new Bundle();
        Fragment serviceListFmt1 = new ServiceListFragment();
        args.putInt("com.example.asylumseeker.SERVICE_TYPE", 0);
        serviceListFmt1.setArguments(args);

        args = new Bundle();
        Fragment serviceListFmt2 = new ServiceListFragment();
        args.putInt("com.example.asylumseeker.SERVICE_TYPE", 1);
        serviceListFmt2.setArguments(args);

        args = new Bundle();
        Fragment serviceListFmt3 = new ServiceListFragment();
        args.putInt("com.example.asylumseeker.SERVICE_TYPE", 2);
        serviceListFmt3.setArguments(args);

        args = new Bundle();
        Fragment serviceListFmt4 = new ServiceListFragment();
        args.putInt("com.example.asylumseeker.SERVICE_TYPE", 3);
        serviceListFmt4.setArguments(args);

        args = new Bundle();
        Fragment serviceListFmt5 = new ServiceListFragment();
        args.putInt("com.example.asylumseeker.SERVICE_TYPE", 4);
        serviceListFmt5.setArguments(args);

        // The order of these calls sets the tab order and must match the type numbers given above.
        adapter.addFragment(serviceListFmt1, getString(R.string.title_all_cap));
        adapter.addFragment(serviceListFmt2, getString(R.string.title_health_cap));
        adapter.addFragment(serviceListFmt3, getString(R.string.title_lawyers_cap));
        adapter.addFragment(serviceListFmt4, getString(R.string.title_education_cap));
        adapter.addFragment(serviceListFmt5, getString(R.string.title_other_cap));
        pager.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_services_tabs, container, false);
        // Chooses the starting tab; a missing key opens the first tab, but the arguments bundle
        // must exist.
        int serviceType = this.getArguments().getInt("com.example.asylumseeker.SERVICE_TYPE", 0);
        activity = (MainActivity)getActivity();

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);

        toolbar.setTitle(R.string.title_section_services);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Required for onCreateOptionsMenu to be called, and that method is where the search view
        // is wired up.
        setHasOptionsMenu(true);

        pager = view.findViewById(R.id.tabs_pager);

        if (pager != null) {
            setupPager(pager);
            // Must follow setAdapter in setupPager, since the current item is clamped to the
            // adapter's page count.
            pager.setCurrentItem(serviceType);
        }

        tabs = view.findViewById(R.id.tabs);
        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);

        // Posted so the tabs are linked once the current layout work has run, after the adapter
        // and current item are set.
        tabs.post(new Runnable() {
            @Override
            public void run() {
                tabs.setupWithViewPager(pager);
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.closeDrawer();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Looks up the fragment for the visible page; if its view has not been created yet, its
        // search call does nothing.
        ServicesPagerAdapter adapter = (ServicesPagerAdapter)pager.getAdapter();
        ServiceListFragment fmt = (ServiceListFragment)adapter.getItem(pager.getCurrentItem());
        fmt.search(query);
        // Returns false so the SearchView still performs its own default handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Runs on every keystroke, so each change re-queries the current tab's list.
        ServicesPagerAdapter adapter = (ServicesPagerAdapter)pager.getAdapter();
        ServiceListFragment fmt = (ServiceListFragment)adapter.getItem(pager.getCurrentItem());
        fmt.search(newText);
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.menu_search, menu);

        final SearchView searchView = (SearchView)MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setOnQueryTextListener(this);
        searchView.setQueryHint(getString(R.string.action_search));

        // Drops the listener from an earlier menu build so listeners do not pile up; on the first
        // build the field is still null.
        pager.removeOnPageChangeListener(pageChangeListener);
        // The assignment inside the call keeps the new listener so the next rebuild can remove it.
        pager.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                searchView.onActionViewCollapsed();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Fires many times during a swipe, so the search view collapses as soon as the
                // page starts to move.
                searchView.onActionViewCollapsed();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                searchView.onActionViewCollapsed();
            }
        });

        super.onCreateOptionsMenu(menu, inflater);
    }
}
