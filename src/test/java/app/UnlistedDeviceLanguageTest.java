/*
 * Runs setLanguageFromPreferences once on Robolectric's application, whose locale the fr qualifier
 * sets. It then reads the outcome from the static field currentLanguage rather than from a
 * resource or a screen.
 */
package app;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.base.LocalizedActivity;

/** A phone in French, which the app lacks: the automatic language is English. Runs in a JVM of its own (pom.xml). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr")
public class UnlistedDeviceLanguageTest {

    @Test
    public void automaticLanguageFallsBackToEnglish() {
        LocalizedActivity.setLanguageFromPreferences(RuntimeEnvironment.getApplication());
        assertEquals("en", LocalizedActivity.currentLanguage);
    }
}
