/*
 * Keeps one shared SoundPool that holds every raw sound clip and plays the clips by small index.
 * getMan hands out the single instance. initialize must run once with a Context before play or
 * stop, because mSP is null until then. Callers such as Animation pass the ID_ constants, which
 * select a slot in both Res and mSoundIDs. The pool is limited to one stream, so at most one clip
 * sounds at a time.
 */
package com.obdera.times.noopy.all1;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundMan
{
	/**
	 * Each ID_ value is the position of the matching entry in Res. Inserting or reordering a
	 * resource means renumbering these, or the wrong clip plays.
	 */
	public static final int ID_diaoshitou004 = 0 ;
	public static final int ID_diaoshitou010 = 1 ;
	public static final int ID_diaoshitou024 = 2 ;
	public static final int ID_diaoshitou033 = 3 ;
	public static final int ID_diaoshitou052 = 4 ;
	public static final int ID_chigutou010 = 5 ;
	public static final int ID_chigutou023 = 6 ;
	public static final int ID_chigutou030 = 7 ;
	public static final int ID_chigutou066 = 8 ;
	public static final int ID_chigutou094 = 9 ;
	public static final int ID_kaichang018 = 10 ;
	public static final int ID_maojiao006 = 11 ;
	public static final int ID_maojiao016 = 12 ;
	public static final int ID_maojiao024 = 13 ;
	public static final int ID_maojiao055 = 14 ;
	public static final int ID_moduzi000 = 15 ;
	public static final int ID_mozoujiao003 = 16 ;
	public static final int ID_muotou001 = 17 ;
	public static final int ID_moyoujiao003 = 18 ;
	public static final int ID_quanji009 = 19 ;
	public static final int ID_quanji021 = 20 ;
	public static final int ID_quanji031 = 21 ;
	public static final int ID_quanji042 = 22 ;
	public static final int ID_quanji051 = 23 ;
	public static final int ID_tizuqiu004 = 24 ;
	public static final int ID_tizuqiu015 = 25 ;
	public static final int ID_tizuqiu030 = 26 ;
	public static final int ID_tizuqiu044 = 27 ;
	public static final int ID_tizuqiu063 = 28 ;
	public static final int ID_tizuqiu076 = 29 ;
	public static final int ID_tizuqiu100 = 30 ;
	public static final int ID_tizuqiu114 = 31 ;
	public static final int ID_tizuqiu132 = 32 ;
	public static final int ID_youhuaping001 = 33 ;
	public static final int ID_zuhuaping001 = 34 ;

	private SoundPool mSP = null;
	
	private static final int[] Res = { 
	    R.raw.diaoshitou004 ,
	    R.raw.diaoshitou010 ,
	    R.raw.diaoshitou024 ,
	    R.raw.diaoshitou033 ,
	    R.raw.diaoshitou052 ,
	    R.raw.chigutou010 ,
	    R.raw.chigutou023 ,
	    R.raw.chigutou030 ,
	    R.raw.chigutou066 ,
	    R.raw.chigutou094 ,
	    R.raw.kaichang018 ,
	    R.raw.maojiao006 ,
	    R.raw.maojiao016 ,
	    R.raw.maojiao024 ,
	    R.raw.maojiao055 ,
	    R.raw.moduzi000 ,
	    R.raw.mozoujiao003 ,
	    R.raw.muotou001 ,
	    R.raw.moyoujiao003 ,
	    R.raw.quanji009 ,
	    R.raw.quanji021 ,
	    R.raw.quanji031 ,
	    R.raw.quanji042 ,
	    R.raw.quanji051 ,
	    R.raw.tizuqiu004 ,
	    R.raw.tizuqiu015 ,
	    R.raw.tizuqiu030 ,
	    R.raw.tizuqiu044 ,
	    R.raw.tizuqiu063 ,
	    R.raw.tizuqiu076 ,
	    R.raw.tizuqiu100 ,
	    R.raw.tizuqiu114 ,
	    R.raw.tizuqiu132 ,
	    R.raw.youhuaping001 ,
	    R.raw.zuhuaping001  } ;

	/**
	 * Sound IDs returned by load, kept at the same index as their resource in Res.
	 */
	private int[] mSoundIDs = new int[Res.length];
	private static SoundMan mThis = null;
	
	private SoundMan()
	{
	}
	
	/**
	 * Creates the instance on the first call; every later call returns the same object.
	 */
	public static SoundMan getMan()
	{
		if (mThis == null)
		{
			mThis = new SoundMan();
		}
		
		return mThis;
	}

	public void initialize(Context ctx)
	{
		// A maxStreams of 1 means a new play takes the place of any clip still playing.
		mSP = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

		for (int i = 0; i < Res.length; i++)
		{
			mSoundIDs[i] = mSP.load(ctx, Res[i], 0);

		}

		mSP.setVolume(0, 1,1);
	}

	public void play(int idx)
	{
		mSP.stop(0);
		// Plays at full volume on both channels, priority 1, no loop, normal rate. idx must be 0
		// to 34, or the array access throws.
		mSP.play(mSoundIDs[idx], 1, 1, 1, 0, 1);
	}

	public void stop()
	{
		// Starts the first clip at zero volume. With a one-stream pool this displaces any audible
		// stream, which leaves silence.
		mSP.play(mSoundIDs[0], 0,0, 1, 0, 1);
		mSP.stop(0);
	}
}
