/*
 * Builds MainActivity from the intent launch() returns and lets pending work run through idle().
 * It then prints the class of the fragment in the main container and every drawer item, with a
 * star marking the checked one and spaces the rest.
 */
package com.elrazo.asylumseeker;

import static app.AppTestSupport.idle;
import static app.AppTestSupport.launch;

import android.view.Menu;

import com.elrazo.asylumseeker.activities.MainActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric, its host here, and prints the main screen (README). Not a test:
 * surefire runs it only when named, mvn test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch()).setup().get();
        idle();

        System.out.println("Screen: " + main.getSupportFragmentManager().findFragmentById(2131296528).getClass().getName());
        Menu drawer = ((NavigationView) main.findViewById(2131296660)).getMenu();
        // Menu.size() counts only top-level items, so the entries inside submenus are not printed.
        for (int i = 0; i < drawer.size(); i++) {
            System.out.println((drawer.getItem(i).isChecked() ? " * " : "   ") + drawer.getItem(i).getTitle());
        }
    }
}
