/*
 * Shows a user-center screen: a header with the current user's name, account, balance, points and
 * growth, plus a three-column grid of eight menu entries that open other screens. onCreateView
 * inflates the layout once and reuses it. FlagInitView binds the views and calls initSDK, which
 * loads the grid data and starts the two network refreshes. Those refreshes post messages 2, 3 or
 * 4 to the handler, which redraws the header from WELDENOInstace.uEntity or toggles the red-dot
 * flag on the sixth grid entry. Grid taps are routed by position, in the order of textSdk and
 * imgList.
 */
package com.weldeno.view.usercenter;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldeno.activity.IxdeVelDouActivity;
import com.weldeno.activity.H5PayActivity;
import com.weldeno.activity.H5WebViewActivity;
import com.weldeno.activity.MessageActivity;
import com.weldeno.activity.UpdatePwdActivity;
import com.weldeno.activity.WebViewSdkActivity;
import com.weldeno.biz.http.DResponseCallBack;
import com.weldeno.biz.http.NetworkUtilss;
import com.weldeno.biz.http.UserHttpBiz;
import com.weldeno.core.MySystemDialog;
import com.weldeno.core.WELDENOInstace;
import com.weldeno.core.CommonUntilImpl;
import com.weldeno.entity.UserCenterSorting;
import com.weldeno.view.adapter.UserCenterGridViewAdpater;
import com.weldeno.view.common.CommonUntil;
import com.weldeno.view.common.MyResources;
import com.weldeno.view.security.AccountSafeByThreeWayActivity;
import com.lidroid.xutils.BitmapUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class TMyPage extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener{
	/**
	 * Reassigned to the current instance on every onCreateView, so it always holds the most
	 * recently created page.
	 */
	public static TMyPage myPage;
	ImageView ch_my_imageView_setting, ch_mypage_touxian;
	TextView ch_home_my_userid, ch_home_my_money, ch_home_my_jifen,grow;
	View rootView;
	UserCenterGridViewAdpater adpater;
	Boolean isLogin;
	SharedPreferences sp;
	/**
	 * Checked by the customer-service entry; if this package is not installed, the entry shows a
	 * toast instead of opening the chat link.
	 */
	public String packageName = "com.tencent.mobileqq";
	private BitmapUtils bitmapUtils;
	/**
	 * Shared with the adapter: getData clears and refills this same object, so the adapter sees
	 * new entries on the next notifyDataSetChanged.
	 */
	List<UserCenterSorting> list =new ArrayList<UserCenterSorting>();
	
	/**
	 * Passed as the "sdk" extra to the message-record and FAQ screens.
	 */
	private String mSdk = "app";
	private RelativeLayout include2;
	private LinearLayout include3;
	private FragmentTransaction transaction;
	private Button iv_caohudou;
	private Button iv_refresh;
	private String flag;
	private GridView grView;
	private ImageView iv_exit;
	private TextView tv_account;
	private TextView tv_level;
	
	

	/**
	 * Eight labels, in the same order as the icons added in setList and the positions handled in
	 * onItemClick; the grid shows them as three rows of three, three and two.
	 */
	private String[] textSdk = new String[] { "充值草花币", "手游APP", "客  服", "修改密码",
			"消息记录", "账号安全","H5小游戏", "帮助FAQ"};

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// Message 2 is posted after the money request succeeds; it fills the header from
			// WELDENOInstace.uEntity and falls back to a default player name when the nickname is
			// null or empty.
			case 2:
				if (WELDENOInstace.uEntity.nickName != null
						&& !WELDENOInstace.uEntity.nickName.equals("")) {
					ch_home_my_userid
							.setText(WELDENOInstace.uEntity.nickName);
				} else {
					ch_home_my_userid.setText("草花玩家");
				}
				// The money text is the double from strToDoubleValue rounded to the nearest whole
				// number, so 12.6 shows as 13.
				ch_home_my_money.setText(Math.round(CommonUntil
						.strToDoubleValue(WELDENOInstace.uEntity.Money))
						+ "");
				ch_home_my_jifen
						.setText(Math
								.round(WELDENOInstace.uEntity.Point)
								+ "");
				grow.setText(Math
								.round(WELDENOInstace.uEntity.Grow)
								+ "");
				tv_account.setVisibility(View.VISIBLE);
				tv_account.setText("账号:"+WELDENOInstace.uEntity.UserName);
				ch_mypage_touxian.setBackgroundResource(MyResources.getIdByName(getActivity(), "drawable", "user_img"));
				break;
			case 1:
				break;
			// Message 3 means at least one checked security field was "1"; index 5 is the
			// account-safety entry, which is only touched once all eight entries are loaded.
			case 3:
				if (list.size() == 0) {
					// Returning here also skips super.handleMessage for this message.
					return;
				}
				;
				if (textSdk.length == list.size()) {
					list.get(5).flag =false;
				}
				adpater.notifyDataSetChanged();
				Activity activity = getActivity();
				// The cast assumes the fragment is hosted by HomeSdkActivity; the null check
				// covers the fragment having been detached before the message arrived.
				if(null!=activity){
					((HomeSdkActivity)activity).changeRed();
				}
				break;
			case 4:
				if (list.size() == 0) {
					return;
				}
				// Like message 3, message 4 sets the index-5 flag only once the list holds all
				// eight menu entries, and skips the update when the list is empty.
				if (textSdk.length == list.size()) {
					list.get(5).flag =true;
				}
				adpater.notifyDataSetChanged();
				Activity current = getActivity();
				if(null!=current){
					((HomeSdkActivity)current).changeRedVisible();
				}
				break;
				
			}
			super.handleMessage(msg);
		}
	};

	private List<Integer> imgList = new ArrayList<Integer>();


	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// When the view was kept from an earlier call, it is detached from its old parent before
		// being returned again; otherwise adding it to the new container would fail because a view
		// can have only one parent.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(MyResources.getIdByName(getActivity(),
					"layout", "ixdevel_usercenter_accountinfo"), container, false);
			sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
		// setList and FlagInitView run only on first inflation, so imgList never gets duplicate
		// icons.
		setList();
		FlagInitView();
		}
		myPage = this;
		return rootView;
	}
	private void setList() {
		imgList.add(MyResources.getIdByName(getActivity(), "drawable", "ixdevel_chong"));
		imgList.add(MyResources.getIdByName(getActivity(), "drawable", "shouyou"));
		imgList.add(MyResources.getIdByName(getActivity(), "drawable", "kefu"));
		imgList.add(MyResources.getIdByName(getActivity(), "drawable", "xiugaimima"));
		imgList.add(MyResources.getIdByName(getActivity(), "drawable", "xiaoxi"));
		imgList.add(MyResources.getIdByName(getActivity(), "drawable", "safe"));
		imgList.add(MyResources.getIdByName(getActivity(), "drawable", "h5yx"));
		imgList.add(MyResources.getIdByName(getActivity(), "drawable", "fqa"));
	}
	/**
	 * Needs rootView already inflated; the adapter has to exist before initSDK, which hands it the
	 * data.
	 */
	public void FlagInitView(){
		include2 = (RelativeLayout) rootView.findViewById(MyResources.getIdByName(
				getActivity(), "id", "include2"));
		
		tv_account = (TextView) rootView.findViewById(MyResources.getIdByName(getActivity(), "id", "user_account"));
		iv_refresh = (Button) rootView.findViewById(MyResources.getIdByName(getActivity(), "id", "iv_refresh"));
		iv_refresh.setOnClickListener(this);
		iv_caohudou = (Button) rootView.findViewById(MyResources.getIdByName(getActivity(), "id" ,"iv_caohudou"));
		iv_caohudou.setOnClickListener(this);
		
		grView = (GridView) rootView.findViewById(MyResources.getIdByName(getActivity(), "id", "gv_view"));
		grView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Three columns set the grid layout that the label and icon arrays fill.
		grView.setNumColumns(3);
		adpater = new UserCenterGridViewAdpater(getActivity());
		grView.setOnItemClickListener(this);
			
		

		ch_mypage_touxian = (ImageView) rootView.findViewById(MyResources
				.getIdByName(getActivity(), "id", "iv_user_img"));
		ch_home_my_money = (TextView) rootView.findViewById(MyResources
				.getIdByName(getActivity(), "id", "ixdevel_num"));

		ch_home_my_jifen = (TextView) rootView.findViewById(MyResources
				.getIdByName(getActivity(), "id", "ixdevel_score"));
		
		grow = (TextView) rootView.findViewById(MyResources
				.getIdByName(getActivity(), "id", "ixdevel_grow"));
		
		ch_home_my_userid = (TextView) rootView.findViewById(MyResources
				.getIdByName(getActivity(), "id", "tv_name"));
		Log.i("zl","=="+"mSdk==" + mSdk);
		include2.setVisibility(View.VISIBLE);
			try {
				initSDK();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		
	}

	private void initSDK() throws UnsupportedEncodingException {
		String userName = WELDENOInstace.uEntity.UserName;
		String userId = WELDENOInstace.uEntity.UserID+""; 
		String email = WELDENOInstace.uEntity.Email;
		String telphone = WELDENOInstace.uEntity.Mobile;
		String quesType= WELDENOInstace.uEntity.QuesType;
		String passWord = WELDENOInstace.uEntity.PassWord;
		String nickName= WELDENOInstace.uEntity.nickName;
		String isThree= WELDENOInstace.uEntity.isThree;

				// "0" is the flag sent with the user-center data request.
				flag = "0";
				tv_account.setVisibility(View.VISIBLE);
				// The list may still be empty here; it is filled when the request's Success
				// callback runs, and the handler skips messages 3 and 4 while it is empty.
				list = getData(flag);
				adpater.setDsta(list, imgList, textSdk);
				grView
						.setAdapter(adpater);
				ch_mypage_touxian.setBackgroundResource(MyResources
							.getIdByName(getActivity(), "drawable", "user_img"));
				Button  bt_back = (Button) rootView.findViewById(MyResources.getIdByName(getActivity(), "id", "back_game"));
				ch_home_my_userid.setText(WELDENOInstace.uEntity.nickName);
				Log.i("zl","3来了");
				// Starts both network refreshes whose callbacks drive handler messages 2, 3 and 4.
				reUI();
			 	
				bt_back.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The back button finishes the hosting activity, not just this fragment.
						getActivity().finish();
					}
				});
	}

		
	public void reUI() {
		Log.i("zl","2来了");
		RefreshUserCenter();
		RefreshMoney();
	}

	private List<UserCenterSorting> getData(String mflag) throws UnsupportedEncodingException {
			// Success reverses the order of the server's entries: a result of [a, b, c] becomes
			// [c, b, a]. An entry whose text is "不加" gets flag false and every other entry gets
			// true. A null result leaves the list unchanged, and Fail does nothing.
			UserHttpBiz.UserCenterData(getActivity(), mflag, new DResponseCallBack<List<UserCenterSorting>>() {
				@Override
				public void Success(List<UserCenterSorting> Result) {
					if (Result != null) {
						if(list !=null && list.size()>0)
						{
							list.clear();
						}
						//用户中心排序逻辑
						for (int i = Result.size() -1 ; i >= 0; i--) {
							if(Result.get(i).text.equals("不加")){
								Result.get(i).flag = false;
							}else{
								Result.get(i).flag = true;
							}
							list.add(Result.get(i));
						}
					}
				}

				@Override
				public void Fail(String ErrMsg) {

				}
			});
		// Returns the field object at once; Success fills it in place rather than returning a new
		// list.
		return list;
	}

	private void RefreshUserCenter() {
		getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
		// Success splits the reply on '|' and reads fields 2, 4, 6, 7 and 8. If any of them is
		// "1", it posts message 3; otherwise it posts message 4. A failure also posts message 4.
		UserHttpBiz.ToCheckSalf(getActivity(), WELDENOInstace.uEntity.UserName, new DResponseCallBack<String>() {
			@Override
			public void Success(String Result) {
				String[] returnInfo = Result.split("\\|");
				if(returnInfo[2].equals("1")||returnInfo[4].equals("1")||returnInfo[6].equals("1")||returnInfo[7].equals("1")||returnInfo[8].equals("1")){
					Log.i("zl","1来了");
					handler.sendEmptyMessage(3);
				}else{
					handler.sendEmptyMessage(4);
				}
			}
			@Override
			public void Fail(String ErrMsg) {
				handler.sendEmptyMessage(4);
			}
		});
	}

	private void RefreshMoney() {
			UserHttpBiz.UserMoneyInformation(getActivity(), new DResponseCallBack<String>() {
				
				@Override
				public void Success(String Result) {
					// The reply text is not read here; message 2 redraws the header from
					// WELDENOInstace.uEntity.
					handler.sendEmptyMessage(2);
				}
				
				@Override
				public void Fail(String ErrMsg) {
					// An error message of "0" produces no toast.
					if(!ErrMsg.equals("0")){
					Toast.makeText(getActivity(), ErrMsg, Toast.LENGTH_LONG).show();
					}
				}
			});

	}

	@Override
	public void onClick(final View v) {
		
		// The refresh button spins and reruns both requests, the same work as reUI.
		if(v == iv_refresh){
			Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), MyResources.getIdByName(getActivity(), "anim", "img_anim"));
			iv_refresh.startAnimation(operatingAnim);
			RefreshUserCenter();
			RefreshMoney();
		}
		if(v == iv_caohudou){
			Intent intent = new Intent(getActivity(),IxdeVelDouActivity.class);
			getActivity().startActivity(intent);
		}
		
	}

	

	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		 case 0:// 充值草花币
		Intent intent = new Intent(getActivity(), H5PayActivity.class);
		// The user name is URL-encoded before going into the pay page's query string.
		intent.putExtra("url",
				"https://wap.sdkpay.example/SDKPay.aspx?PUserName="
						+ encodeQueryValue(WELDENOInstace.uEntity.UserName));
		getActivity().startActivity(intent);
		break;
	case 3:// 修改密码
		Intent updatePwdIntent = new Intent(getActivity(), UpdatePwdActivity.class);
		updatePwdIntent.putExtra("sdk", "sdk");
		startActivity(updatePwdIntent);
		break;
	case 2:// 客服
		if (!isApkInstalled(getActivity().getApplicationContext(), packageName)) {
			Toast.makeText(getActivity().getApplicationContext(), "您还没安装QQ~",
					Toast.LENGTH_SHORT).show();
		} else {
			String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=100000000&version=1";
			Intent qqIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(qqUrl));
			startActivity(qqIntent);
		}
		break;
	case 4:// 消息记录
		Intent messageIntent = new Intent(getActivity(), MessageActivity.class);
		messageIntent.putExtra("sdk", mSdk);
		startActivity(messageIntent);
		break;
	case 5:// 账号安全
		Intent safeIntent = new Intent(getActivity(), AccountSafeByThreeWayActivity.class);
		startActivity(safeIntent);
		break;
	case 6:// h5小游戏
		Intent h5Intent = new Intent(getActivity(), H5WebViewActivity.class);
		getActivity().startActivity(h5Intent);
		break;
	case 1:// 下载app
		// If the app is installed, this starts its welcome screen by explicit component in a new
		// task; launch errors are caught and logged. If it is not installed, a dialog asks whether
		// to download it.
		if (CommonUntilImpl.isInstalled(getActivity(), "com.ixdevel.games.apps")) {
			try {
				Intent launchIntent = new Intent();
				launchIntent.setComponent(new ComponentName(
						"com.ixdevel.games.apps",
						"com.ixdevel.games.views.main.WelcomeActivity"));
				launchIntent.setAction(Intent.ACTION_VIEW);
				launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(launchIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			final MySystemDialog dialog = new MySystemDialog(
					getActivity());
			dialog.showDialog(
					"安装草花手游中心客户端，更多游戏礼包、折扣活动等着你",
					"是否马上下载?");
		}
		break;
	case 7:// 帮助FAQ
		// The FAQ screen opens only when a network is available; otherwise a toast is shown.
		if (NetworkUtilss.isNetworkAvailable(getActivity())) {
			Intent faqIntent = new Intent(getActivity(),
					WebViewSdkActivity.class);
			faqIntent.putExtra("sdk", mSdk);
			getActivity().startActivity(faqIntent);
		} else {
			Toast.makeText(getActivity(), "暂无网络，请检查您的网络后重新登录！",
					Toast.LENGTH_SHORT).show();
		}
		break;

		}

	}

	/**
	 * A null value becomes the text "null". If UTF-8 encoding fails, the raw value is returned
	 * unencoded.
	 */
	private static String encodeQueryValue(String value) {
		if (value == null) {
			return String.valueOf(value);
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	@Override
	public void onResume() {
		// Runs on every resume, so the header figures are refetched whenever the page becomes
		// visible again.
		RefreshMoney();
		super.onResume();
	}
	/**
	 * This method returns true only if the package is installed; one removed with its data kept
	 * does not count. NameNotFoundException leaves the result false.
	 */
	public static final boolean isApkInstalled(Context context,
			String packagename) {
		boolean installed = false;
		try {
			// The returned info is not used; only whether the call throws decides the result.
			context.getPackageManager().getApplicationInfo(packagename, 0);
			installed = true;

		} catch (PackageManager.NameNotFoundException e) {
		}
		return installed;

	}

}
