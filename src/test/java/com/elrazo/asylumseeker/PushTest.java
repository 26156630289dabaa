/*
 * Exercises push handling against the stubbed FirebaseMessaging and RemoteMessage. The gcm_notify
 * and gcm_subscribe preferences decide at launch() whether the app joins or leaves the news topic.
 * Pushes handed straight to FcmListenerService become notifications, which the tests read back
 * from Robolectric's NotificationManager shadow and then open.
 */
package com.elrazo.asylumseeker;

import static app.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.elrazo.asylumseeker.activities.LaunchActivity;
import com.elrazo.asylumseeker.activities.MainActivity;
import com.elrazo.asylumseeker.services.FcmListenerService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.fragments.ReportFragment;
import app.fragments.TabbedFragment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The app's default preferences, the store that launch() and the settings screen read and
     * write in these tests.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    @Before
    public void noTopics() {
        // The stub keeps its topics in one static instance, so they are emptied before each test
        // rather than assumed fresh.
        FirebaseMessaging.getInstance().unsubscribeFromTopic("news");
    }

    private static boolean subscribed() {
        return FirebaseMessaging.getInstance().getTopics().contains("news");
    }

    @Test
    public void launchSyncsTheNewsTopicOnceWhenAsked() throws Exception {
        prefs.edit().putBoolean("gcm_notify", true).apply();
        // gcm_notify asks launch to bring the topic in line with gcm_subscribe, unset here and
        // taken as true, and launch clears the flag afterwards.
        assertNotNull(launch());
        assertTrue(subscribed());
        assertFalse(prefs.getBoolean("gcm_notify", true));

        // Without gcm_notify, changing gcm_subscribe alone leaves the subscription untouched.
        prefs.edit().putBoolean("gcm_subscribe", false).apply();
        assertNotNull(launch());
        assertTrue(subscribed());

        prefs.edit().putBoolean("gcm_notify", true).apply();
        assertNotNull(launch());
        assertFalse(subscribed());
        assertFalse(prefs.getBoolean("gcm_notify", true));
    }

    @Test
    public void togglingTheSubscriptionInSettingsRestartsAndTheTopicFollows() throws Exception {
        // Nothing is stored before this launch, yet it subscribes.
        assertNotNull(launch());
        assertTrue(subscribed());
        MainActivity activity = startMain();
        Fragment screen = open(activity, R.id.menu_settings);
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) screen.getChildFragmentManager().findFragmentById(R.id.content);
        ((CheckBoxPreference) settings.findPreference("gcm_subscribe")).performClick();
        assertTrue(prefs.getBoolean("gcm_notify", false));
        assertTrue(activity.isFinishing());
        assertEquals(LaunchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(launch());
        assertFalse(subscribed());
    }

    /**
     * data holds key, value pairs; an odd count throws ArrayIndexOutOfBoundsException on the last
     * key. The message goes straight to a freshly created service.
     */
    private static void push(String from, String... data) {
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        for (int i = 0; i < data.length; i += 2) {
            bundle.putString(data[i], data[i + 1]);
        }
        Robolectric.buildService(FcmListenerService.class).create().get().onMessageReceived(new RemoteMessage(bundle));
    }

    private java.util.List<Notification> notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aNewsPushWithATitleInTheLanguagePostsOneNotification() throws Exception {
        startMain();
        // A push from another topic, and a news push with only an Arabic title, must both post
        // nothing while the app runs in English.
        push("/topics/other", "_id", "3", "title_en", "Elsewhere");
        push("/topics/news", "_id", "3", "title_ar", "Arabic only");
        assertTrue(notifications().isEmpty());

        push("/topics/news", "_id", "3", "title_en", "New Info Park opening hours");
        assertEquals(1, notifications().size());
        Notification notification = notifications().get(0);
        assertEquals("PUSH_REPORT", notification.getChannelId());
        assertEquals(2131231003, notification.getSmallIcon().getResId());
        assertEquals("New Info Park opening hours", notification.extras.getString(Notification.EXTRA_TITLE));
        assertNull(notification.extras.get(Notification.EXTRA_PICTURE));
        assertNotNull(((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("PUSH_REPORT"));
    }

    @Test
    public void tappingTheNotificationOpensTheNewsTabsThenTheReport() throws Exception {
        push("/topics/news", "_id", "3", "title_en", "New Info Park opening hours");
        // The notification's PendingIntent keeps the Intent it was made from, so starting
        // MainActivity with it reproduces a tap.
        Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        MainActivity activity = startMain(tap);
        Fragment report = shown(activity);
        assertTrue(report instanceof ReportFragment);
        assertEquals(3, report.requireArguments().getInt("com.example.asylumseeker.REPORT_ID"));
        // Back leaves the report for the news tabs, so the tap put TabbedFragment beneath the
        // report.
        activity.onBackPressed();
        idle();
        assertTrue(shown(activity) instanceof TabbedFragment);
    }
}
