package org.ixredor.simplefilemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class FileActionsTest extends AppHarness {

    private static String repeat(int count) {
        return new String(new char[count]).replace('\0', 'x');
    }

    @Test
    public void deleteAsksFirst() throws Exception {
        File file = write(storage, "gone.txt", "x");
        start();
        choose("gone.txt", R.id.action_delete);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(file.exists());
        choose("gone.txt", R.id.action_delete);
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(file.exists());
        assertEquals(0, rows().size());
    }

    private void rename(String from, String to) {
        choose(from, R.id.action_rename);
        EditText name = dialog().findViewById(R.id.editTextDialogChangeFile);
        assertEquals(from, name.getText().toString());
        name.setText(to);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void renameCopiesToTheNewNameAndDeletesTheOld() throws Exception {
        File old = write(storage, "old.txt", "content");
        start();
        rename("old.txt", "new.txt");
        waitFor(() -> rows().contains("new.txt"));
        assertEquals(Arrays.asList("new.txt"), rows());
        assertFalse(old.exists());
        assertEquals("content", read(new File(storage, "new.txt")));
        // The same name again must not empty or delete the file.
        rename("new.txt", "new.txt");
        Thread.sleep(200);
        idle();
        assertEquals("content", read(new File(storage, "new.txt")));
    }

    private File pendAndPaste(int action) throws Exception {
        new File(storage, "dst").mkdir();
        write(storage, "a.txt", "content");
        start();
        choose("a.txt", action);
        assertEquals(activity.getString(R.string.copy_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(menu().findItem(R.id.action_paste).isVisible());
        // Pasting into the folder it came from must not empty or delete the file.
        shadowOf(activity).clickMenuItem(R.id.action_paste);
        Thread.sleep(200);
        idle();
        assertEquals("content", read(new File(storage, "a.txt")));
        tapRow("dst");
        shadowOf(activity).clickMenuItem(R.id.action_paste);
        File pasted = new File(storage, "dst/a.txt");
        waitFor(() -> rows().contains("a.txt"));
        assertEquals("content", read(pasted));
        assertFalse(menu().findItem(R.id.action_paste).isVisible());
        return new File(storage, "a.txt");
    }

    @Test
    public void copyThenPasteLeavesTheSource() throws Exception {
        assertTrue(pendAndPaste(R.id.action_copy).exists());
    }

    @Test
    public void moveThenPasteRemovesTheSource() throws Exception {
        assertFalse(pendAndPaste(R.id.action_move).exists());
    }

    private static List<String> details(AlertDialog dialog) {
        ListAdapter adapter = dialog.getListView().getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            android.view.View row = adapter.getView(i, null, dialog.getListView());
            rows.add(((TextView) row.findViewById(R.id.textViewItemDialogFileDetailsTitle)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.textViewItemDialogFileDetailsValue)).getText());
        }
        return rows;
    }

    @Test
    public void fileDetailsShowNamePathDateAndSize() throws Exception {
        File file = write(storage, "a.txt", repeat(2100));
        file.setLastModified(1700000000000L);
        start();
        choose("a.txt", R.id.action_file_details);
        assertEquals(Arrays.asList("Name: a.txt", "Path: " + file.getAbsolutePath(),
                "Modified: " + new DateTime(1700000000000L).toString("dd/MM/yy HH:mm"), "Size: 2 KB"), details(dialog()));
    }

    @Test
    public void folderDetailsCountAtEveryDepth() throws Exception {
        File tree = new File(storage, "tree");
        new File(tree, "sub/deeper").mkdirs();
        write(tree, "a.txt", repeat(1024));
        write(tree, "sub/b.txt", repeat(2048));
        start();
        AlertDialog before = dialog();
        choose("tree", R.id.action_directory_details);
        waitFor(() -> dialog() != before);
        assertNotSame(before, dialog());
        assertEquals(Arrays.asList("Size: 3 KB", "Files: 2", "Folders: 2"), details(dialog()));
        // The dialog's details go into the saved state, which the system parcels when the app leaves.
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        Parcel.obtain().writeBundle(state);
    }

    @Test
    public void shareSendsTheStreamOrToastsWhenNoAppTakesIt() throws Exception {
        File text = write(storage, "a.txt", "x");
        write(storage, "b.qqq", "y");
        start();
        choose("a.txt", R.id.action_share);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals(Uri.fromFile(text), intent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("text/plain", intent.getType());
        choose("b.qqq", R.id.action_share);
        assertEquals("*/*", shadowOf(activity).getNextStartedActivity().getType());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        choose("a.txt", R.id.action_share);
        assertEquals(activity.getString(R.string.no_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowsShowTheFileType() throws Exception {
        write(storage, "a.txt", "x");
        write(storage, "b.pdf", "y");
        new File(storage, "folder.d").mkdir();
        start();
        assertEquals("TXT", ((TextView) row("a.txt").findViewById(R.id.textViewItemFileType)).getText().toString());
        assertEquals("PDF", ((TextView) row("b.pdf").findViewById(R.id.textViewItemFileType)).getText().toString());
        assertEquals("", ((TextView) row("folder.d").findViewById(R.id.textViewItemFileType)).getText().toString());
    }
}
