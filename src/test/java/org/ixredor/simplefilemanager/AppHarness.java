package org.ixredor.simplefilemanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.ixredor.simplefilemanager.activities.MainActivity;
import org.ixredor.simplefilemanager.objects.FileOrder;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

/** Starts MainActivity as the launcher does, on a storage folder that each test fills. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    protected File storage;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void setUpStorage() throws IOException {
        storage = temp.newFolder("storage");
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        FileOrder.getInstance().setType(FileOrder.Type.none);
        FileChangeInstance.getInstance().reset();
    }

    @After
    public void closeApp() {
        if (controller != null)
            controller.pause().stop().destroy();
    }

    protected MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    protected File write(File dir, String name, String text) throws IOException {
        File file = new File(dir, name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    protected static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
    }

    /** Runs the main looper until the work of background threads has come back. */
    protected void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    protected ListView list() {
        return activity.findViewById(R.id.listViewFiles);
    }

    protected List<String> rows() {
        ListAdapter adapter = list().getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++)
            names.add(((File) adapter.getItem(i)).getName());
        return names;
    }

    protected View row(String name) {
        return list().getAdapter().getView(rows().indexOf(name), null, list());
    }

    protected void tapRow(String name) {
        int position = rows().indexOf(name);
        list().performItemClick(row(name), position, position);
        idle();
    }

    /** Opens the row's options menu and picks the action. */
    protected void choose(String name, int action) {
        row(name).findViewById(R.id.imageViewItemFile).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(action, 0);
        idle();
    }

    /** The action bar's menu, as the app filled it. */
    protected Menu menu() {
        idle();
        Toolbar toolbar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        return toolbar.getMenu();
    }

    protected static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    protected void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }
}
