/*
 * Runs the media manager against a local HTTP server started once for the class from a shell
 * script, whose log is searched to count how often each file was requested. Tests open study cards
 * or call the manager directly, capture AsyncTask downloads to control when they run, and poll
 * with await while idling the main looper so posted callbacks are delivered. They cover a single
 * download and reuse of the stored file, one download shared by two waiters, failures, unknown
 * ids, bulk fetches, and scaled, cached images.
 */
package com.torrevio.mobile.spelling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.torrevio.mobile.Action;
import com.torrevio.mobile.media.DrawableCallback;
import com.torrevio.mobile.media.Media;
import com.torrevio.mobile.media.MediaCallback;
import com.torrevio.mobile.media.MediaManager;
import com.torrevio.mobile.media.SimpleMedia;
import com.torrevio.mobile.strict.Utils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import javax.imageio.ImageIO;

/**
 * Media downloaded once from the stand-in media server, and images.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    /**
     * Shared by every test in the class and destroyed once after all of them.
     */
    private static Process server;

    /**
     * Receives both the server's output and its errors; requests counts lines in it.
     */
    private static File serverLog;

    private final SpellingBee app = (SpellingBee) RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startMediaServer() throws Exception {
        serverLog = File.createTempFile("media-server", ".log");
        // The script path is relative, so it is resolved against the test process's working
        // directory.
        server = new ProcessBuilder("bash", "stubs/media-server.sh").redirectErrorStream(true).redirectOutput(serverLog).start();
        // Polls up to 100 times at 100 ms, about ten seconds, until a connection to the server's
        // port succeeds; any connect error just means not ready yet.
        for (int i = 0; i < 100; i++) {
            try {
                new Socket("127.0.0.1", 8642).close();
                return;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("media server did not start");
    }

    @AfterClass
    public static void stopMediaServer() {
        server.destroy();
    }

    private static int requests(String file) throws Exception {
        int count = 0;
        for (String line : Files.readAllLines(serverLog.toPath())) {
            // Counts log lines naming a GET of the file, so one download shows as 1 and a look-up
            // served from the stored file adds nothing.
            count += line.contains("GET /" + file) ? 1 : 0;
        }
        return count;
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Checks up to 100 times with 50 ms pauses, idling the main looper each time so results
        // posted from worker threads reach the callbacks; the final assert fails if the condition
        // never held within about five seconds.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    /**
     * Records what each callback hears.
     */
    private static class Waiter implements MediaCallback {
        final List<String> heard = new ArrayList<String>();

        /**
         * immediate is recorded so tests can tell a stored file (true) from a finished download
         * (false).
         */
        public void onMediaAvailable(Media media, boolean immediate) {
            heard.add("available " + immediate);
        }

        public void onMediaFailure(Media media, Exception exception) {
            heard.add("failure " + exception.getMessage());
        }
    }

    private MediaManager loadedMediaManager() {
        // Asking for the data source first makes sure loading has finished before the media
        // manager is used.
        app.getDataSource();
        return app.getMediaManager();
    }

    @Test
    public void studyCardDownloadsThePronunciationOnceAndPlaysIt() throws Exception {
        final List<DataSource> played = new ArrayList<DataSource>();
        // Every data source the player is given is recorded, so the test can check which file play
        // used.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                played.add(dataSource);
                return new ShadowMediaPlayer.MediaInfo(500, 0);
            }
        });
        loadedMediaManager();
        final BrowseActivity activity = StudyTest.open(Utils.createIntent(app, Action.SHOW_DATA, "data", app.createSessionData(new int[]{3})));
        final View card = StudyTest.findCard(activity, app.getDataSource().getElement(3));
        // The play button shows once the download has finished and the file is stored.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return card.findViewById(R.id.play).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.INVISIBLE, card.findViewById(R.id.progress).getVisibility());
        File stored = new File(app.getExternalAppDir(), "media/because.wav");
        assertTrue(stored.exists());

        card.findViewById(R.id.play).performClick();
        // Play must use the stored copy, not the URL.
        assertEquals(DataSource.toDataSource(app, Uri.fromFile(stored)), played.get(0));

        // a second look-up finds the stored file and downloads nothing
        Waiter waiter = new Waiter();
        app.getMediaManager().getMedia("3", waiter);
        assertEquals(Arrays.asList("available true"), waiter.heard);
        // Only one GET across the card's download and this second look-up.
        assertEquals(1, requests("because.wav"));
    }

    /**
     * Two look-ups of one media, both made before its download runs, waiting until both have heard.
     */
    private static void askTwice(MediaManager mediaManager, String id, final Waiter first, final Waiter second) throws Exception {
        final List<Runnable> downloads = new ArrayList<Runnable>();
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            public void execute(Runnable task) {
                downloads.add(task);
            }
        });
        mediaManager.getMedia(id, first);
        mediaManager.getMedia(id, second);
        // Only the two look-ups run under the capturing executor, and together they must queue a
        // single download task.
        ShadowPausedAsyncTask.overrideExecutor(null);
        assertEquals(1, downloads.size());
        // The download runs on its own thread, as an AsyncTask would, while await idles the main
        // looper so both callbacks arrive.
        new Thread(downloads.get(0)).start();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return first.heard.size() + second.heard.size() == 2;
            }
        });
    }

    @Test
    public void waitersOfOneMediaShareOneDownload() throws Exception {
        MediaManager mediaManager = loadedMediaManager();
        Waiter first = new Waiter();
        Waiter second = new Waiter();
        askTwice(mediaManager, "1", first, second);
        // Neither waiter hears immediate, since both asked before the file existed.
        assertEquals(Arrays.asList("available false"), first.heard);
        assertEquals(Arrays.asList("available false"), second.heard);
        assertEquals(1, requests("apple.wav"));
    }

    @Test
    public void failedDownloadReachesEveryWaiterAndHidesTheSpinner() throws Exception {
        MediaManager mediaManager = loadedMediaManager();
        // no server answers on that port
        mediaManager.addOrUpdateMedia(new SimpleMedia("4", 1, "http://localhost:1/friend.wav", "friend.wav", "audio/wav", "friend"));
        Waiter first = new Waiter();
        Waiter second = new Waiter();
        askTwice(mediaManager, "4", first, second);
        assertTrue(first.heard.get(0).startsWith("failure"));
        // Both waiters hear the same failure message, and no file is left behind.
        assertEquals(first.heard, second.heard);
        assertFalse(new File(app.getExternalAppDir(), "media/friend.wav").exists());

        BrowseActivity activity = StudyTest.open(Utils.createIntent(app, Action.SHOW_DATA, "data", app.createSessionData(new int[]{4})));
        final View card = StudyTest.findCard(activity, app.getDataSource().getElement(4));
        // A card for the same word, opened after the failure, must stop its spinner and keep play
        // hidden.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return card.findViewById(R.id.progress).getVisibility() == View.INVISIBLE;
            }
        });
        assertEquals(View.INVISIBLE, card.findViewById(R.id.play).getVisibility());
    }

    @Test
    public void unknownIdFailsAtOnce() {
        Waiter waiter = new Waiter();
        loadedMediaManager().getMedia("999", waiter);
        // An unknown id is answered during the call itself, without any download.
        assertEquals(Arrays.asList("failure Media not found for id: 999"), waiter.heard);
    }

    @Test
    public void fetchMediasDownloadsTheMissingOnes() throws Exception {
        // an id that storage does not know is passed over
        loadedMediaManager().fetchMedias(Arrays.asList("5", "999", "6"));
        // Both files must appear, so the unknown id between them does not stop the rest.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return new File(app.getExternalAppDir(), "media/separate.wav").exists()
                        && new File(app.getExternalAppDir(), "media/calendar.wav").exists();
            }
        });
    }

    @Test
    public void drawableIsScaledToThePreferredHeightAndCached() throws Exception {
        MediaManager mediaManager = loadedMediaManager();
        File image = new File(app.getExternalAppDir(), "media/picture.png");
        // A 200 by 100 image is written straight into the media folder, so no download is needed.
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", image);
        // Version 2 becomes part of the cache name checked below.
        mediaManager.addOrUpdateMedia(new SimpleMedia("picture", 2, "http://localhost:8642/picture.png", "picture.png", "image/png", "a picture"));
        final Drawable[] drawn = new Drawable[1];
        mediaManager.getDrawable("picture", new DrawableCallback() {
            public int getPreferredHeight() {
                return 50;
            }

            public void onDrawableAvailable(Drawable drawable, boolean immediate) {
                drawn[0] = drawable;
            }

            public void onDrawableFailure(Media media, Exception exception) {
            }
        });
        // Set before getDrawable returns, since the file is already present.
        assertNotNull(drawn[0]);
        // Scaling keeps the aspect ratio: height 100 to 50 halves the width from 200 to 100.
        assertEquals(50, drawn[0].getIntrinsicHeight());
        assertEquals(100, drawn[0].getIntrinsicWidth());
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The cached copy is named from id, preferred height and version: picture, 50 and
                // 2.
                return new File(app.getCacheDir(), "picture_50_2").exists();
            }
        });
    }
}
