package org.ixredor.simplefilemanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.ixredor.simplefilemanager.objects.FavouritesFile;
import org.junit.Test;

public class FavouritesTest extends AppHarness {

    /** Adds the row's file to favourites: category null makes a new one named newCategory. */
    private List<String> add(String row, Integer category, String newCategory, String name) {
        choose(row, R.id.action_favourites);
        Spinner spinner = dialog().findViewById(R.id.spinnerDialogFavourites);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++)
            items.add(spinner.getItemAtPosition(i).toString());
        spinner.setSelection(category == null ? spinner.getCount() - 1 : category);
        idle();
        EditText categoryName = dialog().findViewById(R.id.editTextDialogFavouritesCategoryName);
        assertEquals(category == null ? View.VISIBLE : View.INVISIBLE, categoryName.getVisibility());
        categoryName.setText(newCategory);
        ((EditText) dialog().findViewById(R.id.editTextDialogFavouritesFileName)).setText(name);
        press(DialogInterface.BUTTON_POSITIVE);
        return items;
    }

    private ExpandableListView drawerList() {
        return activity.findViewById(R.id.listViewFavourites);
    }

    /** The drawer's categories, each with its files. */
    private List<String> drawer() {
        ExpandableListAdapter adapter = drawerList().getExpandableListAdapter();
        List<String> groups = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            StringBuilder group = new StringBuilder(adapter.getGroup(g).toString()).append(":");
            for (int c = 0; c < adapter.getChildrenCount(g); c++)
                group.append(" ").append(((FavouritesFile) adapter.getChild(g, c)).getName());
            groups.add(group.toString());
        }
        return groups;
    }

    private int hint() {
        return activity.findViewById(R.id.textViewDrawerNoFiles).getVisibility();
    }

    private void twoFavourites() throws Exception {
        write(storage, "a.txt", "a");
        write(storage, "b.txt", "b");
        start();
        assertEquals(Arrays.asList("New category"), add("a.txt", null, "Work", "First"));
        assertEquals(Arrays.asList("Work", "New category"), add("b.txt", 0, "", "Second"));
    }

    @Test
    public void addingStoresUnderANewOrAnExistingCategory() throws Exception {
        twoFavourites();
        assertEquals(Arrays.asList("Work: First Second"), drawer());
    }

    @Test
    public void drawerShowsItsHintUntilAFavouriteIsAdded() throws Exception {
        write(storage, "a.txt", "a");
        start();
        assertEquals(View.VISIBLE, hint());
        add("a.txt", null, "Work", "First");
        assertEquals(Arrays.asList("Work: First"), drawer());
        assertEquals(View.INVISIBLE, hint());
    }

    @Test
    public void tappingAFavouriteOpensItsFile() throws Exception {
        twoFavourites();
        drawerList().expandGroup(0);
        drawerList().performItemClick(null, 2, 0);
        idle();
        assertEquals(Uri.fromFile(new File(storage, "b.txt")), shadowOf(activity).getNextStartedActivity().getData());
    }

    private void deleteFirstFavourite() {
        View child = drawerList().getExpandableListAdapter().getChildView(0, 0, false, null, drawerList());
        child.findViewById(R.id.imageViewFavouritesFileDelete).performClick();
        idle();
        press(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void deleteRemovesTheFavouriteAndTheCategoryWithItsLast() throws Exception {
        twoFavourites();
        deleteFirstFavourite();
        assertEquals(Arrays.asList("Work: Second"), drawer());
        deleteFirstFavourite();
        assertEquals(Arrays.asList(), drawer());
        assertEquals(View.VISIBLE, hint());
    }

    @Test
    public void favouritesOutliveTheActivity() throws Exception {
        twoFavourites();
        controller.pause().stop().destroy();
        start();
        assertEquals(Arrays.asList("Work: First Second"), drawer());
    }
}
