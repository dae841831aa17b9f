/*
 * Contract between the screens and the element store: look up one element or all of them sorted,
 * start sessions, record answers and word the question for a practice field.
 */
package com.torrevio.mobile.datasource;

import com.torrevio.mobile.CoreApplication;

import java.util.Iterator;

public interface DataSource {
    /**
     * The element with that id, or null.
     */
    public Element getElement(int id);

    /**
     * All elements, ordered by the field's value.
     */
    public Iterator<Element> getElements(CoreField orderBy);

    /**
     * A started session over all elements.
     */
    public SessionData createSessionData();

    /**
     * Reloads the elements when what they were loaded for has changed.
     */
    public void reinitIfNeeded();

    /**
     * Records one answer for the element and for the field the user was asked; JSONDataSource
     * counts these in preferences.
     */
    public void storeAnswer(int elementId, CoreField fieldUsedWhilePractice, boolean success);

    /**
     * The line shown above a practice page asking for the field.
     */
    public CharSequence getQuestion(CoreApplication<?> application, CoreField field, Element element);
}
