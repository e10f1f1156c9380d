/*
 * Shows saved favourite files grouped by category in an expandable list, and opens a file when one
 * of its rows is tapped. The list is rebuilt from LocalManager when the view is created, after a
 * confirmed delete, and when a local FAVOURITES_CHANGE_ACTION broadcast arrives. The receiver is
 * registered in onStart and removed in onStop, so it gets no broadcasts while the fragment is
 * stopped. Delete clicks come back from FavouritesAdapter through the listener interface and are
 * confirmed in a dialog first.
 */
package org.ixredor.simplefilemanager.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.ixredor.simplefilemanager.R;
import org.ixredor.simplefilemanager.adapters.FavouritesAdapter;
import org.ixredor.simplefilemanager.dialogs.DeleteConfirmationDialog;
import org.ixredor.simplefilemanager.objects.Category;
import org.ixredor.simplefilemanager.objects.FavouritesFile;
import org.ixredor.simplefilemanager.utils.LocalManager;

public class DrawerFragment extends BaseFragment implements FavouritesAdapter.OnFavouritesActionClickListener {

    /**
     * FilesFragment sends this local broadcast after it adds a favourite, so this drawer reloads.
     */
    public static final String FAVOURITES_CHANGE_ACTION = "favourites_action";
    private ExpandableListView listView;
    private FavouritesAdapter adapter;
    private TextView noFileTextView;
    /**
     * The broadcast's contents are ignored, because any change triggers a full reload.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setList();
        }
    };

    public DrawerFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_drawer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        noFileTextView = (TextView) view.findViewById(R.id.textViewDrawerNoFiles);
        listView = (ExpandableListView) view.findViewById(R.id.listViewFavourites);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Reads from the adapter most recently built by setList, so the child matches the
                // list on screen.
                FavouritesFile favouritesFile = (FavouritesFile) adapter.getChild(groupPosition, childPosition);
                openFile(favouritesFile.getFile());

                // Returning true marks the click as handled.
                return true;
            }
        });

        setList();
    }

    /**
     * Builds a new adapter from LocalManager's current categories and grouped files, instead of
     * updating the old one. The "no files" text depends only on whether any category exists.
     * INVISIBLE keeps the text's layout space.
     */
    private void setList() {
        List<Category> categoryList = LocalManager.getInstance(getActivity()).getAllCategories();
        Map<Category, List<FavouritesFile>> map = LocalManager.getInstance(getActivity()).getAll();
        if (categoryList.isEmpty()) {
            noFileTextView.setVisibility(View.VISIBLE);
        } else {
            noFileTextView.setVisibility(View.INVISIBLE);
        }
        adapter = new FavouritesAdapter(getActivity(), R.layout.item_favourites_group,
                R.layout.item_favourites_child, categoryList, map, this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering with the local manager means only broadcasts sent inside this app reach the
        // receiver.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,
                new IntentFilter(FAVOURITES_CHANGE_ACTION));

    }

    @Override
    public void onStop() {
        super.onStop();
        // This must match the register call in onStart, so the receiver never stays registered
        // once the fragment has stopped.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);

    }

    @Override
    public void onFavouritesDeleteClicked(final FavouritesFile file) {
        DeleteConfirmationDialog deleteDialog = new DeleteConfirmationDialog();
        deleteDialog.setOnDeleteConfirmationListener(new DeleteConfirmationDialog.OnDeleteConfirmationListener() {
            @Override
            public void onDeleteConfirm() {
                // The entry is removed by its own id together with its category's id, and the list
                // is rebuilt at once. No broadcast is needed here because this fragment is the one
                // that shows the list.
                LocalManager.getInstance(getActivity()).deleteFile(file.getId(), file.getCategory().getId());
                setList();
            }
        });
        deleteDialog.show(getChildFragmentManager(), null);
    }
}
