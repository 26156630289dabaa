/*
 * Static helpers that drive the app's main window under Robolectric for the tests. startMain
 * prepares the database and builds MainActivity, and launch runs LaunchActivity until it starts
 * the next activity. The other helpers find the drawer, the shown fragment, toolbar search fields,
 * pager pages and list rows. Each action that posts work to the main looper is followed by idle(),
 * which advances the paused looper so transactions, filtering and page changes are done before a
 * test reads views. Helpers take a screen fragment plus view ids, so one helper serves screens
 * whose layouts use different ids.
 */
package app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elrazo.asylumseeker.activities.LaunchActivity;
import com.elrazo.asylumseeker.activities.MainActivity;
import com.google.android.material.navigation.NavigationView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.data.DatabaseHelper;

/** Starts the main window the way LaunchActivity hands over to it, and walks its screens. */
public class AppTestSupport {

    /**
     * The database is prepared before the activity is built, so screens that query it during setup
     * find their tables. setup() runs create, start and resume, and idle() then runs whatever
     * those steps posted.
     */
    public static MainActivity startMain(Intent intent) throws Exception {
        new DatabaseHelper(RuntimeEnvironment.getApplication()).prepareDatabase();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Starts MainActivity with an explicit intent that carries no extras or action.
     */
    public static MainActivity startMain() throws Exception {
        return startMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** Starts LaunchActivity and waits for the activity it hands over to. */
    public static Intent launch() throws InterruptedException {
        // setup() runs LaunchActivity through create, start and resume; the loop below then waits
        // for it to start the next activity.
        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class).setup();
        Intent next = null;
        // Polls at most 100 rounds, each a real 50 ms sleep followed by 300 ms of looper time. The
        // real sleep gives other threads time to run, and idle() runs what they posted. The loop
        // stops at the first recorded started intent.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            idle();
            next = shadowOf(launch.get()).getNextStartedActivity();
        }
        // The launch activity must have finished itself. If nothing was started within the rounds,
        // next stays null and null is returned.
        assertTrue(launch.get().isFinishing());
        return next;
    }

    /**
     * The main looper is paused under Robolectric, so posted tasks run only when it is advanced.
     * idleFor moves its clock 300 ms ahead and runs every task due by then, delayed posts of up to
     * that delay included.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    public static NavigationView drawer(MainActivity activity) {
        return activity.findViewById(2131296660);
    }

    /**
     * performIdentifierAction runs the item as if it were tapped, with flags 0. The fragment in
     * the container afterwards is returned; for items that open no screen, this is whatever was
     * shown before.
     */
    public static Fragment open(MainActivity activity, int drawerItem) {
        drawer(activity).getMenu().performIdentifierAction(drawerItem, 0);
        idle();
        return shown(activity);
    }

    public static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(2131296528);
    }

    /**
     * Returns the first checked item in menu order, or null when none is checked. Only top-level
     * menu items are scanned.
     */
    public static MenuItem checkedItem(MainActivity activity) {
        for (int i = 0; i < drawer(activity).getMenu().size(); i++) {
            if (drawer(activity).getMenu().getItem(i).isChecked()) {
                return drawer(activity).getMenu().getItem(i);
            }
        }
        return null;
    }

    /** Types into the search field of the screen's toolbar. */
    public static void search(Fragment screen, int toolbarId, int searchItem, String query) {
        // setQuery with submit true fires the view's query listeners. The tests pass an empty
        // query to bring a filtered list back to all rows.
        Toolbar toolbar = screen.requireView().findViewById(toolbarId);
        ((SearchView) toolbar.getMenu().findItem(searchItem).getActionView()).setQuery(query, true);
        idle();
    }

    /** The list shown on the pager's current page. */
    public static RecyclerView currentList(Fragment screen, int pagerId, int listId) {
        return page(screen, pagerId).requireView().findViewById(listId);
    }

    /**
     * Returns whatever the screen's adapter gives from getItem for the current position. The view
     * lookups in callers work only when that is the fragment actually attached to the pager. An
     * adapter of any other type fails the second cast.
     */
    public static Fragment page(Fragment screen, int pagerId) {
        ViewPager pager = screen.requireView().findViewById(pagerId);
        PagerAdapter adapter = pager.getAdapter();
        return adapter instanceof FragmentPagerAdapter
                ? ((FragmentPagerAdapter) adapter).getItem(pager.getCurrentItem())
                : ((FragmentStatePagerAdapter) adapter).getItem(pager.getCurrentItem());
    }

    /**
     * smoothScroll false switches pages at once; idle() then lets the new page's fragment create
     * its view.
     */
    public static void selectPage(Fragment screen, int pagerId, int page) {
        ((ViewPager) screen.requireView().findViewById(pagerId)).setCurrentItem(page, false);
        idle();
    }

    /**
     * Measures and lays the list out at a fixed 480 by 2000 pixels so RecyclerView binds the rows
     * that fit. Without a layout pass, findViewHolderForAdapterPosition returns null and reading
     * itemView throws NullPointerException. A position that does not fit in 2000 pixels has no
     * holder either.
     */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
