/*
 * Taps the play buttons in MainActivity's ringtone list, with Robolectric's ShadowMediaPlayer
 * standing behind each MediaPlayer. Each created player is recorded in order, so players.get(n) is
 * the n-th player made. Each check compares the player's data source, its state and the button's
 * icon.
 */
package com.mellanix.iringtoneremix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetFileDescriptor;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private RecyclerView ringList;

    @Before
    public void setUp() {
        // Every source reports a 1000 ms duration and no preparation delay. These providers are
        // set before the activity is built.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // an asset's source is told by its offset in the app's package
        DataSource.setFileDescriptorTransform((fd, offset) -> "offset " + offset);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ringList = controller.get().findViewById(R.id.recyclerview);
    }

    private void tapPlay(int position) {
        MainActivityTest.row(ringList, position).findViewById(R.id.play_button).performClick();
    }

    private int image(int position) {
        View button = MainActivityTest.row(ringList, position).findViewById(R.id.play_button);
        return shadowOf(((ImageView) button).getDrawable()).getCreatedFromResId();
    }

    private void assertPlays(ShadowMediaPlayer player, int position) throws Exception {
        // Builds the expected data source from the same asset descriptor, with the same offset
        // transform that play goes through.
        AssetFileDescriptor afd = controller.get().getAssets().openFd("ringtones/" + new Constants().ringtones_name[position] + ".mp3");
        assertEquals(DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength()), player.getDataSource());
        assertEquals(State.STARTED, player.getState());
        assertEquals(R.drawable.stop, image(position));
    }

    @Test
    public void playButtonPlaysStopsAndSwitches() throws Exception {
        // Trace: tapping 3 starts player 0, and tapping 3 again releases it (END) with the play
        // icon back. Tapping 3 then makes player 1, and tapping 100 ends player 1, shows play on
        // row 3 and starts player 2 on row 100.
        tapPlay(3);
        assertPlays(players.get(0), 3);
        tapPlay(3);
        assertEquals(State.END, players.get(0).getState());
        assertEquals(R.drawable.play, image(3));

        tapPlay(3);
        tapPlay(100);
        assertEquals(State.END, players.get(1).getState());
        assertEquals(R.drawable.play, image(3));
        assertPlays(players.get(2), 100);
    }

    @Test
    public void leavingTheScreenOrTheSoundsEndStopsIt() throws Exception {
        tapPlay(0);
        // Pausing the activity must release the playing player.
        controller.pause();
        assertEquals(State.END, players.get(0).getState());
        controller.resume();

        tapPlay(1);
        // Two seconds pass the 1000 ms duration, so completion fires and stopPlayer ends the
        // player and resets the icon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(State.END, players.get(1).getState());
        assertEquals(R.drawable.play, image(1));
    }
}
