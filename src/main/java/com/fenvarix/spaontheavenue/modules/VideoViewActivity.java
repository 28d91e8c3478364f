/*
 * Plays the video at the "url" extra in a VideoView with a media controller attached, and shows a
 * progress dialog until the player is prepared or reports an error. Playback is stopped when the
 * activity stops.
 */
package com.fenvarix.spaontheavenue.modules;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.fenvarix.spaontheavenue.R;
import com.fenvarix.spaontheavenue.header.Header;

public class VideoViewActivity extends Activity {
    VideoView mVideoView;
    MediaController mc;
    String title, url;
    ProgressDialog progDailog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoview);
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        Header header = findViewById(R.id.header);
        header.setActivityAndTitle(this, title);
        mVideoView = findViewById(R.id.video_view);
        mc = new MediaController(this);
        // The controller is anchored to the video view and drives it as its player, so its play,
        // pause and seek controls act on this stream.
        mc.setAnchorView(mVideoView);
        mc.setMediaPlayer(mVideoView);

        Uri uri = Uri.parse(url);
        mVideoView.setMediaController(mc);
        mVideoView.setVideoURI(uri);
        // VideoView defers start until the media is prepared, so calling it here, before
        // preparation finishes, is allowed.
        mVideoView.start();
        // This dialog is indeterminate and is closed only by the prepared or error listener below.
        progDailog = ProgressDialog.show(this, "Please wait ...", "Retrieving data ...", true);
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                progDailog.dismiss();
            }
        });
        // A stream that fails to load or prepare closes the dialog too; returning false leaves
        // VideoView to show its own error.
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                progDailog.dismiss();
                return false;
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Playback is stopped only while a video is playing; any exception raised here is
            // printed instead of being propagated.
            if (mVideoView.isPlaying()) {
                mVideoView.stopPlayback();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
