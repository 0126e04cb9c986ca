/*
 * Runs one round of a card-matching game: a grid of face-down cards is built from Config, and
 * touches open cards two at a time, keeping equal pairs open and turning unequal ones back. The
 * touch listener works as a small state machine, where state 1 waits for the first card of a pair
 * and state 2 waits for its partner. The isdoing flag blocks new touches while one is handled or a
 * mismatch is on screen. When the last pair opens, the elapsed time and Config.MODE pick a result
 * dialog, and onPrepareDialog compares that time with best times stored through DbAdapter. Dialog
 * buttons rebuild the board by clearing the table and calling initData, then initImage, in that
 * order, because the grid reads the card values and the array initData creates.
 */
package com.talnenia.android.game.bera.lee.worldflags;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.text.DecimalFormat;
import java.text.Format;

public class BitmapTouch extends Activity {

    private static final String COMPANY_NAME = "Sample Studio, Inc";
    private static final String APP_NAME = "World Flags";
    private static final String CHANNEL_ID = "YOUR_CHANNEL_ID";
    private static final String CLIENT_ID = "YOUR_CLIENT_ID";
    private static final String KEYWORDS = "game";

    protected static final int GUIUPDATEIDENTIFIER = 0x101;
    protected static final int GUIUPDATEIDENTIFIER2 = 0x102;
    protected final Animation an = new AlphaAnimation(1f, 0.5f);
    private DbAdapter mDbHelper;
    private RelativeLayout rl;
    private TableLayout tl;
    private Handler mHandler;
    private LinearLayout.LayoutParams madLayoutParams;
    /**
     * One view per card, filled row by row by initImage, so index i sits at row i / xlength,
     * column i % xlength.
     */
    private BeraCard[] beragroup;
    /**
     * The card of the latest handled touch. ShowMismatch and HideMismatch act on it after the
     * listener has returned, and the isdoing lock keeps it from changing in between.
     */
    private BeraCard touchingcard;
    /**
     * The first card opened in a pair, held while state is 2; HideMismatch clears it after a
     * mismatch, and the next first card overwrites it after a match.
     */
    private BeraCard waitcard;
    /**
     * Count of cards left open as matched pairs, raised by 2 on each match so that both cards are
     * counted; the round ends when it equals Config.CARD_NUM.
     */
    private int opened_card;
    private MediaPlayer music_fail, music_card, music_success;
    /**
     * Grid columns and rows chosen by initImage from Config.CARD_NUM; their product equals the
     * card count for every listed case, e.g. 48 gives 6 columns by 8 rows.
     */
    private int xlength, ylength;
    /**
     * 1 while waiting for the first card of a pair, 2 while waiting for the second.
     */
    private int state;
    private int[] cardvalues;
    private int default_cardimage;
    /**
     * isdoing rejects touches while one is being handled or a mismatch is still showing; start
     * records that the round's timer has begun, so from is set on the first touch only.
     */
    private boolean isdoing, start;
    /**
     * Set once onPause has released the music, so onResume knows to start a new player.
     */
    private boolean paused;
    /**
     * from is the time of the round's first touch and to the time the last pair opened; time is
     * their difference in milliseconds, e.g. 25000 for a 25-second round.
     */
    private long from, to, time;
    /**
     * Three decimal places, used to show millisecond times as seconds, e.g. 25000 / 1000 shows as
     * 25.000.
     */
    private Format format = new DecimalFormat("0.000");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before any content is set, so this comes ahead of the
        // setContentView at the end.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        rl = new RelativeLayout(this);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rl.setBackgroundResource(R.drawable.bg7);
        tl = new TableLayout(this);
        // The table of card rows is centred in the full-screen layout, which carries the
        // background image.
        rl.addView(tl, lp1);
        mHandler = new Handler();
        mDbHelper = new DbAdapter(this);
        // Opened here and closed in onDestroy; the win path and onPrepareDialog read and write
        // stored values such as best times and the highest unlocked level through it.
        mDbHelper.open();
        // initData must run before initImage, which fills the card array initData allocates and
        // reads the values it draws.
        initData();
        initImage();
        setContentView(rl);
    }

    /**
     * Resets every per-round field and the media players, and draws a new layout of card values;
     * called from onCreate and again by each restart or next-level button.
     */
    private void initData() {
        state = 1;
        beragroup = new BeraCard[Config.CARD_NUM];
        opened_card = 0;
        waitcard = null;
        isdoing = false;
        start = false;
        time = 0;
        default_cardimage = Config.DCARD;
        // A null music_card marks the first call, when no earlier players exist to release.
        if (music_card != null) {
            // A restart or next level replaces the last round's players.
            music_card.release();
            music_fail.release();
            music_success.release();
        }
        music_card = MediaPlayer.create(this, R.raw.card);
        music_fail = MediaPlayer.create(this, R.raw.fail);
        music_success = MediaPlayer.create(this, R.raw.success);
        // One value per card from MapUtil. The values are shown with setImageResource and paired
        // by equality, so each must be a drawable id, and the round can only end if every value
        // appears an even number of times.
        cardvalues = MapUtil.createMap(Config.CARD_NUM, Config.CARD_TYPE);

        // With music on, the menu's shared looping player is released and replaced by this
        // screen's track.
        if (Config.OPEN_MUSIC) {
            MainMenu.music_song.release();
            MainMenu.music_song = MediaPlayer.create(this, R.raw.music1);
            MainMenu.music_song.setLooping(true);
            MainMenu.music_song.start();
        }
    }

    /**
     * Lays the cards out as ylength rows of xlength cards. For a CARD_NUM not listed, xlength and
     * ylength keep their earlier values, which are 0 on the first run and give an empty grid.
     */
    private void initImage() {
        switch (Config.CARD_NUM) {
            case 12:
                xlength = 3;
                ylength = 4;
                break;
            case 16:
                xlength = 4;
                ylength =4;
                break;
            case 20:
                xlength = 4;
                ylength = 5;
                break;
            case 24:
                xlength = 4;
                ylength = 6;
                break;
            case 30:
                xlength = 5;
                ylength = 6;
                break;
            case 36:
                xlength = 6;
                ylength = 6;
                break;
            case 42:
                xlength = 6;
                ylength = 7;
                break;
            case 48:
                xlength = 6;
                ylength = 8;
                break;
        }
        // image_index walks the arrays in row order, so the card at position i receives
        // cardvalues[i].
        int image_index = 0;
        for (int i = 0; i < ylength; i++) {

            TableRow row = new TableRow(this);
            for (int j = 0; j < xlength; j++) {
                beragroup[image_index] = new BeraCard(this);
                beragroup[image_index].setImageResource(default_cardimage);
                beragroup[image_index].setPadding(0, 0, 0, 0);
                // Each card gets its own listener object, but all of them share the activity's
                // state fields.
                beragroup[image_index].setOnTouchListener(new SimpleListener());
                beragroup[image_index].setLayoutParams(new ViewGroup.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                beragroup[image_index].setCard_value(cardvalues[image_index]);
                // Each cell is a square Config.CARD_SIZE pixels wide, 48 by default.
                TableRow.LayoutParams lp = new TableRow.LayoutParams(Config.CARD_SIZE,
                        Config.CARD_SIZE);
                row.addView(beragroup[image_index], lp);

                image_index++;
            }
            TableLayout.LayoutParams tlp = new TableLayout.LayoutParams();
            tl.addView(row, tlp);
        }

    }

    // Shows the mismatched card, then turns both cards back after a short delay.
    class ShowMismatch implements Runnable {
        public void run() {

            if (Config.OPEN_BGM) {
                music_fail.start();
            }
            // The second card is shown for 400 ms before HideMismatch turns it and waitcard back;
            // no other card can open meanwhile because isdoing stays true.
            touchingcard.setOpen();
            touchingcard.update();
            mHandler.postDelayed(new HideMismatch(), 400);

        }
    }

    /**
     * Closes both cards of a failed pair and releases the touch lock. waitcard is cleared here
     * rather than in the listener because this delayed run still needs it.
     */
    class HideMismatch implements Runnable {
        public void run() {
            touchingcard.setDefault();
            touchingcard.update();
            waitcard.setDefault();
            waitcard.update();
            waitcard = null;
            isdoing = false;
        }
    }

    class SimpleListener implements OnTouchListener {

        /**
         * Handles every touch event the card receives alike, without checking its action, and
         * returns false in all cases.
         */
        public boolean onTouch(View v, MotionEvent event) {
            // A touch arriving while another is being handled or a mismatch is showing is dropped
            // without any change.
            if (isdoing)
                return false;
            isdoing = true;
            // The timer starts on the first touch of the round, not when the board is built.
            if (!(start)) {
                start = true;
                from = System.currentTimeMillis();
            }
            BeraCard card = (BeraCard) v;
            touchingcard = card;
            switch (state) {
                case 1:
                    // Only a face-down card becomes the waiting card; touching an open card here
                    // changes nothing and state stays 1.
                    if (card.getCard_state() == 0) {
                        if (Config.OPEN_BGM) {
                            music_card.start();
                        }
                        card.setOpen();
                        state = 2;
                        waitcard = card;
                    }
                    // isdoing is cleared at once here, because only the mismatch path holds the
                    // lock until HideMismatch runs.
                    isdoing = false;
                    break;
                case 2:
                    if (card.getCard_state() == 0) {
                        // A match leaves both cards open for good. With 48 cards, for example, the
                        // round ends at the 24th match, when opened_card reaches 48.
                        if (waitcard != null
                                && (card.getCard_value() == waitcard
                                .getCard_value())) {
                            if (Config.OPEN_BGM) {
                                music_success.start();
                            }
                            card.setOpen();
                            isdoing = false;
                            opened_card += 2;

                            if (opened_card == Config.CARD_NUM) {
                                // With music on, the looping track is replaced by the win tune.
                                if (Config.OPEN_MUSIC) {
                                    MainMenu.music_song.stop();
                                    MainMenu.music_song.release();
                                    MainMenu.music_song = MediaPlayer.create(
                                            BitmapTouch.this, R.raw.win);
                                    MainMenu.music_song.start();
                                }
                                to = System.currentTimeMillis();
                                time = to - from;
                                // MODE 0 judges the level against its time limit and may unlock
                                // the next one; MODE 1 only shows dialog 1, which records a best
                                // time.
                                switch (Config.MODE) {
                                    case 0:

                                        // On the last level (Point equals MaxPoint, 12 by default)
                                        // the time limit isn't checked; that level is stored as
                                        // the highest unlocked, and dialog 3 is shown.
                                        if (Config.Point == Config.MaxPoint) {
                                            mDbHelper.updateValue("maxpoint", ""
                                                    + Config.MaxPoint);
                                            Config.CAN_CHOOSE_Point = Config.MaxPoint;
                                            showDialog(3);
                                        } else {
                                            // pointvaluemap gives the level's limit in
                                            // milliseconds. For level 1 the limit is 12000, so a
                                            // 12500 ms round shows the fail dialog 4 and an 11000
                                            // ms round passes.
                                            Integer pointinitvalue = Config.pointvaluemap.get(Config.Point);
                                            if (time > pointinitvalue) {
                                                showDialog(4);
                                            } else {

                                                // The stored highest level is raised to Point + 1
                                                // only when it isn't already higher. If 5 is stored
                                                // and level 3 is won, it stays 5, so replaying an
                                                // earlier level never lowers it.
                                                Cursor cr = mDbHelper
                                                        .fetchValue("maxpoint");
                                                String maxpoint = cr
                                                        .getString(cr
                                                                .getColumnIndexOrThrow("value"));
                                                cr.close();
                                                if (Integer.valueOf(maxpoint) <= Config.Point) {
                                                    mDbHelper.updateValue(
                                                            "maxpoint", ""
                                                                    + (Config.Point + 1));
                                                    Config.CAN_CHOOSE_Point = Config.Point + 1;
                                                }
                                                showDialog(2);

                                            }
                                        }

                                        break;
                                    case 1:
                                        showDialog(1);
                                        break;
                                }

                            }
                        } else {
                            // The mismatch path leaves isdoing true until HideMismatch resets it.
                            mHandler.post(new ShowMismatch());
                        }
                        // state returns to 1 after both a match and a mismatch; after a mismatch,
                        // isdoing still keeps new touches out until HideMismatch runs.
                        state = 1;
                    } else {
                        // Reached when the second touch hits a card that is already open,
                        // including the waiting card itself; state stays 2 and the lock is
                        // released.
                        isdoing = false;
                    }
                    break;

            }
            return false;
        }
    }

    /**
     * A card view holding a face value and an open flag. card_state 0 shows the shared back image
     * and 1 shows the face, and the listener only acts on cards in state 0.
     */
    class BeraCard extends ImageView {
        final Handler mHandler = new Handler();
        final Runnable mUpdateResults = new Runnable() {
            public void run() {
                invalidate();
            }
        };
        private int card_state = 0;
        private int card_value;

        public void setCard_value(int card_value) {
            this.card_value = card_value;
        }

        public BeraCard(Context context) {
            super(context);
        }

        public void setDefault() {
            setImageResource(default_cardimage);
            card_state = 0;
        }

        public void setOpen() {
            // card_value is drawn directly as an image resource, so it must be a drawable id.
            setImageResource(card_value);
            card_state = 1;
        }

        public void update() {
            // postInvalidate queues a redraw and, unlike invalidate, may be called from any
            // thread.
            postInvalidate();
        }

        /**
         * Sets an empty one-shot AnimationDrawable as the card's background and resets card_state
         * to 0, returning the animation so the caller can add frames.
         */
        public AnimationDrawable getFrameAni(BeraCard card) {
            AnimationDrawable ani = new AnimationDrawable();
            ani.setOneShot(true);

            card.setBackgroundDrawable(ani);
            card_state = 0;
            return ani;

        }

        public void setLocation(int top, int left) {

            // Places the view in a fixed 40 by 40 box whose top-left corner is the given point.
            setFrame(left, top, left + 40, top + 40);
        }

        public int getCard_state() {
            return card_state;
        }

        public int getCard_value() {
            return card_value;
        }
    }

    /**
     * Each dialog is built once per id, with an empty message that onPrepareDialog fills on every
     * show. Id 1 is the MODE 1 result, 2 a passed level, 3 the last level finished, and 4 a missed
     * time limit.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog dialog = null;
        switch (id) {
            case 1:
                dialog = new AlertDialog.Builder(this)

                        .setTitle(getResources().getText(R.string.gongxi))
                        .setMessage(
                                ""
                        )
                        .setPositiveButton(
                                getResources().getText(R.string.button_restart),
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        // Old rows are removed before initImage adds new ones, and
                                        // setContentView re-attaches the same layout.
                                        tl.removeAllViews();
                                        initData();
                                        initImage();
                                        setContentView(rl);

                                    }
                                })
                        .setNegativeButton(
                                getResources()
                                        .getText(R.string.button_mainmenu),
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {

                                        finish();

                                    }
                                }).create();
                break;

            case 2:
                dialog = new AlertDialog.Builder(this)

                        .setTitle(getResources().getText(R.string.gongxi))
                        .setMessage(
                                ""
                        )
                        .setPositiveButton(
                                getResources().getText(
                                        R.string.button_nextlevel),
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {

                                        tl.removeAllViews();
                                        // Point is raised first, so configByPoint, initData and
                                        // initImage all run for the next level.
                                        Config.Point++;
                                        MapUtil.configByPoint();

                                        initData();
                                        initImage();
                                        setContentView(rl);

                                    }
                                })
                        .setNeutralButton(
                                getResources().getText(R.string.button_restart),
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {

                                        tl.removeAllViews();
                                        // Restart keeps Point and rebuilds the same level with a
                                        // newly drawn card layout.
                                        MapUtil.configByPoint();
                                        initData();
                                        initImage();
                                        setContentView(rl);

                                    }
                                })
                        .setNegativeButton(
                                getResources()
                                        .getText(R.string.button_mainmenu),
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {

                                        // Result code 10 goes back to the caller; ChoosePoint,
                                        // when it started this screen, finishes itself on any
                                        // result.
                                        setResult(10);
                                        finish();
                                    }
                                }).create();
                break;
            case 3:
                dialog = new AlertDialog.Builder(this).setTitle(
                        getResources().getText(R.string.gongxi))
                        .setNeutralButton(

                                getResources().getText(R.string.button_restart),
                                new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {

                                        tl.removeAllViews();
                                        MapUtil.configByPoint();
                                        initData();
                                        initImage();
                                        setContentView(rl);

                                    }
                                }).setPositiveButton(

                        getResources().getText(R.string.button_mainmenu),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                                finish();
                            }
                        })
                        .create();
                break;
            case 4:
                // Shown when a level's time exceeds its limit; it offers only a restart of the
                // same level or a return to the menu.
                dialog = new AlertDialog.Builder(this).setTitle(getResources().getText(R.string.henyihan)).setMessage("").setNeutralButton(

                        getResources().getText(R.string.button_restart),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                                tl.removeAllViews();
                                MapUtil.configByPoint();
                                initData();
                                initImage();
                                setContentView(rl);

                            }
                        }).setPositiveButton(

                        getResources().getText(R.string.button_mainmenu),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                                finish();
                            }
                        })
                        .create();
                break;

        }
        return dialog;
    }

    /**
     * Fills in each dialog's message just before it shows, reading the stored best time for that
     * case and saving the new time when it is lower.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case 1:
                AlertDialog timeDialog = (AlertDialog) dialog;

                // The key callent holds the best MODE 1 time in milliseconds as text. A lower time
                // replaces it and sets canupdate to 1; e.g. a stored 30000 and a new 25000 store
                // 25000.
                Cursor cr = mDbHelper.fetchValue("callent");
                String callent = cr.getString(cr
                        .getColumnIndexOrThrow("value"));
                cr.close();
                long oldtime = Long.valueOf(callent);
                if (oldtime > time) {

                    mDbHelper.updateValue("callent", "" + time);
                    // Dividing as a double keeps the milliseconds, so 25000 is shown as 25.000
                    // seconds.
                    timeDialog.setMessage(getResources().getText(R.string.newrecord) + format.format(Double.valueOf(time) / 1000)

                            + getResources().getText(R.string.second)
                            + getResources().getText(R.string.youcanupload));
                    mDbHelper.updateValue("canupdate", "1");
                } else {
                    timeDialog.setMessage(getResources().getText(R.string.norecord1) + format.format(Double.valueOf(time) / 1000)
                            + getResources().getText(R.string.norecord2) +
                            format.format(Double.valueOf(oldtime) / 1000)

                            + getResources().getText(R.string.comeon));
                }
                break;
            case 2:
                AlertDialog timeDialog2 = (AlertDialog) dialog;
                // Each level keeps its own best time under the key point followed by the level
                // number, e.g. point3 for level 3.
                Cursor pointcr = mDbHelper.fetchValue("point" + Config.Point);
                String pointvalue = pointcr.getString(pointcr
                        .getColumnIndexOrThrow("value"));
                pointcr.close();
                long pointoldtime = Long.valueOf(pointvalue);
                if (pointoldtime > time) {
                    mDbHelper.updateValue("point" + Config.Point, "" + time);
                    timeDialog2.setMessage(getResources().getText(R.string.newrecord) + format.format(Double.valueOf(time) / 1000)
                            + getResources().getText(R.string.second));

                } else {
                    timeDialog2.setMessage(getResources().getText(R.string.norecord1) + format.format(Double.valueOf(time) / 1000)
                            + getResources().getText(R.string.norecord2) +
                            format.format(Double.valueOf(pointoldtime) / 1000)
                            + getResources().getText(R.string.comeon));
                }
                break;
            case 3:
                AlertDialog timeDialog3 = (AlertDialog) dialog;
                Cursor point8 = mDbHelper.fetchValue("point" + Config.Point);
                String pointvalue8 = point8.getString(point8
                        .getColumnIndexOrThrow("value"));
                point8.close();

                long pointoldtime8 = Long.valueOf(pointvalue8);
                if (pointoldtime8 > time) {
                    mDbHelper.updateValue("point" + Config.Point, "" + time);
                    timeDialog3.setMessage(getResources().getText(R.string.missioncmplete_newrecord) + format.format(Double.valueOf(time) / 1000)
                            + getResources().getText(R.string.second));
                } else {
                    timeDialog3.setMessage(getResources().getText(R.string.missioncmplete_norecord1) + format.format(Double.valueOf(time) / 1000)
                            + getResources().getText(R.string.missioncmplete_norecord2) +
                            format.format(Double.valueOf(pointoldtime8) / 1000)
                            + getResources().getText(R.string.comeon));
                }
                break;
            case 4:
                // The limit is looked up again for the message, e.g. 12000 for level 1, shown as
                // 12.000.
                Integer pointinitvalue = Config.pointvaluemap.get(Config.Point);
                AlertDialog timeDialog4 = (AlertDialog) dialog;

                timeDialog4.setMessage(getResources().getText(R.string.henyihanmsg) + format.format(Double.valueOf(time) / 1000)

                        + getResources().getText(R.string.henyihanneed) + format.format(Double.valueOf(pointinitvalue) / 1000)
                        + getResources().getText(R.string.comeon));

                break;
        }
        super.onPrepareDialog(id, dialog);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The menu's shared player is released each time this screen leaves the foreground.
        if (Config.OPEN_MUSIC) {
            MainMenu.music_song.release();
        }
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume after onCreate, paused is still false, so the player that initData
        // started is kept.
        if (Config.OPEN_MUSIC && paused) {
            MainMenu.music_song = MediaPlayer.create(this, R.raw.music1);
            MainMenu.music_song.setLooping(true);
            MainMenu.music_song.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the helper opened in onCreate.
        mDbHelper.close();
    }

}
