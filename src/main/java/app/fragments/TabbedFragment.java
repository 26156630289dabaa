/*
 * Shows a screen of three swipeable tabs, news, forecast and rates, under its own toolbar.
 * onCreateView sets the toolbar as the action bar, fills the pager through setupViewPager, opens
 * the first tab and then links the tab strip to the pager. onResume asks the activity to close its
 * drawer each time the screen returns.
 */
package app.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.elrazo.asylumseeker.R;
import com.elrazo.asylumseeker.activities.MainActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class TabbedFragment extends Fragment {
    private MainActivity activity;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * Pages are added in tab order, and the adapter keeps the order of the addFragment calls, so
     * position 0 is news.
     */
    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new NewsFragment(), getString(R.string.fragment_tab_news_title));

        adapter.addFragment(new ForecastFragment(), getString(R.string.fragment_tab_forecast_title));
        adapter.addFragment(new RatesFragment(), getString(R.string.fragment_tab_rates_title));
        viewPager.setAdapter(adapter);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabs, container, false);

//		initialize activity
        activity = (MainActivity) getActivity();
        Toolbar myToolbar = view.findViewById(R.id.toolbar);
        activity.setSupportActionBar(myToolbar);
        myToolbar.setTitle(R.string.news);

        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setHasOptionsMenu(true);

        viewPager = view.findViewById(R.id.viewpager);
        if (viewPager != null) {
            setupViewPager(viewPager);
            viewPager.setCurrentItem(0);
        }

        tabLayout = view.findViewById(R.id.tabs);
        // Runs on the tab layout's queue after onCreateView returns, so the tabs are built from a
        // pager that already has its adapter.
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
        // Called on each resume, not just the first, so coming back to this screen also closes the
        // drawer.
        activity.closeDrawer();
    }

    /**
     * A state pager adapter that returns fragments from a fixed list built once by setupViewPager;
     * getItem hands back the same instance each time for a given position.
     */
    static class TabPagerAdapter extends FragmentStatePagerAdapter {
        private final List fragments = new ArrayList<>();
        private final List titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // Saves no pager state
        @Override
        public Parcelable saveState() {
            // With null, nothing about the pages is written to the saved state, so restoring the
            // pager has no earlier page states to bring back.
            return null;
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) fragments.get(position);
        }

        @Override
        public int getCount() {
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
