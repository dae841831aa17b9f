/*
 * Lists the screens CoreActivity.startActivity opens by turning a constant into an intent action.
 */
package com.torrevio.mobile;

/**
 * The screens an app can start. The intent action of each is the package name, a dot and the
 * constant's name (see Utils.getAction).
 */
public enum Action {
    SHOW_DATA, START_QUIZ, SHOW_QUIZ_RESULTS, SHOW_PREFERENCES, SHOW_VIDEOS, SHOW_TEACHER, SHOW_HTML, MAIN
}
