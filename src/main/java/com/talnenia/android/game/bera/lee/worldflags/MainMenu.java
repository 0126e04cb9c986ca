/*
 * Main menu: on creation it adds an ad view, opens DbAdapter and loads saved settings into static
 * Config fields. It then gives each of five image buttons a touch listener. Each listener swaps in
 * a pressed image on ACTION_DOWN and acts on ACTION_UP, setting Config fields before starting the
 * next activity, so those activities get their mode from Config rather than from the Intent. The
 * database stays open until onDestroy.
 */
package com.talnenia.android.game.bera.lee.worldflags;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.ads.AdSenseSpec;
import com.google.ads.GoogleAdView;

public class MainMenu extends Activity {
	/**
	 * Static, so it lasts as long as the process; the exit button sets it to false just before
	 * killing the process, and onCreate kills the process whenever it finds it false.
	 */
	public static boolean alive = true;// 判断程序是否需要完全退出，如果是完全退出，则在
	// onCreate当中进行强行关闭进程。
	private ImageView b_points;// 关卡按钮
	private ImageView b_challenge;// 挑战按钮
	private ImageView b_setting;// 设置按钮
	private ImageView b_exit;// 退出的按钮
	private ImageView b_score;// 分数排行
	private DisplayMetrics dm;// 屏幕模式小结构体
	// variable for google ads
	private LinearLayout.LayoutParams madLayoutParams;
	/**
	 * Public static players created in initData; onPause releases music_song when music is on.
	 */
	public static MediaPlayer music_song;// 背景音乐
	public static MediaPlayer music_win;// 成功提示音乐
	private DbAdapter mDbHelper;

	private static final String CLIENT_ID = "ca-mb-app-pub-YOUR_PUBLISHER_ID";// your
																				// publisher
																				// id
	private static final String COMPANY_NAME = "Example Games, Inc";// your
																		// company
																		// name
	private static final String APP_NAME = "World Flags";// your
																	// application
																	// name
	private static final String KEYWORDS = "World Flags,Disney,Kids,accident,lawyer";// your
																				// keywords
	private static final String CHANNEL_ID = "YOUR_CHANNEL_ID";// your channel id

	private GoogleAdView adView;

	// end for google ads

	public void onCreate(Bundle savedInstanceState) {
		// Checked before any setup, so a false flag ends the process without building the menu.
		if (!alive)// 是否完全退出
			android.os.Process.killProcess(android.os.Process.myPid());

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏

		super.onCreate(savedInstanceState);
		setContentView(R.layout.menulayout);

		// google ads

		adView = new GoogleAdView(this);
		madLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		// addContentView adds the ad view to the window's content area next to the menu layout
		// instead of replacing it.
		addContentView(adView, madLayoutParams);
		adView.setPadding(0, 0, 0, 0);

		// ---------

		AdSenseSpec adSenseSpec = new AdSenseSpec(CLIENT_ID).setCompanyName(
				COMPANY_NAME).setAppName(APP_NAME).setKeywords(KEYWORDS)
				.setChannel(CHANNEL_ID).setAdType(
						AdSenseSpec.AdType.TEXT).setAdTestEnabled(false);
		adView.showAds(adSenseSpec);

		// end google ads

		// 创建数据对象
		mDbHelper = new DbAdapter(this);
		// Must be open before initData, which reads several settings through it.
		mDbHelper.open();

		initData();// 初始化数据对象

		// setClickable(true) matters because the touch listeners below return false. The view's
		// own onTouchEvent then handles each event, and only a clickable view claims ACTION_DOWN
		// and so keeps getting the later ACTION_UP that starts each action.
		b_points = (ImageView) findViewById(R.id.guoguan);// 绑定按钮
		b_points.setClickable(true);
		b_challenge = (ImageView) findViewById(R.id.tianzhan);
		b_challenge.setClickable(true);
		b_setting = (ImageView) findViewById(R.id.setting);
		b_setting.setClickable(true);
		b_exit = (ImageView) findViewById(R.id.exit);
		b_exit.setClickable(true);
		b_score = (ImageView) findViewById(R.id.score);
		b_score.setClickable(true);

		// 为按钮增加监听事件
		b_points.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					b_points.setImageResource(R.drawable.guandown);
					break;
				case MotionEvent.ACTION_UP:
					b_points.setImageResource(R.drawable.guanup);
					// Level mode starts at level 1 with the icon drawable as the card image, then
					// opens ChoosePoint.
					Config.MODE = 0;
					Config.Point = 1;// 第一关
					MapUtil.configByPoint();// 按关卡配置资源
					Config.DCARD = R.drawable.icon;// 默认格式为图标
					Intent intent = new Intent(MainMenu.this, ChoosePoint.class);

					MainMenu.this.startActivity(intent);

					break;
				}
				return false;
			}
		});
		b_challenge.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					b_challenge.setImageResource(R.drawable.tiaozhandown);
					break;
				case MotionEvent.ACTION_UP:
					b_challenge.setImageResource(R.drawable.tiaozhanup);

					// Challenge mode uses no level number and fixes 48 cards, the tiaozhan card
					// type and the bg7 background before opening BitmapTouch.
					Config.MODE = 1;// 挑战模式
					Config.Point = 0;// MODE为1时，此参数为0。
					// 游戏开始专用变量
					Config.CARD_NUM = 48;
					Config.CARD_TYPE = "tiaozhan";
					Config.BACKGROUND = R.drawable.bg7;
					Intent intent = new Intent();
					intent.setClass(MainMenu.this, BitmapTouch.class);
					startActivity(intent);
					break;
				}
				return false;
			}
		});

		b_setting.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					b_setting.setImageResource(R.drawable.settingdown);
					break;
				case MotionEvent.ACTION_UP:
					b_setting.setImageResource(R.drawable.settingup);
					Intent intent = new Intent();
					intent.setClass(MainMenu.this, Setting.class);

					startActivity(intent);
					break;
				}
				return false;
			}
		});

		b_exit.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					b_exit.setImageResource(R.drawable.exitdown);
					break;
				case MotionEvent.ACTION_UP:
					MainMenu.alive = false;// 设置完全退出。
					android.os.Process
							.killProcess(android.os.Process.myPid());
					break;
				}
				return false;
			}
		});

		b_score.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN:
					b_score.setImageResource(R.drawable.scoredown);
					break;
				case MotionEvent.ACTION_UP:
					b_score.setImageResource(R.drawable.scoreup);
					Intent intent = new Intent();
					intent.setClass(MainMenu.this, HighScoreList.class);
					startActivity(intent);
					break;
				}
				return false;
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();

		// music_song is released only when OPEN_MUSIC is true. A released player cannot be
		// restarted, and a new one is made only by initData on the next onCreate.
		if (Config.OPEN_MUSIC) {
			music_song.release();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the open() call in onCreate.
		mDbHelper.close();
	}

	// 主要初始化背景音乐，资源成功提示音乐，从数据库中取数据判断背景音乐是否开启，以及获取当前取得那
	// 关的状态。
	private void initData() {
		// get screen size
		dm = new DisplayMetrics();
		// A width strictly between 350 and 500 with a height over 680 sets CARD_SIZE to 64. A
		// 480x800 screen gets 64, while 320x480 or 720x1280 keeps the value already in Config.
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int pwidth = dm.widthPixels;// 读取屏幕像素宽度
		int pheight = dm.heightPixels;// 读取屏幕像素高度

		if (pwidth > 350 && pwidth < 500 && pheight > 680) {
			Config.CARD_SIZE = 64;// 单个小卡长度为64
		}

		music_song = MediaPlayer.create(MainMenu.this, R.raw.music1);
		music_song.setLooping(true);
		music_win = MediaPlayer.create(MainMenu.this, R.raw.win);

		Cursor cr = mDbHelper.fetchValue("openmusic");
		String openmusic = cr.getString(cr.getColumnIndexOrThrow(DbAdapter.KEY_VALUE));
		cr.close();
		// Only a stored 1 sets these flags, and nothing here sets them false, so a true already in
		// Config stays true.
		if (openmusic.equals("1"))
			Config.OPEN_MUSIC = true;
		
		cr = mDbHelper.fetchValue("openbgm");
		String openbgm = cr.getString(cr.getColumnIndexOrThrow(DbAdapter.KEY_VALUE));
		cr.close();
		if (openbgm.equals("1"))
			Config.OPEN_BGM = true;
		
		cr = mDbHelper.fetchValue("maxpoint");
		String maxpoint = cr.getString(cr.getColumnIndexOrThrow(DbAdapter.KEY_VALUE));
		cr.close();
		// maxpoint is seeded as 3, so a new database allows three levels to be chosen; a
		// non-numeric value throws NumberFormatException.
		Config.CAN_CHOOSE_Point = Integer.valueOf(maxpoint);
		
		cr = mDbHelper.fetchValue("temp1");
		String temp1 = cr.getString(cr.getColumnIndexOrThrow(DbAdapter.KEY_VALUE));
		cr.close();
		// An empty temp1 means add4Level has not run on this database, and setting it to 1
		// afterward makes this block run once. Because onUpgrade reseeds temp1 as empty, the extra
		// levels are added again after an upgrade.
		if (temp1.equals("")){
			mDbHelper.add4Level();
			mDbHelper.updateValue("temp1", "1");
		}	
	}
}
