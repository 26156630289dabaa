/*
 * Hosts the app's single fragment container and navigation drawer. Drawer choices, startup and
 * notification taps all go through showFragment. It reuses a fragment already on the back stack by
 * class name, or else replaces the container, then checks the drawer item whose condensed title
 * equals that class name. Back and Up pop the stack and re-sync the checked item. A static helper
 * posts report notifications whose tap reopens this activity with a report id, which onCreate
 * turns into a TabbedFragment plus ReportFragment stack.
 */
package com.elrazo.asylumseeker.activities;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.base.LocalizedActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;
import app.resources.ResourceHelper;
import app.fragments.CentersTabFragment;
import app.fragments.ContactFragment;
import app.fragments.DictionaryFragment;
import app.fragments.DonorsFragment;
import app.fragments.EmergencyContactsFragment;
import app.fragments.InfoTabsFragment;
import app.fragments.MainTabsFragment;
import app.fragments.MenuFragment;
import app.fragments.ReportFormFragment;
import app.fragments.ReportFragment;
import app.fragments.SearchTabsFragment;
import app.fragments.ServicesTabsFragment;
import app.fragments.SettingsHostFragment;
import app.fragments.TabbedFragment;

import com.elrazo.asylumseeker.R;
import com.google.android.material.navigation.NavigationView;
import com.squareup.okhttp.Cache;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class MainActivity extends LocalizedActivity {

    /**
     * Blocking HTTPS fetch, so callers must be off the main thread; the cast requires an https
     * URL. Returns null on any IOException or when BitmapFactory cannot decode the stream.
     */
    private static Bitmap downloadBitmap(String url) {
        final HttpsURLConnection con;
        Bitmap ret = null;
        try {
            con = (HttpsURLConnection) new URL(url).openConnection();
            con.setDoInput(true);
            con.connect();
            InputStream in = con.getInputStream();
            ret = BitmapFactory.decodeStream(in);
            in.close();
            con.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    private void setupNavigation(NavigationView navigationView) {
        // Most items pass a new fragment to showFragment, which may drop it in favour of one
        // already on the back stack; the two social items open external links.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.menu_main_tabs:
                        showFragment(new MainTabsFragment(), true, true);
                        break;
                    case R.id.menu_news:
                        showFragment(new TabbedFragment(), true, true);
                        break;
                    case R.id.menu_phones:
                        // Arguments are set before showFragment, so they only apply when this new
                        // instance is actually committed rather than an existing one reused.
                        Fragment fragment1 = new SearchTabsFragment();
                        Bundle args = new Bundle();
                        args.putInt("com.example.asylumseeker.PHONE_TYPE", 0);
                        fragment1.setArguments(args);
                        showFragment(fragment1, true, true);
                        break;
                    case R.id.menu_centers:
                        Fragment fragment = new CentersTabFragment();
                        Bundle args2 = new Bundle();
                        args2.putInt("com.example.asylumseeker.CENTER_TYPE", 0);
                        fragment.setArguments(args2);
                        showFragment(fragment, true, true);
                        break;
                    case R.id.menu_services:
                        Fragment fragment2 = new ServicesTabsFragment();
                        Bundle args3 = new Bundle();
                        args3.putInt("com.example.asylumseeker.SERVICE_TYPE", 0);
                        fragment2.setArguments(args3);
                        showFragment(fragment2, true, true);
                        break;
                    case R.id.menu_dictionary:
                        showFragment(new DictionaryFragment(), true, true);
                        break;
                    case R.id.menu_info:
                        showFragment(new InfoTabsFragment(), true, true);
                        break;
                    case R.id.menu_emergency:
                        showFragment(new EmergencyContactsFragment(), true, true);
                        break;
                    case R.id.menu_donors:
                        showFragment(new DonorsFragment(), true, true);
                        break;
                    case R.id.menu_home:
                        showFragment(new MenuFragment(), true, true);
                        break;
                    case R.id.menu_report_form:
                        showFragment(new ReportFormFragment(), true, true);
                        break;
                    case R.id.menu_settings:
                        showFragment(new SettingsHostFragment(), true, true);
                        // Returning false tells NavigationView not to mark this item itself; its
                        // checked state then comes only from checkMenuItem.
                        return false;
                    case R.id.menu_contact:
                        showFragment(new ContactFragment(), true, true);
                        break;
                    case R.id.menu_facebook:
                        try {
                            // If no app handles the link, startActivity throws
                            // ActivityNotFoundException and a short toast is shown instead.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://fb.me/ExampleOrganization/")));
                            break;
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getBaseContext(), getString(R.string.toast_no_app_link), Toast.LENGTH_SHORT).show();
                            break;
                        }
                    case R.id.menu_instagram:
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/exampleorganization/")));
                            break;
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getBaseContext(), getString(R.string.toast_no_app_link), Toast.LENGTH_SHORT).show();
                            break;
                        }
                }
                return true;
            }
        });
    }

    public static void showReportNotification(Context c, int report, String title, String image) {
        // Runs on the caller's thread; a null bitmap only drops the big-picture style below.
        final Bitmap bitmap = downloadBitmap(image);
        Intent intent = new Intent(c, MainActivity.class);
        intent.putExtra("com.example.asylumseeker.REPORT_ID", report);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code taken from the current time (truncated to int) keeps each pending
        // intent distinct, so an older notification keeps its own report id extra.
        PendingIntent pending = PendingIntent.getActivity(c, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_IMMUTABLE);
        // "PUSH_REPORT" must match the channel id created in createNotificationChannel.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(c, "PUSH_REPORT")
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setSubText(c.getString(R.string.notification_sub_text))
                .setContentText(c.getString(R.string.notification_text))
                .setColor(ResourceHelper.getColor(c.getApplicationContext(), R.color.colorIcon))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pending)
                .setAutoCancel(true);
        if (bitmap != null)
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setSummaryText(c.getString(R.string.notification_text)));
        // The fixed id 1 makes each new report notification replace the previous one.
        NotificationManagerCompat.from(c).notify(1, builder.build());
    }

    private void checkMenuItem(String name) {
        // Compares getTitleCondensed with the full fragment class name, so drawer items need
        // condensed titles set that way. Non-checkable items are untouched; if nothing matches,
        // every checkable item ends unchecked.
        for (int i = 0; i < navigationView.getMenu().size(); i++) {
            if (navigationView.getMenu().getItem(i).isCheckable()) {
                if (navigationView.getMenu().getItem(i).getTitleCondensed().toString().equals(name))
                    navigationView.getMenu().getItem(i).setChecked(true);
                else
                    navigationView.getMenu().getItem(i).setChecked(false);
            }
        }
    }

    private void createNotificationChannel() {
        CharSequence name = getString(R.string.channel_name);
        String description = getString(R.string.channel_description);
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        // Creating a channel whose id already exists leaves the existing one in place, so this can
        // run on every onCreate.
        NotificationChannel channel = new NotificationChannel("PUSH_REPORT", name, importance);
        channel.setDescription(description);
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(channel);
    }

    private DrawerLayout drawerLayout;
    NavigationView navigationView;
    /**
     * A 10 MiB disk cache in the app cache directory, created in onCreate and emptied and closed
     * in onDestroy.
     */
    public Cache httpCache;

    /**
     * The class name serves as transaction tag, back-stack name and drawer key, tying the lookups,
     * the commit and checkMenuItem together.
     */
    public void showFragment(Fragment f, boolean backstack, boolean animation) {
        String name = f.getClass().getName();
        FragmentManager fm = getSupportFragmentManager();
        // Pops every entry above the newest one named name and returns true if it exists. Example:
        // with stack Menu, Dictionary, Info, choosing Dictionary pops Info and keeps the old
        // Dictionary, discarding f.
        if (fm.popBackStackImmediate(name, 0)) {
            // Popped back to the existing entry: nothing to add
        } else if (fm.findFragmentByTag(name) != null) {
            // Fragment already present: do nothing
        } else {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.fragment_container, f, name);
            if (animation)
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Without a back-stack entry, later popBackStackImmediate lookups cannot find this
            // fragment; every call shown passes true.
            if (backstack)
                transaction.addToBackStack(name);
            transaction.commit();
        }
        // Runs in all three branches, so the drawer always reflects the fragment named here.
        checkMenuItem(name);
    }

    @Override
    public void onCreateSupportNavigateUpTaskStack(TaskStackBuilder taskStack) {
        super.onCreateSupportNavigateUpTaskStack(taskStack);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // popBackStack is asynchronous, so the current fragment is read 100 ms later instead of
        // right away.
        getSupportFragmentManager().popBackStack();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkMenuItem((getSupportFragmentManager().findFragmentById(R.id.fragment_container)).getClass().getName());
            }
        }, 100);
        return true;
    }

    @Override
    public void onBackPressed() {
            // With one entry (the initial MenuFragment) or none, Back closes the activity instead
            // of leaving an empty container.
            if (getSupportFragmentManager().getBackStackEntryCount() <= 1)
                finish();
            else
                super.onBackPressed();

        // Runs after either branch to keep the drawer's checked item in step with the container.
        checkMenuItem((getSupportFragmentManager().findFragmentById(R.id.fragment_container)).getClass().getName());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-reads preferences after a configuration change, so a system language switch under
        // automatic mode updates currentLanguage and the default locale.
        setLanguageFromPreferences(getBaseContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The channel must exist before showReportNotification posts to "PUSH_REPORT".
        createNotificationChannel();
        // attachBaseContext already used the old currentLanguage for this activity; this refresh
        // affects contexts wrapped later.
        setLanguageFromPreferences(this);
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        if (navigationView != null) {
            setupNavigation(navigationView);
        }
        httpCache = new Cache(getCacheDir(), 10 * 1024 * 1024);
        // MenuFragment becomes the first back-stack entry, which the count check in onBackPressed
        // relies on.
        showFragment(new MenuFragment(), true, false);

        // A notification tap carries the report id. The stack becomes Menu, TabbedFragment,
        // ReportFragment, so Back walks from the report to the list to the menu.
        if (getIntent().hasExtra("com.example.asylumseeker.REPORT_ID")) {
            // Apply the language from preferences before showing the report
            setLanguageFromPreferences(getBaseContext());

            showFragment(new TabbedFragment(), true, true);
            Bundle args = new Bundle();
            // The default 0 applies only if the extra is not stored as an int.
            args.putInt("com.example.asylumseeker.REPORT_ID", getIntent().getIntExtra("com.example.asylumseeker.REPORT_ID", 0));
            Fragment recFragment = new ReportFragment();
            recFragment.setArguments(args);
            showFragment(recFragment, true, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Evicting before closing deletes the cached responses, so the cache lasts only as
            // long as this activity.
            httpCache.evictAll();
            httpCache.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void closeDrawer(){
        // drawerLayout stays null if the layout has no drawer_layout view, so the call is guarded.
        if(drawerLayout!=null){
            drawerLayout.closeDrawers();
        }
    }
}
