/*
 * Hosts the Cocos2d-x game view and links it to Android features: banner and interstitial ads, the
 * offer-wall activity and WeChat image sharing. onCreate sets the static g_FashionGuessMain,
 * STATIC_REF and the WeChat api, then builds the ad views and a Handler. The static entry points
 * (ShowBannerAdv, s_ShowInterstitialAd_SelBigLevel, SelScoreWall, weixin, friends) need no
 * instance. They only post a Message with one of the HANDLER_* codes, and handleMessage does the
 * view or share work on the thread that ran onCreate.
 */
package com.Zalbelio.FashionGuess;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.ralrinor.android.AdListener;
import cn.ralrinor.android.AdManager;
import cn.ralrinor.android.AdView;
import cn.ralrinor.android.AdViewSize;
import cn.ralrinor.android.InterstitialAd;
import cn.ralrinor.android.InterstitialSize;

import com.Zalbelio.FashionGuess.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

import java.io.File;

import net.sourceforge.simcpux.Util;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class FashionGuess extends Cocos2dxActivity{
	
	/**
	 * Bottom-centred wrapper around the banner. It starts INVISIBLE and is toggled only by the
	 * show and hide messages.
	 */
	RelativeLayout mAdContainer;
	
	/**
	 * Created by InitInterstitialAd_SelBigLevel, which runs at the end of InitDuoMeng.
	 */
	InterstitialAd mInterstitialAd;
	
	AdView m_adView;
	private static final String APP_ID = WXEntryActivity.APP_ID; // the id WeChat answers to (wxapi)
    private static IWXAPI api;
    
    /**
     * Holds the activity itself. InitStaticRef sets it and getContext returns it.
     */
    public static Context STATIC_REF = null;

    private static String sPath;
    /**
     * The last scene requested: 1 for a single chat, 2 for the timeline. It is also copied into
     * the posting Message's arg1.
     */
    private static int shareTarget; 
    
    public static final String PUBLISHER_ID = "YOUR_PUBLISHER_ID";
    public static final String InlinePPID_banner   = "YOUR_BANNER_PLACEMENT_ID"; //横幅广告
   
    
    /**
     * Thumbnail edge in pixels. The image is scaled to 100x100 whatever its aspect ratio.
     */
    private static final int THUMB_SIZE = 100;
	
    @Override
    protected void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		// This has to come before InitStaticRef and InitDuoMeng. Both read g_FashionGuessMain,
		// and InitWeiXin uses getContext(), which returns the reference InitStaticRef stores.
		g_FashionGuessMain = this ;
		InitStaticRef();
		InitWeiXin();
		// Reset to 0 here and set to 1 inside InitDuoMeng once the ad SDK is initialised.
		miCreateAd = 0 ;
		InitDuoMeng();
		// Created on the thread running onCreate, the main thread, so handleMessage runs there and
		// may change views.
		handler = new Handler(){
			
			@Override  
	        public void handleMessage(Message msg) {  
	            switch (msg.what) { 
	            
	                // This case has no break, so SHARE_SESSION runs the same
	                // share code as SHARE_TIMELINE. The only difference is the shareTarget value set by the
	                // caller.
	                case HANDLER_SHARE_SESSION:

	                case HANDLER_SHARE_TIMELINE:	
	                	
	                	if(Looper.myLooper() == null)  
	                        Looper.prepare();  
	                	// Sharing always reads Print.jpg from the app's private files directory;
	                	// sPath plays no part here.
	                	String path = getApplicationContext().getFilesDir().getAbsolutePath() + "/Print.jpg";
	                	
	                	File file = new File(path);
	                	// If the file is missing, this share ends with a toast and nothing is
	                	// sent.
	                	if(!file.exists() )
	                	{
	                		Toast.makeText(FashionGuess.this, "图片不存在", Toast.LENGTH_SHORT).show();
	                	    break;
	                	}
	                	WXImageObject imgObj = new WXImageObject();
	                	imgObj.setImagePath(path);
	                	WXMediaMessage mediaMsg = new WXMediaMessage();
	                	mediaMsg.mediaObject = imgObj;

	                	Bitmap bmp = BitmapFactory.decodeFile(path);
	                	// The full image is decoded, scaled to a THUMB_SIZE square, and then
	                	// recycled. WeChat gets the full picture by its path, and only the
	                	// thumbnail is embedded as bytes.
	                	Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
	                	bmp.recycle();
	                	mediaMsg.thumbData = Util.bmpToByteArray(thumbBmp, true);

	                	// Integer division: 33,791 bytes gives 32 and passes, while 33,792 gives
	                	// 33 and cancels the share with a toast.
	                	if(mediaMsg.thumbData.length/1024 > 32)
	                	{
	                		Toast.makeText(FashionGuess.this, "您分享的图片过大", Toast.LENGTH_SHORT).show();
	                	    break;
	                	}

	                	SendMessageToWX.Req req = new SendMessageToWX.Req();
	                	// Gives "img" followed by the current millisecond count, for example
	                	// img12345 at 12345 ms, so the id changes from one request to the next.
	                	req.transaction = buildTransaction("img");
	                	req.message = mediaMsg;

	                	// arg1 carries the shareTarget value that weixin() or friends() set when
	                	// posting, so each share keeps its own scene. If it is neither 1 nor 2,
	                	// req.scene keeps its default.
	                	if(msg.arg1 == 1)
	                	{
		    	            req.scene = SendMessageToWX.Req.WXSceneSession;
	                	}
	                	else if(msg.arg1 == 2)
	                	{
		                	req.scene = SendMessageToWX.Req.WXSceneTimeline;
	                	}
	 	              
	                	// Sends the request through the api created and registered in InitWeiXin.
	                	api.sendReq(req);
	                	
	                	break;
	                	
	                case HANDLER_SHOW_GUANGGAO:
	                	// Goes through the static g_FashionGuessMain, which onCreate set to this
	                	// activity.
	                	g_FashionGuessMain.mAdContainer.setVisibility(View.VISIBLE);
	                	break;
					
	                case HANDLER_HIDE_GUANGGAO:
	                	g_FashionGuessMain.mAdContainer.setVisibility(View.INVISIBLE);
	                	break;
	                case HANDLER_SHOW_InterstitialAd:
	                	g_FashionGuessMain.ShowInterstitialAd_SelBigLevel();
	                	break;
	                	
	               case HANDLER_SHOW_SCOREWALL:
	            	   g_FashionGuessMain.ShowScoreWall();
	            	   break;
	                	
	            }  
	        }  

		};
		
	}
    
    private static final String SDCARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Message.what codes handled in onCreate's handleMessage. Each static poster uses exactly one
     * of them.
     */
    private static final int HANDLER_SHARE_SESSION = 1;
    private static final int HANDLER_SHARE_TIMELINE = 2;
    private static final int HANDLER_SHOW_GUANGGAO = 3;
    private static final int HANDLER_HIDE_GUANGGAO = 4;
    private static final int HANDLER_SHOW_InterstitialAd = 5;
    private static final int HANDLER_SHOW_SCOREWALL = 6;
  
    /**
     * Static so the static posters can reach it. It is null until onCreate assigns it, so those
     * posters need onCreate to have run.
     */
    private static Handler handler ;
    
    
    private native int DuomengGuangGaoClickAdd(int count);
    
    public native int WeiXinSendAdd(int count);
    
    /**
     * Set to the most recently created activity in onCreate. The handler and InitDuoMeng reach the
     * activity through it.
     */
    public static FashionGuess g_FashionGuessMain;
    
    private native int buyOk(int value);
    private native int nativeAdd(int first,int second);
    
    int miCreateAd;
    
    static {
        // Loads the native game library when the class is first used, before any native method
        // here can be called.
        System.loadLibrary("cocos2dcpp");
    }  
    
    public  void InitDuoMeng()
    {
    	
		 // Initialises the ad SDK with the app keys before the banner and interstitial below are
		 // created.
		 AdManager.init(g_FashionGuessMain, "YOUR_APP_ID", "YOUR_APP_SECRET", 30, 0, 0, "channel1");
		 
		 miCreateAd = 1 ;
			//声明banner广告条,设置Adview的样式
			m_adView = new AdView(this);
			m_adView.setTextColor(0x36791);
			m_adView.setBannerSize(AdViewSize.FIT_SCREEN);
			m_adView.setBackgroundTransparent(100);
			m_adView.setCloseable(true);
			
			//设置该空间显示在界面的底部
			android.widget.RelativeLayout.LayoutParams layout= new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			layout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
			
			mAdContainer = new RelativeLayout(this);
			// addContentView layers the container over the game content instead of replacing it,
			// so the banner sits at the bottom of the game screen.
			g_FashionGuessMain.addContentView(mAdContainer, layout);
			
			android.widget.RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			mAdContainer.addView(m_adView, lp1);
			// Stays hidden until ShowBannerAdv(true) posts HANDLER_SHOW_GUANGGAO.
			mAdContainer.setVisibility(View.INVISIBLE);
			
			m_adView.setAdViewListener(new AdListener()
			{
				@Override
				public void onReceiveSuccess()
				{
					Log.d("BANNERAdListener", "codeBanneronReceiveSuccess");
				}
							
				@Override
				public void onReceiveFail(int code)
				{
					Log.d("BANNERAdListener", "onReceiveFail"+ code);
				}
							
				@Override
				public void onAdSwitch()
				{
					Log.d("BANNERAdListener", "codeBanneronAdSwitch");
				}
							
				@Override
				public void onPresentScreen()
				{
					Log.d("BANNERAdListener", "codeBanneronPresentScreen");
				}
							
				@Override
				public void onDismissScreen()
				{
					Log.d("BANNERAdListener", "codeBanneronDismissScreen");
				}
			});
			
			InitInterstitialAd_SelBigLevel();
    }
    
    
    /**
     * Builds and registers the 300x250 interstitial without loading it. Loads are requested by
     * ShowInterstitialAd_SelBigLevel and after each presented ad.
     */
    public void  InitInterstitialAd_SelBigLevel(){
    	//声明插屏广告条,设置Adview的样式
        mInterstitialAd = new InterstitialAd(this, InterstitialSize.SIZE_300X250, 0, 0);
        mInterstitialAd.setInterstitialAdListener(new AdListener()
		{	
			@Override
			public void onReceiveSuccess()
			{
				Log.d("InterstitialAdAdListener", "onReceiveSuccess");
				
			}
					
			@Override
			public void onReceiveFail(int code)
			{
				Log.d("InterstitialAdAdListener", "onReceiveFail"+ code);
			}
					
			@Override
			public void onAdSwitch()
			{
				
			}
					
			@Override
			public void onPresentScreen()
			{
				Log.d("InterstitialAdAdListener", "onPresentScreen");
				// The next interstitial starts loading as soon as one is shown, so a later show
				// call can find one ready.
				mInterstitialAd.loadInterstitialAd();
			}
					
			@Override
			public void onDismissScreen()
			{
				Log.d("InterstitialAdAdListener", "onDismissScreen");
			}
		});
    }
    
    public void ShowInterstitialAd_SelBigLevel(){
    	
    	// When no ad is ready, nothing is shown now: a load starts, and a later call may show the
    	// result.
    	if (mInterstitialAd.isInterstitialAdReady())
		{
			mInterstitialAd.showInterstitialAd();
		}
		else {
			Log.i("Aduu", "Interstitial Ad is not ready");
			
			//无法获取广告数据,加载广告
			mInterstitialAd.loadInterstitialAd();
		}
			
    }
    
    public static void s_ShowInterstitialAd_SelBigLevel()
    {
    	Message msg = new Message();
    	msg.what = HANDLER_SHOW_InterstitialAd;
    	// Only posts the message. The show or load happens later on the handler's thread.
    	handler.sendMessage(msg);
    }
    
    public static void ShowBannerAdv(boolean bShow)
    {
    	// true posts the show code and false the hide code. Hiding uses INVISIBLE, so the
    	// container keeps its space.
    	if(bShow)
    	{
    		 Message msg = new Message();  
	    	 msg.what = HANDLER_SHOW_GUANGGAO;  
	    	 handler.sendMessage(msg);
    	}
    	else if(!bShow)
    	{
    		 Message msg = new Message();  
	    	 msg.what = HANDLER_HIDE_GUANGGAO;  
	    	 handler.sendMessage(msg);
    	}
    }
    
    
    public static void SelScoreWall()
    {
    	
    	Message msg = new Message();  
	    msg.what = HANDLER_SHOW_SCOREWALL;  
	    handler.sendMessage(msg);
    }
 
    public void ShowScoreWall()
    {
    	Intent intent = new Intent();
    	intent.setClass(this, AdwallActivity.class);
    	// Opens AdwallActivity over the game. The coin conversion happens there, in its score
    	// callbacks.
    	startActivity(intent);

    }
    
    /**
     * Shares to a single chat (WXSceneSession, shareTarget 1).
     */
    public static void weixin()
    {
    	Message msg = new Message();  
	    msg.what = HANDLER_SHARE_SESSION;  
	    
	    shareTarget = 1;	
	    msg.arg1 = shareTarget;
	    
	    handler.sendMessage(msg);
    }
    
    /**
     * Shares to the timeline (WXSceneTimeline, shareTarget 2). setString(sPath) writes sPath back onto
     * itself, so sPath does not change.
     */
    public static void friends()
    {
    	Message msg = new Message();  
	    msg.what = HANDLER_SHARE_TIMELINE;  
	    
	    setString(sPath);
	    
	    shareTarget = 2;
	    msg.arg1 = shareTarget;
	    handler.sendMessage(msg);
    }
    
    
    private static void setString(String Path)
    {
    	sPath = Path;
    }
    

    public void InitWeiXin()
    {
    	 // Uses the static context set by InitStaticRef. That means InitStaticRef must run
    	 // first, or the context is null.
    	 api = WXAPIFactory.createWXAPI(this.getContext(), APP_ID, true);

         // 将该app注册到微信
         api.registerApp(APP_ID);
    }

    /**
     * Static so callers without the activity can get it. It returns null before InitStaticRef
     * runs.
     */
    public static Context getContext()
    {
  	  return STATIC_REF;
    }
    
	public void InitStaticRef() 
	{  
		STATIC_REF = g_FashionGuessMain;	

	}  
	
    private static String buildTransaction(final String type) 
    {
        // A null type gives only the millisecond count.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // The config chooser set next asks for red 5, green 6 and blue 5 bits, no alpha, a 16-bit
        // depth buffer and an 8-bit stencil buffer.
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // FashionGuess should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }
}
