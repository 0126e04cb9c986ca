/*
 * Shows a list of the levels the player has unlocked, one row for each level up to
 * Config.CAN_CHOOSE_Point, each with a title and an icon. Choosing a row sets Config.Point,
 * applies that level's setup through MapUtil and starts BitmapTouch for a result. When the game
 * screen returns, this list closes too.
 */
package com.talnenia.android.game.bera.lee.worldflags;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class ChoosePoint extends Activity {

    /**
     * One icon per level in order, twelve in all. Row i shows allicon[i - 1], so CAN_CHOOSE_Point
     * must not exceed this length.
     */
    private static final int[] allicon = new int[]{R.drawable.b1,
            R.drawable.c3, R.drawable.n4, R.drawable.f1, R.drawable.fa1,
            R.drawable.e1, R.drawable.ct1, R.drawable.p1, R.drawable.ny9,
            R.drawable.t3, R.drawable.kt10, R.drawable.nb14,};
    private DbAdapter mDbHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.chooselayout);

        mDbHelper = new DbAdapter(this);
        mDbHelper.open();
        ListView list = (ListView) findViewById(R.id.chooselist);
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        // Levels are numbered from 1, so this loop yields CAN_CHOOSE_Point rows.
        for (int i = 1; i <= Config.CAN_CHOOSE_Point; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();

            map.put("pointtitle", "Level " + i);
            map.put("pointtitleicon", allicon[i - 1]);
            listItem.add(map);

        }
        SimpleAdapter listItemAdapter = new SimpleAdapter(this, listItem,
                R.layout.list_item_icon_text, new String[]{"pointtitle",
                "pointtitleicon"}, new int[]{R.id.pointtitle,
                R.id.pointtitleicon});

        list.setAdapter(listItemAdapter);
        list.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions start at 0 and levels at 1, so the first row plays level 1.
                Config.Point = position + 1;
                MapUtil.configByPoint();
                Intent intent = new Intent();
                intent.setClass(ChoosePoint.this, BitmapTouch.class);
                startActivityForResult(intent, 1);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        // Finishing on any result returns the player to the screen that opened this list once a
        // game ends.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDbHelper.close();
    }

}
