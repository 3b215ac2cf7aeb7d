/*
 * Shows server-fetched notices in a window sized to 80% of the display's width and 70% of its
 * height. The layout and the fetch follow the orientation. Portrait shows a horizontal GridView of
 * notice tabs, landscape shows a ListView, and a delivered configuration change rebuilds the views
 * and fetches the notices again. Each successful fetch refills the shared data list and loads the
 * first notice's HTML into the WebView; tapping an item loads that item's HTML instead. Links
 * tapped inside the WebView go to getActive, which uses the notice's ActiveSt to launch an app,
 * show a dialog, start a download or open an in-app web page.
 */
package com.weldeno.view.payment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.weldeno.activity.DownActivity;
import com.weldeno.biz.control.AppControl;
import com.weldeno.biz.http.DResponseCallBack;
import com.weldeno.biz.http.NoticeHttpBiz;
import com.weldeno.core.WELDENOInstace;
import com.weldeno.core.CommonUntilImpl;
import com.weldeno.core.MyHtmlDialog;
import com.weldeno.entity.NoticeModel;
import com.weldeno.view.common.HorizontalAdapter;
import com.weldeno.view.common.MyResources;
import com.weldeno.view.common.NoticeListAdapter;
import com.weldeno.view.usercenter.SdkWebviewActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class NoticeActivity extends Activity {

	private WebView webView;
	private GridView horizon_listview;
	private ListView listview;
	/**
	 * Cleared and refilled on each successful fetch. Item clicks read it by adapter position, so
	 * it must stay in step with the adapter built from it.
	 */
	private List<NoticeModel> data = new ArrayList<NoticeModel>();
	private HorizontalAdapter adapter;
	private NoticeListAdapter listAdapter;

	/**
	 * Set to the tapped notice's ID. Because it is static, it is shared by every instance of this
	 * activity.
	 */
	private static int selectedId;
	private String content;

	private ImageView img1, img2;
	private LinearLayout delete;
	private PopupWindow popupWindow;
	private RelativeLayout rela;
	private LinearLayout all_list_layout, all_ll;
	private boolean isNotice = false;
	private boolean isShow = false;
	private int id;
	static Context context;
	boolean html;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		isScreenChange();

	}

	/**
	 * setContentView must run before the init*View call because findViewById searches the current
	 * content. The views must be bound before the fetch because its callback writes into them.
	 * Orientations other than landscape or portrait set no layout and fetch nothing.
	 */
	public void isScreenChange() {
		Configuration configuration = this.getResources().getConfiguration(); // 获取设置的配置信息
		int orientation = configuration.orientation; // 获取屏幕方向
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 横屏
			setContentView(MyResources.getIdByName(this, "layout",
					"ixdevel_plugs_notifide_landcxape_layout"));

			Log.d("NoticeScreen", "进入游戏=======>>>>");
			initLandscapeView();
			initLandscapeHttp();

		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			setContentView(MyResources.getIdByName(this, "layout",
					"ixdevel_plugs_notifide_layout")); // 设置竖屏
			initView();
			initNoticeHttp();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the setContentView inside isScreenChange, because Android rejects
		// window features requested after content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.i("11111=======", "进来了么");
		isScreenChange();

		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay(); // 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams params = getWindow().getAttributes(); // 获取对话框当前的参数值
		// Uses the display size at creation only; for example, 1080x1920 gives width
		// (int)(1080*0.8)=864 and height (int)(1920*0.7)=1344. A later configuration change does
		// not resize the window.
		params.height = (int) (display.getHeight() * 0.7); // 高度设置为屏幕的0.7
		params.width = (int) (display.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		getWindow().setAttributes(params);
	}

	public void initNoticeHttp() {
		NoticeHttpBiz.noticeHttp(new DResponseCallBack<List<NoticeModel>>() {
			private String Status;
			private String content2;

			@Override
			public void Success(List<NoticeModel> models) {
				// A null list closes the window. An empty list leaves it as it is. A first notice
				// with Status "0" shows nothing.
				if (models == null) {
					finish();
				} else if (models.size() > 0) {
					Status = models.get(0).Status;
					if (Status.equals("0")) {
						isShow = false;
					} else {
						if (models.size() > 0) {
							final String jumpUrl = models.get(0).JumpUrl;
							final String ActiveSt = models.get(0).ActiveSt;
							content2 = models.get(0).Content;
							Log.e("NoticeContent", "内容======》》》" + content2);
							webView.loadDataWithBaseURL(null, content2,
									"text/html", "utf-8", null);
							// Returning true stops the WebView from navigating itself. The tapped
							// URL is passed to getActive as both its first and third arguments, so
							// the notice's JumpUrl is only logged.
							webView.setWebViewClient(new WebViewClient() {

								@Override
								public boolean shouldOverrideUrlLoading(
										WebView view,
										final String url) {
									Log.i("NoticeJump", "url==========>" + url
											+ "===" + jumpUrl);
									getActive(url, ActiveSt, url);
									return true;
								}
							});

							data.clear();
							data.addAll(models);
							int size = data.size();

							// With a single notice, both image views are hidden.
							if (size == 1) {
								img1.setVisibility(View.GONE);
								img2.setVisibility(View.GONE);
							}
							// Gives each column 140dp plus 2dp so that all notices fit in one row.
							// For example, 3 notices at density 2.0 give a grid width of
							// 3*142*2=852px and a column width of 280px.
							int length = 140;
							DisplayMetrics dm = new DisplayMetrics();
							getWindowManager().getDefaultDisplay().getMetrics(
									dm);
							float density = dm.density;
							int gridviewWidth = (int) (size
									* (length + 2) * density);
							int itemWidth = (int) (length * density);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
							horizon_listview.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
							horizon_listview.setColumnWidth(itemWidth); // 设置列表项宽
							horizon_listview.setHorizontalSpacing(5); // 设置列表项水平间距
							horizon_listview.setStretchMode(GridView.NO_STRETCH);
							// One column per notice, which keeps the grid to a single row.
							horizon_listview.setNumColumns(size); // 设置列数量=列表集合数

							adapter = new HorizontalAdapter(NoticeActivity.this,
									data);
							horizon_listview.setAdapter(adapter);

							// 设置点击之后，公告内容可以发生变化
							horizon_listview
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@SuppressLint("SetJavaScriptEnabled")
										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View view, int position,
												long id) {
											// The position indexes the data list that the adapter
											// was built from.
											selectedId = data.get(
													position).ID;
											content = data.get(position).Content;
											final String ActiveSt = data
													.get(position).ActiveSt;
											final String jumpUrl = data
													.get(position).JumpUrl;
											Log.i("kkkk", "内容=jumpUrl=====》》》"
													+ jumpUrl);

											// The selection is set before notifyDataSetChanged so
											// that the redraw shows the new highlight.
											adapter.setSeclection(position);
											adapter.notifyDataSetChanged();
											webView.loadDataWithBaseURL(null,
													content, "text/html",
													"utf-8", null);
											// The client is replaced so that links in the newly
											// loaded HTML use this item's ActiveSt.
											webView.setWebViewClient(new WebViewClient() {

												@Override
												public boolean shouldOverrideUrlLoading(
														WebView view,
														final String url) {

													getActive(url, ActiveSt, url);
													return true;
												}
											});

										}
									});
						}
					}
				}
			}

			// Failures are ignored, so the window keeps whatever it showed before, which is
			// nothing on the first fetch.
			@Override
			public void Fail(String ErrMsg) {

			}

		});
	}

	/**
	 * jumpUrl is the target for the app jump, the dialog and the "1" branch; url is opened only
	 * when ActiveSt is "0" and the package is not installed. Any ActiveSt other than "0" or "1"
	 * does nothing.
	 */
	private void getActive(String jumpUrl, String ActiveSt,
			String url) {
		if ("0".equals(ActiveSt)) {
			Log.i("NoticeJump", "ActiveSt===" + ActiveSt);
			if (CommonUntilImpl.isInstalled(NoticeActivity.this,
					"com.ixdevel.games.apps")) {

				// When isNewVersion() returns false, a dialog is shown with the URL instead of
				// jumping.
				if (CommonUntilImpl.isNewVersion()) {
					Log.i("NoticeJump", "ActiveSt=11==" + jumpUrl);
					AppControl.jump(3, NoticeActivity.this, jumpUrl);
				} else {
					MyHtmlDialog htmlDialog = new MyHtmlDialog(NoticeActivity.this);
					htmlDialog.showDialog("   请更新安全插件         ", jumpUrl);
					Log.i("NoticeJump", "html===boolean" + jumpUrl);
				}
			} else {
				Intent intent = new Intent(NoticeActivity.this,
						SdkWebviewActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
			}

		} else if ("1".equals(ActiveSt)) {
			if ("".equals(jumpUrl)
					|| jumpUrl.toLowerCase(Locale.CHINESE).indexOf(
							"http://") == -1
					&& jumpUrl.toLowerCase(Locale.CHINESE).indexOf("https://") == -1) {
				Log.i("Notice", "html===ActiveSt" + ActiveSt + " URL:"
						+ jumpUrl);
				return;
			}
			Log.i("NoticeJump", "html===ActiveSt" + jumpUrl);
			if (jumpUrl.toLowerCase().indexOf(".apk") != -1) {
				DownActivity activity = new DownActivity(NoticeActivity.this,
						jumpUrl);
				activity.showDialog();
			} else {
				Intent intent = new Intent(NoticeActivity.this,
						SdkWebviewActivity.class);
				intent.putExtra("url", jumpUrl);
				startActivity(intent);
			}

		}
	}

	/**
	 * Binds the portrait views only; listview stays unbound here, so only initNoticeHttp may
	 * follow this method. JavaScript is enabled before any HTML is loaded.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void initView() {
		Log.i("initview","进来了么");
		webView = (WebView) this.findViewById(MyResources.getIdByName(this,
				"id", "webview"));

		webView.getSettings().setJavaScriptEnabled(true);

		img1 = (ImageView) this.findViewById(MyResources.getIdByName(this,
				"id", "img1"));
		img2 = (ImageView) this.findViewById(MyResources.getIdByName(this,
				"id", "img2"));

		horizon_listview = (GridView) this.findViewById(MyResources.getIdByName(
				this, "id", "horizon_listview"));
		delete = (LinearLayout) this.findViewById(MyResources.getIdByName(this,
				"id", "delete_ll"));

		// The close control ends the activity without reporting anything.
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("delete", "delete");
				finish();

			}
		});
	}

	/**
	 * Binds the landscape views only; horizon_listview stays unbound here, so only
	 * initLandscapeHttp may follow this method.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void initLandscapeView() {
		Log.i("initview2","进来了么");
		listview = (ListView) this.findViewById(MyResources.getIdByName(this,
				"id", "listview"));
		img1 = (ImageView) this.findViewById(MyResources.getIdByName(this,
				"id", "img1"));
		img2 = (ImageView) this.findViewById(MyResources.getIdByName(this,
				"id", "img2"));

		webView = (WebView) this.findViewById(MyResources.getIdByName(this,
				"id", "webview"));
		webView.getSettings().setJavaScriptEnabled(true);

		delete = (LinearLayout) this.findViewById(MyResources.getIdByName(this,
				"id", "delete_ll"));
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("delete2", "delete2");
				finish();

			}
		});
	}

	/**
	 * Works like initNoticeHttp but fills the ListView. Here the image views are hidden for a
	 * single notice before Status is checked, and each comma-separated part of ProductID is
	 * logged.
	 */
	public void initLandscapeHttp() {
		NoticeHttpBiz.noticeHttp(new DResponseCallBack<List<NoticeModel>>() {

			private String Status;
			private String content3;
			private String ProductID;
			@Override
			public void Success(List<NoticeModel> models) {
				if (models == null) {
					finish();

				} else {
					if (models.size() > 0) {

						if (models.size() == 1) {
							img1.setVisibility(View.GONE);
							img2.setVisibility(View.GONE);
						}
						// A first notice with Status "0" leaves the window empty.
						Status = models.get(0).Status;

						if (!Status.equals("0")) {
							content3 = models.get(0).Content;
							ProductID = models.get(0).ProductID;
							String jumpUrl = models.get(0).JumpUrl;
							final String ActiveSt = models.get(0).ActiveSt;
							String[] productIds = ProductID.split(",");
							for (int i = 0; i < productIds.length; i++) {

								Log.i("NoticeScreen", "值===>>>" + productIds[i]);
								productIds[i].contains("2");
							}
							webView.loadDataWithBaseURL(null, content3,
									"text/html", "utf-8", null);
							webView.setWebViewClient(new WebViewClient() {

								@Override
								public boolean shouldOverrideUrlLoading(
										WebView view,
										final String url) {
									getActive(url, ActiveSt, url);
									return true;
								}
							});

							data.clear();
							data.addAll(models);
							Log.i("NoticeScreen", "数据======》》》》》》" + data.size());
							listAdapter = new NoticeListAdapter(
									NoticeActivity.this, data);
							listview.setAdapter(listAdapter);

							listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@SuppressLint("SetJavaScriptEnabled")
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {

									// The position indexes the data list, and the selection is
									// stored on listAdapter before its redraw below.
									selectedId = data.get(position).ID;
									content = data.get(position).Content;
									listAdapter.setSeclection(position);
									final String ActiveSt = data
											.get(position).ActiveSt;
									String jumpUrl = data
											.get(position).JumpUrl;
									listAdapter.notifyDataSetChanged();
									webView.loadDataWithBaseURL(null, content,
											"text/html", "utf-8", null);
									// The client is swapped so that link taps use the tapped
									// item's ActiveSt.
									webView.setWebViewClient(new WebViewClient() {

										@Override
										public boolean shouldOverrideUrlLoading(
												WebView view,
												final String url) {
											getActive(url,
													ActiveSt, url);
											return true;
										}
									});

								}
							});
						}
					}
				}
			}

			@Override
			public void Fail(String ErrMsg) {
			}
		});
	}
	/**
	 * Looks up the manifest meta-data of the package named by WELDENOInstace.Context and returns
	 * the value as text, so a numeric entry comes back as its string form. A missing key, a
	 * missing meta-data bundle or any other exception yields null.
	 */
	private static String getMetaData(String key) {
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(
							WELDENOInstace.Context.getPackageName(),
							PackageManager.GET_META_DATA);
			Object value = ai.metaData.get(key);
			if (value != null) {
				return value.toString();
			}
		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * Returns the elements of t2 that are not in t1, in t2's order, matched with equals and
	 * keeping duplicates. For example, t1={a,b} and t2={b,c,c} give [c,c].
	 */
	public static <T> List<T> compare(T[] t1, T[] t2) {
		List<T> list1 = Arrays.asList(t1);
		List<T> list2 = new ArrayList<T>();
		for (T t : t2) {
			if (!list1.contains(t)) {
				list2.add(t);
			}
		}
		return list2;
	}
}
