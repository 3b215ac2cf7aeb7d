/*
 * Reads bundled assets for the SDK: images and HTML from fixed folders under the assets root, plus
 * an APK that can be copied to storage and handed to the system installer. The instance methods
 * share one AssetManager held by a lazily created singleton, so one of the singletion overloads
 * must run before accessImage or accessHtml. The static copy and install helpers need no instance;
 * the copy is expected to run before Installed points an install intent at the written file.
 */
package com.weldeno.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetsAccessUtil {

	private static AssetsAccessUtil instance;

	private static final String IMAGE = "IxdeVelSDK/Images/";
	private static final String HTML = "IxdeVelSDK/Html/";
	private AssetManager assetManager;
	
	
	private AssetsAccessUtil() {
		
	}
	
	/**
	 * Creates the shared instance on the first call only; later calls return it unchanged whatever
	 * context they pass. The context is cast to Activity, so a non-Activity context on the first
	 * call throws ClassCastException.
	 */
	public static AssetsAccessUtil singletion(Context context) {
		if(null == instance) {
			instance = new AssetsAccessUtil((Activity)context);
		}
		
		return instance;
	}
	
	private AssetsAccessUtil(Activity activity) {
		this.assetManager = activity.getAssets();
	}
	
	public static AssetsAccessUtil singletion(Activity activity) {
		if(null == instance) {
			instance = new AssetsAccessUtil(activity);
		}
		
		return instance;
	}

	/**
	 * On a missing or unreadable asset the IOException is only printed, bitmap stays null, and a
	 * drawable wrapping null is still returned; the stream is closed whenever it was opened.
	 */
	public BitmapDrawable accessImage(String imageName) {
		InputStream is = null;
		Bitmap bitmap = null;

		try {
			is = assetManager.open(IMAGE + imageName);
			
			bitmap = android.graphics.BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			if(null != is) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return new BitmapDrawable(bitmap);
	}

	public String accessHtml(String htmlName) {
		StringBuilder sb = new StringBuilder();
		
		InputStream is = null;
		InputStreamReader isr = null;
		BufferedReader br = null;
		
		try {
			is = assetManager.open(HTML + htmlName);
			
			isr = new InputStreamReader(is);
			
			br = new BufferedReader(isr);
			
			String buffer = null;
			
			// readLine drops line terminators, so a file with the lines "<p>" and "</p>" comes
			// back as "<p></p>"; if reading fails partway, the text read so far is returned.
			while(null != (buffer = br.readLine())) {
				sb.append(buffer);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			if(null != br) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return sb.toString();
	}

	public static boolean copyApkFromAssets(Context context, String fileName, String path)
    {

		// Returns true without copying when path + fileName already exists; otherwise it streams
		// the fixed asset into the file at path in 1024-byte chunks and returns true, or returns
		// false after an IOException.
		boolean copyIsFinish = false;
        File file = new File(path + fileName + File.separator);
        if(!file.exists())
        {
            try 
            {
                InputStream is = context.getAssets().open("Apk/ixdevel_9.apk");
                File file1=new File(path);
                file1.createNewFile();
                FileOutputStream fos = new FileOutputStream(file1);
                byte[] temp = new byte[1024];
                int i = 0;
                while ((i = is.read(temp)) > 0) 
                {
                    fos.write(temp, 0, i);
                }
                fos.close();
                is.close();
                return true;
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }else{
        	copyIsFinish = true;
        }
        return copyIsFinish;
    }

	
	public static void Installed(Activity mContext,String FileName,String path)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://"+path), "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }
}
