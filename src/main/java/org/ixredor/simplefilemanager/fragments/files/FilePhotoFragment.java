/*
 * Shows an image file through Glide, with a caption giving its pixel size and its file size in KB.
 */
package org.ixredor.simplefilemanager.fragments.files;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.Locale;

import org.ixredor.simplefilemanager.R;

public class FilePhotoFragment extends BaseFileFragment {

    private ImageView imageView;
    private TextView textView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_file_photo, container, false);
        imageView = (ImageView) root.findViewById(R.id.photoView);
        textView = (TextView) root.findViewById(R.id.textViewInfo);
        return root;
    }

    @Override
    protected void loadFile() {
        // Glide loads asynchronously and ties the request to this fragment's lifecycle.
        Glide.with(this).load(getFile()).into(imageView);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read: no bitmap is allocated, just outWidth and outHeight filled; if
        // the file cannot be decoded they stay at -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(getFile().getPath(), options);
        int width = options.outWidth;
        int height = options.outHeight;
        // Integer KB, rounded down: 2500000 bytes gives 2441KB.
        int size = (int) (getFile().length() / 1024);
        textView.setText(
                String.format(Locale.getDefault(), "%dx%d %dKB", width, height, size)
        );
    }
}
