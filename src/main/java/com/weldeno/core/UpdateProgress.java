/*
 * Downloads an update package from downloadUrl into savePath on a background thread while a
 * non-cancelable dialog shows a seek bar and a percentage, then hands the file to the package
 * installer. showDialog() sets the layout, and initView() starts an image request for the dialog's
 * banner and then starts the download at once. The download thread writes the shared counters
 * wanchengdu and length, a Timer posts message 1 each second so the UI-thread handler can read
 * them, and message 2 or 3 ends the flow with install or error. Each instance supports one
 * showDialog() call, since its TimerTask can be scheduled only once.
 */
package com.weldeno.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.weldeno.biz.control.CommonControl;
import com.weldeno.biz.http.UserHttpBiz;
import com.weldeno.callback.HttpDataCallBack;
import com.weldeno.view.common.MyResources;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("unused")
public class UpdateProgress{
	
	private TextView tv_process;
	private Window window;
	/**
	 * Computed when the class loads, so WELDENOInstace.sEntity must be set by then; the same name
	 * is used both when writing and when installing the file.
	 */
	public static final String APK_NAME = "CH_GAMEUPDATE_" + WELDENOInstace.sEntity.AppID + ".apk";
	private AlertDialog adp;
	private Activity context;
	private AlertDialog dialog;
	private ImageView iv_dismiss;
	private String downloadUrl;
	private String savePath;
	private LinearLayout iv_downlown;
	private Timer timer;
	/**
	 * Bytes received so far, compared against length, the server's Content-Length.
	 */
	private int wanchengdu;
	private int length;
	private static int MAX_PROGRESS = 100;
	private SeekBar sb_process;
	private Object viewdialogp;

	public UpdateProgress(Activity context, String downloadUrl, String savePath){
		this.context = context;
		this.downloadUrl = downloadUrl;
		this.savePath = savePath;
	}

	public void showDialog(){
		dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		window = dialog.getWindow();
		window.setContentView(MyResources.getIdByName(context, "layout", "ixdevel_dialog_viewpro"));
		initView();
	}

	private void initView(){
		// Looked up before initHttp() because the image callback displays into this view.
		iv_downlown = (LinearLayout) window.findViewById(MyResources.getIdByName(context, "id", "iv_downlown"));
		initHttp();
		tv_process = (TextView) window.findViewById(MyResources.getIdByName(context, "id", "tv_process"));
		sb_process = (SeekBar) window.findViewById(MyResources.getIdByName(context, "id", "sb_process"));
		downloadAPK(downloadUrl, savePath);
	}
	private void initHttp() {	
		UserHttpBiz.GetAdvertisement(new HttpDataCallBack() {
	    	
	    	private BitmapUtils bitmapUtils;
			private BitmapDisplayConfig bigPicDisplayConfig;
			
			@Override
			public void HttpSuccess(String _result) {
				// Expects '|'-separated fields with text before the first '|'; when the first
				// field is "1" the fourth is an image path appended to a fixed host, e.g.
				// "1|a|b|/p.png" loads /p.png, so at least four fields are needed in that case.
				if(_result.indexOf("|")>0){
					Log.i("zl", "_result"+_result);
					String[] infos = _result.split("\\|");
					if(infos[0].equals("1")){
						String imgurl = infos[3];
						bitmapUtils = new BitmapUtils(context);
						bitmapUtils.display(iv_downlown, "http://cms.gamesdk.example"+imgurl);
					}
				}
				
			}
			
			@Override
			public void HttpFail(int _errcode) {
			}
			
		});
	}
	/**
	 * Timer threads may not touch views, so each tick only posts message 1 to the handler.
	 */
	private TimerTask task = new TimerTask() {
		public void run() {
			handler.sendEmptyMessage(1);
		}
	};
	DecimalFormat fnum = new DecimalFormat("##0");
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what){
				case 1:
					// For example 2,500,000 of 10,000,000 bytes gives 0.25 * 100 = 25, shown on
					// the seek bar and as "25%".
					final  int progress = (int) ((double) wanchengdu / (double) length * 100);
					sb_process.setProgress(progress);
					String  percent =  fnum.format( (double) wanchengdu / (double) length * 100);
					tv_process.setText( percent +"%");
					System.out.println("wanchengdu: " + wanchengdu);
					System.out.println("下载进度:" + progress + "%");
				break;
				case 2:
					if (timer != null){
						timer.cancel();
					}
					dialog.dismiss();
					// The path is built by concatenation, so savePath must end with a separator to
					// match the file written in downloadAPK.
					Uri uri = Uri.fromFile(new File(savePath + APK_NAME));
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(uri, "application/vnd.android.package-archive");
					context.startActivity(intent);
				break;
				case 3:// 下载失败
					if (timer != null){
						timer.cancel();
					}
					dialog.dismiss();
					CommonControl.MsgBoxShow("错误", "更新包下载失败,请检查网络后重试!", context);
				break;
			}
		};
	};

	private void downloadAPK(final String downloadUrl, final String savePath){
		new Thread(){
			@Override
			public void run(){
			FileOutputStream fos = null;
			InputStream is = null;
				try{
					HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
					conn.connect();
					// The timer starts only after connect() succeeds, so a connection failure goes
					// straight to message 3 with no progress ticks.
					length = conn.getContentLength();
					if (timer == null){
						timer = new Timer();
					}
					timer.schedule(task, 0, 1000);
					File dir = new File(savePath);
					// mkdir() creates only the last path level; its parent must already exist.
					if (!dir.exists()){
						dir.mkdir();
					}
					// 下载APK,并保存到SD卡
					is = conn.getInputStream();

					fos = new FileOutputStream(new File(dir, APK_NAME));
					byte[] buff = new byte[10240];
					int hasRead = 0;
					while ((hasRead = is.read(buff)) > 0){
						fos.write(buff, 0, hasRead);
						wanchengdu = wanchengdu + hasRead;
					}
					// An interrupt during this pause sends no result message.
					sleep(100);
					handler.sendEmptyMessage(2);
				} catch (MalformedURLException e){
					e.printStackTrace();
					handler.sendEmptyMessage(3);
				} catch (IOException e){
					e.printStackTrace();
					handler.sendEmptyMessage(3);
				} catch (InterruptedException e){
					e.printStackTrace();
				}finally {
					try {
						if (fos != null) {
							fos.close();
						}
						if (is != null) {
							is.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}
}
