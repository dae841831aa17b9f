/*
 * Keys of a dictionary word in data.json; DIFFICULTY only filters words and appears in neither
 * list below.
 */
package com.torrevio.mobile.dictionary;

import com.torrevio.mobile.datasource.CoreField;

import java.util.Arrays;
import java.util.List;

/**
 * Fields of a dictionary word; each name is its key in the data.
 */
public enum DictionaryField implements CoreField {
    WORD("word"), DEFINITION("definition"), DIFFICULTY("difficulty");

    /**
     * Holds the word and the definition, leaving the difficulty out.
     */
    public static final List<DictionaryField> DATA_FIELDS = Arrays.asList(WORD, DEFINITION);

    /**
     * Arrays.asList gives fixed-size lists, so add or remove throws; extend them in this
     * declaration instead.
     */
    public static final List<DictionaryField> TEST_FIELDS = Arrays.asList(WORD);

    private final String name;

    private DictionaryField(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
