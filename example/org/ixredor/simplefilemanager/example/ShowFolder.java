package org.ixredor.simplefilemanager.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Paths;

import org.ixredor.simplefilemanager.R;
import org.ixredor.simplefilemanager.activities.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the app in its host here, Robolectric, on the folder given as -Dfolder=..., standing for
 * the external storage, and prints what its screen shows: the title and the file rows.
 * Run: mvn -q test -Dtest=ShowFolder -Dfolder=/some/folder
 */
@RunWith(RobolectricTestRunner.class)
public class ShowFolder {

    @Test
    public void show() {
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("folder")).toAbsolutePath());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println(activity.getSupportActionBar().getTitle() + " - " + activity.getSupportActionBar().getSubtitle());
        ListView list = activity.findViewById(R.id.listViewFiles);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView name = row.findViewById(R.id.textViewItemFile);
            TextView type = row.findViewById(R.id.textViewItemFileType);
            System.out.println("  " + name.getText() + "  " + type.getText());
        }
    }
}
