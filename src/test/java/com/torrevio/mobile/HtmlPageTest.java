/*
 * Robolectric tests of the page activity: each test opens it with an action and an optional page
 * name, runs its background read by hand, then checks the HTML handed to the web view and what the
 * page's JavaScript handler does. The helpers capture the async task, read the loaded data from
 * the web view's shadow and check that every handler method is annotated for JavaScript.
 */
package com.torrevio.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.torrevio.mobile.spelling.Home;
import com.torrevio.mobile.strict.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

/**
 * Static pages from the assets and their handler.
 */
@RunWith(RobolectricTestRunner.class)
public class HtmlPageTest {

    private static HtmlPage open(Action action, String page) throws InterruptedException {
        Intent intent = new Intent(Utils.getAction(RuntimeEnvironment.getApplication(), action));
        intent.putExtra(HtmlPage.PAGE_PRAMETER, page);
        final List<Runnable> background = new ArrayList<Runnable>();
        // AsyncTask work is queued in this list instead of being run, so the test decides when,
        // and on which thread, the read happens.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            public void execute(Runnable task) {
                background.add(task);
            }
        });
        HtmlPage activity = Robolectric.buildActivity(HtmlPage.class, intent).setup().get();
        // the page is read on a worker thread and handed to the web view on the main thread
        Thread worker = new Thread(background.get(0));
        worker.start();
        worker.join();
        // Nothing is loaded yet, because the result waits on the main looper until it is idled on
        // the next line.
        assertNull(shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL());
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String shownPage(HtmlPage activity) {
        return shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
    }

    private static HtmlPage.JSHandler handler(HtmlPage activity) throws NoSuchMethodException {
        Object handler = shadowOf((WebView) activity.findViewById(R.id.web_view)).getJavascriptInterface("handler");
        // the page script reaches only methods marked for JavaScript
        for (Method method : HtmlPage.JSHandler.class.getMethods()) {
            // Each method is looked up on the handler's class with one String parameter, so a
            // method of any other shape fails here with NoSuchMethodException.
            assertNotNull(handler.getClass().getMethod(method.getName(), String.class).getAnnotation(JavascriptInterface.class));
        }
        return (HtmlPage.JSHandler) handler;
    }

    @After
    public void english() {
        // Resets the default locale after each test, since one test switches it to German and
        // later tests expect English pages.
        Locale.setDefault(Locale.ENGLISH);
    }

    @Test
    public void videosPageLinksOpenTheBrowser() throws Exception {
        HtmlPage activity = open(Action.SHOW_VIDEOS, null);
        assertTrue(shownPage(activity).contains("handler.startBrowser("));

        // Called directly, as the page script would call it, and then the started intent is
        // inspected.
        handler(activity).startBrowser("https://example.org/video");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/video", browser.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showHtmlLoadsTheNamedPageAndDoActionStartsIt() throws Exception {
        HtmlPage activity = open(Action.SHOW_HTML, "videos");
        assertTrue(shownPage(activity).contains("Spelling videos"));

        handler(activity).doAction("START_QUIZ");
        assertEquals(Utils.getAction(activity, Action.START_QUIZ), shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void teacherPageFallsBackToEnglishAndHomeReturnsHome() throws Exception {
        // With German as the default locale the English teacher page must still be shown.
        Locale.setDefault(Locale.GERMAN);
        HtmlPage activity = open(Action.SHOW_TEACHER, null);
        assertTrue(shownPage(activity).contains("About the teacher"));

        activity.findViewById(R.id.home).performClick();
        assertEquals(Home.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherActionsClose() throws Exception {
        // SHOW_DATA is not one of the page actions, so the activity must end itself.
        assertTrue(open(Action.SHOW_DATA, null).isFinishing());
    }
}
