package com.torrevio.mobile;

import android.app.Activity;
import android.app.Application;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.torrevio.mobile.datasource.CommonFields;
import com.torrevio.mobile.datasource.CoreField;
import com.torrevio.mobile.datasource.DataSource;
import com.torrevio.mobile.datasource.Element;
import com.torrevio.mobile.datasource.JSONDataSource;
import com.torrevio.mobile.datasource.SessionData;
import com.torrevio.mobile.datasource.SessionDataImpl;
import com.torrevio.mobile.media.MediaManager;
import com.torrevio.mobile.media.SQLiteMediaManager;

import java.io.File;
import java.util.List;

/**
 * Base application for the apps built on this library. Subclasses supply the data, test and search
 * field lists and may override the empty activity callbacks below to customize screens.
 */
public abstract class CoreApplication<T extends CoreField> extends Application implements DataActivityListener{

    public static final String TORREVIO_EXTERNAL_DIR = ".torrevio";

    public static final String COMPANY_NAME = "Example Learning, LLC";

    /**
     * Get list of data fields of the application.
     */
    public abstract List<T> getDataFields();

    public abstract List<T> getTestFields();

    public abstract List<T> getSearchFields();


    /**
     * The tracker is set before the background task starts, so trackActivityStart works from the
     * first activity onward. initApplicationData then runs off the main thread.
     */
    public void onCreate() {
        super.onCreate();
        tracker = getActivityTracker();
        new InitAppTask().execute(this);

    }

    private MediaManager mediaManager;

    /**
     * A static nested class keeps no implicit outer reference, so the application is passed in as
     * a task parameter.
     */
    private static class InitAppTask extends AsyncTask<CoreApplication<?>, Void, Void> {

        @Override
        protected Void doInBackground(CoreApplication<?>... params) {
            for (CoreApplication<?> application : params) {
                application.initApplicationData();
            }

            return null;
        }
    }


    /**
     * Runs on the AsyncTask background thread, so overrides must not touch views.
     */
    protected void initApplicationData() {
        // empty if not overridden
    }

    private ActivityTracker tracker;

    /**
     * Creates the tracker on first call and then reuses it. Subclasses can override this to supply
     * their own tracker.
     */
    protected ActivityTracker getActivityTracker() {
        if (tracker == null) {
            tracker = new GoogleAnalitycsActivityTracker(this);
        }
        return tracker;
    }

    /**
     * Does nothing while no tracker is set.
     */
    public void trackActivityStart(Activity activity) {
        if (tracker != null) {
            tracker.trackActivityStart(activity);
        }
    }

    public int getMultipleChoiceElementLayout() {
        return 0;
    }

    /*
     * Activity callbacks; empty by default, override to customize behavior.
     */
    public void onCreate(CoreDataActivity activity) {}
    public void onCreateCard(CoreDataActivity activity, View cardLayout) {}
    public void onDoPostFlipStuff(CoreDataActivity activity) {}
    public void onClick(CoreDataActivity activity, View v) {}

    public void showAds(View container) {}

    public int[] getPossibleAnswerIds(Element currentElement) {
        return null;
    }

    public String getAdsKeywords() {
        return getString(R.string.keywords);
    }

    public void onFillCard(View cardLayout, Element element) { }

    /*
     * Override this method to fill elements views with own data. For example inflate additional
     * layout inside fullElementView and fill that views.
     */
    public void onFillPracticeLayout(ViewGroup fullElementView, Element currentElement, CoreField selectedPracticeField) { }

    public void onDestroy(CoreDataActivity activity) {}

    /*
     * Override this method to format output for each field. By default it just returns the field value.
     */
    public CharSequence getFormattedFieldValue(CoreField field, Element element, boolean showLabel) {
        return element.getString(field);
    }

    public CharSequence getQuestion(Element currentElement, CoreField position) {
        return getDataSource().getQuestion(this, position, currentElement);
    }

    /*
     * Override this and create and return your own group field.
     */
    public CoreField getGroupField() {
        return CommonFields.GRP;
    }

    /**
     * Matches names exactly and case-sensitively. Returns null when no test field has that name.
     */
    public CoreField getTestField(String fieldName) {
        for (T field : getTestFields()) {
            if (field.getName().equals(fieldName)) {
                return field;
            }
        }
        return null;
    }

    /*
     * Create session data from the data source; fails if it has no elements.
     */
    public synchronized SessionData createSessionData() {
        getDataSource().reinitIfNeeded();
        SessionData data = getDataSource().createSessionData();
        if (data.getSize() == 0){
            throw new IllegalStateException("Empty session data created.");
        }
        return data;
    }

    /**
     * Builds and starts a session over only the given element ids, without asking the data source.
     */
    public SessionData createSessionData(int[] elements) {
        SessionData sessionData = new SessionDataImpl(elements);
        sessionData.start();
        return sessionData;
    }

    public DataSource getDataSource() {
        return JSONDataSource.getInstance(this);
    }

    /**
     * Created lazily on first use and reused afterwards.
     */
    public MediaManager getMediaManager() {
        if (mediaManager == null) {
            mediaManager = new SQLiteMediaManager(this);
        }
        return mediaManager;
    }

    public boolean isGesturesEnabled() {
        return false;
    }
    /*
     * Save answer in the data source.
     */
    public void storeAnswer(int elementId, CoreField fieldUsedWhilePractice, boolean success) {
        getDataSource().storeAnswer(elementId, fieldUsedWhilePractice, success);
    }

    public static final String CLIENT_ID = "ca-mb-app-pub-XXXXXXXXXXXXXXXX";

    /*
     * Return external folder which belongs to this app. It can be accessed as file system storage.
     */
    public File getExternalAppDir() {
        File sdDir = Environment.getExternalStorageDirectory();
        File externalAppDir = new File(sdDir, TORREVIO_EXTERNAL_DIR + File.separator + getPackageName());
        if (!externalAppDir.exists()) {
            externalAppDir.mkdirs(); // creates both root folder and app folder
        }
        return externalAppDir;
    }
}
