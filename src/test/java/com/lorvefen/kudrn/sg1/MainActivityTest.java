/*
 * Robolectric tests check that MainActivity's two buttons and the volume keys start the expected
 * raw sounds and that other keys keep their default behaviour. The shadow create listener records
 * every MediaPlayer the activity makes, in creation order, and assertPlayed compares the started
 * ones with the expected list.
 */
package com.lorvefen.kudrn.sg1;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;

import android.media.AudioManager;
import android.view.KeyEvent;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private MainActivity activity;

    @Before
    public void start() {
        // Every data source gets a default MediaInfo, so shadow players for any sound can be
        // prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void assertPlayed(Integer... sounds) {
        assertEquals(List.of(sounds), players.stream()
                .filter(p -> p.getState() == ShadowMediaPlayer.State.STARTED).map(p -> p.getSourceResId()).toList());
        AudioManager am = activity.getSystemService(AudioManager.class);
        // Each play must leave music volume at 15; resetting it to 0 makes the next check prove
        // the volume was raised again.
        assertEquals(15, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
    }

    @Test
    public void buttonsPlayTheirSounds() {
        activity.findViewById(R.id.button2).performClick();
        assertPlayed(R.raw.open);
        activity.findViewById(R.id.button1).performClick();
        assertPlayed(R.raw.open, R.raw.fire);
    }

    private void press(int key) {
        // Both down and up must report the event consumed.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(ACTION_DOWN, key)));
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(ACTION_UP, key)));
    }

    @Test
    public void volumeKeysPlayTheirSoundsOnPress() {
        press(KEYCODE_VOLUME_UP);
        assertPlayed(R.raw.open);
        press(KEYCODE_VOLUME_DOWN);
        assertPlayed(R.raw.open, R.raw.fire);
        // After 1000 ms of main-looper time, two recorded players must still not be in END.
        ShadowLooper.idleMainLooper(1000);
        assertEquals(2, players.stream().filter(p -> p.getState() != ShadowMediaPlayer.State.END).count());
    }

    @Test
    public void otherKeysGetDefaultHandling() {
        // BACK is not consumed as a sound key, so default handling finishes the activity.
        press(KEYCODE_BACK);
        assertTrue(activity.isFinishing());
    }
}
