/*
 * Static helpers shared by the screens: building action intents from the package name, reading
 * settings that are all stored as strings, random picks and shuffles from one shared generator,
 * reading streams and highlighting a word in any case.
 */
package com.torrevio.mobile.strict;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.torrevio.mobile.Action;
import com.torrevio.mobile.AnswerMode;
import com.torrevio.mobile.CoreApplication;
import com.torrevio.mobile.Preference;
import com.torrevio.mobile.StringDecorator;
import com.torrevio.mobile.datasource.CoreField;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    /**
     * One generator shared by shuffleArray and getPracticeField.
     */
    public static final Random RGEN = new Random();

    /**
     * Reads the stream to its end as UTF-8 and closes it.
     */
    public static String streamToString(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } finally {
            // Closing in finally releases the stream even when a read throws.
            in.close();
        }
    }

    /**
     * The intent action of a screen: the package name, a dot and the action's name.
     */
    public static String getAction(Context context, Action action) {
        // With package p and START_QUIZ this yields p.START_QUIZ, which must match a screen's
        // intent filter action, since the intent names no class.
        return context.getPackageName() + "." + action.name();
    }

    public static Intent createIntent(Context context, Action action, String key, Serializable value) {
        Intent intent = new Intent(getAction(context, action));
        intent.putExtra(key, value);
        return intent;
    }

    /**
     * Fisher-Yates shuffle in place.
     */
    public static void shuffleArray(int[] array) {
        for (int i = array.length - 1; i > 0; i--) {
            // j is drawn from 0 to i inclusive, so an element may stay in place, which keeps every
            // ordering equally likely; arrays of length 0 or 1 are left unchanged.
            int j = RGEN.nextInt(i + 1);
            int swap = array[i];
            array[i] = array[j];
            array[j] = swap;
        }
    }

    /**
     * One of the application's test fields, picked at random on each call.
     */
    public static CoreField getPracticeField(CoreApplication<? extends CoreField> application) {
        List<? extends CoreField> testFields = application.getTestFields();
        // An empty list makes nextInt(0) throw IllegalArgumentException.
        return testFields.get(RGEN.nextInt(testFields.size()));
    }

    /**
     * Settings are stored as strings, as the settings screen's lists keep them.
     */
    private static String getPreference(Preference preference, String defaultValue, Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(preference.name(), defaultValue);
    }

    public static float getFloatPreference(Preference preference, float defaultValue, Context context) {
        // The default goes through String.valueOf and back, so 0.5f becomes "0.5" and parses to
        // 0.5f; a stored value that is not a number throws NumberFormatException.
        return Float.parseFloat(getPreference(preference, String.valueOf(defaultValue), context));
    }

    public static int getQuizSize(Context context) {
        // Stored as a string like the rest, so a non-numeric value throws NumberFormatException.
        return Integer.parseInt(getPreference(Preference.QUIZ_SIZE, "10", context));
    }

    public static AnswerMode getAnswerMode(Context context) {
        // An unknown stored name makes valueOf throw IllegalArgumentException.
        return AnswerMode.valueOf(getPreference(Preference.ANSWER_MODE, AnswerMode.MULTIPLE_CHOICE.name(), context));
    }

    public static int getStringIdentifier(Context context, String name) {
        // Returns 0 when no string resource has that name.
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    /**
     * Replaces each occurrence of the word in the text, in any case, with what the decorator
     * makes of that occurrence.
     */
    public static String decorateWord(String word, String text, StringDecorator decorator) {
        Matcher matcher = Pattern.compile(Pattern.quote(word), Pattern.CASE_INSENSITIVE).matcher(text);
        StringBuffer decorated = new StringBuffer();
        while (matcher.find()) {
            // group() hands over the occurrence in its own case, so with word cat and a decorator
            // that adds brackets, Cat and CAT become [Cat] and [CAT]; quoteReplacement keeps any $
            // or backslash in the decorated text literal instead of being read as a group
            // reference.
            matcher.appendReplacement(decorated, Matcher.quoteReplacement(decorator.decorate(matcher.group())));
        }
        matcher.appendTail(decorated);
        return decorated.toString();
    }
}
