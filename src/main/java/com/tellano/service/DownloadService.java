/*
 * Downloads the file named by the "download_url" extra into the external Download folder while a
 * foreground notification shows progress, then either opens the package installer or posts a
 * tap-to-install notification. onStartCommand builds the notification and starts a worker thread;
 * startDownload streams the file and calls updateProgress, which refreshes the shared RemoteViews
 * at most once a second. The running flag blocks a second download while one is active and is
 * cleared on worker failure, on the non-auto finish, or in onDestroy.
 */
package com.tellano.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.cyroza.utils.PTDebug;
import com.tellano.utils.ResourcesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * A background service for in-app download inside the game.
 * The URL to download is passed as the "download_url" intent extra.
 */
public class DownloadService extends Service {

	protected Notification notification;
	protected NotificationManager notificationManager;
	protected RemoteViews view;
	/**
	 * Millisecond time of the last shown progress refresh; because it starts at 0, the first call
	 * always refreshes.
	 */
	protected long lastUpdateTime;
	protected static final int NOTIFICATION_ID = 777;
	/**
	 * When true, completion opens the installer and stops the service; when false, a
	 * tap-to-install notification is posted instead.
	 */
	protected static boolean AUTO_INSTALL = true;
	protected boolean running;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		// While a download runs, later start requests are only logged, and their URLs are not
		// queued.
		if(running){
			PTDebug.log_operation("DownloadService is Running.");
			return super.onStartCommand(intent, flags, startId);
		}
		
		running = true;
		notificationManager= (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		
		//! setting notification
		String url = intent.getStringExtra("download_url");
		notification = new Notification(ResourcesUtil.getDrawableId(this, "tellano_icon_download"), "下载中...", System.currentTimeMillis());
		view = new RemoteViews(getPackageName(), ResourcesUtil.getLayoutId(this, "tellano_download_statusbar"));
		// Shows the part of the URL after the last slash, e.g. ".../files/game.apk" shows
		// "game.apk"; the same rule names the saved file.
		view.setTextViewText(ResourcesUtil.getId(this, "tellano_download_text"), url.substring(url.lastIndexOf("/") + 1));		
		notification.contentView = view;
		startForeground(NOTIFICATION_ID, notification);
		
		//! start another thread for download
		new Thread(){
			@Override
			public void run() {
				try{
					startDownload(intent.getStringExtra("download_url"));
				}catch(Exception e){
					PTDebug.log_warning("Download throws Exception : ");
					PTDebug.log_warning(e);
					running = false;
					stopSelf();
				}
			}
		}.start();
		
		// Asks the system to restart the service with the same intent if it is killed before this
		// start is finished.
		return START_REDELIVER_INTENT;
	}

	@SuppressWarnings("resource")
	protected void startDownload(String url) throws Exception{
		PTDebug.log_operation("DownloadService", "Download URL : " + url);
		//! download
		String dirPath = Environment.getExternalStorageDirectory() + "/Download/";
		File dir = new File(dirPath);
		if(!dir.exists()){
			dir.mkdir();
		}
		String apkFullPath = dirPath + url.substring(url.lastIndexOf("/") + 1);
		File target = new File(apkFullPath);
		if(target.exists()){
			target.delete();
		}
		URLConnection urlConnection = new URL(url).openConnection();
		// URLConnection returns -1 here when the server sends no length.
		int fileLength = urlConnection.getContentLength();
		InputStream inputStream = urlConnection.getInputStream();
		OutputStream outputStream = null;
		int totalReadLength = 0;
		try{
			outputStream = new FileOutputStream(target);
			// 256 KiB buffer; each chunk read is written, added to the running total and passed to
			// updateProgress.
			byte[] buff = new byte[256 * 1024];
			int readLength;
			while( ( readLength = inputStream.read(buff) ) != -1 ){
				outputStream.write(buff, 0, readLength);
				totalReadLength += readLength;
				//! setting progress
				updateProgress(totalReadLength, fileLength);
			}
			updateProgress(fileLength, fileLength);
		}catch(Exception e){
			PTDebug.log_warning(e);
			throw e;
		}finally{
			try{
				if(outputStream != null){
					outputStream.close();
				}
			}catch(Exception e){}
			try{
				if(inputStream != null){
					inputStream.close();
				}
			}catch(Exception e){}
		}
		
		if(AUTO_INSTALL){
			//! auto install
			Intent intent = new Intent(Intent.ACTION_VIEW);
	        intent.setDataAndType(Uri.fromFile(target), "application/vnd.android.package-archive");
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        startActivity(intent);
	        
	        //! close service
	        stopSelf();
		}else{
			//! download complete notification
			PTDebug.log_operation("Download Success.");
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(target), "application/vnd.android.package-archive");
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
			notification = new Notification(ResourcesUtil.getDrawableId(this, "tellano_icon_download"), "下载完成", System.currentTimeMillis());
			notification.contentView = view;
			notification.defaults = Notification.DEFAULT_SOUND;
	        notification.flags = Notification.FLAG_AUTO_CANCEL;
	        notification.contentIntent = pendingIntent;
	        view.setTextViewText(ResourcesUtil.getId(this,"tellano_download_progress_text"), ("下载完成,请点击安装."));
			view.setProgressBar(ResourcesUtil.getId(this, "tellano_download_progress"), 1, 1, false);
			notificationManager.notify(NOTIFICATION_ID, notification);
			running = false;
			stopForeground(true);
		}
	}
	
	/**
	 * Throttled to one refresh per 1000 ms: after a refresh, calls 0.4 s and 0.9 s later are
	 * dropped and a call 1.1 s later is shown.
	 */
	protected void updateProgress(int local, int total){
		long curTime = System.currentTimeMillis();
		if(curTime - lastUpdateTime >= 1000){
			view.setTextViewText(ResourcesUtil.getId(this,"tellano_download_progress_text"), (byte2mb(local) + "MB / " + byte2mb(total) + "MB"));
			view.setProgressBar(ResourcesUtil.getId(this, "tellano_download_progress"), total, local, false);
			notificationManager.notify(NOTIFICATION_ID, notification);
			lastUpdateTime = curTime;
		}
	}
	
	@Override
	public void onDestroy() {
		// Clears the flag so that a later start command can begin a new download.
		running = false;
		stopForeground(true);
	}
	
	protected String byte2mb(int byteNum){
		// Truncates to two decimals: 1,000,000 bytes is 0.9537 MB, times 100 is 95.37, the cast
		// gives 95, and dividing by 100 gives "0.95".
		return "" + (int)(((float)byteNum) / 1024.0F / 1024.0F * 100.0F) / 100.0F;
	}
}
