/*
 * Runs each editing feature end to end: from a main menu button, to the video list, to the editor,
 * to the screen that lists the result, checking the output files' streams. setUp makes two videos
 * next to rootDir, older.mp4 first and film.mp4 second, so film.mp4 is the one expected at the top
 * of a newest-first list. pick and save wrap the steps the tests share. A check after each test
 * confirms that every list loader thread has ended.
 */
package com.cyrovia.videoconverter.videoeditor;

import static com.cyrovia.videoconverter.videoeditor.TestDevice.media;
import static com.cyrovia.videoconverter.videoeditor.TestDevice.next;
import static com.cyrovia.videoconverter.videoeditor.TestDevice.streams;
import static com.cyrovia.videoconverter.videoeditor.TestDevice.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.cyrovia.hdvideotomp3.mp4tomp3.R;
import com.cyrovia.videoconverter.videoeditor.storage.FileNames;
import com.cyrovia.videoconverter.videoeditor.storage.StoragePaths;
import com.ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Pick a video, grab photos, remove sound, add sound and extract MP3, from the main menu on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestDevice.ScannerShadow.class)
public class EditingJobsTest {
    String film;

    @Before
    public void setUp() throws Exception {
        // TestDevice.setUp runs before the videos are made, so they are created on the device
        // state it prepares.
        TestDevice.setUp();
        File camera = new File(StoragePaths.rootDir).getParentFile();
        TestDevice.video(new File(camera, "older.mp4").getPath());
        film = TestDevice.video(new File(camera, "film.mp4").getPath());
    }

    /** The list screens' loaders have ended, leaving no thread behind in a message loop. */
    @After
    public void noLoaderLeft() {
        // Compares the count of threads running a message loop with the count TestDevice records.
        // A list loader that is still alive would make them differ.
        assertEquals(TestDevice.loops, TestDevice.looping());
    }

    /** Taps a main menu button and picks the newest video in the list it opens. */
    private <T extends Activity> T pick(int button, String header, Class<T> editor) throws Exception {
        // The tapped button's mode decides the list header, which is checked here. The tap on
        // position 0 must set ExtractPhoto.videoPath to film.mp4, proving the newest video is
        // listed first.
        GridView grid = TestDevice.open(button, ListAllMovie.class, 2);
        ListAllMovie list = (ListAllMovie) grid.getContext();
        assertEquals(header, ((TextView) list.findViewById(R.id.tvHeader)).getText().toString());
        grid.performItemClick(null, 0, 0);
        assertEquals(film, ExtractPhoto.videoPath);
        return next(list, editor);
    }

    private static long timerThreads() {
        // Counts live threads whose names start with "Timer-", the default name java.util.Timer
        // gives its thread.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.getName().startsWith("Timer-")).count();
    }

    /** Types a name into the save dialog that is showing and taps OK. */
    private static void save(String name) {
        // Uses the newest dialog, so the save dialog must be the last one opened before this is
        // called.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_file_name)).setText(name);
        dialog.findViewById(R.id.buttonOK).performClick();
    }

    @Test
    public void pickListsDeviceVideosNewestFirstOrNothing() throws Exception {
        pick(R.id.btnF4Extract, "Select Video to Convert MP3", ExtractMp3.class);

        // After the pick, the list screen is checked again for its no-files state.
        TestDevice.showsNoFiles(ListAllMovie.class);
    }

    @Test
    public void grabPhotosSavesFramesIntoTheGallery() throws Exception {
        ExtractPhoto editor = pick(R.id.btnF1Grab, "Select Video to Grab Photos", ExtractPhoto.class);
        // Done with no photos taken only shows a hint toast.
        editor.findViewById(R.id.btnDone).performClick();
        assertEquals("Please press button on Video to take Photo", ShadowToast.getTextOfLatestToast());

        GalleryViewPager gallery = editor.findViewById(R.id.viewer);
        // Each pass takes one frame and waits until the new path is listed and known to media; the
        // frame must be a 160x120 image stored in photoDir.
        for (int count = 1; count <= 2; count++) {
            editor.findViewById(R.id.btnExtract).performClick();
            int photos = count;
            waitUntil(() -> editor.photoPaths.size() == photos && media.has(editor.photoPaths.get(photos - 1)));
            assertEquals(Arrays.asList("video,160,120"), streams(editor.photoPaths.get(count - 1)));
            assertEquals(StoragePaths.photoDir, new File(editor.photoPaths.get(count - 1)).getParent());
        }
        assertNotNull(gallery.getDrawable());

        editor.findViewById(R.id.btnDone).performClick();
        ListPhotoActivity2 photos = next(editor, ListPhotoActivity2.class);
        GridView grid = photos.findViewById(R.id.gridGallery);
        // The photo list loads asynchronously and must reach both frames before the first one is
        // opened.
        waitUntil(() -> grid.getCount() == 2);
        grid.performItemClick(null, 0, 0);
        TestDevice.tapAction("Open");
        PhotoViewActivity2 viewer = next(photos, PhotoViewActivity2.class);
        assertEquals(1, ((android.view.ViewGroup) viewer.findViewById(R.id.rlSbPhoto)).getChildCount());

        // Records the timer thread count first, then builds and destroys a fresh editor; the count
        // must return to that value, showing destroy ends the editor's timer.
        long timers = timerThreads();
        Robolectric.buildActivity(ExtractPhoto.class).setup().destroy();
        waitUntil(() -> timerThreads() == timers);
    }

    @Test
    public void removeSoundWritesTheVideoWithoutAudio() throws Exception {
        RemoveSound editor = pick(R.id.btnF2Remove, "Select Video to Remove Sound", RemoveSound.class);
        File root = new File(StoragePaths.rootDir);
        int files = root.list().length;
        editor.findViewById(R.id.btnRemoveSound).performClick();
        // A name of only a space is rejected with a toast.
        save(" ");
        assertEquals("Please enter a file name", ShadowToast.getTextOfLatestToast());
        String taken = FileNames.createMediaFileName("taken", 2);
        // Creates the file that the name "taken" maps to. Saving with that name is refused, and
        // the folder gains only this one file, so nothing was written.
        new File(root, taken).createNewFile();
        editor.findViewById(R.id.btnRemoveSound).performClick();
        save("taken");
        assertEquals("File name already existed", ShadowToast.getTextOfLatestToast());
        assertEquals(files + 1, root.list().length);

        editor.findViewById(R.id.btnRemoveSound).performClick();
        save("my clip");
        waitUntil(() -> shadowOf(editor).peekNextStartedActivity() != null);
        // "my clip" is expected to become "myclip" in the output name. The file must hold only the
        // 160x120 video stream.
        String out = StoragePaths.rootDir + "/" + FileNames.createMediaFileName("myclip", 2);
        assertEquals(Arrays.asList("video,160,120"), streams(out));
        next(editor, VideoNoSoundActivity.class);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void addSoundPutsTheChosenSoundUnderTheVideo() throws Exception {
        // Makes a 3-second 880 Hz tone at 22050 Hz in a Music folder next to rootDir, so the
        // joined file's audio rate can be told apart from other outputs.
        String sound = TestDevice.make(new File(StoragePaths.rootDir).getParent() + "/Music/tune.mp3",
                "-f", "lavfi", "-i", "sine=f=880:d=3:sample_rate=22050");
        AddSound editor = pick(R.id.btnF3Add, "Select Video to Add Sound", AddSound.class);
        // Clears the static sound path so Done has no sound and shows the prompt toast.
        AddSound.selectedSoundPath = null;
        editor.findViewById(R.id.btnDone).performClick();
        assertEquals("Please select Sound to combine with Video!", ShadowToast.getTextOfLatestToast());

        // An empty file passes the selection check but cannot be combined; the job must show the
        // failure toast, start no screen and leave no output file.
        File empty = new File(StoragePaths.audioDir, "empty.mp3");
        empty.createNewFile();
        AddSound.selectedSoundPath = empty.getPath();
        editor.findViewById(R.id.btnDone).performClick();
        save("broken");
        waitUntil(() -> "Sound and Video combining failed".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(editor).peekNextStartedActivity());
        assertFalse(new File(StoragePaths.rootDir, FileNames.createMediaFileName("broken", 2)).exists());

        editor.findViewById(R.id.btnSelectSound).performClick();
        SelectAudioActivity select = next(editor, SelectAudioActivity.class);
        GridView grid = select.findViewById(R.id.gridGallery);
        waitUntil(() -> grid.getCount() == 1);
        grid.performItemClick(null, 0, 0);
        TestDevice.tapAction("Select");
        assertTrue(select.isFinishing());
        assertEquals(sound, AddSound.selectedSoundPath);
        // Delivers the pending activity result to the editor, which then shows the chosen file's
        // name.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, 0, null);
        assertEquals("tune.mp3", ((TextView) editor.findViewById(R.id.tvFileName)).getText().toString());

        editor.findViewById(R.id.btnDone).performClick();
        save("dubbed");
        waitUntil(() -> shadowOf(editor).peekNextStartedActivity() != null);
        String out = StoragePaths.rootDir + "/" + FileNames.createMediaFileName("dubbed", 2);
        // The output must hold both the video stream and audio at 22050 Hz, the tone's own rate.
        assertEquals(Arrays.asList("video,160,120", "audio,22050"), streams(out));
        next(editor, VideoNoSoundActivity.class);
    }

    @Test
    public void extractMp3WritesOnlyTheSound() throws Exception {
        ExtractMp3 editor = pick(R.id.btnF4Extract, "Select Video to Convert MP3", ExtractMp3.class);
        editor.findViewById(R.id.btnExtract).performClick();
        save("song");
        waitUntil(() -> shadowOf(editor).peekNextStartedActivity() != null);
        // Type 1 names the file for the audio folder. The output must have one 44100 Hz stream
        // with the mp3 codec, checked with ffprobe.
        String out = StoragePaths.audioDir + "/" + FileNames.createMediaFileName("song", 1);
        assertEquals(Arrays.asList("audio,44100"), streams(out));
        assertEquals("mp3", TestDevice.run(Arrays.asList("ffprobe", "-v", "error", "-show_entries", "stream=codec_name",
                "-of", "csv=p=0", out)).trim());
        MySoundActivity2 sounds = next(editor, MySoundActivity2.class);
        GridView grid = sounds.findViewById(R.id.gridGallery);
        waitUntil(() -> grid.getCount() == 1);
        // The sound list must show exactly the new file, and the file must not be empty.
        assertEquals(out, ((com.cyrovia.videoconverter.videoeditor.list.VideoItem) grid.getItemAtPosition(0)).path);
        assertFalse(new File(out).length() == 0);
    }
}
