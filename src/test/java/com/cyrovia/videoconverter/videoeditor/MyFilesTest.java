/*
 * Drives the app's three file-list screens (videos, photos, sounds) on a Robolectric device that
 * TestDevice sets up, with real media files made by ffmpeg. Each test makes files both inside the
 * app's storage folders and in a sibling folder, and adds all of them to the fake media store. It
 * opens the screen from the main menu, waits until the grid holds only the in-folder files, and
 * then taps grid items to pick quick actions by title. It then reads back the activity or chooser
 * intent that was started. TestDevice.setUp must run first because it creates the folders and the
 * media provider that every helper uses.
 */
package com.cyrovia.videoconverter.videoeditor;

import static com.cyrovia.videoconverter.videoeditor.TestDevice.chosen;
import static com.cyrovia.videoconverter.videoeditor.TestDevice.confirm;
import static com.cyrovia.videoconverter.videoeditor.TestDevice.media;
import static com.cyrovia.videoconverter.videoeditor.TestDevice.next;
import static com.cyrovia.videoconverter.videoeditor.TestDevice.open;
import static com.cyrovia.videoconverter.videoeditor.TestDevice.tapAction;
import static com.cyrovia.videoconverter.videoeditor.TestDevice.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.cyrovia.hdvideotomp3.mp4tomp3.R;
import com.cyrovia.videoconverter.videoeditor.storage.StoragePaths;
import com.cyrovia.videoconverter.videoeditor.transform.TransformView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** My videos, my photos and my sounds: list, open, share and delete what the app made. */
@RunWith(RobolectricTestRunner.class)
public class MyFilesTest {
    /**
     * A folder beside the app's root folder, for files that the media store holds but the screens
     * must leave out. For example, a rootDir of /sdcard/App gives /sdcard/Other/.
     */
    String outside;

    @Before
    public void setUp() throws Exception {
        TestDevice.setUp();
        // This runs after TestDevice.setUp so that the folder paths and the media store already
        // exist.
        outside = new File(StoragePaths.rootDir).getParent() + "/Other/";
    }

    /** The list screens' loaders have ended, leaving no thread behind in a message loop. */
    @After
    public void noLoaderLeft() {
        // The count of looping threads taken in setUp must not have grown, so a loader thread
        // still waiting in Looper.loop fails the test.
        assertEquals(TestDevice.loops, TestDevice.looping());
    }

    /**
     * Reads the file-name label of the grid child at this position, so the grid must already have
     * laid out that child.
     */
    private static String name(GridView grid, int position) {
        return ((TextView) grid.getChildAt(position).findViewById(R.id.fileNanme)).getText().toString();
    }

    @Test
    public void myVideosPlaysSharesAndDeletes() throws Exception {
        TestDevice.video(outside + "film.mp4");
        TestDevice.video(StoragePaths.rootDir + "/vi_first.mp4");
        String newest = TestDevice.video(StoragePaths.rootDir + "/vi_second.mp4");
        // The grid must settle at 2, which shows that film.mp4 outside the app's folder is not
        // listed even though the media store has it.
        GridView grid = open(R.id.btnF5, VideoNoSoundActivity.class, 2);
        VideoNoSoundActivity screen = (VideoNoSoundActivity) grid.getContext();
        // vi_second.mp4 was made last and is listed first.
        assertEquals("vi_second.mp4", name(grid, 0));
        assertEquals("vi_first.mp4", name(grid, 1));

        // A click at position 0 opens the quick-action list that tapAction searches by title.
        grid.performItemClick(null, 0, 0);
        tapAction("Play");
        MyVideoPlayer player = next(screen, MyVideoPlayer.class);
        // In the EasyVideoPlayer stub, the VideoView is the first child of the player view, so its
        // shadow shows the URI and the play state.
        VideoView video = (VideoView) ((ViewGroup) player.findViewById(R.id.player)).getChildAt(0);
        ShadowVideoView playing = shadowOf(video);
        assertEquals(Uri.fromFile(new File(newest)).toString(), playing.getVideoURIString());
        // START shows that playback began without any tap.
        assertEquals(ShadowVideoView.START, playing.getCurrentVideoState());
        shadowOf(player).getOptionsMenu().performIdentifierAction(R.id.share, 0);
        Intent shared = chosen(player);
        assertEquals("video/mp4", shared.getType());
        assertEquals(Uri.fromFile(new File(newest)), shared.getParcelableExtra(Intent.EXTRA_STREAM));
        // Finishing playback closes the player.
        playing.getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());

        // With no static path set, the player must refuse to play. The video state stays at -1
        // because nothing was started or set.
        MyVideoPlayer.videoPath = null;
        MyVideoPlayer lost = Robolectric.buildActivity(MyVideoPlayer.class).setup().get();
        assertTrue(lost.isFinishing());
        assertEquals("File error! Please select another file", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, shadowOf((VideoView) ((ViewGroup) lost.findViewById(R.id.player)).getChildAt(0)).getCurrentVideoState());

        // Position 1 is still vi_first.mp4, which is the file shared and then deleted here.
        grid.performItemClick(null, 1, 1);
        tapAction("Share");
        assertEquals("video/mp4", chosen(screen).getType());
        grid.performItemClick(null, 1, 1);
        tapAction("Delete");
        confirm();
        // The grid drops the deleted row, and the media store no longer lists its path.
        assertEquals(1, grid.getCount());
        assertFalse(media.has(StoragePaths.rootDir + "/vi_first.mp4"));

        // This empties the media store and checks the empty state on a new screen.
        TestDevice.showsNoFiles(VideoNoSoundActivity.class);
    }

    @Test
    public void myPhotosShowOpenShareAndDelete() throws Exception {
        // One red 200x100 frame is made, so a decoded thumbnail has a width exactly twice its
        // height.
        String picture = "-f lavfi -i color=c=red:s=200x100 -frames:v 1";
        TestDevice.make(outside + "elsewhere.png", picture.split(" "));
        TestDevice.make(StoragePaths.photoDir + "/first.png", picture.split(" "));
        String newest = TestDevice.make(StoragePaths.photoDir + "/second.png", picture.split(" "));
        GridView grid = open(R.id.btnF6, ListPhotoActivity.class, 2);
        ListPhotoActivity screen = (ListPhotoActivity) grid.getContext();
        // A thumbnail counts as loaded only when its bitmap keeps the 2:1 shape, which rules out
        // any placeholder of another shape.
        for (int i = 0; i < 2; i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.imgQueue);
            waitUntil(() -> {
                Drawable shown = thumbnail.getDrawable();
                return shown instanceof BitmapDrawable
                        && ((BitmapDrawable) shown).getBitmap().getWidth() == 2 * ((BitmapDrawable) shown).getBitmap().getHeight();
            });
        }

        grid.performItemClick(null, 0, 0);
        tapAction("Open");
        PhotoViewActivity viewer = next(screen, PhotoViewActivity.class);
        assertEquals(Uri.fromFile(new File(newest)), PhotoViewActivity.photoUri);
        // The viewer puts a TransformView first in its photo area.
        assertTrue(((ViewGroup) viewer.findViewById(R.id.rlSbPhoto)).getChildAt(0) instanceof TransformView);
        viewer.findViewById(R.id.btnSharePhoto).performClick();
        Intent shared = chosen(viewer);
        assertEquals("image/*", shared.getType());
        assertEquals(PhotoViewActivity.photoUri, shared.getParcelableExtra(Intent.EXTRA_STREAM));
        viewer.findViewById(R.id.btnBack).performClick();
        assertTrue(viewer.isFinishing());

        // The file is removed from disk while its media-store row stays. The grid is not reloaded,
        // so position 0 still points at second.png.
        new File(newest).delete();
        grid.performItemClick(null, 0, 0);
        tapAction("Open");
        PhotoViewActivity broken = next(screen, PhotoViewActivity.class);
        // The viewer finishes on its own once it fails to read the missing file.
        waitUntil(broken::isFinishing);
        assertEquals("File error,", ShadowToast.getTextOfLatestToast());

        grid.performItemClick(null, 1, 1);
        tapAction("Delete");
        confirm();
        assertEquals(1, grid.getCount());
        assertFalse(media.has(StoragePaths.photoDir + "/first.png"));
    }

    @Test
    public void mySoundsPlaySharesAndDeletes() throws Exception {
        // A one-second sine tone.
        String tone = "-f lavfi -i sine=d=1";
        TestDevice.make(outside + "ring.mp3", tone.split(" "));
        String sound = TestDevice.make(StoragePaths.audioDir + "/au_song.mp3", tone.split(" "));
        // One file is expected, because ring.mp3 lies outside the app's audio folder.
        GridView grid = open(R.id.btnF7, MySoundActivity.class, 1);
        MySoundActivity screen = (MySoundActivity) grid.getContext();
        assertEquals("au_song.mp3", name(grid, 0));

        grid.performItemClick(null, 0, 0);
        tapAction("Play");
        // Play goes through a chooser wrapping ACTION_VIEW on the file URI, not through an in-app
        // player.
        Intent play = chosen(screen);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("audio/*", play.getType());
        assertEquals(Uri.fromFile(new File(sound)), play.getData());
        grid.performItemClick(null, 0, 0);
        tapAction("Share");
        Intent shared = chosen(screen);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("audio/*", shared.getType());

        grid.performItemClick(null, 0, 0);
        tapAction("Delete");
        confirm();
        // Deleting the only sound empties the grid.
        assertEquals(0, grid.getCount());
        assertFalse(media.has(sound));
    }
}
