package adview.web;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import c.i.s.n.DownloadService;

/**
 * Runs on the Looper of the thread that built it; msg.what carries a result code and the
 * "requestType" extra tells a download (0), an info request (1) and a framework request (2) apart.
 */
public class DownloadHandler extends Handler {
	final DownloadService service;
	 public DownloadHandler(DownloadService service) {
	    super();
		this.service = service;
	 }
	 
	 @Override
	 public void handleMessage(Message msg){
	        	super.handleMessage(msg);
	        	// getInt returns 0 when the key is absent, so a message without "requestType" is
	        	// treated as a download.
	        	int requestType = msg.getData().getInt("requestType");
	        	Logger.debug(DownloadService.getLogTag(), "handler () -- the what is:" + msg.what + "; requestType:" + requestType);
	        	switch(msg.what) {
	        		case 100008:
	        			Logger.debug(DownloadService.getLogTag(), "handleMessage() -- download success, requestType:" + requestType + ";the adid is:" + DownloadService.getAdUnitId(service));
	        			
	        			if(requestType == 0){
	        				Logger.debug(DownloadService.getLogTag(), "handleMessage() -- download success -- curDownloadData.getPackagename():" + DownloadService.getCurrentData().getPackageName());
	    	            	
	    	            	// Persist status 3 before installing and broadcasting, so receivers
	    	            	// reading the store see the finished state.
	    	            	DownloadDao.getInstance(DownloadService.getAppContext()).updateStatus(DownloadService.getCurrentData().getPackageName(), 3);
	    	            	DownloadService.installSoft(service);
	        				DownloadService.sendStateBroadcast(service, ActionUtil.getDownloadStateAction(service, DownloadService.getCurrentData().getAdUnitId()), DownloadService.getCurrentData().getPackageName(), 3);
	    	            	
	        				// Begins the next queued download only after this one is recorded,
	        				// installed and announced.
	        				DownloadService.startNextDownload(service);
	        			}else if(requestType == 2){
	        				/**请求广告数据成功后，存储中的状态修改为非正在加载状态**/
	        				String action = msg.getData().getString("requestAction");
	        				// Writing -1 clears the loading flag for this ad unit; it must run
	        				// before the success broadcast.
	        				DownloadService.saveState(service, "fwstate_" + DownloadService.getAdUnitId(service), -1, DownloadService.getAppContext());
	        				DownloadService.sendActionBroadcast(service,ActionUtil.getFrameworkSuccessAction(service, DownloadService.getAdUnitId(service)));
	        				
	        				if(action != null && "requestFrameWork".equals(action.trim())) {
	        					// Only framework requests clear the ad unit id; other type-2
	        					// actions keep it.
	        					DownloadService.setAdUnitId(service,null);	
	        				}
	        				
	        			}else if(requestType == 1){
	        				String content = msg.getData().getString("content");
	        				String responseContent = msg.getData().getString("responseContent");
	        				String action = msg.getData().getString("requestAction");
	        				
	        				Logger.debug(DownloadService.getLogTag(), "handleMessage() -- the content is:" + responseContent + ";reqeustAction:" + action);
	        				
	        				// If the action matches neither branch, the Intent is sent without an
	        				// action.
	        				Intent intent = new Intent();
	        				if(action != null && "requestIsTurnOffAd".equals(action.trim())) {
	        					intent.setAction(ActionUtil.getTurnOffAction(DownloadService.getAppContext(), DownloadService.getAdUnitId(service)));
	        					DownloadService.setAdUnitId(service,null);	
	        				}else if(action != null && "requestReportInstall".equals(action.trim())) {
	        					intent.setAction(ActionUtil.getReportInstallAction(DownloadService.getAppContext()));
	        				}
	        				// A missing "packageName" extra is put as null.
	        				intent.putExtra("packageName", msg.getData().getString("packageName"));
	        				intent.putExtra("content", content);
	        				intent.putExtra("responseContent", responseContent);
	        				service.sendBroadcast(intent);
	        				
	        			}
	        			
	        			break;
	        		// These codes and every unlisted code share handleResultMessage, so adding a
	        		// case here changes nothing unless it gets its own handling.
	        		case -1:
	        		case 403:
	        		case 404:
	        		case 408:
	        		case 500:
	        		case 504:
	        		case 100000:
	        		case 100001:
	        		case 100002:
	        		case 100003:
	        		case 100005:
	        		case 100006:
	        		case 100009:
	        		case 100010:
	        		case 100015:
	        		case 100030:
	        			DownloadService.handleResultMessage(service, requestType, msg);
	        			break;
	        		case 100021:
	        			
        				Logger.info(DownloadService.getLogTag(), "handleMessage() -- request turnoff is success");

        				
        				DownloadService.sendActionBroadcast(service,ActionUtil.getTurnOffAction(service, DownloadService.getAdUnitId(service)));
        				DownloadService.setAdUnitId(service,null);
        				break;
	        		case 100028:
	        			// msg.obj must be a DownloadInfo or null; any other type throws
	        			// ClassCastException.
	        			DownloadInfo data = (DownloadInfo)msg.obj;
	        			
	        			// Counts 0, 1 and 2 retry at once with zero delay, giving three retries
	        			// after the first failure; a null record goes straight to the error
	        			// branch.
	        			if(data != null && data.getRequestCount() < 3) {
	        				Logger.debug(DownloadService.getLogTag(), "handleMessage() -- request error,the request num is:" + data.getRequestCount());
	        				data.setRequestCount(data.getRequestCount() + 1);
	        				DownloadService.startAccessServer(service, data, 0L, DownloadService.getAdUnitId(service));
	        			}else {
	        				Intent intent = new Intent();
	        				intent.setAction(ActionUtil.getRequestErrorAction(service, DownloadService.getAdUnitId(service)));
		        			String error = msg.getData().getString("error");
		        			Logger.info(DownloadService.getLogTag(), "handleMessage() -- request error,the request num is:" + (data != null ? data.getRequestCount() : 0) + ";  the error is:" + error);
	        				intent.putExtra("responseContent", error);
	        				service.sendBroadcast(intent);
	        				
	        				// Cleared after the broadcast so the error action is built with the
	        				// current ad unit id.
	        				DownloadService.setAdUnitId(service,null);
	        			}
	        			
	        			break;
	        		default:
	        			DownloadService.handleResultMessage(service, requestType, msg);
	        			break;
	        	}
	        	
	        
	        }
}
