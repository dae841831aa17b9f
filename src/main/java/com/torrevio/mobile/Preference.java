/*
 * Keys for settings such as the level DictionaryDataSource filters by.
 */
package com.torrevio.mobile;

/**
 * Keys of the shared preferences, each stored under its name.
 */
public enum Preference {
    USER_LEVEL, QUIZ_SIZE, ANSWER_MODE
}
