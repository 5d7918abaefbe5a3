/*
 * Runs the render loop for a PaintView. Each pass locks the surface canvas, advances and draws one
 * frame, posts the canvas, and then sleeps out the rest of an 80 ms tick.
 */
package com.obdera.times.noopy.all1.g2d;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class ViewThread extends Thread{

	private PaintView mPanel ;
	private SurfaceHolder mHolder;
	/**
	 * Volatile, so the loop sees a setRunning(false) call made from the UI thread.
	 */
	private volatile boolean mRun = false ;
	
	public ViewThread( PaintView panel )
	{
		mPanel  = panel;
		mHolder = mPanel.getHolder() ;
	}
	
	public void setRunning(boolean run)
	{
		mRun = run ;
	}
	
	public void run(){
		Canvas c;
		while ( mRun ){
			long start = System.currentTimeMillis();
			
			c = mHolder.lockCanvas();
			if ( c != null ){
				mPanel.nextFrame();
				
				mPanel.doDraw( c );
				
				mHolder.unlockCanvasAndPost(c);
			}
			
			long end = System.currentTimeMillis();
			// If a pass took 30 ms, the thread sleeps 50 ms, which gives about 12.5 frames per
			// second. A pass longer than 80 ms runs the next pass at once.
			long sleepTime = 80 - (end - start);
			if ( sleepTime>0 ){
				try{
					Thread.sleep(sleepTime);
				}catch(InterruptedException e){
				}
			}
		}
	}

}
