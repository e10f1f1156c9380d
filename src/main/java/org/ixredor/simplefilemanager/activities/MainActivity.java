package org.ixredor.simplefilemanager.activities;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;

import java.io.File;

import org.ixredor.simplefilemanager.FileChangeInstance;
import org.ixredor.simplefilemanager.FileCopyThread;
import org.ixredor.simplefilemanager.R;
import org.ixredor.simplefilemanager.dialogs.SortDialog;
import org.ixredor.simplefilemanager.fragments.FilesFragment;
import org.ixredor.simplefilemanager.fragments.InfoFragment;
import org.ixredor.simplefilemanager.objects.FileOrder;
import org.ixredor.simplefilemanager.utils.LocalManager;

/**
 * The launcher: browses the external storage one FilesFragment per directory, with storage info
 * and favourites in the drawer.
 */
public class MainActivity extends AppCompatActivity implements FilesFragment.FragmentListener,
        SortDialog.OnSortingSelectedListener {

    private FilesFragment shownFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, FilesFragment.newInstance(Environment.getExternalStorageDirectory()))
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (shownFragment != null)
                    shownFragment.searchItems(newText);
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_paste).setVisible(FileChangeInstance.getInstance().getFile() != null);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_sort:
                new SortDialog().show(getFragmentManager(), null);
                return true;
            case R.id.action_paste:
                shownFragment.pasteItem(new FileCopyThread.OnFileCopyFinishedListener() {
                    @Override
                    public void onFileCopyFinished(boolean succeed) {
                        invalidateOptionsMenu();
                    }
                });
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDirectoryClicked(File directory, boolean newInstance) {
        getFragmentManager().beginTransaction()
                .replace(R.id.container, FilesFragment.newInstance(directory))
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onDirectoryBecameVisible(File directory) {
        shownFragment = (FilesFragment) getFragmentManager().findFragmentById(R.id.container);
        InfoFragment infoFragment = (InfoFragment) getFragmentManager().findFragmentById(R.id.fragmentInfo);
        getSupportActionBar().setTitle(directory.getName());
        getSupportActionBar().setSubtitle(infoFragment.getSummary());
    }

    @Override
    public void onCopyFileAction() {
        invalidateOptionsMenu();
    }

    @Override
    public void onSortingSelected(FileOrder.Type orderingType) {
        FileOrder.getInstance().setType(orderingType);
        shownFragment.notifySortChange();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalManager.getInstance(this).close();
    }
}
