/*
 * Holds the ordered element ids of a session, with a cursor that next and previous move and that
 * returns -1 past either end. trimForQuiz shuffles the ids once and cuts them down to at most
 * quizSize elements that have a practice field. It also builds a practice-field array aligned with
 * the ids and the answer set. getAnswers, addAnswer and getPracticeField depend on that call,
 * since those structures are only created there.
 */
package com.torrevio.mobile.datasource;

import com.torrevio.mobile.Answer;
import com.torrevio.mobile.CoreApplication;
import com.torrevio.mobile.session.SessionDataListener;
import com.torrevio.mobile.strict.Utils;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SessionDataImpl extends BaseSessionDataImpl implements SessionData {

	private static final long	serialVersionUID	= -1524360740142960551L;

	private int[]				data;

	/**
	 * The answers given during this session.
	 */
	private Set<Answer>			answers;

	private CoreField[]				testFields;

	/**
	 * Serialized with the session, so a restored quiz is not trimmed and reshuffled again.
	 */
	private boolean				trimmed;

	public SessionDataImpl(int[] data) {
		this.data = data;
	}

	@Override
	public void trimForQuiz(int quizSize, CoreApplication<CoreField> coreApplication) {

		if (!trimmed) {

			Utils.shuffleArray(data);

			Map<Integer, CoreField> quizData = new HashMap<Integer, CoreField>();

			DataSource dataSource = coreApplication.getDataSource();

			int i = 0;
			// Stops at whichever comes first, the end of the ids or quizSize matches; e.g. with 10
			// ids and quizSize 5, it reads on past ids whose element lacks the field until 5 are
			// kept.
			while (i<data.length && quizData.size() < quizSize) {
				Element element = dataSource.getElement(data[i]);
				// A practice field is picked for each element, and the element is kept only if it
				// has that field. Because the map is keyed by id, a repeated id counts once.
				CoreField practiceField = Utils.getPracticeField(coreApplication);
				if (element.has(practiceField)) {
					quizData.put(data[i], practiceField);					
				}
				i++;
			}

			// HashMap key order carries no meaning, which is why the ids are shuffled again
			// below.
			data = new int[quizData.size()];

			i = 0;
			for (Integer id : quizData.keySet()) {
				data[i++] = id;
			}

			Utils.shuffleArray(data);

			answers = new HashSet<Answer>();

			// testFields[j] belongs to data[j], so the practice field for a position is read with
			// the same index as its id.
			testFields = new CoreField[data.length];
			for (int j = 0; j < data.length; j++) {
				testFields[j] = quizData.get(data[j]);
			}

			trimmed = true;
		}
	}

	@Override
	public int getId() {
		// No range check, so the index must lie between 0 and getSize() - 1.
		return data[index];
	}

	@Override
	public int getSize() {
		return data.length;
	}

	@Override
	public int next() {
		if (hasNextElement()) {
			index++;
			return data[index];
		} else {
			return -1;
		}
	}

	@Override
	public int getNextId() {
		return hasNextElement() ? data[index + 1] : -1;
	}

	@Override
	public int previous() {
		if (hasPreviousElement()) {
			index--;
			return data[index];
		} else {
			return -1;
		}
	}

	@Override
	public int getPreviousId() {
		return hasPreviousElement() ? data[index - 1] : -1;
	}

	@Override
	public long getStartTime() {
		return startTime;
	}

	@Override
	public boolean hasNextElement() {
		// With an empty array this is 0 < -1, which is false.
		return index < data.length - 1;
	}

	@Override
	public boolean hasPreviousElement() {
		return index > 0;
	}

	@Override
	public Set<Answer> getAnswers() {
		// answers stays null until trimForQuiz runs, and Collections.unmodifiableSet throws
		// NullPointerException for null.
		return Collections.unmodifiableSet(answers);
	}

	@Override
	public CoreField getPracticeField(int index) {
		return testFields[index];
	}

	@Override
	public void addAnswer(Answer answer) {
		// Counters rise on every call, even when an equal answer is already in the set and the set
		// does not grow.
		if (answer.isRight()) {
			correctAnswers++;
		} else {
			wrongAnswers++;
		}
		answers.add(answer);
		for (WeakReference<SessionDataListener> listener : getListeners().values()) {
			SessionDataListener sessionDataListener = listener.get();
			if (sessionDataListener != null) {
				sessionDataListener.onSessionDataAnswer(answer);
			}
		}
	}

	@Override
	public int[] getData() {
		return data;
	}

	@Override
	public void setIndex(int index) {
		// Unchecked; ElementPagerFragment passes the selected page position minus one.
		this.index = index;
	}
}
