/*
 * Loads every element of the asset into a list and an id map when constructed, and serves lookups,
 * sorted iterations and session ids from them. Subclasses narrow the data by overriding accept and
 * may override load to refresh it. load replaces both collections together under the instance
 * lock. Answers go to a private preferences file as running counts per element, field and outcome.
 */
package com.torrevio.mobile.datasource;

import android.content.SharedPreferences;

import com.torrevio.mobile.CoreApplication;
import com.torrevio.mobile.strict.Utils;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The library's data source: the elements of a JSON array in the asset data.json, each an object
 * whose keys are field names. Answers are kept in shared preferences, so they survive a restart.
 */
public class JSONDataSource implements DataSource {

    public static final String DATA_ASSET = "data.json";

    private static final String ANSWERS = "answers";

    private static JSONDataSource instance;

    protected final CoreApplication<?> application;

    /**
     * Kept in asset order after accept filters it; session ids follow this order.
     */
    private List<Element> elements;

    /**
     * Holds the same elements keyed by ID; with duplicate ids the last one wins in the map, while
     * the list keeps both.
     */
    private Map<Integer, Element> elementsById;

    /**
     * One source per application; safe to call from several threads at once.
     */
    public static synchronized JSONDataSource getInstance(CoreApplication<?> application) {
        // Another application object gets a fresh source, which reads the asset again.
        if (instance == null || instance.application != application) {
            instance = new JSONDataSource(application);
        }
        return instance;
    }

    protected JSONDataSource(CoreApplication<?> application) {
        this.application = application;
        // Any overriding load runs here, before the subclass's field initializers, so overrides
        // must set their own state inside load.
        load();
    }

    /**
     * Reads the asset again, keeping the elements that accept lets through.
     */
    protected synchronized void load() {
        // Fills local collections and assigns them only after the loop, so a failed read leaves
        // the previous elements in use.
        List<Element> loaded = new ArrayList<Element>();
        Map<Integer, Element> loadedById = new HashMap<Integer, Element>();
        try {
            JSONArray array = new JSONArray(Utils.streamToString(application.getAssets().open(DATA_ASSET)));
            for (int i = 0; i < array.length(); i++) {
                Element element = new Element(array.getJSONObject(i));
                if (accept(element)) {
                    loaded.add(element);
                    // An element without an id is stored under 0, because getInt returns 0 for a
                    // missing key.
                    loadedById.put(element.getInt(CommonFields.ID), element);
                }
            }
        } catch (Exception e) {
            // Read, parse and accept errors all end up here; during construction this aborts
            // getInstance.
            throw new IllegalStateException("Cannot load " + DATA_ASSET, e);
        }
        elements = loaded;
        elementsById = loadedById;
    }

    protected boolean accept(Element element) {
        return true;
    }

    protected synchronized List<Element> getElements() {
        return elements;
    }

    @Override
    public synchronized Element getElement(int id) {
        return elementsById.get(id);
    }

    /**
     * Ordered by the field's text, ignoring case; elements without it come first.
     */
    @Override
    public Iterator<Element> getElements(final CoreField orderBy) {
        // Sorts a copy, so the stored list keeps its load order.
        List<Element> sorted = new ArrayList<Element>(getElements());
        Collections.sort(sorted, new Comparator<Element>() {
            @Override
            public int compare(Element left, Element right) {
                // Collections.sort is stable, so elements with equal text, for example all those
                // lacking the field, keep their load order.
                String leftValue = left.has(orderBy) ? left.getString(orderBy) : "";
                String rightValue = right.has(orderBy) ? right.getString(orderBy) : "";
                return leftValue.compareToIgnoreCase(rightValue);
            }
        });
        return sorted.iterator();
    }

    @Override
    public SessionData createSessionData() {
        List<Element> all = getElements();
        // Ids are taken in load order; with no elements the array is empty.
        int[] ids = new int[all.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = all.get(i).getInt(CommonFields.ID);
        }
        return application.createSessionData(ids);
    }

    @Override
    public void reinitIfNeeded() {
        // the asset does not change while the app runs
    }

    /**
     * Counts right and wrong answers per element and field, e.g. under "12.word.right".
     */
    @Override
    public void storeAnswer(int elementId, CoreField fieldUsedWhilePractice, boolean success) {
        // Mode 0 is MODE_PRIVATE, so only this app can read the file.
        SharedPreferences answers = application.getSharedPreferences(ANSWERS, 0);
        String key = elementId + "." + fieldUsedWhilePractice.getName() + (success ? ".right" : ".wrong");
        // Missing keys start at 0: a wrong answer on element 7 for definition turns
        // "7.definition.wrong" from 0 to 1. commit writes synchronously on the calling thread.
        answers.edit().putInt(key, answers.getInt(key, 0) + 1).commit();
    }

    /**
     * The string resource "question_" + field name.
     */
    @Override
    public CharSequence getQuestion(CoreApplication<?> application, CoreField field, Element element) {
        // Uses the passed application and the field only; field word looks up question_word, and
        // the element is ignored.
        return application.getString(Utils.getStringIdentifier(application, "question_" + field.getName()));
    }
}
