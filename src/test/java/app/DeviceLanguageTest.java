/*
 * Runs one Robolectric test with the resource qualifier fa and checks that reading the language
 * preferences sets the static LocalizedActivity.currentLanguage to fa.
 */
package app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.base.LocalizedActivity;

/** A phone in Persian: the automatic language is the phone's. Runs in a JVM of its own (pom.xml). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fa")
public class DeviceLanguageTest {

    @Test
    public void automaticLanguageIsAListedDeviceLanguage() {
        // No preferences are written first, so the result comes from the default preference values
        // together with the configured qualifier.
        LocalizedActivity.setLanguageFromPreferences(RuntimeEnvironment.getApplication());
        assertEquals("fa", LocalizedActivity.currentLanguage);
    }
}
