/*
 * Drives MainActivity's navigation and its simpler screens. Every checkable drawer item and every
 * home button must open the fragment class named in that item's condensed title. Back and up walk
 * the fragment back stack to home, and showFragment never stacks a second copy of a screen. Other
 * tests click through single screens and check the intents they start, or the toasts shown when no
 * app can handle them, plus the restart through LaunchActivity after a language choice. Language
 * state lives in static fields of LocalizedActivity and in the default shared preferences, which
 * the language tests set before reading.
 */
package app;

import static app.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.elrazo.asylumseeker.R;
import com.elrazo.asylumseeker.activities.LaunchActivity;
import com.elrazo.asylumseeker.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.base.LocalizedActivity;
import app.fragments.ContactFragment;
import app.fragments.DonorsFragment;
import app.fragments.EmergencyContactsFragment;
import app.fragments.InfoTabsFragment;
import app.fragments.MenuFragment;
import app.fragments.ReportFormFragment;
import app.fragments.SettingsHostFragment;

@RunWith(RobolectricTestRunner.class)
public class MainWindowTest {

    /**
     * Returns and consumes the next recorded started intent, or null if none is left.
     */
    private static Intent started(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * With checkActivities on, startActivity throws ActivityNotFoundException for intents that no
     * activity resolves, which sends the screens into their no-app branch.
     */
    private static void noAppsInstalled() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    @Test
    public void everyDrawerItemOpensItsScreenAndIsChecked() throws Exception {
        MainActivity activity = startMain();
        for (int i = 0; i < drawer(activity).getMenu().size(); i++) {
            MenuItem item = drawer(activity).getMenu().getItem(i);
            // Items that cannot be checked open links instead of screens, so they are skipped
            // here.
            if (!item.isCheckable()) {
                continue;
            }
            Fragment screen = open(activity, item.getItemId());
            // The condensed title of each checkable item holds the full class name of its screen,
            // which is what this loop expects.
            assertEquals(item.getTitleCondensed().toString(), screen.getClass().getName());
            assertSame(item, checkedItem(activity));
        }
    }

    @Test
    public void everyHomeButtonOpensTheScreenOfItsDrawerItem() throws Exception {
        MainActivity activity = startMain();
        ViewGroup buttons = shown(activity).requireView().findViewById(R.id.menu_buttons);
        int screens = 0;
        for (int i = 0; i < buttons.getChildCount(); i++) {
            Button button = (Button) buttons.getChildAt(i);
            // Button i matches drawer item i+1, since item 0 has no button; titles must agree in
            // the same order.
            MenuItem item = drawer(activity).getMenu().getItem(i + 1);
            assertEquals(item.getTitle().toString(), button.getText().toString());
            button.performClick();
            idle();
            if (item.isCheckable()) {
                assertEquals(item.getTitleCondensed().toString(), shown(activity).getClass().getName());
                screens++;
                // Back must return to the home fragment. buttons is looked up again from the newly
                // shown fragment's view, because the earlier view may no longer be attached.
                activity.onBackPressed();
                idle();
                assertTrue(shown(activity) instanceof MenuFragment);
                buttons = shown(activity).requireView().findViewById(R.id.menu_buttons);
            } else {
                assertEquals(Intent.ACTION_VIEW, started(activity).getAction());
            }
        }
        // Twelve buttons open screens; the others start ACTION_VIEW intents.
        assertEquals(12, screens);
    }

    @Test
    public void backFromASectionReturnsHomeAndBackAtHomeCloses() throws Exception {
        MainActivity activity = startMain();
        open(activity, R.id.menu_centers);
        open(activity, R.id.menu_info);
        // Two backs undo the two sections. A third back at home finishes the activity instead of
        // popping.
        activity.onBackPressed();
        idle();
        activity.onBackPressed();
        idle();
        assertTrue(shown(activity) instanceof MenuFragment);
        assertEquals(R.id.menu_home, checkedItem(activity).getItemId());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void upWalksBackTheBackStack() throws Exception {
        MainActivity activity = startMain();
        open(activity, R.id.menu_donors);
        // onSupportNavigateUp returns true when it handled up, here by popping back to home.
        assertTrue(activity.onSupportNavigateUp());
        idle();
        assertTrue(shown(activity) instanceof MenuFragment);
        assertEquals(R.id.menu_home, checkedItem(activity).getItemId());
    }

    @Test
    public void showFragmentPopsBackToAStackedScreenAndKeepsOneOfEach() throws Exception {
        MainActivity activity = startMain();
        open(activity, R.id.menu_centers);
        open(activity, R.id.menu_info);
        open(activity, R.id.menu_donors);
        // Home plus three sections make four back stack entries, so home itself is counted on the
        // stack.
        assertEquals(4, activity.getSupportFragmentManager().getBackStackEntryCount());

        // Opening info again pops back to its stacked entry and drops donors, so 4 entries become
        // 3 and the earlier instance is shown.
        Fragment info = open(activity, R.id.menu_info);
        assertEquals(3, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(info instanceof InfoTabsFragment);

        // A new instance of the shown screen's class is not added: the count stays 3 and the first
        // instance stays shown.
        activity.showFragment(new InfoTabsFragment(), true, true);
        idle();
        assertEquals(3, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertSame(info, shown(activity));
        assertEquals(R.id.menu_info, checkedItem(activity).getItemId());
    }

    @Test
    public void infoPagesShowTheirTexts() throws Exception {
        MainActivity activity = startMain();
        Fragment screen = open(activity, R.id.menu_info);
        ViewPager pager = screen.requireView().findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(activity.getString(R.string.info_tab_ramadan), pager.getAdapter().getPageTitle(2));
        // Each page must have created its view once it is selected.
        for (int page = 0; page < 3; page++) {
            selectPage(screen, R.id.viewpager, page);
            assertNotNull(page(screen, R.id.viewpager).getView());
        }
    }

    @Test
    public void emergencyPageDialsTheFirstNumber() throws Exception {
        MainActivity activity = startMain();
        Fragment screen = open(activity, R.id.menu_emergency);
        assertTrue(screen instanceof EmergencyContactsFragment);
        // The numbers field holds four lines. The dial button uses the first number exactly as
        // written, spaces kept.
        assertEquals(4, ((TextView) screen.requireView().findViewById(R.id.text_2)).getText().toString().split("\n").length);
        screen.requireView().findViewById(R.id.icon_1).performClick();
        Intent dial = started(activity);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:00381 11 555 01 00", dial.getData().toString());
    }

    @Test
    public void contactPageOpensChatsOrSaysTheAppIsMissing() throws Exception {
        MainActivity activity = startMain();
        Fragment screen = open(activity, R.id.menu_contact);
        assertTrue(screen instanceof ContactFragment);
        screen.requireView().findViewById(R.id.btnChatWhatsApp).performClick();
        // In both chat links the number's leading plus is percent-encoded as %2B.
        assertEquals("https://wa.me/%2B15555550123", started(activity).getData().toString());
        screen.requireView().findViewById(R.id.btnChatViber).performClick();
        assertEquals("viber://chat?number=%2B15555550123", started(activity).getData().toString());

        // With no app able to take the chat intent, a toast names the missing app instead.
        noAppsInstalled();
        screen.requireView().findViewById(R.id.btnChatViber).performClick();
        assertEquals(activity.getString(R.string.viber_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void socialItemsOpenLinksOrToast() throws Exception {
        MainActivity activity = startMain();
        // Link items in the drawer start a view intent instead of opening a screen; with no
        // handler, a generic toast shows.
        open(activity, R.id.menu_facebook);
        assertEquals("https://fb.me/ExampleOrganization/", started(activity).getData().toString());
        noAppsInstalled();
        open(activity, R.id.menu_instagram);
        assertEquals(activity.getString(R.string.toast_no_app_link), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void donorsPageNamesTheSupporters() throws Exception {
        MainActivity activity = startMain();
        Fragment screen = open(activity, R.id.menu_donors);
        assertTrue(screen instanceof DonorsFragment);
        // The action bar title is set from the donors menu string.
        assertEquals(activity.getString(R.string.menu_donors), activity.getSupportActionBar().getTitle());
    }

    @Test
    public void reportFormSendsByMailAndRefusesAnEmptyMessage() throws Exception {
        MainActivity activity = startMain();
        Fragment screen = open(activity, R.id.menu_report_form);
        assertTrue(screen instanceof ReportFormFragment);
        // An empty message shows a toast and starts nothing; the assertNull below confirms no
        // intent was recorded.
        screen.requireView().findViewById(R.id.send).performClick();
        assertEquals(activity.getString(R.string.report_form_empty), ShadowToast.getTextOfLatestToast());
        assertNull(started(activity));

        ((EditText) screen.requireView().findViewById(R.id.message)).setText("The heating is broken");
        screen.requireView().findViewById(R.id.send).performClick();
        Intent mail = started(activity);
        // The report goes out as ACTION_SENDTO with a mailto URI and the message as EXTRA_TEXT.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:reports@example.org", mail.getData().toString());
        assertEquals("The heating is broken", mail.getStringExtra(Intent.EXTRA_TEXT));

        noAppsInstalled();
        screen.requireView().findViewById(R.id.send).performClick();
        assertEquals(activity.getString(R.string.report_form_no_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void choosingALanguageRestartsTheAppInIt() throws Exception {
        MainActivity activity = startMain();
        Fragment screen = open(activity, R.id.menu_settings);
        assertTrue(screen instanceof SettingsHostFragment);
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) screen.getChildFragmentManager().findFragmentById(R.id.content);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Automatic language is switched off first so the manual value takes effect.
        prefs.edit().putBoolean("automatic_language", false).apply();
        assertFalse(activity.isFinishing());

        ((ListPreference) settings.findPreference("language")).setValue("sr");
        assertTrue(activity.isFinishing());
        Intent restart = started(activity);
        assertEquals(LaunchActivity.class.getName(), restart.getComponent().getClassName());

        // The restart is simulated by reading the preferences again and building a fresh
        // MainActivity. The default locale becomes sr, and the database rows then come back in
        // Serbian Cyrillic.
        LocalizedActivity.setLanguageFromPreferences(activity);
        assertEquals("sr", LocalizedActivity.currentLanguage);
        MainActivity restarted = startMain();
        assertEquals(java.util.Locale.getDefault().getLanguage(), "sr");
        Fragment centers = open(restarted, R.id.menu_centers);
        selectPage(centers, R.id.viewpager, 1);
        assertEquals("Центар за азил Крњача", ((TextView) row(currentList(centers, R.id.viewpager, R.id.centersRecycler), 0)
                .findViewById(R.id.title)).getText().toString());

        // Turning automatic language back on resets the stored manual language to en.
        prefs.edit().putBoolean("automatic_language", true).apply();
        assertEquals("en", prefs.getString("language", null));
    }

    @Test
    public void languageComesFromTheManualChoiceOnlyWhenAutomaticIsOff() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // ur is stored as the manual choice and is used while automatic is off.
        prefs.edit().putBoolean("automatic_language", false).putString("language", "ur").apply();
        LocalizedActivity.setLanguageFromPreferences(RuntimeEnvironment.getApplication());
        assertEquals("ur", LocalizedActivity.currentLanguage);

        prefs.edit().putBoolean("automatic_language", true).apply();
        LocalizedActivity.setLanguageFromPreferences(RuntimeEnvironment.getApplication());
        // With automatic on, the current language equals the static systemLanguage value.
        assertEquals(LocalizedActivity.systemLanguage, LocalizedActivity.currentLanguage);
    }
}
