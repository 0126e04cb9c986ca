package com.talnenia.android.game.bera.lee.worldflags;

import java.util.HashMap;

/**
 * Global game settings shared through mutable statics; activities read and change them directly.
 */
public class  Config {

	/**
	 * 0 is timed level play and 1 is free play with a best-time record.
	 */
	public static int MODE=1;
	public static  int MUSIC;
	public static boolean OPEN_MUSIC=false;
	public static  int MUSIC_SONG=R.raw.music1;
	public static  int MUSIC_WIN=R.raw.win;
	public static boolean OPEN_BGM=false;
	public static int CARD_NUM=48;
	public static  String CARD_TYPE="mario";
	public static int BACKGROUND=R.drawable.bg7;
	public static int DCARD=R.drawable.icon;
	public static int MaxPoint=12;
	public static int CAN_CHOOSE_Point=1;
	/**
	 * The current level, from 1 to MaxPoint once chosen.
	 */
	public static int Point=0;
	public static int CARD_SIZE=48;
	/**
	 * Address of the ranking server that Upload sends challenge times to; by default the
	 * stand-in server of stubs/ on this machine.
	 */
	public static String RANKING_URL="http://localhost:8765/rank";
	/**
	 * Time limit in milliseconds for each level, keyed by level number. For example, level 5
	 * allows 70000 ms, which is 70 s.
	 */
	public static HashMap<Integer,Integer>pointvaluemap=new HashMap<Integer,Integer>();
	static {
		pointvaluemap.put(new Integer(1), new Integer(12000));
		pointvaluemap.put(new Integer(2), new Integer(20000));
		pointvaluemap.put(new Integer(3), new Integer(30000));
		pointvaluemap.put(new Integer(4), new Integer(40000));
		pointvaluemap.put(new Integer(5), new Integer(70000));
		pointvaluemap.put(new Integer(6), new Integer(110000));
		pointvaluemap.put(new Integer(7), new Integer(130000));
		pointvaluemap.put(new Integer(8), new Integer(160000));
		pointvaluemap.put(new Integer(9), new Integer(60000));
		pointvaluemap.put(new Integer(10), new Integer(160000));
		pointvaluemap.put(new Integer(11), new Integer(160000));
		pointvaluemap.put(new Integer(12), new Integer(160000));
	}

}
