/*
 * Shows how much external storage is used: total, used and available sizes from StorageUtils, plus
 * a progress bar of the used share. getSummary builds one line with the used and total sizes. Both
 * read fresh values each time and need the fragment to be attached, because they call getString.
 */
package org.ixredor.simplefilemanager.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.ixredor.simplefilemanager.R;
import org.ixredor.simplefilemanager.utils.StorageUtils;

public class InfoFragment extends BaseFragment {

    public InfoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_info, container, false);
        ProgressBar progress = (ProgressBar) rootView.findViewById(R.id.progressSpace);
        TextView used = (TextView) rootView.findViewById(R.id.textViewInfoUsed);
        TextView total = (TextView) rootView.findViewById(R.id.textViewInfoTotal);
        TextView available = (TextView) rootView.findViewById(R.id.textViewInfoAvailable);
        long availableSpace = StorageUtils.getAvailableExternalMemorySize();
        long totalSpace = StorageUtils.getTotalExternalMemorySize();
        // Used space is derived as total minus available. It is not read directly.
        long usedSpace = totalSpace - availableSpace;

        total.setText(String.format("%s %s", getString(R.string.internal_storage), StorageUtils.formatSize(totalSpace)));
        used.setText(String.format("%s %s", getString(R.string.used), StorageUtils.formatSize(usedSpace)));
        available.setText(String.format("%s %s", getString(R.string.available), StorageUtils.formatSize(availableSpace)));
        // This guard avoids dividing by zero when the total size is 0. The progress bar then keeps
        // its layout default.
        if (totalSpace > 0) {
            // Multiplying by 100 before dividing keeps whole-percent accuracy in long arithmetic.
            // For example, a total of 32000000000 and available of 8000000000 give used
            // 24000000000, and 24000000000 × 100 / 32000000000 = 75.
            progress.setProgress((int) ((usedSpace * 100) / totalSpace));
        }
        return rootView;
    }

    public String getSummary() {
        long availableSpace = StorageUtils.getAvailableExternalMemorySize();
        long totalSpace = StorageUtils.getTotalExternalMemorySize();
        long usedSpace = totalSpace - availableSpace;
        // Produces the storage label followed by "used / total", using the same formatting as the
        // screen.
        return getString(R.string.internal_storage) + " " + StorageUtils.formatSize(usedSpace) + " / " + StorageUtils.formatSize(totalSpace);
    }
}
