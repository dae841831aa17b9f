/*
 * Shows one HTML page bundled in the app's assets inside a web view, picking the page from the
 * intent's action. onCreate sets the layout, configures the web view and its script bridge, then
 * starts PageLoadTask. The task reads the page text on a background thread, preferring a copy in a
 * folder named after the device language, and passes it to the main thread through
 * publishProgress, where the web view loads it. The page's scripts call back through an object
 * named "handler". Each bridge call and the home button start another screen and then finish this
 * one.
 */
package com.torrevio.mobile;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.torrevio.mobile.strict.Utils;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/*
 * This activity is just a minor container to load static pages from assets folder into web view.
 */
public class HtmlPage extends CoreActivity implements View.OnClickListener {

    /**
     * Prefix of asset URLs inside the web view, passed as the base URL when the page is loaded.
     */
    public static final String ASSET_PATH = "file:///android_asset/";
    /**
     * Intent extra key for the page name, without the .html ending, used by the SHOW_HTML and MAIN
     * actions.
     */
    public static final String PAGE_PRAMETER = "page";

    private static final String HTML_EXTENSION = ".html";

    /**
     * Calls that page scripts can make through the object registered as "handler" below.
     */
    public interface JSHandler {
        public void doAction(String action);
        public void startBrowser(String url);
    }

    private WebView pageView;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.html_page);

        initPageView(getPageView());
        new PageLoadTask().execute(getPageView());
    }

    protected void initPageView(WebView webView) {
        // Scripts must be enabled, or the page cannot reach the bridge.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JSHandler() {

            @Override
            @JavascriptInterface
            public void doAction(String action) {
                // The string must match an Action constant's name exactly, for example
                // "SHOW_VIDEOS", or Enum.valueOf throws IllegalArgumentException.
                startActivity(Action.valueOf(action));
                finish();
            }

            @JavascriptInterface
            public void startBrowser(String url) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                finish();
            }
        }, "handler");
        // The layout may have no home button, so the listener is set only when one is found.
        View homeButton = findViewById(R.id.home);
        if (homeButton != null) {
            homeButton.setOnClickListener(this);
        }
        webView.setBackgroundColor(Color.TRANSPARENT);
    }

    protected WebView getPageView() {
        // Looked up once and cached, so initPageView and the task share the same view.
        if (pageView == null) {
            pageView =(WebView)findViewById(R.id.web_view);
            pageView.setBackgroundColor(Color.TRANSPARENT);
        }
        return pageView;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.home) {
            startActivity(getHomeIntent());
            finish();
        }
    }

    private class PageLoadTask extends AsyncTask<WebView, String, String> {

        @Override
        protected String doInBackground(WebView... data) {
            String action = getIntent().getAction();
            // Keeps only the text after the last dot as the Action name, so
            // "com.example.SHOW_TEACHER" becomes "SHOW_TEACHER"; an action with no dot is used
            // whole, because lastIndexOf returns -1 and -1 + 1 is 0.
            action = action.substring(action.lastIndexOf('.') + 1);
            String page = null;

            // Any action not listed leaves page null, which closes the activity in onPostExecute.
            switch (Action.valueOf(action)) {
                case SHOW_TEACHER:
                    page = "bio";
                    break;

                case SHOW_VIDEOS:
                    page = "videos";
                    break;

                case SHOW_HTML:
                case MAIN:
                    page = getPageName();
                    break;
            }

            if (page != null) {
                try {
                    // For a French device this gives the prefix "fr/" and the path "fr/bio.html";
                    // English gets no prefix, so its pages come from the assets root.
                    String parent = Locale.getDefault().getLanguage();
                    String defaultParent = new Locale("en").getLanguage();
                    if (parent.equals(defaultParent)) {
                        parent = "";
                    } else {
                        parent += File.separator;
                    }
                    // first try to load localized page, than try default english page
                    String string;
                    try {
                        string = Utils.streamToString(getAssets().open(parent + page + HTML_EXTENSION));
                    } catch (IOException e) {
                        string = Utils.streamToString(getAssets().open(page + HTML_EXTENSION));
                    }
                    // With the assets base URL, relative links and images in the page resolve to
                    // bundled assets. The web view takes the page on the main thread.
                    publishProgress(string);
                } catch (IOException e) {
                    // A read failure is only logged, and page stays non-null, so the activity
                    // stays open with nothing loaded.
                    e.printStackTrace();
                }
            }

            // The result tells onPostExecute whether any page was chosen.
            return page;
        }

        @Override
        protected void onProgressUpdate(String... html) {
            // Runs on the main thread; the last argument is the history URL recorded for this
            // content.
            getPageView().loadDataWithBaseURL(ASSET_PATH, html[0], "text/html", "UTF-8", "page.html");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result == null) {
                finish();
            }
        }
    }

    /**
     * Subclasses may override this to choose the page some other way than the intent extra.
     */
    protected String getPageName() {
        return getIntent().getStringExtra(PAGE_PRAMETER);
    }
}
