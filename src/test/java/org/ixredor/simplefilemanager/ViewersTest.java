/*
 * Tests what happens when a file row is tapped, under Robolectric. A file of a known type goes to
 * another app as an ACTION_VIEW intent. A file of an unknown type, or one no app takes, brings up
 * a four-item viewer dialog, and the chosen item starts OpenFileActivity. openAs does the tap, the
 * pick and the viewer's setup in one call, and stores the viewer's controller so a test can tear
 * the viewer down later. The viewer tests wait for background loading, then check the text, image,
 * video or PDF pages shown.
 */
package org.ixredor.simplefilemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.ixredor.simplefilemanager.activities.OpenFileActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class ViewersTest extends AppHarness {

    /**
     * Set by openAs; the PDF test uses it to pause, stop and destroy the viewer.
     */
    private ActivityController<OpenFileActivity> viewerController;

    /** Taps the row with no app to take it, picks the viewer in the dialog and starts it. */
    private OpenFileActivity openAs(String name, int viewer) {
        // With activity checks on, Robolectric rejects an intent that no registered activity
        // resolves, so the tap gets no app and the viewer dialog is expected next.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tapRow(name);
        // Item indexes follow the dialog order checked below: 0 Photo, 1 Video, 2 Text, 3 PDF.
        shadowOf(dialog()).clickOnItem(viewer);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        viewerController = Robolectric.buildActivity(OpenFileActivity.class, intent).setup();
        OpenFileActivity viewerActivity = viewerController.get();
        idle();
        assertEquals(name, viewerActivity.getTitle());
        return viewerActivity;
    }

    /**
     * Returns the first child of the activity's content frame. The cast is unchecked, so a wrong
     * type fails with ClassCastException where the caller assigns it.
     */
    private static <T> T content(OpenFileActivity viewer) {
        return (T) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void fileOfKnownTypeIsSentToAnotherApp() throws Exception {
        File file = write(storage, "notes.txt", "hello");
        start();
        tapRow("notes.txt");
        // With activity checks off, a started intent is only recorded, so it can be read back
        // without any app that handles it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.fromFile(file), intent.getData());
        assertEquals("text/plain", intent.getType());
    }

    @Test
    public void unknownTypeOrNoAppAsksForTheViewer() throws Exception {
        write(storage, "notes.qqq", "x");
        write(storage, "notes.txt", "y");
        start();
        // notes.qqq has no known type; notes.txt has one, but on the second pass activity checks
        // are on and no app takes it. Both must reach the same dialog.
        for (String name : Arrays.asList("notes.qqq", "notes.txt")) {
            tapRow(name);
            assertEquals(Arrays.asList("Photo", "Video", "Text", "PDF"), Arrays.asList(shadowOf(dialog()).getItems()));
            shadowOf(dialog()).clickOnItem(3);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(OpenFileActivity.class.getName(), intent.getComponent().getClassName());
            // No app takes the next one.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        }
    }

    @Test
    public void textViewerShowsTheLines() throws Exception {
        // The CRLF must come back as a single newline, and the last line gets a trailing newline,
        // as the assertion below expects.
        write(storage, "notes.qqq", "first\r\nsecond");
        start();
        TextView text = openAs("notes.qqq", 2).findViewById(R.id.textViewFile);
        // The text is filled in asynchronously, so the test waits for any content before
        // comparing.
        waitFor(() -> text.getText().length() > 0);
        assertEquals("first\nsecond\n", text.getText().toString());
    }

    @Test
    public void photoViewerShowsTheImageAndItsSize() throws Exception {
        // A blank 40x30 PNG. Its pixel size must show in the info line, and the file is small
        // enough that its size reads 0KB.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(storage, "pic.png"));
        start();
        OpenFileActivity viewer = openAs("pic.png", 0);
        assertEquals("40x30 0KB", ((TextView) viewer.findViewById(R.id.textViewInfo)).getText().toString());
        ImageView photo = viewer.findViewById(R.id.photoView);
        waitFor(() -> photo.getDrawable() != null);
        assertNotNull(photo.getDrawable());
    }

    @Test
    public void videoViewerPlaysWhenPrepared() throws Exception {
        File clip = write(storage, "clip.mp4", "video");
        // MediaInfo(1000, 0) gives this path a 1000 ms duration and no preparation delay, so the
        // player below can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        start();
        VideoView video = content(openAs("clip.mp4", 1));
        assertEquals(clip.getPath(), shadowOf(video).getVideoPath());
        // The test builds and prepares a player itself and hands it to the viewer's listener,
        // which must start it.
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(clip.getPath());
        player.prepare();
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        assertTrue(player.isPlaying());
    }

    @Test
    public void pdfViewerShowsARowPerPage() throws Exception {
        // Three blank pages written with PDFBox; the renderer shadow reads this page count back.
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < 3; i++)
                document.addPage(new PDPage());
            document.save(new File(storage, "doc.pdf"));
        }
        start();
        RecyclerView pages = content(openAs("doc.pdf", 3));
        // A row must exist and its bitmap must be rendered off the main thread before anything is
        // checked.
        waitFor(() -> pages.getChildCount() > 0 && ((ImageView) pages.getChildAt(0)).getDrawable() != null);
        assertEquals(3, pages.getAdapter().getItemCount());
        BitmapDrawable page = (BitmapDrawable) ((ImageView) pages.getChildAt(0)).getDrawable();
        // Each page is rendered at the list's full width.
        assertEquals(pages.getWidth(), page.getBitmap().getWidth());
        // Page 1 has left the cache, as pages of a long document do, and its row is rebound to
        // page 0 before page 1 is rendered: the row keeps page 0.
        RecyclerView.Adapter adapter = pages.getAdapter();
        // bitmapLruCache and backgroundHandler are private adapter fields read by reflection, so
        // renaming either breaks this test.
        LruCache<Integer, ?> cache = ReflectionHelpers.getField(adapter, "bitmapLruCache");
        cache.remove(1);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(pages, 0);
        // Binding page 1 misses the cache and queues a render. Binding page 0 right after reuses
        // the holder, so the finished render of page 1 must not land in it.
        adapter.bindViewHolder(holder, 1);
        adapter.bindViewHolder(holder, 0);
        // Once page 1 is cached its render has finished, so any late write to the row would
        // already have happened.
        waitFor(() -> cache.get(1) != null);
        // This must be the very bitmap of page 0, not just an equal one.
        assertSame(page.getBitmap(), ((BitmapDrawable) ((ImageView) holder.itemView).getDrawable()).getBitmap());
        // Leaving with pages still to render ends the loader thread before the renderer closes.
        Handler loaderHandler = ReflectionHelpers.getField(adapter, "backgroundHandler");
        Thread loader = loaderHandler.getLooper().getThread();
        List<Throwable> failures = new ArrayList<>();
        // Collects exceptions thrown on the loader thread so the test can assert there were none.
        loader.setUncaughtExceptionHandler((thread, failure) -> failures.add(failure));
        // With the cache empty, each of the three binds below queues a render instead of hitting
        // the cache.
        cache.evictAll();
        // A long page keeps the loader busy, so the next pages wait in its queue.
        loaderHandler.post(() -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        for (int i = 0; i < 3; i++)
            adapter.bindViewHolder(holder, i);
        // Teardown runs while renders wait behind the 300 ms task. A render reaching the closed
        // renderer would throw IllegalStateException in the shadow and land in failures.
        viewerController.pause().stop().destroy();
        // Waits at most one second for the loader thread to end.
        loader.join(1000);
        assertFalse(loader.isAlive());
        assertEquals(new ArrayList<Throwable>(), failures);
    }
}
