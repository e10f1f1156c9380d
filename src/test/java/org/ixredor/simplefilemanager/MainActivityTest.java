/*
 * Checks that starting the app lists the storage folder's files and subfolders as rows and shows
 * the folder's name as the action bar title.
 */
package org.ixredor.simplefilemanager;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class MainActivityTest extends AppHarness {

    @Test
    public void startListsTheStorageFolder() throws Exception {
        write(storage, "a.txt", "a");
        write(storage, "b.pdf", "b");
        new java.io.File(storage, "music").mkdir();
        start();
        // The rows are compared as sets, so their order is not checked.
        assertEquals(new HashSet<>(Arrays.asList("a.txt", "b.pdf", "music")), new HashSet<>(rows()));
        assertEquals("storage", activity.getSupportActionBar().getTitle());
    }
}
