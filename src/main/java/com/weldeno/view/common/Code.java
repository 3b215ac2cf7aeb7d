/*
 * Process-wide singleton that makes a new 4-character code on every createBitmap call. It draws
 * the code on a 140x50 bitmap with random colours, random heights and three noise lines. The text
 * is kept so getCode can be compared with user input. getCode returns null until the first bitmap
 * is made.
 */
package com.weldeno.view.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图片验证码
 */
public class Code {
	// 去掉了容易看错的0、o、1、i、l
	private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyz".toCharArray();
	private static final int WIDTH = 140;
	private static final int HEIGHT = 50;
	private static Code instance;

	private Random random = new Random();
	private String code;

	public static Code getInstance() {
		if (instance == null) {
			instance = new Code();
		}
		return instance;
	}

	/**
	 * 生成新的4位验证码并画成图片
	 */
	public Bitmap createBitmap() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			// The alphabet has 31 characters, so each of the 4 positions has 31 choices.
			sb.append(CHARS[random.nextInt(CHARS.length)]);
		}
		code = sb.toString();

		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(238, 238, 238));
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFakeBoldText(true);
		paint.setTextSize(36);
		for (int i = 0; i < code.length(); i++) {
			paint.setColor(randomColor());
			// Characters sit 30px apart starting at x 15, so the fourth starts at 105; each
			// baseline is chosen between 36 and 43.
			canvas.drawText(String.valueOf(code.charAt(i)), 15 + i * 30, 36 + random.nextInt(8), paint);
		}
		// 干扰线
		paint.setStrokeWidth(2);
		for (int i = 0; i < 3; i++) {
			paint.setColor(randomColor());
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT),
					random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}

	/**
	 * 最后一次生成的验证码
	 */
	public String getCode() {
		return code;
	}

	private int randomColor() {
		// Each channel stays below 150, which keeps text and lines dark against the light grey
		// background.
		return Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150));
	}
}
