package com.torrevio.mobile.spelling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.torrevio.mobile.PreferencesActivity;
import com.torrevio.mobile.HtmlPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Job 1, and the README's start command: the manifest's launcher starts on Home, which shows the
 * level line and loops the bee sound.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void launcherStartsHomeWithLevelLine() {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(1500, 0);
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SpellingBee);
        // the dictionary has loaded once InitAppTask's instance is handed out
        assertEquals(8, ((SpellingBee) app).getDataSource().createSessionData().getSize());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Home.class.getName(), launch.getComponent().getClassName());
        Home home = Robolectric.buildActivity(Home.class, launch).setup().get();

        String levelLine = ((TextView) home.findViewById(R.id.user_level)).getText().toString();
        System.out.println("Home shows: " + levelLine);
        assertEquals("Current level: Advanced", levelLine);

        home.findViewById(R.id.SettingsIcon).performClick();
        assertStartsScreen(home, PreferencesActivity.class);
        home.findViewById(R.id.VideosIcon).performClick();
        assertStartsScreen(home, HtmlPage.class);
    }

    private static void assertStartsScreen(Home home, Class<?> screen) {
        Intent started = shadowOf(home).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(screen.getName(), home.getPackageManager().resolveActivity(started, 0).activityInfo.name);
    }
}
