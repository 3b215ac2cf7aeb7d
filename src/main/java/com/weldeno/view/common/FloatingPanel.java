/*
 * Shows one draggable floating button over the host activity's window and a popup row of menu
 * icons that opens from it. createFloatView must run first, because every later method uses the
 * context, button, window parameters and WindowManager it stores. A Timer posts message 291 to the
 * handler, which tucks the button half off the nearest side edge and dims it; each touch or tap
 * restores it and restarts the timer. The menu entries come from the static mList, which initHttp
 * fills from the server, and showPopUp builds one view per entry into mLayouts. close and
 * hideFloatingPanel remove the window and clear ifShowFloating.
 */
package com.weldeno.view.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.weldeno.biz.http.DResponseCallBack;
import com.weldeno.biz.http.UserHttpBiz;
import com.weldeno.callback.HttpDataCallBack;
import com.weldeno.core.WELDENOInstace;
import com.weldeno.entity.FloatModel;
import com.weldeno.entity.UserInfoEntity;
import com.weldeno.view.usercenter.HomeSdkActivity;
import com.weldeno.view.util.AlertButtonClick;
import com.weldeno.view.util.DialogUtil;
import com.weldeno.view.util.ViewUtil;
import com.lidroid.xutils.BitmapUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Only one instance is handed out, through singleton(); the empty constructor sets nothing, so all
 * view state comes from createFloatView.
 */
public class FloatingPanel {
	private static FloatingPanel instance;
	/**
	 * Menu item views keyed "acctounImage" plus the item's index in mList; showPopUp overwrites
	 * these entries each time, and the removal loops look them up by the same keys.
	 */
	private Map<String, LinearLayout> mLayouts = new HashMap<String, LinearLayout>();
	private WindowManager mWindowManager;
	private WindowManager.LayoutParams wmParams;
	private RelativeLayout mFloatLayout;
	private ImageView noteImg;
	private boolean showFlag = false;
	private PopupWindow pop;
	private Timer timer;
	private Button btn;
	private Activity context;
	/**
	 * Timer schedule factor: with the value 2, the first tuck fires after 2 * 3 * 1000 = 6000 ms
	 * and then repeats every 3000 ms.
	 */
	private int seconds = 2;
	/**
	 * Static, so it is shared by every caller. It is true from createFloatView until the window is
	 * removed, and close does nothing while it is false.
	 */
	private static boolean ifShowFloating = false;
	/**
	 * Stays true while the shake-tip dialog is open, so hideFloatingPanel cannot open a second
	 * one; either dialog button clears it.
	 */
	private static boolean isOpenDialog = false;
	private static final int MATCH_PARENT = LinearLayout.LayoutParams.MATCH_PARENT;
	private static final int WRAP_CONTENT = LinearLayout.LayoutParams.WRAP_CONTENT;
	/**
	 * Static menu source that initHttp appends to; each call appends again, so a second call
	 * without deleteAll gives duplicate menu items.
	 */
	private static List<FloatModel> mList = new ArrayList<FloatModel>();
	private static List<FloatModel> mData = new ArrayList<FloatModel>();
	private boolean isleft = false;
	// 记录手机加速度变化 的对象
	private ShakeListener mShaker;
	/**
	 * The no-argument Handler binds to the looper of the thread that creates this object, so Timer
	 * threads can post here and the view changes run on that thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Message 291 tucks the button. On the left, the window goes to x = 0 and the button's
			// left margin becomes minus half its width, e.g. -50 px for a 100 px button, so half
			// of it falls outside the layout.
			if (msg.what == 291) {// 隐藏
				Display mDisplay = context.getWindowManager()
						.getDefaultDisplay();
				isHide = true;
				if (isLeft()) {
					wmParams.x = 0;
					((RelativeLayout.LayoutParams) btn.getLayoutParams()).leftMargin = -btn
							.getWidth() / 2;
					if (noteImg != null) {
						RelativeLayout.LayoutParams noteParams = (RelativeLayout.LayoutParams) noteImg
								.getLayoutParams();
						// This guard keeps the dot from shifting twice. At density 2 the margin is
						// 90 px and the shift is 50 px, so 90 becomes 40; on the next tuck 40 is
						// not above 50, so it stays.
						if (noteParams.leftMargin > btn.getWidth() / 2) {
							noteParams.leftMargin = noteParams.leftMargin - btn.getWidth() / 2;
						}
					}
				} else {
					// On the right, the window moves to x = display width and the button is
					// swapped for the 25 by 50 dp half image. The dot then sits at margin 0.
					wmParams.x = mDisplay.getWidth();
					btn.setBackgroundDrawable(getLogoDrawable("floating_ixdevel_logo_half.png"));
					RelativeLayout.LayoutParams btnParams = getRLayoutParams(
							dip2px(25), dip2px(50));
					btn.setLayoutParams(btnParams);
					if (noteImg != null) {
						RelativeLayout.LayoutParams noteParams = (RelativeLayout.LayoutParams) noteImg
								.getLayoutParams();
						noteParams.leftMargin = 0;
					}
				}
				// Alpha 80 out of 255 dims the tucked button; a touch or tap sets it back to 255.
				btn.getBackground().setAlpha(80);
				mWindowManager.updateViewLayout(mFloatLayout, wmParams);
				// If the popup is open, this tick only closes it and the repeating timer keeps
				// running; the next tick finds it closed and cancels the timer, so tucking stops
				// until the next touch.
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				} else {
					if (timer != null) {
						timer.cancel();
					}
				}
				isleft = true;
				Log.i("tester_a", "000");
			} else if (msg.what == 1) {
				if (noteImg != null) {
					noteImg.setVisibility(View.GONE);
				}
			} else if (msg.what == 0) {
				if (noteImg != null) {
					noteImg.setVisibility(View.GONE);
				}
			}

		}
	};

	private FloatingPanel() {

	}

	public static FloatingPanel singleton() {
		if (instance == null) {
			instance = new FloatingPanel();
		}
		return instance;
	}

	public static boolean getIfShowFloating() {
		return ifShowFloating;
	}

	/**
	 * 
	 * 接口：隐藏个人中心红点
	 */
	public void hideNoticeDot() {
		if (noteImg != null) {
			noteImg.setVisibility(View.GONE);
		}
	}

	private boolean isHide = false; // 隐藏

	/**
	 * 接口：检查用户状况
	 */
	public void CheckUserAccount() {

		// Needs a non-null WELDENOInstace.uEntity. A reply whose first '|' is at index 0, or that
		// has none, is ignored, and so is an HTTP failure.
		UserHttpBiz.CheckSafe(WELDENOInstace.uEntity.UserName,
				new HttpDataCallBack() {

					@Override
					public void HttpSuccess(String _result) {
						Log.i("cm", "_result" + _result);
						if (_result.indexOf('|') > 0) {
							Log.i("cm", "_result1" + _result);
							// Fields 2, 4 and 6 are stored as the phone, question and email flags,
							// so the reply needs at least seven fields. For example,
							// "1|a|1|b|0|c|0" sets the phone flag to "1" and sends message 1.
							String[] ReturnInfo = _result.split("\\|");
							if (ReturnInfo[0].equals("1")) {
								UserInfoEntity.phoneFlag = ReturnInfo[2];
								UserInfoEntity.questionFlag = ReturnInfo[4];
								UserInfoEntity.emailFlag = ReturnInfo[6];
								Log.i("cm",
										"11111" + UserInfoEntity.emailFlag
												+ "邮箱"
												+ UserInfoEntity.phoneFlag
												+ "手机"
												+ UserInfoEntity.questionFlag);

								Log.i("cm", "我的结果呢？" + ReturnInfo[3]
										+ ReturnInfo[4]);
								if ("1".equals(UserInfoEntity.emailFlag)
										|| "1".equals(UserInfoEntity.phoneFlag)
										|| "1"
												.equals(UserInfoEntity.questionFlag)) {
									handler.sendEmptyMessage(1);
								} else {
									handler.sendEmptyMessage(0);
								}

							}

						}
					}

					@Override
					public void HttpFail(int ErrCode) {

					}
				});
	}
	/**
	 * Returns at once for a null or finishing activity. The window starts at three quarters of the
	 * width and one third of the height: 1080 by 1920 gives x = 810 and y = 640.
	 */
	public void createFloatView(Activity context) {
		if (context == null || context.isFinishing()) {
			return;
		}

		// Removes any window still shown for an earlier activity before a new one is built and
		// added.
		this.close();
		this.newtimer();
		ifShowFloating = true;
		this.context = context;
		if (mShaker == null) {
			isleft = false;
		}
		Log.i("kkkkk", "Activity===111====" + context.toString());
		Display mDisplay = context.getWindowManager().getDefaultDisplay();
		int width = mDisplay.getWidth();
		int height = mDisplay.getHeight();

		wmParams = new WindowManager.LayoutParams();
		// TYPE_APPLICATION attaches the window to the activity's own token. FLAG_NOT_FOCUSABLE
		// leaves key input with the activity underneath.
		wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		wmParams.format = PixelFormat.RGBA_8888;
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;
		wmParams.x = width - width / 4;
		wmParams.y = height / 3;
		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		btn = new Button(context);
		btn.setId(100);
		btn.setBackgroundDrawable(getLogoDrawable("floating_ixdevel_logo.png"));

		// 设置布局属性
		RelativeLayout.LayoutParams btnParams = getRLayoutParams(dip2px(50),
				dip2px(50));
		// Lifting the finger snaps the button and toggles the popup through display(). Moving
		// centres the window on the finger, 40 px higher: raw (500, 800) with a 100 by 100 layout
		// gives x = 450 and y = 710. Every event restores full alpha and restarts the 6 s / 3 s
		// timer. Returning false leaves the event unconsumed.
		btn.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					display(v);
				}

				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					reshow();
					wmParams.x = (int) event.getRawX() - mFloatLayout.getWidth()
							/ 2;
					wmParams.y = (int) event.getRawY()
							- mFloatLayout.getHeight() / 2 - 40;
					mWindowManager.updateViewLayout(mFloatLayout, wmParams);
				}
				btn.getBackground().setAlpha(255);
				if (timer != null) {
					timer.cancel();
				}
				timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						handler.sendEmptyMessage(291); // 隐藏到边框
					}

				}, seconds * 3 * 1000, 3 * 1000);
				return false;
			}
		});

		// 添加mFloatLayout
		mFloatLayout = new RelativeLayout(context);
		mFloatLayout.addView(btn, btnParams);
		
		// 用户信息是否完整
		boolean isInfoComplete = false;
		
		// The info counts as complete when any of the three static flags equals "1"; with no
		// logged-in user it stays false.
		if(WELDENOInstace.uEntity!=null){
			if(UserInfoEntity.emailFlag.equals("1")
					|| UserInfoEntity.phoneFlag.equals("1")
					|| UserInfoEntity.questionFlag.equals("1")) {
				isInfoComplete = true;
			}
		}

		if (!isInfoComplete) {
			// The dot is 10 dp, with a 45 dp left margin so it overlaps the right edge of the 50
			// dp button, and a 5 px top margin.
			RelativeLayout.LayoutParams dotparams = getRLayoutParams(
					dip2px(10), dip2px(10));
			dotparams.leftMargin = dip2px(45);
			dotparams.topMargin = 5;
			noteImg = new ImageView(context);

			noteImg.setImageDrawable(getLogoDrawable("skd_note_dotor.png"));
			mFloatLayout.addView(noteImg, dotparams);
			if ("1".equals(UserInfoEntity.emailFlag)
					|| "1".equals(UserInfoEntity.phoneFlag)
					|| "1".equals(UserInfoEntity.questionFlag)) {
				Log.i("cm", "2222" + UserInfoEntity.emailFlag + "邮箱"
						+ UserInfoEntity.phoneFlag + "手机"
						+ UserInfoEntity.questionFlag);

				noteImg.setVisibility(View.GONE);

			} else {
				noteImg.setVisibility(View.GONE);
				Log.i("cm", "3333" + UserInfoEntity.emailFlag + "邮箱"
						+ UserInfoEntity.phoneFlag + "手机"
						+ UserInfoEntity.questionFlag);

			}

		}

		// The WindowManager is kept because later moves, tucks and removals must go through the
		// same manager that added the view.
		mWindowManager = context.getWindowManager();
		mWindowManager.addView(mFloatLayout, wmParams);
	}

	public void initHttp() {
		// Appends a non-null server list to mList; a failure leaves mList unchanged.
		UserHttpBiz.getFloatPanel(new DResponseCallBack<List<FloatModel>>() {

			@Override
			public void Success(List<FloatModel> models) {
				if (models != null) {
					mList.addAll(models);
					Log.i("iiiii", "大小" + mList.size());
				}

			}

			@Override
			public void Fail(String ErrMsg) {

			}
		});
	}

	/**
	 * Undoes a 291 tuck, but only while isHide is set. On the left it zeroes the button margin and
	 * moves the dot right by half the button width, reversing the tuck. On the right it restores
	 * the full 50 dp image and the dot's 45 dp margin.
	 */
	private void reshow() {
		if (isHide) {
			if (isLeft()) {
				((RelativeLayout.LayoutParams) btn.getLayoutParams()).leftMargin = 0;
				if (noteImg != null) {
					RelativeLayout.LayoutParams noteParams = (RelativeLayout.LayoutParams) noteImg
							.getLayoutParams();
					noteParams.leftMargin = noteParams.leftMargin + btn.getWidth() / 2;
				}
			} else {
				btn.setBackgroundDrawable(getLogoDrawable("floating_ixdevel_logo.png"));
				RelativeLayout.LayoutParams btnParams = getRLayoutParams(
						dip2px(50), dip2px(50));
				btn.setLayoutParams(btnParams);
				if (noteImg != null) {
					RelativeLayout.LayoutParams noteParams = (RelativeLayout.LayoutParams) noteImg
							.getLayoutParams();
					noteParams.leftMargin = dip2px(45);
				}
			}
			isHide = false;
		}

	}
	/**
	 * Only mList is cleared; the mLayouts entries stay until showPopUp overwrites them.
	 */
	public void deleteAll() {
		if (mList != null && mList.size() > 0) {
			Log.i("heihei", "你来了");
			mList.clear();
		}
		Log.i("heihei", mList.size() + "我删掉了吗");
		if (mLayouts != null && mLayouts.size() > 0) {
			Log.i("heihei", "我来了");
		}
		Log.i("heihei", mLayouts.size() + "我删掉了la");
	}
	/**
	 * Compares the button's screen x with half the display width: on a 1080 px display, x = 300 is
	 * left and x = 700 is right.
	 */
	public boolean isLeft() {
		int location[] = new int[2];
		btn.getLocationOnScreen(location);
		Display mDisplay = context.getWindowManager().getDefaultDisplay();
		if (location[0] < mDisplay.getWidth() / 2) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Builds one item per mList entry, with view ids 1110 + i, into a 255 by 50 dp popup. The
	 * popup is focusable and has a background drawable, so a touch outside closes it. The click
	 * listener of v is replaced with an empty one.
	 */
	private void showPopUp(View v) {
		LinearLayout menuLinearLayout;
		menuLinearLayout = new LinearLayout(context);
		menuLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		menuLinearLayout.setGravity(Gravity.CENTER);
		Log.i("iiiii", "mList.size()11111" + mList.size());
		for (int i = 0; i < mList.size(); i++) {
			Log.i("heihei", mList.get(i).ParentID + "==ParentId");
			LinearLayout acctounImage = getFlowItem(mList.get(i).Name,
					1110 + i, mList.get(i).PImg, mList.get(i).Path,
					mList.get(i).ParentID);
			mLayouts.put("acctounImage" + i, acctounImage);
		}
		int location[] = new int[2];

		v.getLocationOnScreen(location);

		Display mDisplay = context.getWindowManager().getDefaultDisplay();
		pop = new PopupWindow(menuLinearLayout, dip2px(255), dip2px(50));
		pop.setFocusable(true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		pop.setOutsideTouchable(true);
		// When the button is on the left, items are added in reverse mList order and the popup
		// opens at x = 4/3 of the button width; a 150 px button gives 200. On the right they keep
		// mList order and the popup opens at minus a third of the button width minus 255 dp.
		if (location[0] < mDisplay.getWidth() / 2) {
			Log.i("iiiii", mLayouts.size() + "===");
			for (int i = mList.size() - 1; i >= 0; i--) {
				menuLinearLayout.removeView(mLayouts.get("acctounImage" + i));
				menuLinearLayout.addView(mLayouts.get("acctounImage" + i));
			}

			if (location[0] > 0) {
				location[0] = (location[0] / 2);
			}
			if (location[1] > 0) {
				location[1] = (location[1] / 2);
			}

			pop.update();
			pop.showAtLocation(v, Gravity.NO_GRAVITY, v.getWidth()
					+ (v.getWidth() / 3), 0);
		} else {
			for (int i = 0; i < mList.size(); i++) {
				menuLinearLayout.removeView(mLayouts.get("acctounImage" + i));
				menuLinearLayout.addView(mLayouts.get("acctounImage" + i));
			}
			if (location[0] > 0) {
				location[0] = (location[0] / 2);
			}
			if (location[1] > 0) {
				location[1] = (location[1] / 2);
			}

			pop.showAtLocation(v, Gravity.NO_GRAVITY,
					-(v.getWidth() / 3) - dip2px(255), 0);
		}
	}

	private LinearLayout getFlowItem(String name, int imageId,
			String imagePath, String path, int parentId) {

		// Zero width with weight 1 lets every item take an equal share of the popup's 255 dp.
		LinearLayout.LayoutParams contanerParam = new LinearLayout.LayoutParams(
				0, WRAP_CONTENT);
		contanerParam.weight = 1;
		LinearLayout contaner = new LinearLayout(context);
		contaner.setLayoutParams(contanerParam);
		contaner.setGravity(Gravity.CENTER);
		RelativeLayout rl = new RelativeLayout(context);
		contaner.addView(rl);
		int width = dip2px(40);
		int height = dip2px(42);
		int spacing = dip2px(21);
		final ImageView imageView = new ImageView(context);
		imageView.setId(imageId);
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		// The icon is loaded asynchronously from the server by BitmapUtils, using the entry's
		// image path appended to a fixed host.
		bitmapUtils.display(imageView,
				"http://img.host.example" + imagePath);
		Log.i("tester_b", "图片地址http://img.host.example" + imagePath);

		imageView.setOnClickListener(new View.OnClickListener() {
			private WebView wv;

			@Override
			public void onClick(View v) {
				// The entry whose name matches the hide label removes the panel; any other entry
				// opens HomeSdkActivity with its parent id as the "page" extra.
				if (name.equals("隐藏")) {
					hideFloatingPanel(v);
				} else {
					Intent intent = new Intent(context, HomeSdkActivity.class);
					intent.putExtra("page", parentId);
					context.startActivity(intent);
				}
			}
		});

		LinearLayout.LayoutParams lpParams = getLLayoutParams(width, height);
		lpParams.gravity = Gravity.CENTER;
		lpParams.leftMargin = spacing;

		// Only the account entry gets a 10 dp dot, pinned to the right of its RelativeLayout with
		// an 8 dp right margin.
		if (name.equals("账户")) {
			ImageView redDot = new ImageView(context);
			redDot.setImageDrawable(getLogoDrawable("skd_note_dotor.png"));
			RelativeLayout.LayoutParams redParams = getRLayoutParams(
					dip2px(10), dip2px(10));

			redParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			redParams.rightMargin = dip2px(8);
			if ("1".equals(UserInfoEntity.emailFlag)
					|| "1".equals(UserInfoEntity.phoneFlag)
					|| "1".equals(UserInfoEntity.questionFlag)) {
				Log.i("cm",
						"2222" + UserInfoEntity.emailFlag + "邮箱"
								+ UserInfoEntity.phoneFlag + "手机"
								+ UserInfoEntity.questionFlag);
				redDot.setVisibility(View.GONE);

			} else {
				redDot.setVisibility(View.GONE);
				Log.i("cm", "3333" + UserInfoEntity.emailFlag + "邮箱"
						+ UserInfoEntity.phoneFlag + "手机"
						+ UserInfoEntity.questionFlag);

			}
			rl.addView(redDot, redParams);
		}

		// The icon is added after the dot, so it is drawn on top where the two overlap.
		rl.addView(imageView, lpParams);

		return contaner;
	}

	// 销毁
	public void close() {
		Log.i("tester_c", "====wwww====" + ifShowFloating);
		// The whole teardown runs only while the panel is shown. Any exception from view removal
		// is swallowed, and the flag is still cleared so createFloatView can add a fresh window.
		if (ifShowFloating) {
			// 销毁计时器

			if (timer != null) {
				timer.cancel();
			}
			// 销毁imageView

			try {
				Log.i("tester_c", "====111111====" + timer);
				if (mList != null && mList.size() > 0) {
					for (int i = 0; i < mList.size(); i++) {
						mFloatLayout.removeView(mLayouts.get("acctounImage"
								+ i));
					}
				}
				// 移除整个悬浮框
				mWindowManager.removeView(mFloatLayout);
			} catch (Exception e) {
			}
			ifShowFloating = false;
		}
	}

	// 隐藏
	public void hideFloatingPanel(View v) {
		// A call with a view comes from the menu. If the "isShowShakeTip" preference is still
		// true, it opens the tip dialog and removes nothing yet. A call with a null view always
		// removes the panel directly, whatever the preference says.
		if (ifShowFloating) {
			if (!isOpenDialog) {
				SharedPreferences sp = context.getSharedPreferences("config",
						Context.MODE_PRIVATE);
				if (v != null) {
					if (sp.getBoolean("isShowShakeTip", true)) {
						openFloatingPanelTip("            摇一摇可以隐藏或显示图标            ");
						isOpenDialog = true;
					} else {
						if (timer != null) {
							timer.cancel();
						}
						if (mList != null && mList.size() > 0) {
							for (int i = 0; i < mList.size(); i++) {
								mFloatLayout.removeView(mLayouts
										.get("acctounImage" + i));
							}
						}
						mWindowManager.removeView(mFloatLayout);
						ifShowFloating = false;
					}
				} else {
					if (timer != null) {
						timer.cancel();
					}
					if (mList != null && mList.size() > 0) {
						for (int i = 0; i < mList.size(); i++) {
							mFloatLayout.removeView(mLayouts.get("acctounImage"
									+ i));
						}
					}
					mWindowManager.removeView(mFloatLayout);
					ifShowFloating = false;
				}
			}
		}
	}

	// 打开Tip对话框
	public void openFloatingPanelTip(String msg) {
		// The dialog holds a single "do not show again" checkbox. The left button only closes the
		// dialog.
		LinearLayout boxLl = ViewUtil.getLinLayout(context);
		boxLl.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout.LayoutParams imgParams = ViewUtil
				.getLinearLayoutParams(3);
		imgParams.setMargins(10, 10, 10, 10);
		imgParams.gravity = Gravity.CENTER;

		LinearLayout.LayoutParams btnParam = ViewUtil
				.getLinearLayoutParams(2);
		btnParam.leftMargin = 10;
		btnParam.rightMargin = 10;
		LinearLayout box = ViewUtil.getMyCheckBox(context, "不再显示", false,
				btnParam);
		boxLl.addView(box);

		// 对话框按钮操作
		AlertButtonClick leftClickCallBack = new AlertButtonClick() {
			@Override
			public void leftBtnClick(AlertDialog dlg) {
				dlg.dismiss();
				isOpenDialog = false;
			}

			@Override
			public void rightBtnClick(AlertDialog dlg) {
				// The right button cancels the timer and removes the panel. If the box is checked,
				// it writes "isShowShakeTip" = false to the "config" preferences, so later hides
				// from the menu skip the dialog.
				if (timer != null) {
					timer.cancel();
				}
				if (ViewUtil.isMyCheckboxChecked(box)) {
					// 存储状态
					SharedPreferences sp = context.getSharedPreferences(
							"config", Context.MODE_PRIVATE);
					SharedPreferences.Editor et = sp.edit();
					et.putBoolean("isShowShakeTip", false);
					et.commit();
				}
				// 移除整个悬浮框
				mWindowManager.removeView(mFloatLayout);
				ifShowFloating = false;
				dlg.dismiss();
				isOpenDialog = false;
			}
		};

		DialogUtil
				.alertDialog(context, msg, boxLl, leftClickCallBack);
	}

	/**
	 * 从assets读取图片
	 */
	public BitmapDrawable getLogoDrawable(String fileName) {

		// Reads the image from the IxdeVelSDK/Images asset folder. On an IOException the bitmap
		// stays null and an empty drawable is returned; the stream is closed in every case.
		AssetManager am = context.getAssets();
		InputStream is = null;
		Bitmap bitmap = null;
		try {
			is = am.open("IxdeVelSDK/Images/" + fileName);
			bitmap = BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return new BitmapDrawable(bitmap);
	}

	/**
	 * 根据手机的分辨率从dp转换为px
	 */
	private int dip2px(float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 50 dp at density 2.75 gives
		// 137.5 + 0.5, which becomes 138.
		return (int) (dipValue * scale + 0.5f);
	}

	private RelativeLayout.LayoutParams getRLayoutParams(int width, int height) {
		return new RelativeLayout.LayoutParams(
				width, height);
	}

	private LinearLayout.LayoutParams getLLayoutParams(int width, int height) {
		return new LinearLayout.LayoutParams(
				width, height);
	}

	/**
	 * Snaps the window to the nearer side edge, x = 0 or the full extent. For example, x = 600 on
	 * a 1080 px width goes to 1080. In landscape the half-way point uses the larger of width and
	 * height. The method then undoes any tuck, restores alpha, restarts the timer and opens the
	 * popup.
	 */
	private void display(View v) {
		Log.i("tester_a", "点击浮标");
		Display mDisplay = context.getWindowManager().getDefaultDisplay();
		int width = mDisplay.getWidth();
		int height = mDisplay.getHeight();
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (wmParams.x < width / 2) {
				wmParams.x = 0;
			} else {
				wmParams.x = width;
			}
		} else {
			if (width > height) {
				if (wmParams.x < width / 2) {
					wmParams.x = 0;
				} else {
					wmParams.x = width;
				}
			} else {
				if (wmParams.x < height / 2) {
					wmParams.x = 0;
				} else {
					wmParams.x = height;
				}
			}
		}
		Log.i("tester_a", "点击浮标");
		reshow();
		mWindowManager.updateViewLayout(mFloatLayout, wmParams);
		btn.getBackground().setAlpha(255);
		newtimer();
		if (!showFlag) {
			showPopUp(v);
		} else {
			Log.i("lllll", "=====uu有了");
			pop.dismiss();
		}
	}

	/**
	 * 设置定时器
	 */
	private void newtimer() {
		// Cancels the old timer first, so only one timer posts 291 at a time; the new one fires
		// after 6000 ms and then every 3000 ms.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(291);
			}

		}, seconds * 3 * 1000, 3 * 1000);
	}
}
