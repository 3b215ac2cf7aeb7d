/*
 * Shows a modal dialog that downloads a file from the given URL to external storage, reports
 * progress, then opens the package installer on the saved file. showDialog inflates the dialog,
 * starts an advertisement request that fills a banner slot, shows the dialog, and then starts
 * downFile on a worker thread. The worker posts percentage strings to uphandler, which updates the
 * text and seek bar on the main thread. When the copy ends, down posts an empty message to
 * handler, which cancels the dialog and calls update. Although it extends Activity, it is built
 * with a constructor and works through the host activity passed in.
 */
package com.weldeno.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.weldeno.biz.http.UserHttpBiz;
import com.weldeno.callback.HttpDataCallBack;
import com.weldeno.view.common.MyResources;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 下载类
 */
public class DownActivity extends Activity implements View.OnClickListener{
	private TextView tv_process;
	private SeekBar  sb_process;
	private ImageView iv_dismiss;
	AlertDialog ad;
	private AlertDialog adp;
	private View viewdialogp;
	private LinearLayout  iv_downlown;
	private String url;
	private Activity mActivity;
	/**
	 * Keeps the host activity, used for inflating views, resolving resources and starting the
	 * install intent, plus the download URL. Nothing is built until showDialog runs.
	 */
	public DownActivity(final Activity activity,String url) {
		 
		 this.url=url;
		 mActivity=activity;
	 }
	 
	  /**
	   * Receives the completion message from down. It cancels the progress dialog first and then
	   * opens the installer, so adp must already exist; showDialog creates it before the download
	   * starts.
	   */
	  Handler handler = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				adp.cancel();
				update();
				
			}
		};
		//进度条
		DecimalFormat fnum = new DecimalFormat("##0");//实例化一个只到个位的数字
		private Handler uphandler = new Handler(){
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// msg.obj is the formatted percentage, e.g. "42". It is shown with a percent
					// sign and parsed back to an int for the seek bar, so values run from 0 to
					// 100.
					tv_process.setText(msg.obj+"%");
					sb_process.setProgress(Integer.valueOf(msg.obj.toString()));
				}
		};
		//跟新
		void update(){
			// Points the installer at the same external-storage file name that downFile writes to,
			// so the two names must stay equal.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"com.ixdevel.games8.9.apk")),
					"application/vnd.android.package-archive");//下载安装
			mActivity.startActivity(intent);
		}
	//下载
	public void showDialog(){
				// Layouts and view IDs are resolved by name at run time through MyResources rather
				// than through generated R constants.
				viewdialogp = LayoutInflater.from(mActivity).inflate(
						MyResources.getIdByName(mActivity, "layout", "ixdevel_1_dialog_viewpro"), null);
				iv_downlown=(LinearLayout) viewdialogp.findViewById(MyResources.getIdByName(mActivity, "id", "iv_downlown"));
				// iv_downlown is looked up before initHttp because the request callback loads the
				// banner image into that view.
				initHttp();
				tv_process=(TextView) viewdialogp.findViewById(MyResources.getIdByName(mActivity, "id", "tv_process"));
				sb_process=(SeekBar) viewdialogp.findViewById(MyResources.getIdByName(mActivity, "id", "sb_process"));
				iv_dismiss=(ImageView) viewdialogp.findViewById(MyResources.getIdByName(mActivity, "id", "iv_dismiss"));
				iv_dismiss.setOnClickListener(this);
				AlertDialog.Builder builderp = new AlertDialog.Builder(mActivity,
						AlertDialog.THEME_HOLO_DARK);
				adp = builderp.create();
				adp.setView(viewdialogp);
				adp.setCanceledOnTouchOutside(false);
				adp.show();
				// The download starts only after the dialog and its views exist, because the
				// progress and completion handlers use tv_process, sb_process and adp.
				downFile(url);
	}
	
	
	
	private void initHttp() {
		UserHttpBiz.GetAdvertisement(new HttpDataCallBack() {
			
			private BitmapUtils bitmapUtils;
			@Override
			public void HttpSuccess(String _result) {
				// Responses are pipe-delimited, and indexOf > 0 requires a '|' after the first
				// character. When the first field is "1", the fourth field is a relative image
				// path appended to the API base. For example, "1|a|b|img.png" gives imgurl
				// "img.png".
				if (_result.indexOf("|") > 0) {
					Log.i("DownLog", "_result" + _result);
					String[] infos = _result.split("\\|");
					if (infos[0].equals("1")) {
						String imgurl = infos[3];
						bitmapUtils = new BitmapUtils(mActivity);
						bitmapUtils.display(iv_downlown, "http://sdk.api.vendor.example/Api/" + imgurl);
					}
				}
			}
			
			@Override
			public void HttpFail(int ErrCode) {}
		});
	}
	
		/**
		 * Posts from a new thread to handler, so closing the dialog and starting the installer
		 * happen on handler's thread rather than in the download worker.
		 */
		private void down() {
			new Thread(){
				public void run() {
					Message message = handler.obtainMessage();
					handler.sendMessage(message);
				};
			}.start();
		}
		
		/**
		 * Streams the response body into the file in 1 KB chunks on a background thread and posts
		 * a progress message after each chunk. For example, 2048 bytes read of 8192 gives
		 * 2048*100.0/8192 = 25.0, formatted as "25".
		 */
		private void downFile(final String url){
				new Thread(){
					public void run() {
					HttpClient client = new DefaultHttpClient();
					HttpGet get = new HttpGet(url);
					HttpResponse response;
					try {
						response = client.execute(get);
						HttpEntity entity = response.getEntity();
						// getContentLength returns a negative value when the size is unknown; the
						// length > 0 check then skips all progress messages.
						double length =entity.getContentLength();
						Log.d("DownLog", "changdall  ===>" + length);
						InputStream is = entity.getContent();
						FileOutputStream fileOutputStream = null;
						if(is != null){
							File file = new File(Environment.getExternalStorageDirectory(),"com.ixdevel.games8.9.apk");
							fileOutputStream = new FileOutputStream(file);
							byte[] buf = new byte[1024];
							int len = -1;
							int count = 0;
							while((len = is.read(buf)) != -1){
								fileOutputStream.write(buf,0,len);
								count += len;
								if(length > 0){
									 Message msg = Message.obtain();
									 msg.obj= fnum.format(count * 100.0 /length);
								    
								     uphandler.sendMessage(msg);
								}
							}
						}
						fileOutputStream.flush();
						if(fileOutputStream != null){
							fileOutputStream.close();
						}
						// Completion is signalled only when no exception is thrown. On failure,
						// the stack trace is printed and the dialog stays open.
						down();
						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
				     }
				}.start();
			}	
       @Override
       public void onClick(View v) {
	     			// Dismissing only hides the dialog. The download thread keeps running and
	     			// still triggers the installer when it finishes.
	     			if(v==iv_dismiss){
	     				adp.dismiss();
	     			}
         	
        }

}
