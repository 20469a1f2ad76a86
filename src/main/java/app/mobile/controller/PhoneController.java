/*
 * Gives page script access to phone features: SMS, mail, dialing, calendar events, vibration,
 * camera capture and keyboard state, through Android intents and system services. Most actions
 * first check a manifest permission with hasPermission and return after logging when it is not
 * granted. makeCameraSnap records the photo path in shared state, which cameraResult reads later,
 * so a snap must come before its result is shown.
 */
package app.mobile.controller;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import adview.web.Logger;
import adview.web.AdWebView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PhoneController extends BaseController{
 
	public int RESULT_CAPTURE_IMAGE = 1;
	public String LOG_TAG = "LMPhoneController";
	/* 调用手机摄像头照相处理 */
	private String photoPath;	
	private String logName = this.getClass().getSimpleName();
	private String snapName;
	
    /**
     * Instantiates a new phone controller.
     * 
     * @param view view
     * @param context context
     */
    public PhoneController(AdWebView view, Context context) {
        super(view, context);
    }

    /**
     * Send sms.
     * 
     * @param recipient
     * 		phone receiver.
     * @param body
     * 		the body of the sms.
     */
    public void sendSMS(String recipient, String body) {    
        // Opens the messaging app with the recipient and body filled in; no message is sent by
        // this code itself. Failures to start the activity are printed and swallowed.
        Logger.debug (LOG_TAG, "sendSMS: recipient: " + recipient + " body: " + body );
        if (!this.hasPermission(context, android.Manifest.permission.SEND_SMS)){
        	Log.e(this.getClass().getSimpleName(), "don't have the android.Manifest.permission.SEND_SMS permission so can't send sms");
        	return;
        }else{
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.putExtra("address", recipient);
            sendIntent.putExtra("sms_body", body);
            sendIntent.setType("vnd.android-dir/mms-sms");
    		sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
    			context.startActivity(sendIntent);
    		} catch (Exception ex) {
    			ex.printStackTrace();
    		}
        }

    }
   
    
    /**
     * Checks whether the context holds the given permission.
     * @param permission
     * @return true 有权限, false 无权限
     */
    private boolean hasPermission(Context c, String permission){
    	// Returns false for a null or blank permission or a null context. An exception during the
    	// check also counts as not granted. checkCallingOrSelfPermission succeeds if either the
    	// calling process or this app holds the permission.
    	if (permission == null || "".equals(permission.trim())||c == null){
    		return false;
    	}	    	
    	boolean hasPermission = false;
    	try{
    		hasPermission = (c.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED? true:false);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	return hasPermission;
    }
    
    /**
     * Send mail.
     * 
     * @param recipient
     * 		mail receiver.
     * @param subject
     * 		the subject of the mail.
     * @param body
     * 		the body of the mail .
     */
    public void sendMail(String recipient, String subject, String body) {
    	// Runs without a permission check and always goes through a chooser. The CC extra is a
    	// single empty string.
    	Intent in = new Intent(Intent.ACTION_SEND);
		in.setType("plain/text");
		String[] strEmailReciver = new String[] {recipient};// 设置邮件接收人
		in.putExtra(Intent.EXTRA_EMAIL, strEmailReciver);
		in.putExtra(Intent.EXTRA_CC, "");// 抄送
		in.putExtra(Intent.EXTRA_SUBJECT, subject);// 主题
		in.putExtra(Intent.EXTRA_TEXT, body);// 内容
		in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
		try {
			context.startActivity(Intent.createChooser(in, "mail test"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
    }

    /**
     * Make call.
     * 
     * @param number
     * 		the phonenumber for use to call.
     */
    public void makeCall(String number) {
        Logger.info(logName, "makeCall() -- number:" + number);
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call. A
        // null number is only logged. startActivity is not wrapped in a try here, so a missing
        // dialer throws to the caller.
        if (!this.hasPermission(context, android.Manifest.permission.CALL_PHONE)){
        	Log.e(this.getClass().getSimpleName(), "don't have the android.Manifest.permission.CALL_PHONE permission so can't call");
        	return;
        }else if (number == null) {
            Logger.debug("err", "makeCall: number: " + number );
        } else {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ number.toString()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Adds the calendar event.
     * 
     * @param datetimemillis
     * 		the start time of the event in milliseconds
     * @param title
     * 		the title of the event.
     * @param notes
     * 		the description of the event.
     */
    public void addCalendarEvent(String datetimemillis,String title ,String notes) {
    	// datetimemillis must parse as a long, and a non-numeric value throws
    	// NumberFormatException before any intent is built. The Calendar round trip returns the
    	// same millisecond value, for example "60000" gives a begin time of 60000.
    	if (!this.hasPermission(context, android.Manifest.permission.WRITE_CALENDAR)){
    		Log.e(logName, "don't have the android.Manifest.permission.WRITE_CALENDAR permission ,so can't add the info to calendar");
        	return;
    	}else{
            Calendar calendar = Calendar.getInstance();
            Date date = new Date();
            date.setTime( Long.parseLong(datetimemillis) );
            calendar.setTime(date);
    		
    		Intent eventIntent = new Intent(Intent.ACTION_EDIT);
    		eventIntent.setType("vnd.android.cursor.item/event");
    		eventIntent.putExtra("title", title);
    		eventIntent.putExtra("description", notes);
    		eventIntent.putExtra("beginTime", calendar.getTime().getTime());
    		eventIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		try {
    			context.startActivity(eventIntent);
    		} catch (Exception ex) {
    			ex.printStackTrace();
    		}
    	}

    }
    
    /**
	 * 
	 * @param time
	 */
	public void vibrate(long time){
		// time is in milliseconds. Zero or negative values are ignored without any log.
		if (!this.hasPermission(context, android.Manifest.permission.VIBRATE)){
        	Log.e(this.getClass().getSimpleName(), "don't have the android.Manifest.permission.VIBRATE permission so can't excute vibrate method");
        	return;
        }else if (time > 0){		
			Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(time);
		}
	}
    
	/**
	 * 
	 * @param name
	 */
	public void makeCameraSnap(String name) {
		// Without write-storage permission getStoragePath returns "", so the folder path starts at
		// the filesystem root.
		if (!this.hasPermission(context, android.Manifest.permission.CAMERA)){
        	Log.e(this.getClass().getSimpleName(), "don't have the android.Manifest.permission.VIBRATE permission so can't excute CAMERA method");
        	return;
        }else{
			this.snapName = name;
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	        photoPath = this.getStoragePath() +"/" + "CONSDCGMPIC" + "/";
	        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	        // Names come from the current time to the second, so two snaps in the same second
	        // target the same file.
	        String fileName = simpleDateFormat.format(new Date()) + ".jpg";
	        File uploadFileDir =new File(photoPath);
	        if (!uploadFileDir.exists()){
	        	uploadFileDir.mkdirs();        // 自动创建多重目录
	        }
	        File photoFile = new File(photoPath, fileName);
	        // photoPath now holds the full file path that cameraResult displays.
	        photoPath = photoPath + fileName;		
	    	cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
	    	cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,1);
	    	cameraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	try {
	    		context.startActivity(cameraIntent);
	    	} catch (Exception ex) {
	    		ex.printStackTrace();
	    	}
        }
	}
	
	public void cameraResult(){
		// Before any snap, photoPath is still null.
		Toast.makeText(context, photoPath, Toast.LENGTH_SHORT).show();
		if(photoPath != null){
			"".equals(photoPath);
		}
	}
	
	public Bitmap makeScreenShoot(String name){
		return null;
   }
    
    /**
	 * 取得当前手机的存储空间状态
	 * @return
	 * 	返回手机的存储空间状态，如果不可用空间状态为空 String.empty
	 */
	private String getStoragePath(){   	
		// Returns "" when write-storage permission is missing; otherwise it returns the external
		// storage root.
		String path = "";
		if (!this.hasPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)){
        	Log.e(this.getClass().getSimpleName(), "don't have the android.Manifest.permission.WRITE_EXTERNAL_STORAGE permission so can't access the sdcard");
        	return path;
        }else{
    		path = Environment.getExternalStorageDirectory().toString();   		
    		return path;
        }
	}
	
	/**
	 * Reports whether the input method is active for the web view, not whether a keyboard is
	 * visible on screen.
	 */
	public boolean getKeyboard() {
		Context viewContext = webView.getContext();
		webView.getContext();
		InputMethodManager localInputMethodManager = (InputMethodManager) viewContext.getSystemService("input_method");
		return localInputMethodManager.isActive(webView);
	}
 
}
