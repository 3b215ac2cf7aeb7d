/*
 * Builds background drawables and touch feedback for views. The addInputBorder variants and the
 * addBtnBackground methods each return a new GradientDrawable with a fill color and, in some
 * cases, a stroke and corner radii. The addBtnGradient and addRelativeLayoutGradient methods
 * attach a View.OnTouchListener that swaps the background on press and on release. A view holds
 * only one OnTouchListener, so calling more than one of these methods on the same view keeps only
 * the last listener. Color strings go through Color.parseColor, which throws
 * IllegalArgumentException on text it cannot parse.
 */
package com.weldeno.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class ViewEffectUtil
{
	
	
	/**
	 * A new drawable is built on each call, so views that get separate calls never share state.
	 * The stroke width is in pixels, not dp, so it stays 1 pixel at any screen density.
	 */
	public static GradientDrawable addInputBorder()
	{
		int strokeWidth = 1; // 1px，描边宽度
		int strokeColor = Color.parseColor("#cbcbcb");// 边框颜色
		int fillColor = Color.parseColor("#ffffff");// 内部填充颜色
		
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(fillColor);
		gd.setStroke(strokeWidth, strokeColor);
		return gd;
		
	}
	
	/**
	 * This uses the same 1-pixel stroke and stroke color as addInputBorder; only the fill color
	 * differs.
	 */
	public static GradientDrawable addInputBorder2()
	{
		int strokeWidth = 1; // 1px，描边宽度
		int strokeColor = Color.parseColor("#cbcbcb");// 边框颜色
		int fillColor = Color.parseColor("#f1f1f1");// 内部填充颜色
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(fillColor);
		gd.setStroke(strokeWidth, strokeColor);
		return gd;
		
	}
	
	/**
	 * setCornerRadius applies the 4-pixel radius to all four corners.
	 */
	public static GradientDrawable addInputBorder3()
	{
		int strokeWidth = 1; // 1px，描边宽度
		int strokeColor = Color.parseColor("#d3d3d3");// 边框颜色
		int fillColor = Color.parseColor("#f3f3f3");// 内部填充颜色
		int radius = 4;
		
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(fillColor);
		gd.setCornerRadius(radius);
		gd.setStroke(strokeWidth, strokeColor);
		return gd;
		
	}
	
	public static GradientDrawable addInputBorder4()
	{
		int strokeWidth = 1; // 1px，描边宽度
		int strokeColor = Color.parseColor("#ffffff");// 边框颜色
		int fillColor = Color.parseColor("#353535");// 内部填充颜色
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(fillColor);
		gd.setStroke(strokeWidth, strokeColor);
		return gd;
		
	}
	
	/**
	 * Both images are fetched through AssetsAccessUtil.singletion(context) on every matching
	 * event, so the listener keeps the context for as long as the view keeps the listener.
	 */
	public static void addBtnGradientSpinner(final Context context,
			View view)
	{
		// 设置按钮的渐变和点击事件
		view.setOnTouchListener(new View.OnTouchListener()
		{
			// setBackground exists only from API 16 on; the annotation just silences lint's
			// API-level check.
			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					v.setBackground(AssetsAccessUtil.singletion(context)
							.accessImage("tragmile_gray.png"));
					break;
				case MotionEvent.ACTION_UP:
				// ACTION_CANCEL falls through into the ACTION_UP branch, so a press that the
				// system cancels also restores the normal image.
				case MotionEvent.ACTION_CANCEL:
					v.setBackground(AssetsAccessUtil.singletion(context)
							.accessImage("tragmile.png"));
					break;
				default:
					break;
				}
				// Forces a redraw so the new background shows at once.
				v.invalidate();
				// Returning false leaves the event unconsumed, so a click listener on the same
				// view still fires.
				return false;
			}
		});
		
	}
	
	/**
	 * Only ACTION_DOWN and ACTION_UP change the color. Any other action, including moves and
	 * ACTION_CANCEL, leaves the current background as it is.
	 */
	public static void addBtnGradient(View view)
	{
		// 设置按钮的渐变和点击事件
		view.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundColor(Color.parseColor("#63b422"));
					break;
				case MotionEvent.ACTION_UP:
					v.setBackgroundColor(Color.parseColor("#3baa24"));
					break;
				default:
					break;
				}
				v.invalidate();
				return false;
			}
		});
		
	}
	
	/**
	 * Both color strings are parsed on every touch. A bad string therefore throws the first time
	 * the view is touched, not when the listener is attached.
	 */
	public static void addBtnGradient(View view, final String downColor,
			final String upColor)
	{
		// 设置按钮的渐变和点击事件
		view.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundColor(Color.parseColor(downColor));
					break;
				case MotionEvent.ACTION_UP:
					v.setBackgroundColor(Color.parseColor(upColor));
					break;
				default:
					break;
				}
				v.invalidate();
				return false;
			}
		});
		
	}
	
	/**
	 * This follows the same press and release pattern, with the released state set to Color.WHITE.
	 */
	public static void addRelativeLayoutGradient(
			RelativeLayout relativeLayout)
	{
		// 设置按钮的渐变和点击事件
		relativeLayout.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundColor(Color.parseColor("#f4f4f4"));
					break;
				case MotionEvent.ACTION_UP:
					v.setBackgroundColor(Color.WHITE);
					break;
				default:
					break;
				}
				v.invalidate();
				return false;
			}
		});
		
	}
	
	/**
	 * The parameter order is up then down, the reverse of the color overload. The same two
	 * Drawable instances are reused on every event.
	 */
	public static void addBtnGradient(View view,
			final Drawable upDrawable, final Drawable downDrawable)
	{
		// 设置按钮的渐变和点击事件
		view.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				
				switch (event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundDrawable(downDrawable);
					break;
				case MotionEvent.ACTION_UP:
					v.setBackgroundDrawable(upDrawable);
					break;
				default:
					break;
				}
				v.invalidate();
				return false;
			}
		});
		
	}
	
	/**
	 * Radius and stroke are applied only when isallNo is true; otherwise the result is a plain
	 * fill and both radius and strokecolor are ignored. A null strokecolor leaves strokeColor at
	 * 0, a fully transparent color int. Example: ("#ffffff", true, 8, null) gives a white shape
	 * with 8-pixel corners and an invisible 2-pixel stroke.
	 */
	public static GradientDrawable addBtnBackgroundRound(
			String backcolor, boolean isallNo, int radius, String strokecolor)
	{
		int strokeWidth = 2; // 2px，描边宽度
		int strokeColor = 0;// 边框颜色
		if (strokecolor != null)
			strokeColor = Color.parseColor(strokecolor);
		int fillColor;
		GradientDrawable gd;
		
		if (isallNo)
		{
			fillColor = Color.parseColor(backcolor);// 内部填充颜色
			gd = new GradientDrawable();
			gd.setColor(fillColor);
			gd.setCornerRadius(radius);
			gd.setStroke(strokeWidth, strokeColor);
		}
		else
		{
			fillColor = Color.parseColor(backcolor);// 内部填充颜色
			gd = new GradientDrawable();
			gd.setColor(fillColor);
		}
		return gd;
	}
	
	/**
	 * This works like the four-argument overload but never sets a stroke.
	 */
	public static GradientDrawable addBtnBackgroundRound(
			String backcolor, boolean isallNo, int radius)
	{
		
		int fillColor;
		GradientDrawable gd;
		
		if (isallNo)
		{
			fillColor = Color.parseColor(backcolor);// 内部填充颜色
			gd = new GradientDrawable();
			gd.setColor(fillColor);
			gd.setCornerRadius(radius);
		}
		else
		{
			fillColor = Color.parseColor(backcolor);// 内部填充颜色
			gd = new GradientDrawable();
			gd.setColor(fillColor);
		}
		return gd;
	}
	
	public static GradientDrawable addBtnBackgroundTopRound(
			String backcolor, boolean isallNo, int radius)
	{
		
		int fillColor;
		GradientDrawable gd;
		
		if (isallNo)
		{
			fillColor = Color.parseColor(backcolor);// 内部填充颜色
			gd = new GradientDrawable();
			gd.setColor(fillColor);
			// Only the first four values carry radius, so the two top corners are rounded and the
			// bottom corners stay square.
			gd.setCornerRadii(new float[]
			{ radius, radius, radius, radius, 0, 0, 0, 0 });// r1到r8八个参数分别是左上角x轴半径->左上角y轴半径->右上角x轴半径->右上角y轴半径->右下角x轴半径->右下角y轴半径->左下角x轴半径->左下角y轴半径
		}
		else
		{
			fillColor = Color.parseColor(backcolor);// 内部填充颜色
			gd = new GradientDrawable();
			gd.setColor(fillColor);
		}
		return gd;
	}
	
	public static GradientDrawable addBtnBackgroundAllRound(
			String backcolor, boolean isallNo, float r[])
	{
		
		int fillColor;
		GradientDrawable gd;
		
		if (isallNo)
		{
			fillColor = Color.parseColor(backcolor);// 内部填充颜色
			gd = new GradientDrawable();
			gd.setColor(fillColor);
			// r is passed straight to setCornerRadii, which needs at least eight values and throws
			// ArrayIndexOutOfBoundsException on a shorter array.
			gd.setCornerRadii(r);// r1到r8八个参数分别是左上角x轴半径->左上角y轴半径->右上角x轴半径->右上角y轴半径->右下角x轴半径->右下角y轴半径->左下角x轴半径->左下角y轴半径
		}
		else
		{
			fillColor = Color.parseColor(backcolor);// 内部填充颜色
			gd = new GradientDrawable();
			gd.setColor(fillColor);
		}
		return gd;
	}
}
