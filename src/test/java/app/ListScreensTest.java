/*
 * Exercises the list screens end to end on a running MainActivity. Each test opens a screen from
 * the drawer, moves its pager and filters its list through the toolbar search field. It then opens
 * a row's detail screen and checks the map and dial intents its buttons start. Expected counts and
 * texts come from the database that startMain prepares, so changing that data changes these
 * numbers. The last two tests work below the screens: one checks when prepareDatabase replaces an
 * existing file by its version, the other checks CursorRecyclerAdapter's rules for swapping and
 * closing cursors.
 */
package app;

import static app.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elrazo.asylumseeker.R;
import com.elrazo.asylumseeker.activities.MainActivity;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.adapters.CursorRecyclerAdapter;
import app.data.DatabaseHelper;
import app.fragments.CenterDetailFragment;
import app.fragments.CenterDetailFragment2;
import app.fragments.CentersTabFragment;
import app.fragments.DictionaryFragment;
import app.fragments.MainTabsFragment;
import app.fragments.SearchTabsFragment;
import app.fragments.ServiceDetailFragment;
import app.fragments.ServicesTabsFragment;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    /**
     * getNextStartedActivity removes the intent it returns from the recorded queue, so each call
     * reads the next one. It returns null when nothing more was started.
     */
    private static Intent started(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void centersTabsSearchAndDetailWithMapAndDial() throws Exception {
        MainActivity activity = startMain();
        Fragment screen = open(activity, R.id.menu_centers);
        assertTrue(screen instanceof CentersTabFragment);
        // The centres screen has three pager pages; page 1 is the one tested below.
        assertEquals(3, ((androidx.viewpager.widget.ViewPager) screen.requireView().findViewById(R.id.viewpager)).getAdapter().getCount());

        selectPage(screen, R.id.viewpager, 1);
        // list is fetched once, so every search must filter this same RecyclerView: its 2 rows
        // narrow to 1 for the first query and to 0 for text that matches nothing.
        RecyclerView list = currentList(screen, R.id.viewpager, R.id.centersRecycler);
        assertEquals(2, list.getAdapter().getItemCount());
        search(screen, R.id.toolbar, R.id.action_search, "Bogov");
        assertEquals(1, list.getAdapter().getItemCount());
        search(screen, R.id.toolbar, R.id.action_search, "nothing like this");
        assertEquals(0, list.getAdapter().getItemCount());
        // Clearing the query brings both rows back before the click, so the detail opened is for
        // row 0 of the unfiltered list.
        search(screen, R.id.toolbar, R.id.action_search, "");

        row(list, 0).findViewById(R.id.card).performClick();
        idle();
        Fragment detail = shown(activity);
        assertTrue(detail instanceof CenterDetailFragment);
        assertEquals("Krnjaca Asylum Centre",
                ((CollapsingToolbarLayout) detail.requireView().findViewById(R.id.collapsingToolbarLayout)).getTitle().toString());
        ViewGroup rows = detail.requireView().findViewById(R.id.infoItemContainer);
        // The third info row (index 2) holds the transport directions.
        assertTrue(((TextView) rows.getChildAt(2).findViewById(R.id.infoData)).getText().toString().contains("Bus 706 from Zeleni venac"));

        detail.requireView().findViewById(R.id.mapButton).performClick();
        assertTrue(started(activity).getData().toString().startsWith("geo:44.85,20.49?q="));
        // The dial button sits on the last info row. Its click starts ACTION_DIAL with a tel URI,
        // which opens the dialer without placing a call.
        rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.infoIcon).performClick();
        Intent dial = started(activity);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+381115550100", dial.getData().toString());
    }

    @Test
    public void childrensCentersTabSearchAndDetail() throws Exception {
        MainActivity activity = startMain();
        Fragment screen = open(activity, R.id.menu_main_tabs);
        assertTrue(screen instanceof MainTabsFragment);
        selectPage(screen, R.id.viewpager, 1);
        RecyclerView list = currentList(screen, R.id.viewpager, R.id.rvServices);
        assertEquals(2, list.getAdapter().getItemCount());
        search(screen, R.id.toolbar, R.id.menu_search, "Nis");
        assertEquals(1, list.getAdapter().getItemCount());
        // This query leaves the wanted centre at row 0 for the click below.
        search(screen, R.id.toolbar, R.id.menu_search, "Belgrade");

        row(list, 0).findViewById(R.id.button).performClick();
        idle();
        Fragment detail = shown(activity);
        assertTrue(detail instanceof CenterDetailFragment2);
        assertEquals("Children Centre Belgrade",
                ((CollapsingToolbarLayout) detail.requireView().findViewById(R.id.headerTitle)).getTitle().toString());
        detail.requireView().findViewById(R.id.fab).performClick();
        assertTrue(started(activity).getData().toString().startsWith("geo:44.81,20.48"));
        ViewGroup rows = detail.requireView().findViewById(R.id.llServiceInfoDetails);
        rows.getChildAt(2).findViewById(R.id.btnServiceInfo).performClick();
        assertEquals("tel:+381115550300", started(activity).getData().toString());

        // After going back from the detail, the fragment still held in screen must have a working
        // pager and search: page 1 is selected again and a new query narrows it to one row.
        activity.onBackPressed();
        idle();
        selectPage(screen, R.id.viewpager, 1);
        search(screen, R.id.toolbar, R.id.menu_search, "Ruzvelt");
        assertEquals(1, currentList(screen, R.id.viewpager, R.id.rvServices).getAdapter().getItemCount());
    }

    @Test
    public void phoneTabsSearchAndDial() throws Exception {
        MainActivity activity = startMain();
        Fragment screen = open(activity, R.id.menu_phones);
        assertTrue(screen instanceof SearchTabsFragment);
        // Page 0 shows a single entry before any page change or search.
        assertEquals(1, currentList(screen, R.id.viewpager, R.id.recyclerView).getAdapter().getItemCount());

        selectPage(screen, R.id.viewpager, 3);
        RecyclerView list = currentList(screen, R.id.viewpager, R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        search(screen, R.id.toolbar, R.id.action_search, "Ambul");
        assertEquals(1, list.getAdapter().getItemCount());
        TextView details = row(list, 0).findViewById(R.id.details);
        // For the matching entry, the details text holds four lines separated by newlines.
        assertEquals(4, details.getText().toString().split("\n").length);

        row(list, 0).findViewById(R.id.card).performClick();
        Intent dial = started(activity);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:194", dial.getData().toString());

        // Opening another section and pressing back returns to this same screen fragment; search
        // on page 3 must still filter after the round trip.
        open(activity, R.id.menu_centers);
        activity.onBackPressed();
        idle();
        selectPage(screen, R.id.viewpager, 3);
        search(screen, R.id.toolbar, R.id.action_search, "Pol");
        assertEquals(1, currentList(screen, R.id.viewpager, R.id.recyclerView).getAdapter().getItemCount());
    }

    @Test
    public void serviceTabsSearchAndDetail() throws Exception {
        MainActivity activity = startMain();
        Fragment screen = open(activity, R.id.menu_services);
        assertTrue(screen instanceof ServicesTabsFragment);
        RecyclerView list = currentList(screen, R.id.tabs_pager, R.id.service_list);
        assertEquals(1, list.getAdapter().getItemCount());
        search(screen, R.id.toolbar, R.id.action_search, "nothing like this");
        assertEquals(0, list.getAdapter().getItemCount());
        search(screen, R.id.toolbar, R.id.action_search, "Refugee");
        assertEquals(1, list.getAdapter().getItemCount());
        // The details text is built as bullet lines, one per address part, joined by a newline.
        assertEquals("• Gavrila Principa 10\n• Belgrade, Savski venac",
                ((TextView) row(list, 0).findViewById(R.id.details)).getText().toString());

        row(list, 0).findViewById(R.id.card).performClick();
        idle();
        Fragment detail = shown(activity);
        assertTrue(detail instanceof ServiceDetailFragment);
        assertEquals("Refugee Aid Point",
                ((CollapsingToolbarLayout) detail.requireView().findViewById(R.id.collapsing_toolbar)).getTitle().toString());
        ViewGroup rows = detail.requireView().findViewById(R.id.container0);
        TextView phones = rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.text_2);
        // Several numbers show as bullet lines. The dial button on the last row dials the first
        // number only, with the extension text dropped.
        assertEquals("• +381115550501, ext. 12\n• +381115550502", phones.getText().toString());
        ImageButton dial = rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.icon_1);
        dial.performClick();
        assertEquals("tel:+381115550501", started(activity).getData().toString());
    }

    @Test
    public void dictionarySpinnersSwapAndSearch() throws Exception {
        MainActivity activity = startMain();
        // The fragment is shown directly and the transaction is forced through before the drawer
        // opens the dictionary. The drawer must then reuse this instance, as assertSame checks,
        // rather than add a second one.
        DictionaryFragment early = new DictionaryFragment();
        activity.showFragment(early, true, true);
        activity.getSupportFragmentManager().executePendingTransactions();
        // The spinner's first selection may come before the options menu is built.
        early.onItemSelected(null, null, 0, 0);
        Fragment screen = open(activity, R.id.menu_dictionary);
        assertSame(early, screen);
        // The word list belongs to a child fragment placed in the dictionary screen's own
        // container.
        Fragment words = screen.getChildFragmentManager().findFragmentById(R.id.flDictionary);
        RecyclerView list = words.requireView().findViewById(R.id.rvServices);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("вода", ((TextView) row(list, 0).findViewById(R.id.word)).getText().toString());
        assertEquals("ماء", ((TextView) row(list, 0).findViewById(R.id.meaning)).getText().toString());

        // The swap button exchanges source and target, so the word column now shows what was the
        // meaning.
        screen.requireView().findViewById(R.id.btnSwap).performClick();
        idle();
        assertEquals("ماء", ((TextView) row(list, 0).findViewById(R.id.word)).getText().toString());

        search(screen, R.id.headerToolbar, R.id.menu_search, "хлеб");
        assertEquals(1, list.getAdapter().getItemCount());
        search(screen, R.id.headerToolbar, R.id.menu_search, "nothing like this");
        assertEquals(0, list.getAdapter().getItemCount());

        // Changing the target spinner reloads the list. Although the last search matched nothing,
        // row 0 exists again and shows its meaning in the newly chosen language.
        Spinner to = screen.requireView().findViewById(R.id.spinnerTo);
        to.setSelection(0);
        idle();
        assertEquals("water", ((TextView) row(list, 0).findViewById(R.id.meaning)).getText().toString());
    }

    private static File databaseFile() {
        return RuntimeEnvironment.getApplication().getDatabasePath("asylum_seeker.db");
    }

    /**
     * Writes a database holding only a marker table, with the given user_version, where the app
     * keeps its file. The marker survives only if prepareDatabase keeps the file rather than
     * replacing it. mkdirs is needed because the directory may not exist yet.
     */
    private static void writeDatabase(int version) {
        databaseFile().getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(databaseFile(), null);
        db.execSQL("CREATE TABLE marker (x INTEGER)");
        db.setVersion(version);
        db.close();
    }

    /**
     * Opens the file read-only and reports true only when the marker table exists and the version
     * is above 0.
     */
    private static boolean hasMarker() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(databaseFile().getPath(), null, SQLiteDatabase.OPEN_READONLY);
        boolean marker = db.rawQuery("SELECT name FROM sqlite_master WHERE name = 'marker'", null).getCount() == 1;
        int version = db.getVersion();
        db.close();
        return marker && version > 0;
    }

    @Test
    public void prepareDatabaseCopiesWhenMissingOrOlderAndKeepsCurrent() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The first prepare with no file present creates it, and the centres of type 1 number two.
        new DatabaseHelper(context).prepareDatabase();
        assertTrue(databaseFile().exists());
        assertEquals(2, new DatabaseHelper(context).getCentersByType(1).getCount());

        // A phone's helper keeps a write-ahead journal; the copy is read through the same helper.
        context.deleteDatabase("asylum_seeker.db");
        DatabaseHelper journaled = new DatabaseHelper(context);
        journaled.setWriteAheadLoggingEnabled(true);
        journaled.prepareDatabase();
        assertEquals(2, journaled.getCentersByType(1).getCount());

        context.deleteDatabase("asylum_seeker.db");
        // A file at version 10 is replaced, so the marker is gone. A file at version 11 is kept,
        // marker included.
        writeDatabase(10);
        new DatabaseHelper(context).prepareDatabase();
        assertFalse(hasMarker());

        context.deleteDatabase("asylum_seeker.db");
        writeDatabase(11);
        new DatabaseHelper(context).prepareDatabase();
        assertTrue(hasMarker());
    }

    @Test
    public void cursorAdapterSwapAndCloseRules() {
        // A cursor with the _id column the adapter requires, holding one row whose id is 7.
        MatrixCursor first = new MatrixCursor(new String[] {"_id"});
        first.addRow(new Object[] {7});
        CursorRecyclerAdapter adapter = new CursorRecyclerAdapter(RuntimeEnvironment.getApplication(), first) {
            @Override
            public void bindViewHolder(RecyclerView.ViewHolder holder, android.database.Cursor cursor) {
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return null;
            }
        };
        assertEquals(1, adapter.getItemCount());
        assertEquals(7, adapter.getItemId(0));
        // Swapping in the cursor already held returns null and changes nothing.
        assertNull(adapter.swapCursor(first));

        MatrixCursor second = new MatrixCursor(new String[] {"_id"});
        // swapCursor returns the replaced cursor without closing it, leaving it open for the
        // caller.
        assertSame(first, adapter.swapCursor(second));
        assertFalse(first.isClosed());
        assertEquals(0, adapter.getItemCount());

        // changeCursor closes the replaced cursor instead of returning it.
        adapter.changeCursor(first);
        assertTrue(second.isClosed());
        assertEquals(1, adapter.getItemCount());

        // After deactivate, the adapter counts zero items even though first is still its cursor.
        first.deactivate();
        assertEquals(0, adapter.getItemCount());

        // Passing null closes the current cursor. With no cursor, getItemId returns 0 instead of
        // throwing.
        adapter.changeCursor(null);
        assertTrue(first.isClosed());
        assertEquals(0, adapter.getItemId(0));
        try {
            // A cursor without an _id column is refused with IllegalArgumentException.
            adapter.swapCursor(new MatrixCursor(new String[] {"name"}));
            fail("a cursor without _id is refused");
        } catch (IllegalArgumentException expected) {
        }
    }
}
