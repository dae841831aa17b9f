/*
 * Application class for the spelling app, built on dictionary fields. It supplies the dictionary
 * data source, the field lists and a media manager that is created once. Cards get an audio play
 * button once their media is available. The practice layout shows the definition with the word
 * blanked out. The class also listens to every MediaPlayer it creates, starting each once prepared
 * and releasing it when playback ends.
 */
package com.torrevio.mobile.spelling;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.analytics.tracking.android.Log;
import com.torrevio.mobile.CoreApplication;
import com.torrevio.mobile.StringDecorator;
import com.torrevio.mobile.datasource.CommonFields;
import com.torrevio.mobile.datasource.CoreField;
import com.torrevio.mobile.datasource.DataSource;
import com.torrevio.mobile.datasource.Element;
import com.torrevio.mobile.dictionary.DictionaryDataSource;
import com.torrevio.mobile.dictionary.DictionaryField;
import com.torrevio.mobile.media.Media;
import com.torrevio.mobile.media.MediaCallback;
import com.torrevio.mobile.media.MediaManager;
import com.torrevio.mobile.media.SQLiteMediaManager;
import com.torrevio.mobile.strict.Utils;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class SpellingBee extends CoreApplication<DictionaryField> implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    private MediaManager mediaManager;

    @Override
    protected void initApplicationData() {
        super.initApplicationData();
        // The result is discarded. The call only reaches DictionaryDataSource.getInstance with
        // this application during initialisation.
        getDataSource();
    }

    @Override
    public void onFillCard(View card, Element element) {
        super.onFillCard(card, element);

        // setup play button for audio
        final View play = card.findViewById(R.id.play);
        // The play button stays hidden and the progress view shows until the media callback
        // answers.
        play.setVisibility(View.INVISIBLE);

        final View mediaLoadingProgress = card.findViewById(R.id.progress);
        mediaLoadingProgress.setVisibility(View.VISIBLE);

        // The element's id is used as the media id for the lookup.
        String id = element.getString(CommonFields.ID);
        getMediaManager().getMedia(id, new MediaCallback() {

            // Each tap builds a new player and prepares it asynchronously. onPrepared then starts
            // it and onCompletion releases it, so no player outlives its playback.
            public void onMediaAvailable(final Media media, boolean immediate) {
                mediaLoadingProgress.setVisibility(View.INVISIBLE);
                play.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        final MediaPlayer mediaPlayer = new MediaPlayer();
                        try {
                            Uri fromFile = Uri.fromFile(new File(media.getFile()));
                            mediaPlayer.setDataSource(getApplicationContext(), fromFile);
                            mediaPlayer.setOnCompletionListener(SpellingBee.this);
                            mediaPlayer.setOnPreparedListener(SpellingBee.this);
                            mediaPlayer.prepareAsync();
                        } catch (Exception e) {
                            // A failure here is logged, the player released, and no audio plays.
                            Log.e(e);
                            mediaPlayer.release();
                        }
                    }
                });
                play.setVisibility(View.VISIBLE);
            }

            // On failure only the progress view is hidden, and the play button stays invisible for
            // this card.
            public void onMediaFailure(Media media, Exception exception) {
                mediaLoadingProgress.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onFillPracticeLayout(ViewGroup elementLayout, Element element, CoreField practiceField) {
        TextView practiceView = (TextView) elementLayout.findViewWithTag(DictionaryField.DEFINITION.getName());
        // The decorator returns a fixed run of underscores, so whatever decorateWord marks as the
        // word in the definition is shown as a blank for the user to spell.
        practiceView.setText(Utils.decorateWord(element.getString(DictionaryField.WORD), element.getString(DictionaryField.DEFINITION), new StringDecorator() {
            @Override
            public String decorate(String word) {
                return "______";
            }
        }));
    }

    public List<DictionaryField> getDataFields() {
        return DictionaryField.DATA_FIELDS;
    }

    public List<DictionaryField> getSearchFields() {
        // No fields are searchable, so this list is always empty.
        return Collections.emptyList();
    }

    public List<DictionaryField> getTestFields() {
        return DictionaryField.TEST_FIELDS;
    }

    public DataSource getDataSource() {
        return DictionaryDataSource.getInstance(this);
    }

    public MediaManager getMediaManager() {
        // Created on the first call and reused after that.
        if (mediaManager == null)
            mediaManager = new SQLiteMediaManager(this);

        return mediaManager;
    }

    public void onCompletion(MediaPlayer mp) {
        mp.release();
    }

    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }
}
