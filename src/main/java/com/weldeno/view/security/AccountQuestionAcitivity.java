/*
 * Lets the user choose a security question fetched from the server and bind an answer to it.
 * onCreate finds views by name and calls getData. On success getData fills infos and data and
 * sends message 0, so the handler preselects the first question. Tapping spinner opens a popup
 * list built by showPopUp and MyBaseAdapter, and a row tap overwrites questionId and question.
 * Tapping tv_next sends questionId with the answer; on success the pair is saved to the "config"
 * preferences, the screen finishes, and the static callback, if set, receives "1".
 */
package com.weldeno.view.security;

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

public class AccountQuestionAcitivity extends Activity implements View.OnClickListener{
	private TextView ch_my_title_name;
	private ImageView iv_exit;
	private Button spinner;
	private Button bt_spinner2;
	private EditText answer_edt;//密保答案输入框

	private TextView tv_next;
	private TextView ch_question_edt;
	/**
	 * infos and data stay index-aligned: data.get(i) is infos.get(i).question, which is how a
	 * popup row position finds its QuestionInfo.
	 */
	private List<QuestionInfo> infos=new ArrayList<QuestionInfo>();
	private String questionId;
	private ArrayAdapter<String> adapter;
	/**
	 * A new window is created on each showPopUp call; bt_spinner2 and row taps dismiss whichever
	 * window was created last.
	 */
	private PopupWindow popupWindow;
	private RelativeLayout rl_account;
	private ArrayList<String> data = new ArrayList<String>();
    private TextView pointText;
    private boolean isFlag=false;
	/**
	 * Set from the intent's "sdk" extra by isSdk; it stays null when the extra is absent.
	 */
	private String mSdk;
	private String question;
	
    /**
     * Static, so it is shared by every instance and must be assigned from outside before this
     * screen opens; it only hears about success, with "1".
     */
    public static DResponseCallBack<String> callback;
    /**
     * Message 0 is sent once the question list has loaded. The first question then becomes the
     * default choice, so questionId and question are set without the user opening the list.
     */
    private Handler mHandler=new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		switch(msg.what){
    		case 0:
    			// When the list is empty or never loads, questionId and question stay null and the
    			// field stays blank.
    			if(infos != null && infos.size() >0){
    				ch_question_edt.setText(infos.get(0).question);
    				questionId=infos.get(0).questionId;
    				question = infos.get(0).question;
    			}
    			break;
    		}
    	}
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is resolved by name at runtime, so a layout with this exact name must exist
		// in the running package's resources.
		int id=getResources().getIdentifier("ixdevel_account_question", "layout", getPackageName());
		setContentView(id);
		isSdk();
		tv_next= (TextView) findView("tv_next");

		ch_my_title_name = (TextView) findView("ch_my_title_name");
		ch_my_title_name.setText("绑定密保");
		ch_question_edt = (TextView) findView("ch_question_edt");
		answer_edt = (EditText) findView("answer_edt");
		spinner = (Button) findView("spinner");
		pointText= (TextView) findView("pointText");
		rl_account = (RelativeLayout) findView("rl_account");
		bt_spinner2 = (Button) findView("bt_spinner2");
		// spinner and bt_spinner2 act as a toggle, with one visible at a time: spinner opens the
		// list and bt_spinner2 closes it.
		bt_spinner2.setVisibility(View.GONE);
		spinner.setOnClickListener(this);
		bt_spinner2.setOnClickListener(this);

		spinner.setOnClickListener(this);

		tv_next.setOnClickListener(this);
		// The request is asynchronous, so data is empty until Success runs, and tapping spinner
		// before then shows no popup.
		getData();
		adapter= new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, data);

	}

	/**
	 * The id is looked up by name through MyResources, and the result is cast to whatever view
	 * type the caller assigns; a mismatched type fails with ClassCastException at that assignment.
	 */
	public <T extends View> T findView(String id) {
		int viewId = MyResources.getIdByName(this, "id", id);
		return (T) findViewById(viewId);
	}
	/**
	 * The public method with a single View parameter matches the form of a layout onClick handler;
	 * it only closes the screen.
	 */
	public void retrun_onclic(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		if(v==tv_next){
			final String answer= answer_edt.getText().toString();
			// Only an empty answer is rejected, so whitespace passes through to the server.
			if(TextUtils.isEmpty(answer)){
				Toast.makeText(this, "请输入密保答案",Toast.LENGTH_LONG).show();
			}else{
				// questionId is null here if the question list never loaded and the user never
				// picked a row.
				UserHttpBiz.AccountQuestion(this, questionId, answer,new DResponseCallBack<String>() {
					@Override
					public void Success(String Result) {
						Toast.makeText(AccountQuestionAcitivity.this, "绑定密保成功", Toast.LENGTH_LONG).show();
						// qid is the same key that AccountSafeByThreeWayActivity writes when it
						// loads the account status.
						SharedPreferences sf =getSharedPreferences("config",MODE_PRIVATE);
						SharedPreferences.Editor edit=sf.edit();
						edit.putString("qid", questionId);
						edit.putString("Question", question);
						edit.commit();
						if(mSdk!=null && !mSdk.equals("")){
							finish();
						}else{
							finish();
						}
						// finish() only schedules the close, so the callback still runs after it.
						if(callback!=null){
							callback.Success("1");
						}
					}

					@Override
					public void Fail(String ErrMsg) {
						Toast.makeText(AccountQuestionAcitivity.this,ErrMsg,Toast.LENGTH_LONG).show();
					}
				});

			}
		}else if( v == spinner){
			// The buttons swap even when data is empty; in that case no popup appears, and
			// bt_spinner2 must be tapped to swap them back.
			bt_spinner2.setVisibility(View.VISIBLE);
			spinner.setVisibility(View.GONE);
			if(data.size()>0){
				showPopUp(v);
			}
		}else if(v==bt_spinner2){
			if(popupWindow!=null){
				popupWindow.setFocusable(false);
				popupWindow.dismiss();
			}
			bt_spinner2.setVisibility(View.GONE);
			spinner.setVisibility(View.VISIBLE);
		}
	}
	private void isSdk() {
		Intent intent=getIntent();
		if(intent != null && !intent.equals("")){
			if(intent.getStringExtra("sdk")!= null ){
				mSdk=intent.getStringExtra("sdk");
			}
		}
	}

	private void showPopUp(View v) {
		ListView listView = new ListView(this);
		// The popup takes rl_account's current width, so it lines up with that row.
		listView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		listView.setAdapter(new MyBaseAdapter(this, data, infos));
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setDivider(null);
		listView.setFocusableInTouchMode(false);
		LinearLayout dropdownlistLinearLayout = new LinearLayout(AccountQuestionAcitivity.this);
		dropdownlistLinearLayout.setBackgroundResource(MyResources.getIdByName(this, "drawable", "edt_nocorner"));
		dropdownlistLinearLayout.addView(listView);
		popupWindow = new PopupWindow(dropdownlistLinearLayout, rl_account.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
		// Touches that reach the content view itself are consumed and close the popup.
		popupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				popupWindow.setFocusable(true);
				popupWindow.dismiss();
				return true;
			}
		});
		// Giving the PopupWindow a background drawable lets it dismiss on touches outside it and
		// on the back key.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		// The popup is anchored under pointText, not under the tapped view v.
		popupWindow.showAsDropDown(pointText);
		popupWindow.update();
	}

	/**
	 * Each row is rebuilt on every getView call and convertView is not reused. A row's click
	 * copies its question into the field, questionId and question, then closes the popup.
	 */
	public class MyBaseAdapter extends BaseAdapter {
		private Context context;
		private List<String> items;
		private List<QuestionInfo> infos;
		private TextView accountText;
		public MyBaseAdapter(Context context, List<String> items, List<QuestionInfo> mInfos) {
			this.context = context;
			this.items = items;
			this.infos = mInfos;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Each call builds a fresh row tree, so its cost grows with the number of rows shown.
			accountText = new TextView(context);
			accountText.setTextColor(Color.BLACK);
			accountText.setPadding(10, 10, 10, 10);
			accountText.setTextSize(15);
			accountText.setText(items.get(position));
			// An id of its own, for the divider's BELOW rule.
			accountText.setId(1);
			accountText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					spinner.setVisibility(View.VISIBLE);
					bt_spinner2.setVisibility(View.GONE);
					ch_question_edt.setText(items.get(position));
					// position indexes infos directly, which relies on infos and data having the
					// same order and length.
					questionId=infos.get(position).questionId;
					question = infos.get(position).question;
					if(popupWindow!=null){
						popupWindow.dismiss();
					}
				}
			});
			LinearLayout.LayoutParams accountParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			TextView line = new TextView(context);
			line.setBackgroundColor(Color.parseColor("#f1f1f1"));
			RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
			// The divider is placed under the text through its id of 1, inside the row's own
			// RelativeLayout.
			lineParams.addRule(RelativeLayout.BELOW, accountText.getId());
			RelativeLayout rowRelativeLayout = new RelativeLayout(context);
			RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			rowRelativeLayout.addView(accountText, accountParams);
			rowRelativeLayout.addView(line, lineParams);
			LinearLayout outsideLinearLayout = new LinearLayout(context);
			outsideLinearLayout.addView(rowRelativeLayout, rowParams);
			return outsideLinearLayout;
		}
	}
	private void getData() {
		UserHttpBiz.InquireSecret(this, new DResponseCallBack<List<QuestionInfo>>() {
			@Override
			public void Success(List<QuestionInfo> mInfos) {
				// Entries are appended, not replaced, so a second successful load would list every
				// question twice.
				infos.addAll(mInfos);
				for (QuestionInfo questionInfo : mInfos) {
					data.add(questionInfo.question);
				}
				// The preselection goes through mHandler, which was created on the main thread, so
				// the TextView update happens there.
				mHandler.sendEmptyMessage(0);
			}
			@Override
			public void Fail(String ErrMsg) {
				Toast.makeText(AccountQuestionAcitivity.this, ErrMsg, Toast.LENGTH_LONG).show();
			}
		});
	}

}
