/*
 * Holds a session's element ids and its answers. JSONDataSource gives all loaded ids to the
 * application to build one, and each practice page's first answer arrives through addAnswer.
 * Implementations must stay serializable, as BaseSessionData requires.
 */
package com.torrevio.mobile.datasource;

import com.torrevio.mobile.Answer;
import com.torrevio.mobile.CoreApplication;

import java.util.Set;

/**
 * The element ids of a session, the position in them and the answers given.
 */
public interface SessionData extends BaseSessionData {
    public void trimForQuiz(int quizSize, CoreApplication<CoreField> coreApplication);

    public int getId();

    public int getSize();

    public int next();

    public int getNextId();

    public int previous();

    public int getPreviousId();

    public boolean hasNextElement();

    public boolean hasPreviousElement();

    public Set<Answer> getAnswers();

    public CoreField getPracticeField(int index);

    public void addAnswer(Answer answer);

    public int[] getData();

    public void setIndex(int index);
}
