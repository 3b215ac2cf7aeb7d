/*
 * Offers an app update by two routes that share the download URL and a save path in the external
 * cache directory. start() asks for confirmation, then shows a horizontal ProgressDialog and
 * downloads the APK on a background thread; a Timer posts progress ticks each second to a
 * UI-thread handler that reads the shared counters, and a final message either launches the
 * package installer or reports failure. showDialog() instead shows a custom layout whose update
 * button hands the same URL and path to UpdateProgress and whose exit icon just closes it.
 * Construct on the UI thread, as the handler binds to the constructing thread's Looper.
 */
package com.weldeno.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.weldeno.biz.control.CommonControl;
import com.weldeno.view.common.InitView;
import com.weldeno.view.common.MyResources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class UpgradeUtil implements View.OnClickListener{

	/**
	 * Same formula as UpdateProgress.APK_NAME, so both routes write the same file name in the same
	 * directory.
	 */
	public static final String APK_NAME = "CH_GAMEUPDATE_" + WELDENOInstace.sEntity.AppID + ".apk";
	private Window window;
	private String downloadUrl;
	private Activity context;
	private ProgressDialog pd;
	private AlertDialog dialog;
	private String savePath;
	private int length;
	private Timer timer;
	private int wanchengdu;
	private ImageView iv_exit;
	private Button btn_update;
	private InitView initDialog;
	/**
	 * Matches the * 100 scaling in the handler, so a full download reads 100.
	 */
	private static int MAX_PROGRESS = 100; // 进度条最大值
	
	//初始化参数
	public UpgradeUtil(Activity _context, String _downloadUrl) {
		this.context = _context;
		// The trailing slash matters, because the install path is later built as savePath +
		// APK_NAME by plain concatenation.
		this.savePath = context.getExternalCacheDir().getPath() + "/";
		System.out.println("savePath: " + savePath);
		this.downloadUrl = _downloadUrl;
		Log.i("kkkkk", "下载地址哦"+_downloadUrl);
	}

	public void showDialog(){
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		dialog = new AlertDialog.Builder(context).create();
		// Shown before the window is adjusted and its content replaced; clearing the two focus
		// flags lets the dialog's views take keyboard input, and FLAG_DIM_BEHIND with dimAmount
		// 0.3 darkens the activity behind it.
		dialog.show();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);//点去除意外其他地方弹不掉
		dialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.dimAmount = 0.3f;
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window = dialog.getWindow();
		window.setContentView(MyResources.getIdByName(context, "layout", "ixdevel_dialog_view"));
		initView();
	}

	private void initView() {
		iv_exit = (ImageView) window.findViewById(MyResources.getIdByName(context, "id", "iv_exit"));
		btn_update = (Button) window.findViewById(MyResources.getIdByName(context, "id", "btn_update"));
		// Both views share this listener, and onClick tells them apart by identity.
		btn_update.setOnClickListener(this);
		iv_exit.setOnClickListener(this);
	}

	public void start(){
		AlertDialog confirmDialog = new AlertDialog.Builder(context).setTitle("版本更新").setMessage("已有新版本，为使您拥有更好的游戏体验，请点击确定更新!").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which){
				// With no URL the confirmation simply closes and nothing is downloaded.
				if (downloadUrl == null || downloadUrl.length() == 0){
					return;
				} else{
					// 下载APK
					pd = new ProgressDialog(context); // 进度条，在下载的时候实时更新进度
					pd.setMax(MAX_PROGRESS);
					pd.setTitle("游戏更新包下载进度");
					pd.setCancelable(false); //设置是否可以通过点击Back键取消
					pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					pd.setIndeterminate(false);
					pd.show();
					// pd is created and shown before the thread starts, because the handler's tick
					// and result cases use it.
					downloadAPK(downloadUrl, savePath);
				}
			}
		}).create();
		confirmDialog.show();
	}

	// 下面两个都是用于下载
	private TimerTask task = new TimerTask(){
		@Override
		public void run(){
			handler.sendEmptyMessage(1);
		}
	};
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			switch (msg.what) {
				case 1:
					// For example 512,000 of 2,048,000 bytes gives 0.25 * 100 = 25.
					final int progress = (int) (((double) wanchengdu / (double) length) * 100);
					pd.setProgress(progress);
					System.out.println("wanchengdu: " + wanchengdu);
					System.out.println("下载进度:" + progress + "%");
					break;
				case 2:
					if (timer != null){
						timer.cancel();
					}
					pd.dismiss();
					Uri uri = Uri.fromFile(new File(savePath + APK_NAME));
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(uri, "application/vnd.android.package-archive");
					context.startActivity(intent);
					break;
				case 3:// 下载失败
					if (timer != null){
						timer.cancel();
					}
					pd.dismiss();
					CommonControl.MsgBoxShow("错误", "更新包下载失败,请检查网络后重试!", context);
					break;
			}
		}
	};

	private void downloadAPK(final String downloadUrl, final String savePath){
		new Thread(){
			@Override
			public void run(){
				InputStream is = null;
				FileOutputStream fos = null;
				try{
					HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
					conn.connect();
					length = conn.getContentLength();
					Log.i("kkkkk", length +"长度哦");
					if (timer == null){
						timer = new Timer();
					}
					// Scheduled only after the connection succeeds; the first tick runs at once
					// and then one follows every 1000 ms.
					timer.schedule(task, 0, 1000);
					File dir = new File(savePath);
					if (!dir.exists()){
						dir.mkdir();
					}

					// 下载APK,并保存到SD卡
					is = conn.getInputStream();

					// Any existing file of the same name is overwritten.
					fos = new FileOutputStream(new File(dir, APK_NAME));
					byte[] buff = new byte[1024 * 10];
					int hasRead = 0;
					// read() returns -1 at end of stream; each pass writes up to 10 KB and adds it
					// to the shared counter.
					while ((hasRead = is.read(buff)) > 0){
						fos.write(buff, 0, hasRead);
						wanchengdu = wanchengdu + hasRead;
					}
					// After this pause message 2 stops the timer and opens the installer; an
					// interrupt here sends no message.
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
	@Override
	public void onClick(View _v) {
		// The update button closes this dialog and leaves the download and its progress display to
		// UpdateProgress, so this class's timer and handler stay idle on this route.
		if(_v == btn_update){
			dialog.dismiss();
			UpdateProgress  updateProgress = new UpdateProgress(context, downloadUrl, savePath);
			updateProgress.showDialog();
		}else if(_v == iv_exit){
			dialog.dismiss();
		}
	}

}
