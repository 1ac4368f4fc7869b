package com.cyrovia.videoconverter.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.cyrovia.hdvideotomp3.mp4tomp3.R;

import com.cyrovia.videoconverter.videoeditor.storage.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * What Robolectric lacks as a device: mounted storage with the app's folders, the storage
 * permission, a media store over the files a test made, a scanner that calls back, and ffmpeg
 * runs that make and read media.
 */
final class TestDevice {
    /**
     * Replaced in every setUp, so no rows carry over between tests.
     */
    static MediaProvider media;
    /**
     * Threads already looping before a test starts; the test may not add to them.
     */
    static long loops;

    static void setUp() {
        // The app reads and writes media only while external storage reports as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (String dir : new String[] {StoragePaths.tempDir, StoragePaths.photoDir, StoragePaths.audioDir}) {
            new File(dir).mkdirs();
        }
        // Granted up front, so no screen stops to ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        media = Robolectric.setupContentProvider(MediaProvider.class, "media");
        loops = looping();
    }

    /** Threads besides the main one that wait in a message loop, as a screen's leaked loader does. */
    static long looping() {
        // Loop threads are found by a Looper.loop frame in their stacks; the main thread is never
        // counted.
        return Thread.getAllStackTraces().entrySet().stream().filter(thread -> thread.getKey() != Looper.getMainLooper().getThread()
                && Arrays.stream(thread.getValue()).anyMatch(frame -> frame.toString().startsWith("android.os.Looper.loop("))).count();
    }

    /** Makes a file with ffmpeg from the given inputs and adds it to the media store. */
    static String make(String path, String... inputs) throws Exception {
        // ffmpeg does not make missing folders.
        new File(path).getParentFile().mkdirs();
        // -y overwrites an existing file; -loglevel error keeps the output to errors only.
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-loglevel", "error"));
        command.addAll(Arrays.asList(inputs));
        // The output path goes after all the inputs and options.
        command.add(path);
        run(command);
        // The row is added directly, not through the scanner.
        media.add(path);
        return path;
    }

    static String video(String path) throws Exception {
        // A 2-second 160x120 test picture with a tone; -shortest ends the file with the shorter
        // input.
        return make(path, "-f", "lavfi", "-i", "testsrc=d=2:s=160x120", "-f", "lavfi", "-i", "sine=d=2",
                "-pix_fmt", "yuv420p", "-shortest");
    }

    /** Stream types and sizes as ffprobe reports them, e.g. "video,160,120" and "audio,44100". */
    static List<String> streams(String path) throws Exception {
        String out = run(Arrays.asList("ffprobe", "-v", "error", "-show_entries",
                "stream=codec_type,width,height,sample_rate", "-of", "csv=p=0", path));
        List<String> streams = new ArrayList<>();
        for (String line : out.trim().split("\n")) {
            // Trailing commas of empty fields are dropped and blank lines are skipped.
            if (!line.isEmpty()) streams.add(line.replaceAll(",+$", ""));
        }
        return streams;
    }

    static String run(List<String> command) throws Exception {
        // Error output is merged into the one stream that is read, so it shows in the failure
        // message.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // The output is read to its end before waiting, so a full pipe cannot stall the process.
        String out = new String(process.getInputStream().readAllBytes());
        assertEquals(out, 0, process.waitFor());
        return out;
    }

    /** Runs the main looper until the condition holds, as the app's threads and tasks finish. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Gives the background work 60 seconds.
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            // Runs what background threads have posted to the main thread, where results reach the
            // views.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(20);
        }
    }

    /** Opens the activity the given one started last, asserting its class. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Takes the intent off the queue, so each start can be read only once; one must have been
        // started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Built from the intent, so the screen sees the extras it was started with.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Taps a main menu button and waits for the grid of the screen it opens to hold the files. */
    static GridView open(int button, Class<? extends Activity> screen, int files) throws InterruptedException {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu.findViewById(button).performClick();
        GridView grid = next(menu, screen).findViewById(R.id.gridGallery);
        // Waits for exactly this many files; the loaders fill the grid after the screen opens.
        waitUntil(() -> grid.getCount() == files);
        return grid;
    }

    /** With an empty media store the screen shows its no-media image and says so. */
    static void showsNoFiles(Class<? extends Activity> screen) throws InterruptedException {
        // Only the store is emptied; the files stay on disk.
        media.rows.clear();
        Activity empty = Robolectric.buildActivity(screen).setup().get();
        waitUntil(() -> empty.findViewById(R.id.imgNoMedia).getVisibility() == View.VISIBLE);
        assertEquals("You don't have any file", ShadowToast.getTextOfLatestToast());
    }

    /** The intent inside the chooser the activity started last. */
    static Intent chosen(Activity from) {
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real intent as its extra.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Taps the action with this title in the quick-action list that is showing. */
    static void tapAction(String title) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            // The list's items are the action titles as strings.
            if (title.equals(list.getItemAtPosition(i))) {
                shadowOf(dialog).clickOnItem(i);
                // Runs what the tapped action posts before the test goes on.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no action " + title);
    }

    /** Confirms the alert that is showing. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A media store over the files the tests made: _id and _data of videos, audio and images. */
    public static final class MediaProvider extends ContentProvider {
        /**
         * Each row is {id, path, kind}.
         */
        final List<Object[]> rows = new ArrayList<>();
        /**
         * Ids start at 1 and are never reused after a delete.
         */
        long nextId = 1;

        void add(String path) {
            rows.add(new Object[] {nextId++, path, kind(path)});
        }

        boolean has(String path) {
            for (Object[] row : rows) if (row[1].equals(path)) return true;
            return false;
        }

        private static String kind(String path) {
            // Anything that is neither .mp4 nor .png counts as audio; the kind must appear as a
            // segment of the query URI.
            return path.endsWith(".mp4") ? "video" : path.endsWith(".png") ? "images" : "audio";
        }

        private boolean matches(Object[] row, Uri uri, String selection, String[] args) {
            String last = uri.getLastPathSegment();
            // A numeric last segment picks one id; any selection is taken as a match of the path
            // against args[0].
            return uri.getPathSegments().contains(row[2])
                    && (!last.matches("\\d+") || row[0].toString().equals(last))
                    && (selection == null || row[1].equals(args[0]));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The caller must pass a projection.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                if (!matches(row, uri, selection, args)) continue;
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Any column other than _id and _data gets the file name.
                    values[i] = projection[i].equals("_id") ? row[0] : projection[i].equals("_data") ? row[1]
                            : new File((String) row[1]).getName();
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            int before = rows.size();
            rows.removeIf(row -> matches(row, uri, selection, args));
            return before - rows.size();
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Only deletes change the store; inserts and updates are not kept.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The device's media scanner: adds the scanned file to the media store, then calls back. */
    @Implements(MediaScannerConnection.class)
    public static final class ScannerShadow {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                MediaScannerConnection.OnScanCompletedListener callback) {
            for (String path : paths) {
                media.add(path);
                // The callback gets each path with a null Uri, after its row is added.
                if (callback != null) callback.onScanCompleted(path, null);
            }
        }
    }
}
