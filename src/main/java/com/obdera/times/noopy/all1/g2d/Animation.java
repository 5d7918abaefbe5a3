/*
 * Describes each clip of a frame animation: how many frames it has, how a frame number becomes an
 * asset image path, and at which frames a sound is triggered. Each factory method builds one
 * preset. PaintView calls getTotalFrames and getImagePath while drawing, calls playSound on each
 * tick and calls stopSound at the end, and the sounds go through the SoundMan singleton. The sound
 * cursor lives in the instance and is never rewound, so a fresh instance from a factory is needed
 * to hear the whole cue list again.
 */
package com.obdera.times.noopy.all1.g2d;

import com.obdera.times.noopy.all1.SoundMan;

public class Animation
{
	/**
	 * A String.format pattern whose %03d receives the frame number, padded to three digits.
	 */
	private String mAssetPath;
	private int mTotalFrames = 0;
	/**
	 * Added to each frame number before formatting, so a clip can start partway through an image
	 * sequence.
	 */
	private int mFrameOffset = 0;
	/**
	 * Frame numbers at which to play sounds, in ascending order and paired index for index with
	 * mSounds. Both arrays are null for silent clips.
	 */
	private int[] mKeyFrames = null;
	private int[] mSounds = null;
	private int mCurSound = 0;

	private Animation() {
	}
	
	public int getTotalFrames()
	{
		return mTotalFrames;
	}
	
	public String getImagePath(int no)
	{
		// For example, get_Action1 frame 7 gives action1/gutou007.jpg, and get_DarkMode frame 2
		// gives dark/bianhei008.jpg because of its offset of 6. A pattern with no specifier, as in
		// get_Listen, comes back unchanged.
		return String.format(mAssetPath, mFrameOffset+no);
	}

	public void playSound(int frameNo)
	{
		if (mKeyFrames == null)
			return ;

		// Only the pending key frame is checked, so frames must arrive in increasing order. With
		// get_Action1, frame 10 plays the first sound and the cursor then waits for 23.
		if (mKeyFrames[mCurSound] == frameNo)
		{
			SoundMan.getMan().play(mSounds[mCurSound]);
			mCurSound ++ ;

			// Clamps to the last index to keep the array access in bounds. After the final cue
			// only the last key frame can match again, for instance on a later loop pass.
			if (mCurSound >= mSounds.length)
				mCurSound = mSounds.length-1;
		}
	}

	public void stopSound()
	{
		if (mSounds == null)
			return ;

		// Calls SoundMan.stop once per sound entry. Every call stops whatever stream is current,
		// whichever sound it is.
		for (int i = 0; i < mSounds.length; i++)
		{
			SoundMan.getMan().stop();
		}
	}

	public static Animation get_Blank()
	{
		Animation retval = new Animation();

		retval.mTotalFrames = 1;
		// One frame of the prologue pattern, so it shows prologue/kaichang000.jpg and plays
		// nothing.
		retval.mAssetPath = "prologue/kaichang%03d.jpg";
		return retval;
	}

	public static Animation get_Prologue()
	{
		Animation retval = new Animation();

		retval.mTotalFrames = 58;
		retval.mAssetPath = "prologue/kaichang%03d.jpg";

		retval.mKeyFrames = new int[] { 18 };
		retval.mSounds = new int[] { SoundMan.ID_kaichang018 };
		return retval;
	}

	public static Animation get_Idle1()
	{
		Animation retval = new Animation();

		retval.mTotalFrames = 43;
		retval.mAssetPath = "idle1/kongxian01%03d.jpg";
		return retval;
	}

	public static Animation get_Idle2()
	{
		Animation retval = new Animation();

		retval.mTotalFrames = 30;
		retval.mAssetPath = "idle2/kongxian02%03d.jpg";
		return retval;
	}
	
	public static Animation get_Listen()
	{
		Animation retval = new Animation();

		retval.mTotalFrames = 1;
		retval.mAssetPath = "listen/ting000.jpg";
		return retval;
	}
	
	public static Animation get_Speak()
	{
		Animation retval = new Animation();

		retval.mTotalFrames = 22;
		retval.mAssetPath = "speak/shuo%03d.jpg";
		return retval;
	}
	
	public static Animation get_TouchFeet()
	{
		Animation retval = new Animation();
		
		retval.mTotalFrames = 19;
		retval.mAssetPath = "feet/moyoujiao%03d.jpg";
		retval.mKeyFrames = new int[] {3 };
		retval.mSounds = new int[] {SoundMan.ID_moyoujiao003 };
		return retval;
	}
	
	public static Animation get_TouchFeet2()
	{
		Animation retval = new Animation();
		
		retval.mTotalFrames = 19;
		retval.mAssetPath = "feet2/mozuojiao%03d.jpg";
		retval.mKeyFrames = new int[] {3 };
		retval.mSounds = new int[] {SoundMan.ID_mozoujiao003 };
		return retval;
	}

	public static Animation get_TouchHead()
	{
		Animation retval = new Animation();
		
		retval.mTotalFrames = 7;
		retval.mAssetPath = "head/motou%03d.jpg";
		retval.mKeyFrames = new int[] {1 };
		retval.mSounds = new int[] {SoundMan.ID_muotou001 };
		return retval;
	}

	public static Animation get_Action1()
	{
		Animation retval = new Animation();
		
		retval.mTotalFrames = 109;
		retval.mAssetPath = "action1/gutou%03d.jpg";
		retval.mKeyFrames = new int[] { 10, 23, 30, 66, 94 };
		retval.mSounds = new int[] { 
			SoundMan.ID_chigutou010,
			SoundMan.ID_chigutou023,
			SoundMan.ID_chigutou030,
			SoundMan.ID_chigutou066,
			SoundMan.ID_chigutou094};
		return retval;
	}
	
	public static Animation get_Action2()
	{
		Animation retval = new Animation();
		
		retval.mTotalFrames = 70;
		retval.mAssetPath = "action2/maojiao%03d.jpg";
		retval.mKeyFrames = new int[] {6, 16, 24, 55 };
		retval.mSounds = new int[] {SoundMan.ID_maojiao006, SoundMan.ID_maojiao016, SoundMan.ID_maojiao024, SoundMan.ID_maojiao055 };
		return retval;
	}

	public static Animation get_Action3()
	{
		Animation retval = new Animation();
		
		retval.mTotalFrames = 76;
		retval.mAssetPath = "action3/quanji%03d.jpg";
		retval.mKeyFrames = new int[] {9, 21, 31, 42, 51 };
		retval.mSounds = new int[] {
			SoundMan.ID_quanji009, SoundMan.ID_quanji021, SoundMan.ID_quanji031, 
			SoundMan.ID_quanji042, SoundMan.ID_quanji051
		};
		return retval;
	}

	public static Animation get_Action4()
	{
		Animation retval = new Animation();
		
		retval.mTotalFrames = 73;
		retval.mAssetPath = "action4/diaoshitou%03d.jpg";
		retval.mKeyFrames = new int[] {4, 10, 24, 33, 52 };
		retval.mSounds = new int[] {
			SoundMan.ID_diaoshitou004, SoundMan.ID_diaoshitou010, 
			SoundMan.ID_diaoshitou024, SoundMan.ID_diaoshitou033,
			SoundMan.ID_diaoshitou052};
		return retval;
	}

	public static Animation get_Action5()
	{
		Animation retval = new Animation();
		
		retval.mTotalFrames = 139;
		retval.mAssetPath = "action5/tiqiu%03d.jpg";
		// Every key frame here is below mTotalFrames (132 < 139). A key frame at or past the total
		// is never reached, so its sound would never fire.
		retval.mKeyFrames = new int[] {4, 15, 30, 44, 63, 76, 100, 114, 132};
		retval.mSounds = new int[] {
			SoundMan.ID_tizuqiu004, SoundMan.ID_tizuqiu015, 
			SoundMan.ID_tizuqiu030, SoundMan.ID_tizuqiu044,
			SoundMan.ID_tizuqiu063, SoundMan.ID_tizuqiu076,
			SoundMan.ID_tizuqiu100, SoundMan.ID_tizuqiu114,
			SoundMan.ID_tizuqiu132 };
		return retval;
	}

	public static Animation get_TouchBelly()
	{
		Animation retval = new Animation();
		
		retval.mTotalFrames = 10;
		retval.mAssetPath = "belly/moduzi%03d.jpg";
		retval.mKeyFrames = new int[] {0};
		retval.mSounds = new int[] {SoundMan.ID_moduzi000 };
		return retval;
	}

	public static Animation get_Dark()
	{
		Animation retval = new Animation();
		
		retval.mTotalFrames = 9;
		retval.mAssetPath = "dark/bianhei%03d.jpg";
		return retval;
	}

	public static Animation get_DarkMode()
	{
		Animation retval = new Animation();
		
		// Shows frames 6, 7 and 8 of the same sequence that get_Dark plays in full (0 to 8).
		retval.mFrameOffset = 6;
		retval.mTotalFrames = 3;
		retval.mAssetPath = "dark/bianhei%03d.jpg";
		return retval;
	}

	public static Animation get_Light()
	{
		Animation retval = new Animation();
		
		retval.mTotalFrames = 9;
		retval.mAssetPath = "light/bianliang%03d.jpg";
		return retval;
	}

	public static Animation get_TurnRight()
	{
		Animation retval = new Animation();
		
		retval.mTotalFrames = 4;
		retval.mAssetPath = "turnr/youhuaping%03d.jpg";
		retval.mKeyFrames = new int[] {1 };
		retval.mSounds = new int[] {SoundMan.ID_youhuaping001 };
		return retval;
	}

	public static Animation get_TurnLeft()
	{
		Animation retval = new Animation();
		
		retval.mTotalFrames = 4;
		retval.mAssetPath = "turnl/zouhuaping%03d.jpg";
		retval.mKeyFrames = new int[] {1 };
		retval.mSounds = new int[] {SoundMan.ID_zuhuaping001 };
		return retval;
	}
}
