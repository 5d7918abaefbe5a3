/*
 * Robolectric tests drive MainActivity and its PaintView by stepping frames by hand on the test
 * thread and reading private fields through reflection. launch installs a fake microphone, builds
 * the activity (which starts its mic thread) and brings up a 320 by 480 surface; leave tears both
 * down again. Touch, click and frame helpers feed the activity, and plays counts SoundPool
 * playbacks to check which clips sounded. The audio tests set the static loud flag and poll the
 * view's state, because the activity's mic thread, not the test thread, changes it.
 */
package com.obdera.times.noopy.all1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioTrack;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.obdera.times.noopy.all1.g2d.Animation;
import com.obdera.times.noopy.all1.g2d.PaintView;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	/** What the fake microphone hears: a loud or a silent 50 ms chunk per read, paced like a real one. */
	private static volatile boolean loud = false;

	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private PaintView view;
	private ShadowSoundPool pool;

	@Before
	public void launch() throws Exception
	{
		// The flag is static and outlives each test, so it is cleared before the activity starts
		// reading.
		loud = false;
		ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource()
		{
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking)
			{
				try
				{
					// Sleeping one chunk's real length keeps the silence timing real: an 800-byte
					// chunk (8000 / 20 * 2) gives 800 * 1000 / 16000 = 50 ms.
					Thread.sleep(size * 1000L / (2 * MainActivity.RECORD_RATE));
				}
				catch (InterruptedException e)
				{
				}
				// Each little-endian sample gets a low byte of 0 and a high byte of 0x70 or 0, so
				// a loud sample is 0x7000 = 28672, well above LOUD_LEVEL, and a silent one is 0.
				for (int i = offset; i + 1 < offset + size; i += 2)
				{
					data[i] = 0;
					data[i + 1] = (byte) (loud ? 0x70 : 0);
				}
				return size;
			}
		});
		// setup runs the activity through create, start and resume, so onResume is already reading
		// from the source above.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		view = (PaintView) ((ViewGroup) activity.findViewById(R.id.BgLayout)).getChildAt(0);
		// The surface callbacks are called by hand so the view gets the 320 by 480 size that the
		// tap coordinates below are chosen against.
		view.surfaceCreated(view.getHolder());
		view.surfaceChanged(view.getHolder(), 0, 320, 480);
		// SoundMan's private pool is shadowed so that each clip it plays can be counted.
		pool = shadowOf((SoundPool) field(SoundMan.class, "mSP").get(SoundMan.getMan()));
	}

	@After
	public void leave()
	{
		// The surface goes first to end the drawing thread; pause then joins the mic thread and
		// releases the recorder.
		view.surfaceDestroyed(view.getHolder());
		controller.pause().stop().destroy();
	}

	private static Field field(Class<?> c, String name) throws Exception
	{
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	private Animation playing() throws Exception
	{
		return (Animation) field(PaintView.class, "mAnimation").get(view);
	}

	private String frame() throws Exception
	{
		// The first image path of the playing animation tells which animation is on.
		return playing().getImagePath(0);
	}

	private void frames(int n)
	{
		for (int i = 0; i < n; i++)
			view.nextFrame();
	}

	/** Plays the rest of the current animation from its first frame. */
	private void finish() throws Exception
	{
		frames(playing().getTotalFrames());
	}

	/** How often a clip played aloud; SoundMan.stop plays sound 0 silently. */
	private int plays(int raw)
	{
		int n = 0;
		for (ShadowSoundPool.Playback p : pool.getResourcePlaybacks(raw))
			if (p.leftVolume > 0)
				n++;
		return n;
	}

	private void touch(float x0, float y0, float x1, float y1)
	{
		// Down at time 0 and up at 10 ms; the activity measures a swipe as x1 minus x0.
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	private void toIdle() throws Exception
	{
		// One step ends the one-frame blank animation and starts the prologue, and finish plays
		// that to its end, after which onAnimationEnd picks an idle.
		frames(1);
		finish();
		assertEquals(MainActivity.STATE_IDLE, view.getState());
	}

	private void waitFor(int state) throws Exception
	{
		// The mic thread changes the state in its own time, so this polls every 20 ms for up to 10
		// s.
		long end = System.currentTimeMillis() + 10000;
		while (view.getState() != state && System.currentTimeMillis() < end)
			Thread.sleep(20);
		assertEquals(state, view.getState());
	}

	@Test
	public void starts() throws Exception
	{
		assertEquals(1, playing().getTotalFrames());
		assertEquals("prologue/kaichang000.jpg", frame());
		assertEquals(MainActivity.STATE_BLANK, view.getState());

		// The prologue has 58 frames; its clip sounds on the 19th step, not the 18th, and 58 - 19
		// more steps end it in an idle.
		frames(1);
		assertEquals(58, playing().getTotalFrames());
		frames(18);
		assertEquals(0, plays(R.raw.kaichang018));
		frames(1);
		assertEquals(1, plays(R.raw.kaichang018));

		frames(58 - 19);
		assertEquals(MainActivity.STATE_IDLE, view.getState());
		assertTrue(frame().startsWith("idle"));
	}

	@Test
	public void idlesAtRandomAfterEachOneShot() throws Exception
	{
		toIdle();
		Set<String> seen = new HashSet<String>();
		for (int i = 0; i < 40; i++)
		{
			finish();
			assertEquals(MainActivity.STATE_IDLE, view.getState());
			seen.add(frame());
		}
		// Each idle end picks Idle1 or Idle2 at random, so 40 picks showing just one of them has
		// odds of only 2^-39.
		assertEquals(2, seen.size());
	}

	@Test
	public void tapsPlayHeadBellyAndFeetWithTheirClips() throws Exception
	{
		toIdle();
		// At 480 high, y 50 is under 160 (head), y 240 is under 320 (belly), and y 420 is split by
		// x at 160 into feet and feet2; each move is 10 px, under SWIPE_SPAN, so it counts as a
		// tap.
		float[][] taps = { { 160, 50 }, { 160, 240 }, { 60, 420 }, { 260, 420 } };
		String[] shown = { "head/motou000.jpg", "belly/moduzi000.jpg", "feet/moyoujiao000.jpg",
				"feet2/mozuojiao000.jpg" };
		int[] clips = { R.raw.muotou001, R.raw.moduzi000, R.raw.moyoujiao003, R.raw.mozoujiao003 };
		for (int i = 0; i < taps.length; i++)
		{
			touch(taps[i][0], taps[i][1], taps[i][0] + 10, taps[i][1]);
			assertEquals(shown[i], frame());
			finish();
			assertEquals(1, plays(clips[i]));
			assertEquals(MainActivity.STATE_IDLE, view.getState());
		}
	}

	@Test
	public void swipesTurnAndShortMovesTap() throws Exception
	{
		toIdle();
		touch(40, 240, 240, 240);
		assertEquals("turnr/youhuaping000.jpg", frame());
		finish();
		assertEquals(1, plays(R.raw.youhuaping001));

		touch(240, 240, 40, 240);
		assertEquals("turnl/zouhuaping000.jpg", frame());
		finish();
		assertEquals(1, plays(R.raw.zuhuaping001));

		// A move of 49 px is not past SWIPE_SPAN, so this is still a head tap.
		touch(160, 50, 160 + MainActivity.SWIPE_SPAN - 1, 50);
		assertEquals("head/motou000.jpg", frame());
	}

	@Test
	public void buttonsPlayActionsWithAllTheirClips() throws Exception
	{
		toIdle();
		int[] buttons = { R.id.btnAct1, R.id.btnAct2, R.id.btnAct3, R.id.btnAct4, R.id.btnAct5 };
		String[] shown = { "action1/gutou000.jpg", "action2/maojiao000.jpg", "action3/quanji000.jpg",
				"action4/diaoshitou000.jpg", "action5/tiqiu000.jpg" };
		int[] lastClips = { R.raw.chigutou094, R.raw.maojiao055, R.raw.quanji051, R.raw.diaoshitou052,
				R.raw.tizuqiu132 };
		for (int i = 0; i < buttons.length; i++)
		{
			assertTrue(activity.findViewById(buttons[i]).performClick());
			assertEquals(shown[i], frame());
			finish();
			assertEquals(1, plays(lastClips[i]));
		}
		// Clips from the middle of an action sound too, not just its last one.
		assertEquals(1, plays(R.raw.tizuqiu004));
		assertEquals(1, plays(R.raw.quanji021));
	}

	@Test
	public void tipShowsHowTo()
	{
		activity.findViewById(R.id.btnTip).performClick();
		String tip = ShadowToast.getTextOfLatestToast();
		for (String word : new String[] { "head", "belly", "feet", "Swipe", "Talk", "Bone", "Ball" })
			assertTrue(tip, tip.contains(word));
	}

	@Test
	public void sleepsInTheDarkAndWakesOnATap() throws Exception
	{
		toIdle();
		finish();
		assertEquals(MainActivity.STATE_IDLE, view.getState());

		Field last = field(PaintView.class, "mLastPlay");
		// Pushing the last play time back past SLEEP_SPAN makes the next idle end go dark; the
		// three-frame dark mode then loops, as ten more steps show.
		last.setLong(view, last.getLong(view) - MainActivity.SLEEP_SPAN - 1000);
		finish();
		assertEquals("dark/bianhei000.jpg", frame());
		finish();
		assertEquals("dark/bianhei006.jpg", frame());
		assertEquals(3, playing().getTotalFrames());
		frames(10);
		assertEquals("dark/bianhei006.jpg", frame());
		assertEquals(MainActivity.STATE_DARK, view.getState());

		touch(160, 240, 160, 240);
		assertEquals("light/bianliang000.jpg", frame());
		finish();
		assertEquals(MainActivity.STATE_IDLE, view.getState());
		// Playing Light restarts the play clock, so the dog is not due to sleep again.
		assertFalse(view.isExpired(MainActivity.SLEEP_SPAN));
	}

	@Test
	public void drawsFramesOnItsOwnThreadAndRestartsIt() throws Exception
	{
		Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		view.doDraw(canvas);
		// The frame read from assets, stretched over the view.
		assertTrue(shadowOf(canvas).getDescription().contains("Bitmap at (0.0,0.0) with height=480.0 and width=320.0"));

		Thread first = (Thread) field(PaintView.class, "mThread").get(view);
		assertTrue(first.isAlive());
		// Destroying the surface stops the drawing thread, and creating it again starts a new one.
		view.surfaceDestroyed(view.getHolder());
		assertFalse(first.isAlive());
		view.surfaceCreated(view.getHolder());
		Thread second = (Thread) field(PaintView.class, "mThread").get(view);
		assertTrue(second != first && second.isAlive());
	}

	@Test
	public void talksBackHigherAfterListening() throws Exception
	{
		ByteArrayOutputStream written = new ByteArrayOutputStream();
		int[] rate = { 0 };
		// The listener catches every byte and the sample rate written to any AudioTrack.
		ShadowAudioTrack.OnAudioDataWrittenListener listener = (AudioTrack track, byte[] data,
				android.media.AudioFormat format) -> {
			written.write(data, 0, data.length);
			rate[0] = format.getSampleRate();
		};
		ShadowAudioTrack.addAudioDataListener(listener);
		try
		{
			toIdle();
			loud = true;
			waitFor(MainActivity.STATE_LISTEN);
			assertEquals("listen/ting000.jpg", frame());
			// About six loud 50 ms chunks are kept, then silent ones until SILENCE_SPAN passes
			// since the last loud chunk played Listen again: roughly 1.3 s, or about 20800 bytes
			// at 16000 bytes a second.
			Thread.sleep(300);
			loud = false;
			waitFor(MainActivity.STATE_SPEAK);
			assertEquals("speak/shuo000.jpg", frame());
			assertEquals(MainActivity.PLAY_RATE, rate[0]);
			assertTrue(MainActivity.PLAY_RATE > MainActivity.RECORD_RATE);
			byte[] voice = written.toByteArray();
			// Loud for about 0.3 s, then the silence until listening ended: more than half a second.
			assertTrue(voice.length > MainActivity.RECORD_RATE);
			// Byte 1 is the high byte of the first loud sample; the last byte comes from the
			// trailing silence.
			assertEquals(0x70, voice[1]);
			assertEquals(0, voice[voice.length - 1]);
			// Speaking lasts bytes * 1000 / 2 / PLAY_RATE, about 870 ms here, before hear returns
			// the dog to idle.
			waitFor(MainActivity.STATE_IDLE);
		}
		finally
		{
			ShadowAudioTrack.removeAudioDataListener(listener);
		}
	}

	@Test
	public void quietLeavesTheDogIdlingAndOtherStatesKeepNoSound() throws Exception
	{
		toIdle();
		// Half a second of silence while idling keeps nothing and leaves the state alone.
		Thread.sleep(500);
		assertEquals(MainActivity.STATE_IDLE, view.getState());

		activity.findViewById(R.id.btnAct1).performClick();
		// While an action plays, loud chunks are ignored, so the state stays at play.
		loud = true;
		Thread.sleep(300);
		assertEquals(MainActivity.STATE_PLAY, view.getState());
	}
}
