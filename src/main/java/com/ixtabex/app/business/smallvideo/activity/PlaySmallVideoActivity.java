/*
 * Plays one video full screen from the "url" intent extra in a VideoView with a standard
 * MediaController, and closes itself when playback completes. A loading dialog covers the screen
 * until the player is prepared. The playback position travels through mPosition: onPause records
 * it, onSaveInstanceState stores it under "position", onCreate restores it, and onResume seeks
 * back to it before starting again.
 */
package com.ixtabex.app.business.smallvideo.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.app.core.base.activity.ComplexTitleActivity;
import com.ixtabex.app.R;
import com.ixtabex.app.common.widget.dialog.ManManKanLoadingDialog;

public class PlaySmallVideoActivity extends ComplexTitleActivity {

    private VideoView vv;
    /**
     * Playback position in milliseconds to resume from; zero means no seek is done on resume.
     */
    private int mPosition;
    private ManManKanLoadingDialog waiting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mPosition = savedInstanceState.getInt("position");
        }
        Window window = getWindow();
        // Hides the status bar through both the window flag and the decor view's system UI flag,
        // before the layout is set.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        setContentView(R.layout.play_small_video_dialog);
        MediaController mediaController = new MediaController(this);
        vv = (VideoView) findViewById(R.id.small_video_view);
        vv.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        vv.setMediaController(mediaController);
        vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                finish();
            }
        });
        // The loading dialog stays up until the player reports it is prepared, or the screen closes.
        waiting = new ManManKanLoadingDialog(this);
        waiting.showIvBg();
        waiting.show();
        vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                waiting.dismiss();
            }
        });

    }

    @Override
    public void onResume() {
        if (vv != null){
            if (mPosition > 0){
                // Steps back five seconds so the viewer sees some context again: a pause at 12000
                // ms resumes at 7000, while a pause at 3000 ms resumes at 3000 because there are
                // not five seconds to step back.
                vv.seekTo(mPosition > 5000 ? mPosition-5000 : mPosition);
                // Cleared so a later resume with no pause in between does not seek again.
                mPosition = 0;
            }
            vv.start();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (vv != null){
            // Read before pausing so the position survives both a normal resume and, through
            // onSaveInstanceState, recreation of the activity.
            mPosition = vv.getCurrentPosition();
            vv.pause();
        }
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("position", mPosition);
    }

    @Override
    protected void onDestroy() {
        // Also covers a screen closed before the player ever reported it was prepared.
        waiting.dismiss();
        vv.stopPlayback();
        super.onDestroy();
    }
}
