/*
 * Lists the contents of one directory, taken from the fragment arguments, and sorts them with the
 * current FileOrder comparator. It also handles the per-file menu actions: details, delete,
 * rename, copy or move, favourites and share. The host activity must implement FragmentListener.
 * It is told when this directory becomes visible, when a subdirectory is tapped, and when a file
 * is marked for copy or move. Copy and move only record the file in the shared FileChangeInstance.
 * pasteItem later copies that file into this directory on a FileCopyThread. Each change that
 * succeeds reloads the list through initList.
 */
package org.ixredor.simplefilemanager.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.ixredor.simplefilemanager.FileChangeInstance;
import org.ixredor.simplefilemanager.FileCopyThread;
import org.ixredor.simplefilemanager.R;
import org.ixredor.simplefilemanager.adapters.FilesAdapter;
import org.ixredor.simplefilemanager.dialogs.ChangeFileNameDialog;
import org.ixredor.simplefilemanager.dialogs.DeleteConfirmationDialog;
import org.ixredor.simplefilemanager.dialogs.DirectoryDetailsDialog;
import org.ixredor.simplefilemanager.dialogs.FavouritesDialog;
import org.ixredor.simplefilemanager.dialogs.FileDetailsDialog;
import org.ixredor.simplefilemanager.objects.Category;
import org.ixredor.simplefilemanager.objects.FavouritesFile;
import org.ixredor.simplefilemanager.objects.FileOrder;
import org.ixredor.simplefilemanager.utils.DirectoryUtils;
import org.ixredor.simplefilemanager.utils.FileUtils;
import org.ixredor.simplefilemanager.utils.LocalManager;
import org.ixredor.simplefilemanager.views.ScrollFloatingActionButton;

public class FilesFragment extends BaseFragment implements FilesAdapter.OnFileOptionsSelectedListener {
    /**
     * Argument key under which newInstance stores the directory.
     */
    private static final String DIR_KEY = "dir";

    private File directory;
    private FragmentListener listener;
    private ListView listView;

    /**
     * Keeping the directory in the arguments lets it be restored when the system recreates the
     * fragment. Creating the fragment with the empty constructor instead leaves getArguments null,
     * and onCreate then fails.
     */
    public static FilesFragment newInstance(File directory) {
        FilesFragment fragment = new FilesFragment();
        Bundle args = new Bundle();
        args.putSerializable(DIR_KEY, directory);
        fragment.setArguments(args);
        return fragment;
    }

    public File getDirectory() {
        return directory;
    }

    public FilesFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host activity does not implement
        // FragmentListener.
        listener = (FragmentListener) getActivity();
        directory = (File) getArguments().getSerializable(DIR_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_files, container, false);
        // Called on every view creation, including when a fragment comes back from the back stack.
        listener.onDirectoryBecameVisible(directory);
        listView = (ListView) rootView.findViewById(R.id.listViewFiles);
        initList();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's items are File objects, so a row's position gives back the file
                // directly.
                File file = (File) parent.getItemAtPosition(position);
                if (file.isDirectory()) {
                    listener.onDirectoryClicked(file, true);
                } else {
                    openFile(file);
                }
            }
        });
        ScrollFloatingActionButton addDir = (ScrollFloatingActionButton) rootView.findViewById(R.id.buttonAddDirectory);
        addDir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeFileNameDialog dialog = new ChangeFileNameDialog();
                dialog.setChangeFileNameListener(new ChangeFileNameDialog.ChangeFileNameListener() {
                    @Override
                    public void onFileNameChange(String name) {
                        // The new folder is created inside the directory shown here. mkdir returns
                        // false if the name already exists or cannot be created, and then the list
                        // is not refreshed.
                        File newDirectory = new File(directory, name);
                        if (newDirectory.mkdir()) {
                            initList();
                        }
                    }
                });
                // The string resource is passed as the fragment tag.
                dialog.show(getChildFragmentManager(), getString(R.string.directory_name));
            }
        });
        addDir.attachListView(listView);
        return rootView;
    }

    private void initList() {
        // listFiles returns null for a path that cannot be listed, and then the current adapter is
        // left as it is.
        File[] files = directory.listFiles();
        initList(files != null ? Arrays.asList(files) : null);
    }

    private void initList(List<File> fileList) {
        // A null comparator keeps the order that listFiles returned.
        Comparator<File> comparator = FileOrder.getInstance().getType().getComparator();
        // Skipped when the fragment is detached, because the adapter needs an activity.
        if (fileList != null && getActivity() != null) {
            if (comparator != null) {
                // Sorting a list made by Arrays.asList works, because that list allows set even
                // though it has a fixed size.
                Collections.sort(fileList, comparator);
            }
            listView.setAdapter(new FilesAdapter(getActivity(), R.layout.item_file, fileList, this));
        }
    }

    @Override
    public boolean onFileOptionsSelected(final File file, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_directory_details: {
                getDirectoryDetails(file);
                break;
            }
            case R.id.action_delete: {
                DeleteConfirmationDialog deleteDialog = new DeleteConfirmationDialog();
                deleteDialog.setOnDeleteConfirmationListener(new DeleteConfirmationDialog.OnDeleteConfirmationListener() {
                    @Override
                    public void onDeleteConfirm() {
                        // File.delete removes only files and empty directories. For a non-empty
                        // directory it returns false and the list stays unchanged.
                        if (file.delete()) {
                            initList();
                        }
                    }
                });
                deleteDialog.show(getChildFragmentManager(), null);
                break;
            }
            case R.id.action_rename: {
                ChangeFileNameDialog nameDialog = new ChangeFileNameDialog();
                nameDialog.setChangeFileNameListener(new ChangeFileNameDialog.ChangeFileNameListener() {
                    @Override
                    public void onFileNameChange(String name) {
                        // A rename is a copy to the new name in this directory followed by
                        // deleting the source. If the copy fails, the original stays untouched.
                        File destination = new File(directory, name);
                        FileCopyThread copyThread = new FileCopyThread(file,
                                destination,
                                new FileCopyThread.OnFileCopyFinishedListener() {
                                    @Override
                                    public void onFileCopyFinished(boolean succeed) {
                                        if (succeed) {
                                            if (file.delete()) {
                                                initList();
                                            }
                                        }
                                    }
                                });
                        copyThread.start();
                    }
                });
                // The dialog starts with the current name filled in, so the user edits it instead
                // of typing it again.
                nameDialog.setInitText(file.getName());
                nameDialog.show(getChildFragmentManager(), getString(R.string.change_file_name));
                break;
            }
            case R.id.action_copy:
                // Copy and move only mark the file here. The transfer happens later in pasteItem.
                copyOrCutFile(file, FileChangeInstance.MoveOption.copy);
                break;
            case R.id.action_move:
                copyOrCutFile(file, FileChangeInstance.MoveOption.cut);
                break;
            case R.id.action_file_details: {
                FileDetailsDialog dialog = FileDetailsDialog.newInstance(file);
                dialog.show(getChildFragmentManager(), null);
                break;
            }
            case R.id.action_favourites: {
                FavouritesDialog favouritesDialog = new FavouritesDialog();
                favouritesDialog.setOnCategoryFavouritesSelectedListener(new FavouritesDialog.OnCategoryFavouritesSelectedListener() {
                    @Override
                    public void onCategoryFavouritesSelected(String buttonPressed, Category category, boolean isNoCategorySelected) {
                        FavouritesFile favouritesFile = new FavouritesFile(buttonPressed, file, category);
                        // The last argument is the negation of isNoCategorySelected.
                        LocalManager.getInstance(getActivity()).addFileToCategory(favouritesFile, category, !isNoCategorySelected);
                        // Tells DrawerFragment to reload its favourites list.
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent(DrawerFragment.FAVOURITES_CHANGE_ACTION));
                    }
                });
                favouritesDialog.show(getChildFragmentManager(), null);
                break;
            }
            case R.id.action_share:
                onFileShared(file);
                break;
            default:
                break;
        }
        return true;
    }

    private void onFileShared(File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        FileUtils fileUtils = new FileUtils(file);
        String mime = fileUtils.getMimeType();
        if (mime == null) {
            // A wildcard type lets any app that accepts a stream be offered when the type is
            // unknown.
            mime = "*/*";
        }
        intent.setType(mime);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app can receive the share, so the user sees a message instead of a crash.
            Toast.makeText(getActivity(), R.string.no_app, Toast.LENGTH_LONG).show();
        }
    }

    private void getDirectoryDetails(File file) {
        DirectoryUtils directoryUtils = new DirectoryUtils(file);
        // The details dialog is shown only from the callback, once DirectoryUtils has gathered the
        // results.
        directoryUtils.getDirectoryDetails(new DirectoryUtils.DirectoryDetailsCallback() {
            @Override
            public void getDirectoryInfo(DirectoryUtils.DirectoryDetails directoryDetails) {
                DirectoryDetailsDialog dialog = DirectoryDetailsDialog.newInstance(directoryDetails);
                dialog.show(getChildFragmentManager(), null);
            }
        });
    }

    /**
     * Needs a file recorded in FileChangeInstance. The copy keeps the source's name, so /a/b.txt
     * pasted here lands at directory/b.txt. The caller's listener gets the copy result whether it
     * succeeded or not.
     */
    public void pasteItem(final FileCopyThread.OnFileCopyFinishedListener onFileCopyFinishedListener) {
        final File sourceFile = FileChangeInstance.getInstance().getFile();
        File destinationFile = new File(directory, sourceFile.getName());
        FileCopyThread copyThread = new FileCopyThread(sourceFile, destinationFile, new FileCopyThread.OnFileCopyFinishedListener() {
            @Override
            public void onFileCopyFinished(boolean copyResult) {
                if (copyResult) {
                    switch (FileChangeInstance.getInstance().getMoveOption()) {
                        // For a copy, the mark is cleared as soon as the copy succeeds.
                        case copy:
                            FileChangeInstance.getInstance().reset();
                            break;
                        case cut:
                            // For a move, the mark is cleared only if the source was deleted. If
                            // the delete fails, the file stays marked.
                            if (sourceFile.delete()) {
                                FileChangeInstance.getInstance().reset();
                            }
                            break;
                        default:
                            break;
                    }
                    initList();
                }
                if (onFileCopyFinishedListener != null) {
                    onFileCopyFinishedListener.onFileCopyFinished(copyResult);
                }
            }
        });
        copyThread.start();
    }

    public void searchItems(String query) {
        // Matching ignores case, using the default locale for both the query and the names. For
        // example, "IMG" matches "img_01.jpg". An empty query matches every entry.
        query = query.toLowerCase(Locale.getDefault());
        File[] files = directory.listFiles();
        List<File> fileList = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                String fileName = file.getName().toLowerCase(Locale.getDefault());
                if (fileName.contains(query)) {
                    fileList.add(file);
                }
            }
        }
        // The list is never null here, so an unreadable directory shows an empty list instead of
        // keeping the old one. The results are sorted with the current comparator.
        initList(fileList);
    }

    public void notifySortChange() {
        // Reloads the list so that initList picks up the comparator FileOrder holds now.
        initList();
    }

    private void copyOrCutFile(File file, FileChangeInstance.MoveOption moveOption) {
        // Overwrites any file marked earlier, because only one file is held at a time.
        FileChangeInstance.getInstance().setFile(file, moveOption);
        Toast.makeText(getActivity(), R.string.copy_msg, Toast.LENGTH_LONG).show();
        listener.onCopyFileAction();
    }

    /**
     * Implemented by the host activity, which onCreate casts to this type.
     */
    public interface FragmentListener {
        void onDirectoryClicked(File directory, boolean newInstance);

        void onDirectoryBecameVisible(File directory);

        void onCopyFileAction();
    }
}
