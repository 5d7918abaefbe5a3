package com.obdera.times.noopy.all1;

import android.app.Activity;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.obdera.times.noopy.all1.g2d.Animation;
import com.obdera.times.noopy.all1.g2d.PaintView;

import java.io.ByteArrayOutputStream;
import java.util.Random;

public class MainActivity extends Activity implements PaintView.Listener, View.OnClickListener, Runnable
{
	public static final int STATE_BLANK = 0 ;
	public static final int STATE_PLAY = 1 ;
	public static final int STATE_IDLE = 2 ;
	public static final int STATE_DARK = 3 ;
	public static final int STATE_LISTEN = 4 ;
	public static final int STATE_SPEAK = 5 ;

	/** Idling this long with no input puts the dog to sleep. */
	public static final long SLEEP_SPAN = 30000 ;
	/** A move of at most this many pixels across is a tap, a longer one a swipe. */
	public static final float SWIPE_SPAN = 50 ;

	/** The voice is recorded at RECORD_RATE and played back at PLAY_RATE, so it comes back higher. */
	public static final int RECORD_RATE = 8000 ;
	public static final int PLAY_RATE = 12000 ;
	/** A chunk is 50 ms of 16-bit mono samples. */
	private static final int CHUNK_BYTES = RECORD_RATE / 20 * 2 ;
	/** A chunk whose loudest sample passes this level is heard. */
	public static final int LOUD_LEVEL = 4000 ;
	/** Listening ends after this much silence. */
	public static final long SILENCE_SPAN = 1000 ;

	private static final String TIP = "Touch the head, belly or feet. Swipe left or right. "
			+ "Talk and the dog talks back. Or press Bone, Meow, Punch, Stone or Ball.";

	private static final int[] BUTTONS = { R.id.btnAct1, R.id.btnAct2, R.id.btnAct3,
			R.id.btnAct4, R.id.btnAct5, R.id.btnTip };

	private PaintView mView = null;
	private Random mRandom = new Random();
	private float mDownX = 0;
	private float mDownY = 0;

	private AudioRecord mRecord = null;
	private AudioTrack mTrack = null;
	private Thread mMicThread = null;
	private volatile boolean bHearing = false;
	private ByteArrayOutputStream mVoice = new ByteArrayOutputStream();
	private long mVoiceSpan = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		mView = new PaintView(this, this);
		((ViewGroup) findViewById(R.id.BgLayout)).addView(mView);
		SoundMan.getMan().initialize(this);

		for (int id : BUTTONS)
		{
			findViewById(id).setOnClickListener(this);
		}

		mView.playAnimation(Animation.get_Blank(), STATE_BLANK);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		int size = AudioRecord.getMinBufferSize(RECORD_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		mRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, RECORD_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
		mRecord.startRecording();
		bHearing = true;
		mMicThread = new Thread(this);
		mMicThread.start();
	}

	@Override
	protected void onPause()
	{
		bHearing = false;
		try
		{
			mMicThread.join();
		}
		catch (InterruptedException e)
		{
		}
		mRecord.stop();
		mRecord.release();
		releaseTrack();
		super.onPause();
	}

	/**
	 * Called by the view's thread when a one-shot animation has played its last frame.
	 */
	public void onAnimationEnd()
	{
		int state = mView.getState();

		if (state == STATE_BLANK)
			mView.playAnimation(Animation.get_Prologue(), STATE_PLAY);
		else if (state == STATE_DARK)
			mView.playAnimation(Animation.get_DarkMode(), STATE_DARK, true, false);
		else if (state == STATE_IDLE && mView.isExpired(SLEEP_SPAN))
			mView.playAnimation(Animation.get_Dark(), STATE_DARK);
		else
			playIdle();
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btnAct1:
			mView.playAnimation(Animation.get_Action1(), STATE_PLAY);
			break;
		case R.id.btnAct2:
			mView.playAnimation(Animation.get_Action2(), STATE_PLAY);
			break;
		case R.id.btnAct3:
			mView.playAnimation(Animation.get_Action3(), STATE_PLAY);
			break;
		case R.id.btnAct4:
			mView.playAnimation(Animation.get_Action4(), STATE_PLAY);
			break;
		case R.id.btnAct5:
			mView.playAnimation(Animation.get_Action5(), STATE_PLAY);
			break;
		case R.id.btnTip:
			Toast.makeText(this, TIP, Toast.LENGTH_LONG).show();
			break;
		}
	}

	/**
	 * PaintView hands its touches on to here. A tap is placed by where it went down, a swipe by
	 * how far it moved across.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			mDownX = event.getX();
			mDownY = event.getY();
			return true;
		}

		if (event.getAction() != MotionEvent.ACTION_UP)
			return super.onTouchEvent(event);

		float dx = event.getX() - mDownX;

		if (mView.getState() == STATE_DARK)
			mView.playAnimation(Animation.get_Light(), STATE_PLAY);
		else if (dx > SWIPE_SPAN)
			mView.playAnimation(Animation.get_TurnRight(), STATE_PLAY);
		else if (dx < -SWIPE_SPAN)
			mView.playAnimation(Animation.get_TurnLeft(), STATE_PLAY);
		else if (mDownY < PaintView.mHeight / 3)
			mView.playAnimation(Animation.get_TouchHead(), STATE_PLAY);
		else if (mDownY < PaintView.mHeight * 2 / 3)
			mView.playAnimation(Animation.get_TouchBelly(), STATE_PLAY);
		else if (mDownX < PaintView.mWidth / 2)
			mView.playAnimation(Animation.get_TouchFeet(), STATE_PLAY);
		else
			mView.playAnimation(Animation.get_TouchFeet2(), STATE_PLAY);
		return true;
	}

	/**
	 * The microphone thread: reads chunks until onPause ends it.
	 */
	public void run()
	{
		byte[] chunk = new byte[CHUNK_BYTES];
		int n;

		while (bHearing && (n = mRecord.read(chunk, 0, chunk.length)) > 0)
		{
			hear(chunk, n);
		}
	}

	/**
	 * While idling or listening, a loud chunk starts or keeps up listening and is kept, as is each
	 * chunk after it; after SILENCE_SPAN of quiet the kept voice is spoken back. Sound in any other
	 * state is not kept. Speaking ends when the voice has played its length.
	 */
	private void hear(byte[] chunk, int n)
	{
		int state = mView.getState();

		if (state == STATE_SPEAK)
		{
			if (mView.isExpired(mVoiceSpan))
				playIdle();
			return;
		}

		if (state != STATE_IDLE && state != STATE_LISTEN)
			return;

		if (loudest(chunk, n) > LOUD_LEVEL)
		{
			if (state == STATE_IDLE)
				mVoice.reset();
			mView.playAnimation(Animation.get_Listen(), STATE_LISTEN, true, true);
		}
		else if (state == STATE_IDLE)
			return;

		mVoice.write(chunk, 0, n);

		if (mView.isExpired(SILENCE_SPAN))
			speak();
	}

	private void speak()
	{
		byte[] voice = mVoice.toByteArray();

		releaseTrack();
		mTrack = new AudioTrack(AudioManager.STREAM_MUSIC, PLAY_RATE, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT, voice.length, AudioTrack.MODE_STATIC);
		mTrack.write(voice, 0, voice.length);
		mTrack.play();
		mVoiceSpan = voice.length * 1000L / 2 / PLAY_RATE;
		mView.playAnimation(Animation.get_Speak(), STATE_SPEAK, true, true);
	}

	private void releaseTrack()
	{
		if (mTrack != null)
		{
			mTrack.release();
			mTrack = null;
		}
	}

	/**
	 * The loudest of the n bytes' 16-bit little-endian samples.
	 */
	private static int loudest(byte[] chunk, int n)
	{
		int max = 0;

		for (int i = 0; i + 1 < n; i += 2)
		{
			max = Math.max(max, Math.abs((short) ((chunk[i] & 0xFF) | (chunk[i + 1] << 8))));
		}
		return max;
	}

	private void playIdle()
	{
		mView.playAnimation(mRandom.nextBoolean() ? Animation.get_Idle1() : Animation.get_Idle2(), STATE_IDLE);
	}
}
