/*
 * Records a short voice clip from the microphone into one fixed 3GP file and plays it back. A
 * record press shows a prompt, waits two seconds, beeps, then starts MediaRecorder and a Timer
 * whose ticks post countdown messages to mHandler. The handler shows the seconds left and stops
 * the recording itself once the count drops below zero. Recording and playback disable each
 * other's buttons, and onClick toggles each by flipping mStartRecording or mStartPlaying. Pausing
 * the screen stops both, and destroying it clears pending handler work and the timer.
 */
package com.alterel.bussiness.cx.audiorecorder;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.application.ClientApplication;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * 录音activity
 */
public class AudioRecorderActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String LOG_TAG = AudioRecorderActivity.class
			.getSimpleName();
	/**
	 * Full path of the single clip file; each new recording overwrites it.
	 */
	private static String mFileName;
	/**
	 * Index 0 is shown when a clip already exists, 1 while a recording is being started, and 2
	 * after it stops.
	 */
	private static final String[] ALARMS = {
			"提醒：本次配送已录音签收，可播放该录音以检验！您也可以重新进行录音来替换该录音。",
			"提示：请在听到提示音后，开始录音。在录音结束时，会再响起一次提示音。",
			"录音结束，请播放录音进行检验。" };

	private Button recorderBtn;
	private Button playBtn;
	private TextView titleTv;
	private TextView alarmTv;

	private MediaRecorder mRecorder = null;
	private MediaPlayer mPlayer = null;

	private Timer mTimer = null;
	private TimerTask mTimerTask = null;

	private boolean mStartRecording = false;
	private boolean mStartPlaying = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_audiorecorder_main_activity);

		CxPsDelivery cxPsDelivery = (CxPsDelivery) this.initSeriExtraInBundle(
				"CxPsDelivery", savedInstanceState, CxPsDelivery.class);

		recorderBtn = (Button) findViewById(R.id.btn_record);
		playBtn = (Button) findViewById(R.id.btn_play);
		titleTv = (TextView) findViewById(R.id.tv_title);
		alarmTv = (TextView) findViewById(R.id.tv_alarm);
		mFileName = ClientApplication.getExternalFilesDir().getAbsolutePath()
				+ File.separator + "cxClient" + File.separator + "audio"
				+ File.separator + "audiorecordtest.3gp";
		// The directory is created before any recording so MediaRecorder can open mFileName inside
		// it.
		File file = new File(ClientApplication.getExternalFilesDir()
				.getAbsolutePath(), File.separator + "cxClient"
				+ File.separator + "audio");
		if (!file.exists()) {
			file.mkdirs();
		}

		// A clip left from an earlier run is detected by its name prefix.
		if (isFileExist("audiorecordtest")) {
			setTextView(alarmTv, true, ALARMS[0]);
		}
	}

	/**
	 * 判断录音文件是否存在
	 * 
	 * @param prefixFileNm
	 *            文件名 前缀
	 * @return 存在以该前缀开头的文件时为 true
	 */
	private boolean isFileExist(String prefixFileNm) {
		File f = new File(ClientApplication.getExternalFilesDir()
				.getAbsolutePath(), File.separator + "cxClient"
				+ File.separator + "audio");
		if (!f.exists()) {
			return false;
		}
		String[] list = f.list();
		if (list == null || list.length == 0) {
			return false;
		}

		// The prefix is compiled as a regular expression, and lookingAt anchors it only at the
		// start, so a file named "audiorecordtest.3gp" matches "audiorecordtest".
		Pattern p = Pattern.compile(prefixFileNm);
		for (String s : list) {
			if (p.matcher(s).lookingAt()) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Both stop methods return early when nothing is active, so pausing an idle screen only
		// clears the flags.
		stopRecording();
		stopPlaying();
	}

	@Override
	protected void onDestroy() {
		// A record start still pending and the countdown timer end with the screen.
		mHandler.removeCallbacksAndMessages(null);
		stopTimer();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_play:
			onPlay(!mStartPlaying);
			break;
		case R.id.btn_record:
			// The flag is negated to pick the action: false starts a recording, true stops it.
			onRecord(!mStartRecording);
			break;
		default:
			break;
		}
	}

	private void setTextView(TextView tv, boolean show, CharSequence mes) {
		if (show) {
			tv.setVisibility(View.VISIBLE);
		} else {
			tv.setVisibility(View.INVISIBLE);
		}
		tv.setText(mes);
	}

	private void onRecord(boolean start) {
		if (start) {
			recorderBtn.setText("停止录音");
			setTextView(alarmTv, true, ALARMS[1]);
			// Drops any start still waiting from an earlier press, so repeated presses within the
			// two seconds do not queue several starts.
			mHandler.removeCallbacksAndMessages(null);
			// The handler runs this on its own thread after 2000 ms; the Thread wrapper is never
			// started, and only its run method is used. It plays the beep, then starts recording,
			// then starts the countdown.
			mHandler.postDelayed(new Thread(new Runnable() {

				@Override
				public void run() {
					startPlaying(R.raw.beep);
					startRecording();
					startTimer();
				}
			}), 2000);
		} else {
			// The closing beep is played first and stays in mPlayer until the next stopPlaying.
			startPlaying(R.raw.beep);
			stopRecording();
			stopTimer();
			recorderBtn.setText("开始录音");
			setTextView(alarmTv, true, ALARMS[2]);
		}
		// Playback is disabled while recording and enabled again once recording stops.
		playBtn.setEnabled(!start);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// arg1 carries the countdown from startTimer, running from 10 down to -1.
			int count = msg.arg1;

			StringBuilder sb = new StringBuilder();
			sb.append("录音结束时间：").append(count).append("s");
			CharSequence mes = sb.toString();

			// 最后计数时
			if (count < 0) {
				onRecord(false);
				mes = "录音结束，可以播放录音了";
			}

			titleTv.setText(mes);
		}
	};

	/**
	 * MediaRecorder needs this order: source, then output format, then file and encoder, all
	 * before prepare.
	 */
	private void startRecording() {
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		mRecorder.setOutputFile(mFileName);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

		try {
			mRecorder.prepare();
			mRecorder.start();
			mStartRecording = true;
		} catch (IOException e) {
			Log.e(LOG_TAG, "MediaRecorder prepare() failed", e);
			mRecorder.release();
			mRecorder = null;
		}
	}

	private void stopRecording() {
		// The flag is cleared first so the toggle stays right even when no recorder exists.
		mStartRecording = false;
		if (mRecorder == null) {
			return;
		}
		mRecorder.stop();
		mRecorder.release();
		mRecorder = null;
	}

	private void onPlay(boolean start) {
		if (start) {
			startPlaying(mFileName);
			playBtn.setText("停止播放");
		} else {
			stopPlaying();
			playBtn.setText("播放录音");
		}
		// Recording is disabled while playing.
		recorderBtn.setEnabled(!start);
	}

	private void startPlaying(String filePath) {
		stopPlaying();
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(filePath);
			mPlayer.prepare();
			mPlayer.start();
			// Only a successful start marks playback as running.
			mStartPlaying = true;
		} catch (IOException e) {
			Log.e(LOG_TAG, "MediaPlayer prepare() failed", e);
			stopPlaying();
		}
	}
	
	/**
	 * Plays a raw resource such as the beep; MediaPlayer.create prepares it. mStartPlaying is left
	 * false by the stopPlaying call, so the play toggle is unaffected.
	 */
	private void startPlaying(int media) {
		stopPlaying();
		mPlayer = MediaPlayer.create(this,media);
		mPlayer.start();
	}

	private void stopPlaying() {
		mStartPlaying = false;
		if (mPlayer == null) {
			return;
		}
		if (mPlayer.isPlaying()) {
			mPlayer.stop();
		}
		mPlayer.release();
		mPlayer = null;
	}

	private void startTimer() {
		mTimer = new Timer();
		mTimerTask = new TimerTask() {
			// 自定义最大计时时间 秒
			private int countDown = 10;

			@Override
			public void run() {
				Message msg = mHandler.obtainMessage();
				msg.arg1 = countDown;
				mHandler.sendMessage(msg);
				countDown--;
			}
		};
		// The first tick comes after 1 s and then one each second. It shows 10 at 1 s and 0 at 11
		// s, then sends -1 at 12 s, when the handler stops recording, so a clip lasts about 12 s.
		mTimer.schedule(mTimerTask, 1000, 1000);
	}

	/**
	 * Cancels both the timer and its task and drops them; it can be called when neither exists.
	 */
	private void stopTimer() {
		if (mTimer != null) {
			mTimer.cancel();
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
		}
		mTimer = null;
		mTimerTask = null;
	}
}
