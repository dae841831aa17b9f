/*
 * Tests that the package's launcher entry opens Home once the dictionary has loaded, that Home's
 * icons start the settings and video screens, and that values set through the settings screen
 * reach Home's level line and the quiz size and answer mode readers.
 */
package com.torrevio.mobile.spelling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import android.preference.ListPreference;

import com.torrevio.mobile.AnswerMode;
import com.torrevio.mobile.HtmlPage;
import com.torrevio.mobile.Preference;
import com.torrevio.mobile.PreferencesActivity;
import com.torrevio.mobile.dictionary.UserLevel;
import com.torrevio.mobile.strict.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The manifest's launcher starts on Home (the README's start command), and the
 * settings change what Home and the quiz read.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void beeSound() {
        // Every data source the shadow media player is given reports a 1500 ms length with no
        // preparation delay, for the sounds played during these tests.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(1500, 0);
            }
        });
    }

    @Test
    public void launcherStartsHomeWithLevelLine() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SpellingBee);
        // the dictionary has loaded once InitAppTask's instance is handed out
        assertEquals(8, ((SpellingBee) app).getDataSource().createSessionData().getSize());

        // The component comes from the manifest's launcher entry, not from the test.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Home.class.getName(), launch.getComponent().getClassName());
        Home home = Robolectric.buildActivity(Home.class, launch).setup().get();

        String levelLine = ((TextView) home.findViewById(R.id.user_level)).getText().toString();
        // The shown line is written to standard output whether or not the assertion below passes.
        System.out.println("Home shows: " + levelLine);
        // With no level stored, Home shows Advanced.
        assertEquals("Current level: Advanced", levelLine);

        home.findViewById(R.id.SettingsIcon).performClick();
        assertStartsScreen(home, PreferencesActivity.class);
        home.findViewById(R.id.VideosIcon).performClick();
        assertStartsScreen(home, HtmlPage.class);
    }

    @Test
    public void settingsChangeLevelQuizSizeAndAnswerMode() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<Home> home = Robolectric.buildActivity(Home.class).setup();
        PreferencesActivity settings = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        ListPreference level = (ListPreference) settings.findPreference(Preference.USER_LEVEL.name());
        // each level entry's value maps back to that level
        for (int i = 0; i < level.getEntries().length; i++) {
            UserLevel userLevel = UserLevel.getLevel(Float.parseFloat(level.getEntryValues()[i].toString()));
            assertEquals(level.getEntries()[i], app.getString(Utils.getStringIdentifier(app, userLevel.name().toLowerCase())));
        }
        // ListPreference.setValue persists to the default shared preferences, where Utils reads
        // the values back as strings.
        level.setValue("0.3");
        ((ListPreference) settings.findPreference(Preference.QUIZ_SIZE.name())).setValue("5");
        ((ListPreference) settings.findPreference(Preference.ANSWER_MODE.name())).setValue(AnswerMode.FILL_IN_THE_BLANK.name());

        // Pausing and resuming makes Home read the level again, so 0.3 now shows Beginner.
        home.pause().resume();
        assertEquals("Current level: Beginner", ((TextView) home.get().findViewById(R.id.user_level)).getText().toString());
        assertEquals(5, Utils.getQuizSize(app));
        assertEquals(AnswerMode.FILL_IN_THE_BLANK, Utils.getAnswerMode(app));
    }

    private static void assertStartsScreen(Home home, Class<?> screen) {
        Intent started = shadowOf(home).getNextStartedActivity();
        assertNotNull(started);
        // Resolving through the package manager works whether the intent names a class or only an
        // action.
        assertEquals(screen.getName(), home.getPackageManager().resolveActivity(started, 0).activityInfo.name);
    }
}
