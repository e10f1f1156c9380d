/*
 * Plays a video file in a VideoView with standard playback controls, starting as soon as it is
 * prepared. The playback position is saved with instance state and read back in onCreate, so after
 * re-creation playback resumes from the same point.
 */
package org.ixredor.simplefilemanager.fragments.files;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import org.ixredor.simplefilemanager.R;

public class FileVideoFragment extends BaseFileFragment {

    private static final String POSITION_KEY = "_position";

    private VideoView videoView;
    private int position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
            position = savedInstanceState.getInt(POSITION_KEY, -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_file_video, container, false);
        videoView = (VideoView) root;
        return root;
    }

    @Override
    protected void loadFile() {
        videoView.setMediaController(new MediaController(getActivity()));
        videoView.setVideoPath(getFile().getPath());
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Position is in milliseconds, so a saved 42000 seeks to 42 s before starting.
                if (position > -1)
                    mp.seekTo(position);
                mp.start();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(POSITION_KEY, videoView.getCurrentPosition());
        super.onSaveInstanceState(outState);
    }
}
