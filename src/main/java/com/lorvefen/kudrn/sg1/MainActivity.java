/*
 * Plays one of two sound clips, triggered by either two on-screen buttons or the hardware volume
 * keys, and sets the music stream to a fixed volume before each playback. The buttons reuse two
 * players built once in onCreate, while each volume-key press builds its own player that releases
 * itself when playback ends. Other keys are passed to the superclass unchanged.
 */
package com.lorvefen.kudrn.sg1;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

public class MainActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Button ready = findViewById(R.id.button2);
        Button fire = findViewById(R.id.button1);

        // Each player is created once and reused by every click of its button, and it is not
        // released in this class.
        final MediaPlayer ready_mp = MediaPlayer.create(this, R.raw.open);
        final MediaPlayer fire_mp = MediaPlayer.create(this, R.raw.fire);

        ready.setOnClickListener(new View.OnClickListener() {

            // The AudioManager is looked up once, when the listener is built, not on each click.
            AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);

            @Override
            public void onClick(View v) {
                // Flag 0 sets the volume index without showing the system volume panel.
                am.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);
                ready_mp.start();
            }
        });

        fire.setOnClickListener(new View.OnClickListener() {

            AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);

            @Override
            public void onClick(View v) {
                am.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);
                fire_mp.start();
            }
        });
    }

    // The volume keys play the sounds instead of changing the volume.
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result;
        int keyAction = event.getAction();
        int keyCode = event.getKeyCode();
        AudioManager am = (AudioManager)getSystemService(AUDIO_SERVICE);

        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Only ACTION_DOWN plays a sound, but the UP event is still consumed below.
                // Holding the key sends repeated DOWN events, so each repeat starts another clip.
                if (keyAction == KeyEvent.ACTION_DOWN) {
                    MediaPlayer ready = MediaPlayer.create(this, R.raw.open);
                    // A new player per press lets clips overlap, and releasing it on completion
                    // frees it without keeping a reference.
                    ready.setOnCompletionListener(MediaPlayer::release);
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);
                    ready.start();
                }
                result = true;
                break;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (keyAction == KeyEvent.ACTION_DOWN) {
                    MediaPlayer fire = MediaPlayer.create(this, R.raw.fire);
                    fire.setOnCompletionListener(MediaPlayer::release);
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);
                    fire.start();
                }
                result = true;
                break;

            default:
                // Any key other than volume up or down keeps its default handling.
                result = super.dispatchKeyEvent(event);
        }

        return result;
    }

}
