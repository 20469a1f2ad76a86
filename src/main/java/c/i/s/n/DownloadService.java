/*
 * Runs a queue of server requests and APK downloads as an Android service. Each start intent is
 * parsed into a DownloadInfo. Downloads (request type 0) are queued by package name and run one at
 * a time, with the running one held in currentData; types 1 and 2 skip the queue and start a
 * DownloadTask at once. Tasks report back through the DownloadHandler, which reaches the private
 * methods through the static pass-through methods. The queue, currentData, context and cache are
 * static, so every instance and the static query methods share them.
 */
package c.i.s.n;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import adview.web.ActionUtil;
import adview.web.AppInstaller;
import adview.web.DownloadDao;
import adview.web.DownloadHandler;
import adview.web.DownloadInfo;
import adview.web.DownloadTask;
import adview.web.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public final class DownloadService extends Service {
	/**
	 * Receives task results; it is handed to every DownloadTask this instance starts.
	 */
	private DownloadHandler handler = new DownloadHandler(this);
	private final int maxRetries = 3;
	/**
	 * Pending download entries in arrival order; the running entry stays at its slot until
	 * startNextDownload removes it.
	 */
	private static Vector downloadQueue=new Vector();
	private static DownloadInfo currentData=null;
	private static Context appContext = null;
	private static String logTag="DownloadService";
	/**
	 * Entries read from the DAO with status 3, loaded lazily by queryIsDownloadBy and emptied by
	 * clearRubish.
	 */
	private static List cachedDownloads =new ArrayList();
	private NotificationManager notificationManager = null;
	private Notification notification = null;
	private PendingIntent pendingIntent = null;
	private String adUnitId=null;
	
	public static DownloadInfo getCurrentData() {
		return DownloadService.currentData;
	}
	
	public static Context getAppContext() {
		return DownloadService.appContext;
	}

	public static String getLogTag() {
		return DownloadService.logTag;
	}
	
	public static String getAdUnitId(DownloadService downloadService){
		return downloadService.adUnitId;
	}
	
	public static void setAdUnitId(DownloadService downloadService,String id){
		downloadService.adUnitId=id;
	}
	
	public static void handleResultMessage(DownloadService downloadService,int requestType,Message msg){
		downloadService.handleResultMessage( requestType, msg);
	}
	
	private void handleResultMessage(int requestType,Message msg){
		// On a type 0 failure, status 4 is both broadcast and stored for the current package
		// before the queue moves on, so currentData must still be the failed entry here.
		if (requestType == 0) {
			ActionUtil.onDownloadFailed(this ,msg,true);
		    final String packageName = DownloadService.currentData.getPackageName();
    	    Logger.warn(logTag, "handleMessage() -- the download apk is faile,and the packageName is:"+packageName);
    	    sendStateBroadcast(ActionUtil.getFailedAction(this,DownloadService.currentData.getAdUnitId()), packageName, 4);
    	    DownloadDao.getInstance(DownloadService.appContext).updateStatus(DownloadService.currentData.getPackageName(), 4);
    	    startNextDownload();
		} else if(requestType == 1 || requestType == 2) {
			// Types 1 and 2 are rebuilt from the result bundle and, together with its error text,
			// posted back to the handler after 15000 ms under message code 100028.
			DownloadInfo d = parseMessage(msg);
			Message obj = new Message();
			obj.what =100028;
			obj.getData().putString("error", msg.getData().getString("error"));
			obj.obj = d;
			handler.sendMessageDelayed(obj, 15000);
		}
	}

	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onCreate() {
		super.onCreate();
		Logger.debug(logTag, "onCreate");
		// Stores the service itself as the shared context used by the DAO and the broadcast
		// actions.
		DownloadService.appContext=this;
	}

	public void onDestroy() {
		super.onDestroy();
		Logger.debug(logTag, "onDestroy");
	}
	
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if(intent!=null){
			String toastmsg =AppInstaller.getMessage(Locale.getDefault().getLanguage(), "messagedata_queen_existed");
			DownloadInfo d=parseIntent(intent);
			Logger.debug(logTag, "onStart -- the data type is:" + d.getRequestType()+ ";adid is:"+ d.getAdUnitId());
			
			// With nothing queued, a download starts at once; the same entry is still added to the
			// queue below, because indexOfQueued returns -2 for an empty queue.
			if(downloadQueue.size()==0&&d.getRequestType() == 0){
				DownloadService.currentData=d;
				startAccessServer(d,0,d.getAdUnitId());
				Logger.debug(logTag, "onStart() -- the curDownloadData packageName is:"+ DownloadService.currentData.getPackageName());
			}
			if(d.getRequestType() != 1&& d.getRequestType() != 2) {
				int downloadFlag=indexOfQueued(d);
				// Both -1 and -2 mean no entry with this package is queued; a match instead shows
				// the localized toast and queues nothing.
				if(downloadFlag<0){
					// A non-empty queue means this entry must wait, so status 2 is broadcast for
					// it.
					if(downloadQueue.size()>0){
						Logger.debug(logTag, "onStart() -- the adunitId is:"+adUnitId);
						sendStateBroadcast(ActionUtil.getStateAction(appContext,d.getAdUnitId()), d.getPackageName(), 2);
					}
					downloadQueue.add(d);
					if(d.getRequestType()==0){
						DownloadDao dao=DownloadDao.getInstance(this);
						// The DAO row is inserted only once per package name.
						DownloadInfo queryData=dao.findByPackageName(d.getPackageName());
						if(queryData==null)
							dao.insert(d);
					}
				}
				else{
					Toast.makeText(this,toastmsg,Toast.LENGTH_SHORT).show();
				}
			} 
			else{
				// For framework requests the first ad unit id seen is kept; a later id that is
				// missing or equal to the stored one (after trimming) returns without starting a
				// task, while a turn-off request always replaces the stored id.
				if(d.getRequestAction() != null&& "requestFrameWork".equals(d.getRequestAction()) && adUnitId == null){
					adUnitId=intent.getStringExtra("adunitid");
				}else if(d.getRequestAction() != null&& "requestFrameWork".equals(d.getRequestAction())) {
					if(intent.getStringExtra("adunitid") == null ||(adUnitId != null && adUnitId.equals((intent.getStringExtra("adunitid")).trim()))) {
						return;
					}
				}
				else if(d.getRequestAction()!=null&&"requestIsTurnOffAd".equals(d.getRequestAction())){
					adUnitId=intent.getStringExtra("adunitid");
				}
				startAccessServer(d,0,adUnitId);
			}
		}
	}
	
	private DownloadInfo parseIntent(Intent intent){
		DownloadInfo d=new DownloadInfo();
		d.setFileName(intent.getStringExtra("fileName"));
		d.setFilePath(intent.getStringExtra("savePath"));
		Logger.info(logTag, "onStart() savePath="+intent.getStringExtra("savePath"));
		d.setRequestMethodName(intent.getStringExtra("requestMethodName"));
		Logger.info(logTag, "onStart() -- requestname :"+d.getRequestMethodName());
		d.setContent(intent.getStringExtra("content"));
		d.setRequestType(intent.getIntExtra("requestType", 0));
		d.setUrl(intent.getStringExtra("url"));
		d.setRequestAction(intent.getStringExtra("requestAction"));
		d.setPackageName(intent.getStringExtra("packageName"));
		d.setAppName(intent.getStringExtra("displayname"));
		d.setTrackUrl(intent.getStringExtra("reportUrl"));
		d.setAdUnitId(intent.getStringExtra("adunitid"));
		Logger.debug(logTag, "initProperty() -- the resporturl is:"+ d.getTrackUrl());
		return d;
	}
	
	public static void startAccessServer(DownloadService downloadService, DownloadInfo d,long time, String adunitId){
		downloadService.startAccessServer( d,time,adunitId);
	}

	private void startAccessServer(DownloadInfo d,long time,String adunitId){
		Logger.debug(logTag, "startAccessServer");
		
		// A non-zero delay blocks the calling thread for that many milliseconds before the task is
		// built.
		if(time != 0) {

			try {
				Thread.sleep(time);

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		DownloadTask task = new DownloadTask(handler,d.getUrl(), d.getRequestType(), d.getAppName(), d.getRequestAction(),d.getRequestCount(),this, adunitId);
		
		// Only downloads initialise the task's download state and broadcast status 1.
		if(d.getRequestType() == 0) {
			task.initDownload();
			sendStateBroadcast(ActionUtil.getStateAction(appContext,adunitId), d.getPackageName(), 1);
		}
		if(d.getFilePath()!=null&&d.getFileName()!=null&&!"".equals(d.getFilePath().trim())&&!"".equals(d.getFileName().trim())){
			task.setSavePath(d.getFilePath());
			task.setFileName(d.getFileName());
		}else if(d.getRequestType() == 0){
			// the task's own place for the APK, where installSoft looks for it
			d.setFilePath(task.getSavePath());
			d.setFileName(task.getFileName());
		}
        // Every request needs a method name; a missing or blank one throws before any task runs.
        if (d.getRequestMethodName()==null||"".equals(d.getRequestMethodName().trim()))
        	throw new RuntimeException("the request server method is null~~");
        Logger.debug(logTag, "startAccessServer() -- the requestMethodname is:"+ d.getRequestMethodName());
        task.setRequestMethodName(d.getRequestMethodName());
        if (d.getContent()!=null&&!"".equals(d.getContent().trim())) {
        	task.setContent(d.getContent());
		}
         
        	// The notification objects are built once per service instance and shared by all of
        	// its tasks.
        	this.initNotification();
    		task.execute(notification, notificationManager, pendingIntent, this);	
	}
	
	public static void sendActionBroadcast(DownloadService downloadService,String action){
		downloadService.sendActionBroadcast( action);
	}

	private void sendActionBroadcast(String action) {
		Logger.debug(logTag, "sendBroadCast() -- the action is:" + action);
		Intent intent = new Intent();
		if (action == null || "".equals(action.trim()))
			throw new RuntimeException(
							"when send the broadcast to notifice download status the action is null~");
		intent.setAction(action);
		this.sendBroadcast(intent);
	}
	
	public static void sendStateBroadcast(DownloadService downloadService,String action,String packageName,int status){
		downloadService.sendStateBroadcast( action, packageName, status);
	}
	
	private void sendStateBroadcast(String action,String packageName,int status) {
		Logger.debug(logTag, "sendBroadCast() -- action is:" + action);
		Intent intent = new Intent();
		if (action == null || "".equals(action.trim()))
			throw new RuntimeException("when send the broadcast to notifice download status the action is null~");
		intent.setAction(action);
		intent.putExtra("packageName",packageName);
		intent.putExtra("state", status);
		// Reads currentData, so currentData must be set before any state broadcast.
		intent.putExtra("requestAction", DownloadService.currentData.getRequestAction());
		this.sendBroadcast(intent);
	}
	
	// Returns the queue index of the entry with the same package name, -1 if none, -2 if the queue is empty.
	private int indexOfQueued(DownloadInfo d) {
		if (d == null) {
			throw new RuntimeException("can't insert null object to list");
		}
		if (downloadQueue != null && downloadQueue.size() > 0) {
			for (int i = 0; i < downloadQueue.size(); i++) {
				DownloadInfo obj = (DownloadInfo) downloadQueue.get(i);
				// An entry where either package name is null or empty never matches.
				if (obj.getPackageName()!=null&&d.getPackageName()!=null&&!"".equals(obj.getPackageName())&&!"".equals(d.getPackageName())) {
					if (obj.getPackageName().equals(d.getPackageName())) {
						return i;
					}
				}
				else
					continue;
			}
		}
		else {
			return -2;
		}
		return -1;
	}
	
	public static void startNextDownload(DownloadService downloadService) {
		downloadService.startNextDownload();
	}
	
	private void startNextDownload() {
		
		// Removes the running entry from its queue slot, then starts the first non-null entry
		// left; with an empty queue, currentData stays null and nothing runs.
		int index_cur=indexOfQueued(currentData);
		if (index_cur>=0) { 
			downloadQueue.remove(index_cur);
		}
        currentData=null;
		for (int i = 0; i < downloadQueue.size(); i++) {
			DownloadInfo d = (DownloadInfo) downloadQueue.get(i);
			if (d != null) { 
				currentData = d;
				startAccessServer(d,0,currentData.getAdUnitId());
				break;
			}
		}
			
	}

	public static int queryIsDownloadBy(Context context, String packageName) {
		if (packageName == null || packageName.trim().equals("")) 
			return -1;
		
		// A package being downloaded gives 1 and a queued one gives 2; for any other package the
		// stored downloads are checked.
		int result= queryIsCurrentDownload(context,packageName);
         
		if(result<=0){ // check if this is downloaded
	        
			// The cache is filled from the DAO only while it is empty, so later status changes are
			// not seen until clearRubish empties it.
			if(cachedDownloads == null  || cachedDownloads.size() == 0) {
				
				cachedDownloads = 	DownloadDao.getInstance(context).findByStatus(3);
				
			}    
			
			if(cachedDownloads == null||cachedDownloads.size() == 0) {
				Logger.debug(logTag, "queryIsDownloadBy() -- the downloaddatas.size is 0");
				return -2;
			}
			Logger.debug(logTag, "queryIsDownloadBy() -- the packageName is :" + packageName);
			for(int i=0;i<cachedDownloads.size();i++){
				DownloadInfo d=(DownloadInfo)cachedDownloads.get(i);
				Logger.debug(logTag, "queryIsDownloadBy() -- the data.getPackagename() is :" + d.getPackageName()+ "; data.sivepath is:" + d.getFilePath());
				// For a matching package, the stored status is returned only if a file exists at
				// the saved path, otherwise 6; no match gives -1 and an empty cache gives -2.
				if(d.getPackageName().trim().equals(packageName.trim())){
	
					if (d.getFilePath()!=null && d.getFilePath().length()>0) {
						File file = new File(d.getFilePath());
						Logger.info(logTag,"DownloadService_existssssssssss="+file.exists());
						if(file.exists()){ 
							Logger.info(logTag,"DownloadService_exists="+file.exists());
							return d.getDownloadStatus();
						}
							
					}
					return 6;
				}
			}
		}
		else
			return result;
	    return -1;
	}
	public static int queryIsCurrentDownload(Context context, String packageName) {
		if (packageName == null || packageName.trim().equals("")) // 包名为null
			return -1;
		
		// Compares trimmed names, first against currentData and then against each queued entry.
		if(currentData!=null&&packageName.trim().equals(currentData.getPackageName().trim())){
			return 1;
		}
	 
		if(downloadQueue!=null&&downloadQueue.size()>0){
			Logger.debug(logTag, "queryIsDownloadBy() -- the datas.size() is:"+downloadQueue.size());
			for(int i=0;i<downloadQueue.size();i++){
				DownloadInfo d=(DownloadInfo)downloadQueue.get(i);
				Logger.debug(logTag, "queryIsDownloadBy() -- the d.getPackagename() is:"+d.getPackageName());
				if(packageName.trim().equals(d.getPackageName().trim())){
					return 2;
				}
			}
			
		}
		return -1;
		
	}
	
	
	/*
	 * Clear the garbage saved
	 */
	public static void clearRubish() {
		if (cachedDownloads != null) {
			cachedDownloads.clear();
		}
		
	}
	
	private void initNotification() {
		 if(notification == null) {
			 // Uses the app icon and an empty ticker; the pending intent targets this service
			 // class and becomes the notification's content intent.
			 notification = new Notification(this.getApplicationInfo().icon, "", System.currentTimeMillis());
			 notificationManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
             Intent intent = new Intent(this, DownloadService.class);
             pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
             notification.contentIntent = pendingIntent;
		 }
	}
	
	private DownloadInfo parseMessage(Message msg){
		DownloadInfo d = new DownloadInfo();
		if(msg!=null){
			// Two bundle keys differ from the field names: requestNum fills the request count and
			// writecontent fills the content. A null message yields an empty DownloadInfo.
			d.setAppName(msg.getData().getString("appName"));
			d.setFileName(msg.getData().getString("fileName"));
			d.setPackageName(msg.getData().getString("packageName"));
			d.setRequestMethodName(msg.getData().getString("requestMethodName"));
			d.setFilePath(msg.getData().getString("savePath"));
			d.setUrl(msg.getData().getString("url"));
			d.setRequestType(msg.getData().getInt("requestType"));
	        d.setRequestCount(msg.getData().getInt("requestNum"));
			d.setContent(msg.getData().getString("writecontent"));
			d.setRequestAction(msg.getData().getString("requestAction"));
			
		}
		return d;
	}
	
	public static void installSoft(DownloadService downloadService){
		downloadService.installSoft();
	}
	/**
	 * Install downloaded apk.
	 */
	private void installSoft() {
		
		// The APK path joins the saved directory and file name with a slash; startAccessServer
		// fills both for downloads that came without an explicit path.
		String str = currentData.getFilePath() + "/" + currentData.getFileName();
		Logger.debug(logTag, "installSoft() -- str is:" + str);
		if (str == null || "".equals(str.trim())) {
			return;
		}
		
		File file = new File(str);
		try {
			// Waits 500 ms before handing the file to AppInstaller; a missing file or an interrupt
			// is only printed.
			Thread.sleep(500);
			AppInstaller.installApk(file, this);
			} catch (FileNotFoundException e){
					e.printStackTrace();			
			} catch (InterruptedException e) {
					e.printStackTrace();
			}
	}
	public static void saveState(DownloadService downloadService,String key,int value,Context context){
		downloadService.saveState( key, value, context);
	}
	
	private void saveState(String key,int value,Context context){
		if(context!=null){
			// Writes one int into the private AdProperties preferences with commit, which saves
			// synchronously; a null context does nothing and a null key only logs a warning.
			SharedPreferences prefs = context.getSharedPreferences("AdProperties",Context.MODE_PRIVATE);
			SharedPreferences.Editor edit=prefs.edit();
			
			if(key!=null){
				edit.putInt(key, value);
				edit.commit();
			}
			else{
				Logger.warn(logTag, "save the data to local failed,the str is null ");
			}
		}
	}
}
