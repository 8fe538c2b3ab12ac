package it.elnetro.deleat.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import it.elnetro.deleat.R;

/**
 * Plays the video named by the "link" extra full screen, with the standard playback controls, and
 * closes when it ends.
 */
public class VideoActivity extends AppCompatActivity {

    private static final String TAG = VideoActivity.class.getSimpleName();

    public static final String LINK_EXTRA = "link";

    protected VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        videoView = findViewById(R.id.video_view);

        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setOnCompletionListener(mediaPlayer -> finish());

        play(getIntent());
    }

    /**
     * Started with CLEAR_TOP and SINGLE_TOP, a running instance gets the next link here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        play(intent);
    }

    private void play(Intent intent) {
        // Both starters put a non-empty link.
        videoView.setVideoURI(Uri.parse(intent.getStringExtra(LINK_EXTRA)));
        videoView.start();
    }

}
