/*
 * Holds the game's settings as mutable static fields shared by every screen, so a value set in one
 * place, such as Point in ChoosePoint, is read by BitmapTouch without being passed. The static
 * block fills pointvaluemap with each level's time limit in milliseconds.
 */
package com.talnenia.android.game.bera.lee.worldflags;

import java.util.HashMap;

public class  Config {

	/**
	 * 0 plays levels with time limits and unlocking; 1 only records a best time.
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
	 * The current level, numbered from 1 once ChoosePoint sets it.
	 */
	public static int Point=0;
	public static int CARD_SIZE=48;
	/**
	 * Address of the ranking server that Upload sends challenge times to; by default the
	 * stand-in server of stubs/ on this machine.
	 */
	public static String RANKING_URL="http://localhost:8765/rank";
	public static HashMap<Integer,Integer>pointvaluemap=new HashMap<Integer,Integer>();
	static {
		pointvaluemap.put(1, 12000);
		pointvaluemap.put(2, 20000);
		pointvaluemap.put(3, 30000);
		pointvaluemap.put(4, 40000);
		pointvaluemap.put(5, 70000);
		pointvaluemap.put(6, 110000);
		pointvaluemap.put(7, 130000);
		pointvaluemap.put(8, 160000);
		pointvaluemap.put(9, 60000);
		pointvaluemap.put(10, 160000);
		pointvaluemap.put(11, 160000);
		pointvaluemap.put(12, 160000);
	}

}
