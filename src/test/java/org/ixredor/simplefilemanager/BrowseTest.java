package org.ixredor.simplefilemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.widget.SearchView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowStatFs;

public class BrowseTest extends AppHarness {

    @Test
    public void tappingAFolderOpensItAndBackReturns() throws Exception {
        File docs = new File(storage, "docs");
        docs.mkdir();
        write(docs, "inner.txt", "x");
        write(storage, "top.txt", "y");
        start();
        tapRow("docs");
        assertEquals(Arrays.asList("inner.txt"), rows());
        assertEquals("docs", activity.getSupportActionBar().getTitle());
        // Back, as the platform's Activity.onBackPressed does it (Robolectric's shadow of it only finishes).
        activity.getFragmentManager().popBackStackImmediate();
        idle();
        assertEquals(new HashSet<>(Arrays.asList("docs", "top.txt")), new HashSet<>(rows()));
        assertEquals("storage", activity.getSupportActionBar().getTitle());
        // The actions now act on the parent's list.
        ((SearchView) menu().findItem(R.id.action_search).getActionView()).setQuery("top", false);
        assertEquals(Arrays.asList("top.txt"), rows());
    }

    @Test
    public void searchNarrowsTheRowsIgnoringCase() throws Exception {
        for (String name : Arrays.asList("Alpha.txt", "beta.txt", "ALPHABET.md"))
            write(storage, name, name);
        start();
        SearchView search = (SearchView) menu().findItem(R.id.action_search).getActionView();
        search.setQuery("alpha", false);
        assertEquals(new HashSet<>(Arrays.asList("Alpha.txt", "ALPHABET.md")), new HashSet<>(rows()));
        search.setQuery("", false);
        assertEquals(3, rows().size());
    }

    private List<String> sortBy(int item) {
        shadowOf(activity).clickMenuItem(R.id.action_sort);
        idle();
        assertEquals(Arrays.asList("None", "Name", "Modified", "Size"), Arrays.asList(shadowOf(dialog()).getItems()));
        shadowOf(dialog()).clickOnItem(item);
        idle();
        return rows();
    }

    @Test
    public void sortOrdersByTheChoiceAndTheSameChoiceReverses() throws Exception {
        write(storage, "a.txt", "aaa").setLastModified(1000000);
        write(storage, "b.txt", "b").setLastModified(3000000);
        write(storage, "c.txt", "cc").setLastModified(2000000);
        start();
        assertEquals(Arrays.asList("a.txt", "b.txt", "c.txt"), sortBy(1));
        assertEquals(Arrays.asList("c.txt", "b.txt", "a.txt"), sortBy(1));
        assertEquals(Arrays.asList("a.txt", "c.txt", "b.txt"), sortBy(2));
        assertEquals(Arrays.asList("b.txt", "c.txt", "a.txt"), sortBy(3));
    }

    private void newFolder(String name) {
        activity.findViewById(R.id.buttonAddDirectory).performClick();
        idle();
        ((EditText) dialog().findViewById(R.id.editTextDialogChangeFile)).setText(name);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void floatingButtonMakesANamedFolder() throws Exception {
        start();
        newFolder("");
        assertEquals(0, storage.list().length);
        newFolder("made");
        assertTrue(new File(storage, "made").isDirectory());
        assertEquals(Arrays.asList("made"), rows());
    }

    @Test
    public void floatingButtonSlidesAwayOnScrollingDown() throws Exception {
        for (int i = 0; i < 40; i++)
            write(storage, "file" + i + ".txt", "x");
        start();
        android.view.View button = activity.findViewById(R.id.buttonAddDirectory);
        list().setSelection(30);
        idle();
        assertFalse(button.isEnabled() || button.isClickable());
        list().setSelection(0);
        idle();
        assertTrue(button.isEnabled() && button.isClickable());
    }

    @Test
    public void storageInfoShowsTheDeviceFigures() throws Exception {
        // 4096-byte blocks: 1 GB in all, 256 MB available.
        ShadowStatFs.registerStats(storage, 262144, 65536, 65536);
        start();
        assertEquals("Internal storage 1 GB", ((TextView) activity.findViewById(R.id.textViewInfoTotal)).getText());
        assertEquals("Used 768 MB", ((TextView) activity.findViewById(R.id.textViewInfoUsed)).getText());
        assertEquals("Available 256 MB", ((TextView) activity.findViewById(R.id.textViewInfoAvailable)).getText());
        assertEquals(75, ((ProgressBar) activity.findViewById(R.id.progressSpace)).getProgress());
        assertEquals("Internal storage 768 MB / 1 GB", activity.getSupportActionBar().getSubtitle());
    }
}
