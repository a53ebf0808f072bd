/*
 * Checks the app's first start under Robolectric. The package's launch intent must resolve to the
 * splash activity, which shows its image. A full start through Host must end on the event
 * selection screen listing the seeded event, with agenda rows stored locally.
 */
package com.quarafen.pcgeneration;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.quarafen.pcgeneration.DataBase.AgendasDB;
import com.quarafen.pcgeneration.Login.SelectEventActivity;
import com.quarafen.pcgeneration.Login.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The README's start: the launcher's first start against the backend, followed to the screen it settles on. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheSplashScreen() {
        // The component is read from the launch intent the package manager builds from the
        // manifest, so this checks the manifest's launcher entry rather than naming the class
        // directly.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        assertTrue(splash.findViewById(R.id.splash) instanceof ImageView);
    }

    @Test
    public void firstStartSyncsAndShowsTheEventList() throws Exception {
        Host host = new Host();
        Activity screen = host.launch();
        List<String> texts = host.visibleTexts();
        // The printed screen name, texts and screenshot path are for reading the test output; only
        // the asserts below decide the result.
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : texts) {
            System.out.println("  " + text);
        }
        System.out.println("Picture: " + host.screenshot("start"));
        assertTrue(screen instanceof SelectEventActivity);
        assertTrue(texts.toString(), texts.contains("Tech Summit"));
        // A non-empty agenda table shows that the start-up sync stored data, not only that the
        // list was drawn.
        assertTrue(AgendasDB.listAll(AgendasDB.class).size() > 0);
    }
}
