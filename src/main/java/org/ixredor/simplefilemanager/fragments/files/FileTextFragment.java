/*
 * Shows a text file's contents in a TextView, reading the whole file on a background thread with
 * an AsyncTask and setting the text on the UI thread when done.
 */
package org.ixredor.simplefilemanager.fragments.files;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.ixredor.simplefilemanager.R;

public class FileTextFragment extends BaseFileFragment {

    private TextView textView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_file_text, container, false);
        textView = (TextView) root.findViewById(R.id.textViewFile);
        return root;
    }

    @Override
    protected void loadFile() {
        new TextLoaderTask().execute();
    }

    class TextLoaderTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            // Stays empty if opening or reading fails, so a partly read file shows nothing.
            String result = "";
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new FileReader(getFile()));
                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    // readLine drops each line ending, so every line gets \n back: the text ends
                    // with a newline unless the file is empty, and \r\n endings become \n.
                    builder.append(line).append("\n");
                }
                result = builder.toString();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Null when the FileReader constructor threw, leaving nothing to close.
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the UI thread, where the TextView may be changed.
            textView.setText(s);
        }
    }


}
