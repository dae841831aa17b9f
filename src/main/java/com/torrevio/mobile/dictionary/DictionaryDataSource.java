/*
 * Narrows the JSON data to words whose difficulty is within the user's level, and registers a
 * pronunciation media for each kept word. The level is read from preferences on every load.
 * reinitIfNeeded reloads only when the stored level has changed, which refreshes both the word
 * list and the media records.
 */
package com.torrevio.mobile.dictionary;

import com.torrevio.mobile.CoreApplication;
import com.torrevio.mobile.Preference;
import com.torrevio.mobile.R;
import com.torrevio.mobile.datasource.CommonFields;
import com.torrevio.mobile.datasource.Element;
import com.torrevio.mobile.datasource.JSONDataSource;
import com.torrevio.mobile.media.Media;
import com.torrevio.mobile.media.SimpleMedia;
import com.torrevio.mobile.strict.Utils;

import java.util.List;

/**
 * The words at or below the user's level, each with its pronunciation registered as media under
 * the word's id.
 */
public class DictionaryDataSource extends JSONDataSource {

    public static final float DEFAULT_LEVEL = .7f;

    private static DictionaryDataSource instance;

    /**
     * Set at the start of each load, before accept reads it; it must stay without an initializer,
     * because an initializer would run after the super constructor's load and overwrite the value
     * read there.
     */
    private float level;

    public static synchronized DictionaryDataSource getInstance(CoreApplication<?> application) {
        if (instance == null || instance.application != application) {
            instance = new DictionaryDataSource(application);
        }
        return instance;
    }

    protected DictionaryDataSource(CoreApplication<?> application) {
        super(application);
    }

    @Override
    protected synchronized void load() {
        level = getUserLevel();
        super.load();
        registerPronunciations(getElements());
    }

    @Override
    protected boolean accept(Element element) {
        // At level 0.5, a word with difficulty 0.3 is kept and one with 0.7 is dropped; a word
        // without a difficulty makes parseFloat throw, which fails the whole load.
        return Float.parseFloat(element.getString(DictionaryField.DIFFICULTY)) <= level;
    }

    @Override
    public synchronized void reinitIfNeeded() {
        // An exact float comparison works because both values come from the same preference.
        if (getUserLevel() != level) {
            load();
        }
    }

    private float getUserLevel() {
        return Utils.getFloatPreference(Preference.USER_LEVEL, DEFAULT_LEVEL, application);
    }

    /**
     * The media server serves each word as "word.wav".
     */
    private void registerPronunciations(List<Element> words) {
        String server = application.getString(R.string.media_server_url);
        Media[] medias = new Media[words.size()];
        for (int i = 0; i < medias.length; i++) {
            Element element = words.get(i);
            String fileName = element.getString(DictionaryField.WORD) + ".wav";
            // The version is always 1, the key is the element's id as text, and the word serves as
            // the description.
            medias[i] = new SimpleMedia(element.getString(CommonFields.ID), 1, server + fileName, fileName, "audio/wav", element.getString(DictionaryField.WORD));
        }
        // All kept words are registered in one batch call.
        application.getMediaManager().addOrUpdateMedias(medias);
    }
}
