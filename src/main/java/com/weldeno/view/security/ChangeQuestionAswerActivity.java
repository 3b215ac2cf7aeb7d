/*
 * Lets the user pick a new security question from a list supplied by the server and submit an
 * answer for it. onCreate binds views by resource name and starts getData. Its success callback
 * fills two parallel lists, infos and the question texts in data, then posts message 0 so mHandler
 * preselects the first question. The spinner and bt_spinner2 buttons take turns being visible and
 * open or close a PopupWindow whose rows come from MyBaseAdapter; picking a row sets questionId
 * and question. Tapping tv_update sends the answer with questionId; on success the pair is saved
 * to the "config" preferences and the screen closes.
 */
package com.weldeno.view.security;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldeno.biz.http.DResponseCallBack;
import com.weldeno.biz.http.UserHttpBiz;
import com.weldeno.view.common.MyResources;

import java.util.ArrayList;
import java.util.List;

/**
 * The suppressed lint check is the one raised by the anonymous Handler in mHandler, which keeps a
 * reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class ChangeQuestionAswerActivity extends Activity implements View.OnClickListener {

	/** 更改问题 */
	private TextView ch_question_edt;
	private TextView ch_my_title_name;
	private EditText answer_edt;
	private ImageView iv_exit;

	/**
	 * Copied from the "sdk" intent extra by isSdk; it stays null when that extra is absent.
	 */
	private String mSdk;
	/**
	 * Parallel to data: index i of infos holds the id and text shown at index i of data, and the
	 * row click depends on this alignment.
	 */
	private List<QuestionInfo> infos = new ArrayList<QuestionInfo>();
	private ArrayList<String> data = new ArrayList<String>();

	/**
	 * spinner and bt_spinner2 form a toggle: onClick and the row click swap their visibility so
	 * that one of them shows at a time.
	 */
	private Button spinner;
	private Button bt_spinner2;
	private TextView pointText;
	/**
	 * Recreated on each showPopUp and null until the list is first opened, which is why callers
	 * check for null before dismissing it.
	 */
	private PopupWindow popupWindow;
	private RelativeLayout rl_account;

	private ArrayAdapter<String> adapter;

	private TextView tv_next;

	private boolean isFlag = false;
	
	/**
	 * The selected question id and text are set by mHandler or a row click, sent to
	 * UpadateQuestion, and saved on success.
	 */
	private String questionId;
	private String question;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is looked up by name at run time; getIdentifier returns 0 when no layout of
		// that name exists.
		int id = getResources().getIdentifier("ixdevel_change_question_aswer", "layout",
				getPackageName());
		setContentView(id);
		isSdk();

		pointText = (TextView) findView("pointText");

		rl_account = (RelativeLayout) findView("rl_account");

		tv_next = (TextView) findView("tv_update");

		ch_my_title_name = (TextView) findView("ch_my_title_name");
		ch_my_title_name.setText("更改密保问题");

		ch_question_edt = (TextView) findView("ch_question_edt");
		answer_edt = (EditText) findView("answer_edt");

		spinner = (Button) findView("spinner");
		bt_spinner2 = (Button) findView("bt_spinner2");
		bt_spinner2.setVisibility(View.GONE);

		spinner.setOnClickListener(this);
		bt_spinner2.setOnClickListener(this);
		tv_next.setOnClickListener(this);
		// The question list and the default selection are filled in by getData's callback, not by
		// this method.
		getData();
		adapter = new ArrayAdapter<String>(ChangeQuestionAswerActivity.this,
				android.R.layout.simple_spinner_item, data);
	}

	/**
	 * Resolves an id name through MyResources and casts the result to the type the caller assigns
	 * it to; the cast is unchecked, so a mismatched view type fails with ClassCastException at the
	 * caller.
	 */
	public <T extends View> T findView(String id) {
		int viewID = MyResources.getIdByName(this, "id", id);
		return (T) findViewById(viewID);
	}

	/**
	 * Message 0, posted by getData's success callback, makes the first loaded question the
	 * default; other message codes are ignored.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// With three questions loaded, index 0 supplies the shown text, questionId and
				// question; an empty list leaves all three unset.
				if (infos != null && infos.size() > 0) {
					ch_question_edt.setText(infos.get(0).question);
					questionId = infos.get(0).questionId;
					question = infos.get(0).question;
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		// Three views share this listener: tv_next submits the answer, spinner opens the list and
		// bt_spinner2 closes it.
		if (v == tv_next) {
			String answer = answer_edt.getText().toString();
			// An empty answer stops here with a toast, and no request is sent.
			if (TextUtils.isEmpty(answer)) {
				Toast.makeText(ChangeQuestionAswerActivity.this, "请输入答案", Toast.LENGTH_LONG).show();
				tv_next.setClickable(true);
			} else {
				// If the question list has not loaded, questionId and question are still null here.
				UserHttpBiz.UpadateQuestion(ChangeQuestionAswerActivity.this, questionId, answer,
						new DResponseCallBack<String>() {

							@Override
							public void Success(String Result) {
								Toast.makeText(ChangeQuestionAswerActivity.this, "修改密保成功",
										Toast.LENGTH_LONG).show();
								// commit writes the qid/Question pair synchronously, so the stored
								// values match what the server just accepted before finish closes
								// the screen.
								SharedPreferences sf = getSharedPreferences("config", MODE_PRIVATE);
								SharedPreferences.Editor edit = sf.edit();
								edit.putString("qid", questionId);
								edit.putString("Question", question);
								edit.commit();
								finish();

							}

							@Override
							public void Fail(String ErrMsg) {
								Toast.makeText(ChangeQuestionAswerActivity.this, ErrMsg, Toast.LENGTH_LONG)
										.show();

							}

						});
			}

		} else if (v == spinner) {
			// The buttons swap even when data is empty; in that case no popup opens.
			bt_spinner2.setVisibility(View.VISIBLE);
			spinner.setVisibility(View.GONE);
			if (data.size() > 0) {
				showPopUp(v);
			}

		} else if (v == bt_spinner2) {

			// popupWindow is null until the list has been opened once.
			if (popupWindow != null) {
				popupWindow.setFocusable(false);
				popupWindow.dismiss();
			}
			bt_spinner2.setVisibility(View.GONE);
			spinner.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Copies the "sdk" string extra into mSdk when it is present; otherwise mSdk keeps its current
	 * value.
	 */
	private void isSdk() {
		Intent intent = getIntent();
		if (intent != null && !intent.equals("")) {
			if (intent.getStringExtra("sdk") != null) {
				mSdk = intent.getStringExtra("sdk");
			}
		}

	}

	/**
	 * Builds a ListView over data with no divider inside a LinearLayout that has the edt_nocorner
	 * background. It wraps this in a PopupWindow as wide as rl_account and shows it directly below
	 * pointText.
	 */
	private void showPopUp(View v) {
		// 用于PopupWindow的View
		final ListView listView = new ListView(this);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		listView.setLayoutParams(params);
		listView.setAdapter(new MyBaseAdapter(this, data));
		listView.setDivider(null);
		listView.setScrollingCacheEnabled(false);
		listView.setScrollbarFadingEnabled(false);
		listView.setVerticalScrollBarEnabled(false);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setFocusableInTouchMode(true);// 重点：listview获取item焦点

		// 把ListView加入LinearLayout
		LinearLayout dropdownlistLinearLayout = new LinearLayout(this);
		dropdownlistLinearLayout.setBackgroundResource(MyResources.getIdByName(this, "drawable",
				"edt_nocorner"));
		dropdownlistLinearLayout.addView(listView);

		popupWindow = new PopupWindow(dropdownlistLinearLayout, rl_account.getWidth(),
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// Any touch this listener receives closes the popup and consumes the event; the selection
		// stays unchanged.
		popupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				popupWindow.setFocusable(true);
				popupWindow.dismiss();
				return true;
			}

		});

		// 用于PopupWindow的View里面的位置
		int[] location = new int[2];
		// 获取PopupWindow点击控件的座标
		v.getLocationOnScreen(location);
		// 在控件正下方显示该PopupWindow
		popupWindow.showAsDropDown(pointText);
		popupWindow.update();
	}

	/**
	 * Renders data's strings as clickable rows. getItem and getItemId return placeholders, so a
	 * selection happens only through each row's own click listener, which indexes infos by the
	 * same position.
	 */
	public class MyBaseAdapter extends BaseAdapter {

		private Context context;
		private TextView accountText;
		private List<String> items;

		public MyBaseAdapter(Context context, List<String> items) {
			this.context = context;
			this.items = items;
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Builds a new row on every call without reusing convertView. The row holds the text, then
		 * a 1-pixel #f1f1f1 line placed under it in a RelativeLayout, all wrapped in a
		 * LinearLayout.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			accountText = new TextView(context);
			accountText.setTextColor(Color.BLACK);
			accountText.setPadding(10, 10, 10, 10);
			accountText.setTextSize(15);

			accountText.setText(items.get(position));
			// An id of its own, for the divider's BELOW rule.
			accountText.setId(1);

			accountText.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
				
					// Restores the closed-state buttons before the popup is dismissed.
					spinner.setVisibility(View.VISIBLE);
					bt_spinner2.setVisibility(View.GONE);
					// position indexes items and infos alike; for the third row, position 2 gives
					// infos.get(2), whose question equals items.get(2).
					ch_question_edt.setText(items.get(position));
					questionId = infos.get(position).questionId;
					question = infos.get(position).question;
					

					if (popupWindow != null) {
						popupWindow.dismiss();
					}

				}
			});

			LinearLayout.LayoutParams accountParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			TextView line = new TextView(context);
			line.setBackgroundColor(Color.parseColor("#f1f1f1"));
			RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, 1);
			lineParams.addRule(RelativeLayout.BELOW, accountText.getId());

			RelativeLayout accountRelativeLayout = new RelativeLayout(context);
			RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			accountRelativeLayout.addView(accountText, accountParams);
			accountRelativeLayout.addView(line, lineParams);

			LinearLayout outsideParentLinearLayout = new LinearLayout(context);
			outsideParentLinearLayout.addView(accountRelativeLayout, rowParams);

			return outsideParentLinearLayout;
		}

	}

	/**
	 * Requests the question list. On success it appends to infos and data in the same order so
	 * their indices stay aligned, then posts message 0. On failure only a toast is shown and both
	 * lists stay as they were.
	 */
	private void getData() {
		UserHttpBiz.InquireSecret(this, new DResponseCallBack<List<QuestionInfo>>() {

			@Override
			public void Success(List<QuestionInfo> mInfos) {
				infos.addAll(mInfos);
				for (QuestionInfo info : mInfos) {
					data.add(info.question);
				}
				mHandler.sendEmptyMessage(0);

			}

			@Override
			public void Fail(String ErrMsg) {
				Toast.makeText(ChangeQuestionAswerActivity.this, ErrMsg, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Has the public (View) signature that an android:onClick attribute needs; it only closes the
	 * screen.
	 */
	public void retrun_onclic(View v) {

		finish();
	}
}
