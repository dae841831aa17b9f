/*
 * Home screen that shows the stored user level, loops a sound while it is in the foreground, and
 * can show an interstitial ad before starting the study or quiz action. Whether the ad has been
 * shown is saved in the instance state, so a recreated screen does not load another ad.
 */
package com.torrevio.mobile.spelling;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.torrevio.mobile.Action;
import com.torrevio.mobile.Preference;
import com.torrevio.mobile.dictionary.DictionaryDataSource;
import com.torrevio.mobile.dictionary.UserLevel;
import com.torrevio.mobile.strict.StrictHomeActivity;
import com.torrevio.mobile.strict.Utils;

public class Home extends StrictHomeActivity {
    private static final String AD_SHOWN = "ad-shown";
    private TextView userLevelView;
    private MediaPlayer player;
    private InterstitialAd ad;
    /**
     * Set only when an ad is closed. It is saved in onSaveInstanceState and read back in onCreate.
     */
    private boolean adShown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userLevelView = (TextView) findViewById(R.id.user_level);

        // load the interstitial unless it was already shown before the state was saved
        if (savedInstanceState == null || (adShown = savedInstanceState.getBoolean(AD_SHOWN)) == false) {
            ad = new InterstitialAd(this);
            ad.setAdUnitId(getString(R.string.ad_unit_id));
            AdRequest adRequest = new AdRequest.Builder().build();
            ad.loadAd(adRequest);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(AD_SHOWN, adShown);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // get current choice for user level
        float userLevel = Utils.getFloatPreference(Preference.USER_LEVEL, DictionaryDataSource.DEFAULT_LEVEL, this);

        // display user level
        UserLevel level = UserLevel.getLevel(userLevel);
        // The level name is lowercased and resolved to a string resource id through
        // Utils.getStringIdentifier, then appended after the label.
        userLevelView.setText(getString(R.string.current_level_) + " " + getString(Utils.getStringIdentifier(Home.this, level.toString().toLowerCase())));

        // Runs on every resume and restarts the same player after onPause paused it.
        startBeeSound();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseBeeSound();
    }

    /**
     * Frees the player when the screen is destroyed. A player is only created once onResume has
     * run.
     */
    @Override
    protected void onDestroy() {
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }

    public void study(View v) {
        displayInterstitial(Action.SHOW_DATA);
    }

    public void spellingBee(View v) {
        displayInterstitial(Action.START_QUIZ);
    }

    /**
     * When the ad is loaded it is shown, and the action starts only after it is closed. When the
     * ad is not loaded or was never created, the action starts at once and adShown stays false.
     */
    public void displayInterstitial(final Action action) {
        if (ad != null) {
            ad.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    startActivity(action);
                    adShown = true;
                }
            });

            if (ad.isLoaded()) {
                ad.show();
            } else {
                startActivity(action);
            }
        } else {
            startActivity(action);
        }
    }

    @Override
    protected Action[] getMenuActions() {
        // Settings first, then videos, the same order as the views in getMenuViews.
        return new Action[]{Action.SHOW_PREFERENCES, Action.SHOW_VIDEOS};
    }

    @Override
    protected int[] getMenuViews() {
        return new int[]{R.id.SettingsIcon, R.id.VideosIcon};
    }

    private void pauseBeeSound() {
        if (player != null) {
            player.pause();
        }
    }

    private void startBeeSound() {
        if (player == null) {
            // Created once and reused across resumes. It loops and starts at a random offset
            // between 0 and 59999 ms, so the sound does not always begin at the same point.
            player = MediaPlayer.create(this, R.raw.bumblebee);
            player.setLooping(true);
            player.seekTo(Utils.RGEN.nextInt(60000));
        }
        player.start();
    }

}
