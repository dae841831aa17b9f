/*
 * How a practice page takes answers: choice buttons or typed text.
 */
package com.torrevio.mobile;

public enum AnswerMode {
    MULTIPLE_CHOICE, FILL_IN_THE_BLANK
}
