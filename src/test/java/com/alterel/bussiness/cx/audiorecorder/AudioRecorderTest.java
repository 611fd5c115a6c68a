/*
 * Opens the recorder for delivery 801, starts recording, waits out the beep, stops, then plays the
 * file and stops it. At each step it checks the button texts, which buttons are enabled and each
 * shadow player's state. Shadow players are gathered through a create listener, so the test can
 * see the data source each one plays.
 */
package com.alterel.bussiness.cx.audiorecorder;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.framework.application.ClientApplication;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A voice note on a delivery: the beep, recording with its countdown, stopping, playing it back (Robolectric's media shadows). */
@RunWith(AppTestRunner.class)
public class AudioRecorderTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void recordThenPlay() {
		login(server);
		// The path where the recording is expected; playback later must use exactly this data
		// source.
		String file = new File(ClientApplication.getExternalFilesDir(), "cxClient/audio/audiorecordtest.3gp").getAbsolutePath();
		// Media info gives each data source a duration so the shadow players can prepare it: 500
		// ms for the raw beep and 5000 ms for the recording.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + org.robolectric.RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.beep), new ShadowMediaPlayer.MediaInfo(500, 0));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(5000, 0));
		List<ShadowMediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((p, shadow) -> players.add(shadow));

		CxPsDelivery note = new CxPsDelivery();
		note.setPsId("801");
		AudioRecorderActivity a = open(AudioRecorderActivity.class, new Intent().putExtra("CxPsDelivery", note));
		Button record = (Button) a.findViewById(R.id.btn_record), play = (Button) a.findViewById(R.id.btn_play);
		record.performClick();
		assertEquals("停止录音", record.getText().toString());
		// Play stays disabled while recording, and record stays disabled while playing.
		assertFalse(play.isEnabled());
		assertTrue(((TextView) a.findViewById(R.id.tv_alarm)).getText().toString().startsWith("提示：请在听到提示音后"));
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the beep, then the recording starts
		// Only the beep player exists at this point; the recording itself makes no MediaPlayer.
		assertEquals(1, players.size());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		waitFor(() -> ((TextView) a.findViewById(R.id.tv_title)).getText().toString().startsWith("录音结束时间："), "the countdown");

		record.performClick();
		assertEquals("开始录音", record.getText().toString());
		assertEquals("录音结束，请播放录音进行检验。", ((TextView) a.findViewById(R.id.tv_alarm)).getText().toString());
		assertTrue(play.isEnabled());

		play.performClick();
		assertEquals("停止播放", play.getText().toString());
		assertFalse(record.isEnabled());
		// The newest player is the one that playback made.
		ShadowMediaPlayer last = players.get(players.size() - 1);
		assertEquals(DataSource.toDataSource(file), last.getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, last.getState());
		play.performClick();
		// A second click stops playback and enables record again.
		assertEquals("播放录音", play.getText().toString());
		assertTrue(record.isEnabled());
	}
}
