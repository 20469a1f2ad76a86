/*
 * Shows a full-screen offer-wall ad and turns the points the ad network reports into in-game
 * coins. onCreate builds the ImmobView and adds it to the layout, and closing the ad screen
 * finishes the activity. Each onPause asks MessageDispatcher for the score, which answers through
 * onReceiveScore. Code 1 reports points, which are spent at once and kept in playerScore, and a
 * later code 2 confirms the spend, so the native scoreToCoin receives playerScore. Failures in
 * either step only show a toast.
 */
package com.Zalbelio.FashionGuess;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;

import adview.web.AdListener2;
import adview.web.ImmobView;
import adview.web.MessageDispatcher;
import ads.wall.sdk.ScoreListener;

public class AdwallActivity extends Activity implements ScoreListener 
{
	private String tag = "AdwallActivity";
 
	public static String adUnitID = "YOUR_AD_UNIT_ID";
	/**
	 * Set in onCreate, which Android runs before onResume and onPause, so those methods use it
	 * without a null check.
	 */
	private ImmobView view = null;
	private LinearLayout layout = null;
	/**
	 * Holds the points from the last code 1 callback, because code 2 converts this value. It stays
	 * 0 if no code 1 callback came first.
	 */
	private int playerScore = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		Log.i(tag, "onCreate");
		
		setContentView(R.layout.test);
		
		layout = findViewById(R.id.layout);
		view = new ImmobView(this, adUnitID);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(param);
		
		view.setAdListener(new AdListener2()
		{
			@Override
			public void onDismissScreen(ImmobView arg0) 
			{
				// Closing the ad screen ends this activity, so the user goes back to the screen
				// that opened it.
				finish();
			}

			@Override
			public void onLeaveApplication(ImmobView arg0) 
			{
				
			}

            @Override
            public void onFailedToReceiveAd(ImmobView arg0,int arg1)
            {
                
            }

            @Override
            public void onPresentScreen(ImmobView arg0)
            {
                
            }

            @Override
            public void onAdReceived(ImmobView arg0)
            {
                
            }

			
		}); 
		view.display();

		layout.addView(view);
		
		layout.setBackgroundColor(android.graphics.Color.WHITE);
	}
	
	/*  
     * 获取积分墙奖励接口
     */
    private void getAdWallCoin()
    {
        // The results come back through this activity's ScoreListener methods, onReceiveScore or
        // onReceiveScoreFailed.
        MessageDispatcher.getScore(adUnitID, this, AdwallActivity.this, null);
    }

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		
		Log.i(tag, "onDestroy");
		
		if (view != null)
		{
			view.destroy();
		}
	}

	@Override
	protected void onPause() 
	{		
		super.onPause();
		
		Log.i(tag, "onPause");

		// The view is paused and then a score request follows, so the score is polled each time
		// the activity leaves the foreground.
		view.onPause();
		/*  
         * 奖励接口
         */
		getAdWallCoin();
	}

	@Override
	protected void onRestart() 
	{	
		super.onRestart();
		
		Log.i(tag, "onRestart");
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		
		Log.i(tag, "onResume");
		
		view.onResume();
	}

	@Override
	protected void onStart() 
	{
		super.onStart();
		
		Log.i(tag, "onStart");
	}

	@Override
	protected void onStop() 
	{
		super.onStop();
		
		Log.i(tag, "onStop");
	}
	
	/*   
     * 获取积分墙奖励类
     * @param code ，返回码， 1：广告回调成功 ，2：使用积分回调成功
     * @param point, 积分值，即所获得积分墙奖励
     */
	@Override
	public void onReceiveScore(int code, final int point) 
	{
		switch(code)
        {
            // Code 1 carries points. They are spent at once through reducScore and remembered, and
            // success of that spend arrives later as code 2.
            case 1:        //该回调表示有积分 
            {
                /*消耗积分*/
                MessageDispatcher.reducScore(adUnitID, this, AdwallActivity.this, point, null);
                playerScore = point;
                break;
            }
            case 2:      //使用积分回调, 调用成功
            {
                // Example: code 1 with point 50 stores 50, then code 2 passes 50 to scoreToCoin
                // and the toast reports 50 coins.
                scoreToCoin(playerScore);
                
                Toast.makeText(this, "恭喜您获得"+playerScore+"金币奖励", Toast.LENGTH_SHORT).show();
                break;
            }
        }
	}


	/*   
     * 获取积分墙奖励类
     * @param code ，返回码， 1：广告回调失败 ，2：使用积分回调失败
     */
	@Override
	public void onReceiveScoreFailed(int code, int point) 
	{
		switch(code)
        {
            case 1:
            	Toast.makeText(this, "小伙伴，努力做任务得金币吧", Toast.LENGTH_SHORT).show();
                break;

            case 2:      //使用积分回调
            {
            	Toast.makeText(this, "小伙伴，努力做任务得金币吧", Toast.LENGTH_SHORT).show();
                break;
            }
        }
	}
	
	private native int scoreToCoin(int score);

}
