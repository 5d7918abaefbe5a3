/*
 * Shows an Animation frame by frame on a surface and signals when a clip finishes. A ViewThread
 * started in surfaceCreated calls nextFrame and then doDraw on every tick, while playAnimation
 * swaps the clip from another thread. Both sides lock this view, so a tick never sees a half-set
 * clip. mState and mLastPlay let the caller tell which state is showing and how long ago it was
 * entered.
 */
package com.obdera.times.noopy.all1.g2d;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.BufferedInputStream;

public class PaintView extends SurfaceView implements SurfaceHolder.Callback {
	private AssetManager mAm;

	public interface Listener {
		public void onAnimationEnd();
	}

	private Listener mListener = null;
	private Animation mAnimation = null;
	private int mCurrentFrame = 0;
	private Paint mPaint = new Paint();
	private boolean bRunning = false;
	private boolean bLoop = false ;
	private ViewThread mThread;
	/**
	 * Static, so every instance shares the last surface size reported to any of them. doDraw
	 * stretches each image to this size.
	 */
	public static float mWidth = 0;
	public static float mHeight = 0;

	private int mState = -1;
	private long mLastPlay = 0;

	public PaintView(Context context, Listener l) {
		super(context);

		mListener = l;
		getHolder().addCallback(this);
		mThread = new ViewThread(this);
		mPaint.setColor(0xFFFFFFFF);
		mAm = context.getAssets();
	}

	public void doDraw(Canvas canvas) {
		synchronized (this) {
			// Each tick decodes the frame image from the assets again. loadImage returns null on
			// any failure, and that frame is then skipped.
			Bitmap bmp = loadImage(mCurrentFrame);
			if (bmp != null) {
				canvas.drawBitmap(bmp, null, new RectF(0, 0, mWidth, mHeight),
						null);
			}
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		mWidth = width;
		mHeight = height;
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// A finished Thread cannot be restarted, so a new ViewThread is made each time the surface
		// is created.
		if (!mThread.isAlive()) {
			mThread = new ViewThread(this);
			mThread.setRunning(true);
			mThread.start();
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mThread.isAlive()) {
			// Joining before returning makes sure no draw touches the surface after it is
			// destroyed.
			mThread.setRunning(false);
			try {
				mThread.join();
			} catch (InterruptedException e) {
			}
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * This runs once per tick. The current frame's sound plays before the counter advances. A
	 * non-looping animation also wraps to frame 0, stops and has its sound stopped before the
	 * listener is told, so the listener may start the next one.
	 */
	public void nextFrame() {
		synchronized (this) {
			if (mAnimation != null && bRunning) {
				mAnimation.playSound(mCurrentFrame);
				
				mCurrentFrame++;

				if (mCurrentFrame >= mAnimation.getTotalFrames()) {
					mCurrentFrame = 0;
					if (!bLoop) {
						bRunning = false;
						mAnimation.stopSound();
						// Called on the render thread while this view's lock is held. Java
						// monitors are reentrant, so a playAnimation call from the listener does
						// not block.
						mListener.onAnimationEnd();
					}
				}

			}
		}
	}

	public void playAnimation(Animation a, int state) {
		synchronized (this) {
			mAnimation = a;
			mCurrentFrame = 0;
			bRunning = true;
			bLoop = false;
			// The timer restarts only when the state changes. mState starts at -1, so the first
			// call with any other state sets it.
			if (mState != state)
				mLastPlay = System.currentTimeMillis();
			mState = state;
		}
	}

	public void playAnimation(Animation a, int state, boolean bLoop, boolean bResetTimer) {
		synchronized (this) {
			mAnimation = a;
			mCurrentFrame = 0;
			bRunning = true;
			this.bLoop = bLoop;
			if (mState != state || bResetTimer)
				mLastPlay = System.currentTimeMillis();
			mState = state;
		}
	}

	public boolean isExpired(long span) {
		// For example, with a span of 5000 this turns true once more than five seconds have passed
		// since the timer was last reset.
		return ((System.currentTimeMillis() - mLastPlay) > span);
	}

	public int getState() {
		return mState;
	}

	private Bitmap loadImage(int no) {
		Bitmap bitmap = null;
		BufferedInputStream istr = null;

		try {
			istr = new BufferedInputStream(mAm.open(mAnimation.getImagePath(no)));
			bitmap = BitmapFactory.decodeStream(istr);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (istr != null) {
				try {
					istr.close();
				} catch (Exception e2) {
				}
			}
		}

		return bitmap;
	}
}
