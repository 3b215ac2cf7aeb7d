// 替身：xUtils 2 的 BitmapUtils（只含本项目调用的成员）
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Each display call downloads again on a thread of its own. The real BitmapUtils keeps memory and
 * disk caches of loaded bitmaps.
 */
public class BitmapUtils {
	private Context context;

	public BitmapUtils(Context context) {
		this.context = context;
	}

	// 后台下载并解码图片，在主线程放进 ImageView 或设为其他 View 的背景
	public void display(final View container, final String uri) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				final Bitmap bitmap;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(HttpUtils.EncodeUrl(uri)).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					if (conn.getResponseCode() >= 300) {
						conn.disconnect();
						return;
					}
					InputStream in = conn.getInputStream();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
					conn.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				// A failed or undecodable download leaves the view untouched; no loading or
				// failure image is ever set.
				if (bitmap == null) {
					return;
				}
				handler.post(new Runnable() {
					@SuppressWarnings("deprecation")
					public void run() {
						if (container instanceof ImageView) {
							((ImageView) container).setImageBitmap(bitmap);
						} else {
							container.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
						}
					}
				});
			}
		}.start();
	}
}
