/*
 * Shows the results stored through DbAdapter: a list of the level rows from point5 up to
 * Config.MaxPoint plus the challenge row, and the current world ranking. The upload button calls
 * Upload.upload or Upload.update on a background thread while a progress dialog is shown. A
 * Handler created on the main thread then dismisses the dialog, shows the returned ranking and
 * writes it back to the database. calscore, uploadtype, newpaiming and dialog are the fields these
 * steps share, so the click must set uploadtype before starting the thread.
 */
package com.talnenia.android.game.bera.lee.worldflags;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class HighScoreList extends Activity{
	/**
	 * Challenge value from the callent row, divided by 1000 and formatted to three decimals in
	 * onCreate; both the click handler and the upload thread read it.
	 */
	private String calscore;
	private TextView score;
	private DbAdapter mDbHelper;
	private String paimingview;
	private Button uploadbutton;
	private String uploadtype;
	/**
	 * Written by the upload thread and read by the handler; the text error marks a failed call.
	 */
	private String newpaiming;
	private ProgressDialog dialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏
				
		setContentView(R.layout.highscorelayout);
		
		mDbHelper = new DbAdapter(this);// 创建数据对象
		mDbHelper.open();
		
		score = (TextView)findViewById(R.id.worldscorevalue);
		uploadbutton = (Button)findViewById(R.id.buttonupload);
		
		Cursor wcr = mDbHelper.fetchValue("worldscore");
		// The seeded value 100+ means no ranking has been stored yet, so the label keeps its text
		// from the layout.
		String wcrvalue = wcr.getString(wcr.getColumnIndexOrThrow(DbAdapter.KEY_VALUE));
		wcr.close();
		if (!wcrvalue.equals("100+")){
			score.setText(wcrvalue);
		}	
		
		uploadbutton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Cursor pointcr = mDbHelper.fetchValue("canupdate");
				String pointvalue = pointcr.getString(pointcr.getColumnIndexOrThrow(DbAdapter.KEY_VALUE));
				pointcr.close();
				// A canupdate of 1 takes the upload path; a successful upload sets it back to 0,
				// so later clicks go to the update path.
				if (pointvalue.equals("1")){
					dialog = new ProgressDialog(HighScoreList.this);
					dialog.setTitle(getResources().getText(R.string.progress));
					dialog.setMessage(getResources().getText(R.string.wait));
					dialog.setCancelable(true);
					dialog.show();
					uploadtype = "upload";
					Thread thread = new Thread(th);
					thread.start();
				}else{
					// The update path runs only when the challenge value is under 200. With the
					// seeded callent of 200000, calscore is 200.000, which is not below 200, so
					// dialog 3 is shown instead.
					if (Double.valueOf(calscore) < 200){
						dialog = new ProgressDialog(HighScoreList.this);
						dialog.setTitle(getResources().getText(R.string.progress));
						dialog.setMessage(getResources().getText(R.string.wait));
						dialog.setCancelable(true);
						dialog.show();
						uploadtype = "update";
						Thread thread = new Thread(th);
						thread.start();
					}else{
						showDialog(3);
					}
				}		
		      
			}
		});

		
		ListView list = (ListView) findViewById(R.id.ListView01);  
        ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
        
        // Rows start at level 5, so point1 to point4 are never listed. A point row must exist for
        // every level up to Config.MaxPoint, or fetchValue returns an empty cursor and getString
        // throws.
        for(int i=5;i<=Config.MaxPoint;i++){
        	Cursor pointcr = mDbHelper.fetchValue("point" + i);
    		String pointvalue = pointcr.getString(pointcr.getColumnIndexOrThrow(DbAdapter.KEY_VALUE));
    		pointcr.close();
    		DecimalFormat df = new DecimalFormat("0.000");
        	HashMap<String, Object> map = new HashMap<String, Object>(); 
        	map.put("point","Level " + i); 
            // Uses the default locale because it is for display only: 70000 becomes 70.000
            // followed by the R.string.miao text.
            map.put("score",df.format(Double.valueOf(pointvalue) / 1000.0)+getResources().getText(R.string.miao) ); 
            listItem.add(map);  	
        }

        Cursor pointcr = mDbHelper.fetchValue("callent");
		String pointvalue = pointcr.getString(pointcr.getColumnIndexOrThrow(DbAdapter.KEY_VALUE));
		pointcr.close();
		// calscore is parsed and sent to the server, so it always takes a decimal point.
		DecimalFormat df = new DecimalFormat("0.000", new DecimalFormatSymbols(Locale.US));
    	HashMap<String, Object> map = new HashMap<String, Object>(); 
    	map.put("point",getResources().getText(R.string.CHALLENGE)); 
    	calscore = df.format(Double.valueOf(pointvalue) / 1000.0);
        map.put("score",calscore+getResources().getText(R.string.miao)); 
        listItem.add(map);  	
  

        // The keys point and score are mapped in order onto the R.id.point and R.id.score views of
        // each list_items row.
        SimpleAdapter listItemAdapter = new SimpleAdapter(this,listItem, R.layout.list_items,           
            new String[] {"point", "score"}, 
            new int[] {R.id.point,R.id.score}  
        );  
        
        list.setAdapter(listItemAdapter);
		
	}	
	
	public void update(){
		score.setText(paimingview);
	}
	
	 /**
	  * Used only as a Runnable: each click wraps it in a new Thread, so it can run more than once,
	  * and it reads the uploadtype that the click set just before starting.
	  */
	 Thread th = new Thread(){
	        public void run() {
	        	if (uploadtype.equals("upload")){
	        		newpaiming = Upload.upload("Memory14", calscore);
	        		handler.sendEmptyMessage(0);
	        	}else{
	        		newpaiming = Upload.update("Memory14", calscore);
	        		handler.sendEmptyMessage(1);
	        	}
	        }
	    };
	    
	    /**
	     * Built while the activity is constructed on the main thread, so handleMessage runs there
	     * and may touch views and the database. Message 0 comes from the upload path and also
	     * clears canupdate; message 1 comes from the update path and only stores the new ranking.
	     */
	    private Handler handler = new Handler() {
	        public void handleMessage(Message msg) {
	        	dialog.dismiss();
	            switch(msg.what) {
	            case 0:
	            	if (newpaiming.equals("error")){
	            		showDialog(2);
	            	}else{
	            		score.setText(newpaiming);
	            		mDbHelper.updateValue("canupdate", "0");
	            		mDbHelper.updateValue("worldscore", newpaiming);
	            	}
	            	
	                break;
	            case 1:
	            	if (newpaiming.equals("error")){
	            		showDialog(2);
	            	}else{
	            		score.setText(newpaiming);
	            		mDbHelper.updateValue("worldscore", newpaiming);
	            	}	
	                break;
	            }
	        }
	 };		
	
	
	/**
	 * Called by showDialog the first time each id is used. Ids 3 and 4 build the same message, and
	 * the empty ok listeners rely on AlertDialog closing itself when a button is pressed.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:			
			dialog = buildDialog1(this);
			break;
		case 2:			
			dialog = new AlertDialog.Builder(HighScoreList.this)
					.setMessage(getResources().getText(R.string.neterror))
					.setNegativeButton("ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int whichButton) {																	
							
						}
					}).create();
    		break;
			
		case 3:			
			dialog = new AlertDialog.Builder(HighScoreList.this)
						.setMessage(getResources().getText(R.string.youmusthave))
					   .setNegativeButton("ok", new DialogInterface.OnClickListener() {
						   public void onClick(DialogInterface dialog,int whichButton) {																	
						
					    }
				    }).create();
			break;
			
		case 4:			
			dialog = new AlertDialog.Builder(HighScoreList.this)
						.setMessage(getResources().getText(R.string.youmusthave))
					   .setNegativeButton("ok", new DialogInterface.OnClickListener() {
						   public void onClick(DialogInterface dialog,int whichButton) {																	
						
					    }
				    }).create();
			break;
		}
		return dialog;
	}
	
	/**
	 * Stores the dialog in the shared field as well as returning it.
	 */
	private Dialog buildDialog1(Context context) {
		dialog = new ProgressDialog(context);
		dialog.setMessage("uploading please wait……");
		return dialog;
	}
	
}
