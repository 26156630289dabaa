/*
 * Shows the info screen: a toolbar titled from a string resource and three fixed static pages in a
 * ViewPager, with tabs linked after layout. Pages and titles go into a FragmentPagerAdapter in
 * setupPager, the pager starts on the first page, and the TabLayout builds its tabs from the page
 * titles once the posted runnable runs. There is no search here, and onResume closes the
 * navigation drawer.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elrazo.asylumseeker.R;
import com.elrazo.asylumseeker.activities.MainActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class InfoTabsFragment extends Fragment {

    private MainActivity activity;
    private TabLayout tabLayout;
    private ViewPager pager;

    /**
     * Keeps pages and titles in parallel lists, title i for page i, filled before the adapter is
     * set on the pager.
     */
    static class InfoPagerAdapter extends FragmentPagerAdapter {

        private final List fragments = new ArrayList<>();
        private final List titles = new ArrayList<>();

        public InfoPagerAdapter(FragmentManager fm) {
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

        @Override
        public Fragment getItem(int position) {
            // Returns the stored fragment rather than creating one.
            return (Fragment) fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }

    /**
     * Order sets tab order: learn, support, then the third page.
     */
    private void setupPager(ViewPager pager) {
        // Page fragments are managed by this fragment's child manager.
        InfoPagerAdapter adapter = new InfoPagerAdapter(getChildFragmentManager());
        FirstInfoPageFragment firstInfoPageFragment = new FirstInfoPageFragment();
        SecondInfoPageFragment secondInfoPageFragment = new SecondInfoPageFragment();
        ThirdInfoPageFragment thirdInfoPageFragment = new ThirdInfoPageFragment();

        // Add fragments to adapter one by one
        adapter.addFragment(firstInfoPageFragment, getString(R.string.info_tab_learn));
        adapter.addFragment(secondInfoPageFragment, getString(R.string.info_tab_support));
        adapter.addFragment(thirdInfoPageFragment, getString(R.string.info_tab_ramadan));
        pager.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_tabs, container, false);

        // Set action bar
        activity = (MainActivity) getActivity();
        Toolbar myToolbar = view.findViewById(R.id.toolbar);
        activity.setSupportActionBar(myToolbar);
        myToolbar.setTitle(R.string.menu_info);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Enable options menus
        setHasOptionsMenu(true);

        // Get the ViewPager and set it's PagerAdapter so that it can display items
        pager = view.findViewById(R.id.viewpager);
        if (pager != null) {
            setupPager(pager);
            // Each new view starts on the first tab.
            pager.setCurrentItem(0);
        }

        // Give the TabLayout the ViewPager
        tabLayout = view.findViewById(R.id.tabs);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // Posted so the TabLayout is linked after the current pass; setupWithViewPager then
        // creates one tab for each page title.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(pager);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on each resume, closing the navigation drawer.
        activity.closeDrawer();
    }
}
