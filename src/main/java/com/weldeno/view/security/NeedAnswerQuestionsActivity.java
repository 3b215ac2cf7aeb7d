/*
 * Lets a user reset a password by answering one of their security questions. onCreate loads the
 * questions through SMSEmailHelper.InquireSecret into two parallel lists: infos holds QuestionInfo
 * objects and data holds their question texts in the same order. Tapping spinner swaps it for
 * bt_spinner2 and drops a list of data under pointText. Picking a row copies its text into
 * ch_question_edt and takes questionId from infos at the same index. Tapping next checks the
 * inputs and sends questionId, answer and the new password through FindPwdByQuestion, closing the
 * screen on success.
 */
package com.weldeno.view.security;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldeno.biz.http.DResponseCallBack;
import com.weldeno.core.ValidateUtilImpl;
import com.weldeno.view.common.MyResources;

import java.util.ArrayList;
import java.util.List;

public class NeedAnswerQuestionsActivity extends Activity implements View.OnClickListener {
    private TextView ch_question_edt,editText_answer,next;

	/**
	 * Filled together with data in getData, so index i of data is always the question text of
	 * infos at index i; row selection depends on this pairing.
	 */
	private List<QuestionInfo> infos = new ArrayList<QuestionInfo>();
	private EditText reset_psw,adgain_reset_psw;
	private String userName;
	private SharedPreferences sf;

	private RelativeLayout rl_account;
	private Button bt_spinner2,spinner;
	private ArrayAdapter<String> adapter;
	private ArrayList<String> data = new ArrayList<String>();
	private TextView securitySp,pointText;
	private PopupWindow popupWindow;
	boolean isFlag = false;
	
	/**
	 * Set only when a popup row is picked (or by mHandler message 0); stays null until then.
	 */
	private String questionId,question;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout id is looked up by resource name at runtime through MyResources rather than
		// through a generated constant.
		int nId = MyResources.getIdByName(this, "layout", "ixdevel_find_password_layout");
		setContentView(nId);
		initView();
	}

	public void initView() {
		reset_psw=(EditText) findView("reset_psw");
		adgain_reset_psw=(EditText) findView("adgain_reset_psw");
		// Taken as is from the "account" extra and passed unchanged to FindPwdByQuestion.
		userName = getIntent().getStringExtra("account");
		sf = getSharedPreferences("config", MODE_PRIVATE);

		rl_account=(RelativeLayout) findView("rl_account");
		next=(TextView) findView("tv_next");
		editText_answer=(TextView) findView("answer_edt");
		pointText=(TextView) findView("pointText");
		ch_question_edt=(TextView) findView("ch_question_edt");
		rl_account=(RelativeLayout) findView("rl_account");
		
		
		spinner =(Button) findView("spinner");
		pointText =(TextView) findView("pointText");
		bt_spinner2 =(Button) findView("bt_spinner2");
		// spinner and bt_spinner2 work as an open/closed pair: exactly one of them is visible, and
		// it starts in the closed state.
		bt_spinner2.setVisibility(View.GONE);
		spinner.setOnClickListener(this);
		bt_spinner2.setOnClickListener(this);
		
		spinner.setOnClickListener(this);
		next.setOnClickListener(this);
		
		// getData fills data through a callback. data is read only when the popup opens, so a tap
		// before the questions arrive finds it empty and shows no popup.
		getData();
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, data);
		
		
	}
	public void onClick(View v) {
		// Checks run in order: question chosen, answer given, password non-empty, both entries
		// equal, password pattern. The first failure shows a toast and returns without sending
		// anything.
		if (v == next) {
			String answer = editText_answer.getText().toString();
			String question = ch_question_edt.getText().toString();
			final String Newpwd = reset_psw.getText().toString();
			String Adgain = adgain_reset_psw.getText().toString();
			
			if (ValidateUtilImpl.isEmpty(question)) {
				Toast.makeText(this,"请选择您设置的密码问题", Toast.LENGTH_LONG).show();
				return;
			}if (ValidateUtilImpl.isEmpty(answer)) {
				Toast.makeText(this, "请输入密保答案", Toast.LENGTH_LONG).show();
				return;
			}if(ValidateUtilImpl.isEmpty(Newpwd)){
				Toast.makeText(NeedAnswerQuestionsActivity.this,"密码提示：密码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if(!Newpwd.equals(Adgain)){
				Toast.makeText(getApplicationContext(), "输入的密码不一致", Toast.LENGTH_SHORT).show();
				return;
			}
			// Newpwd already equals Adgain at this point, so both matchPWD calls test the same
			// text.
			if(!ValidateUtilImpl.matchPWD(Newpwd)||!ValidateUtilImpl.matchPWD(Adgain)){
				Toast.makeText(this, "密码提示：6-20位字符，建议由字母、数字和符号两种以上组合。", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// The request sends questionId, the chosen question's id, not the question text shown in
			// ch_question_edt.
			SMSEmailHelper.FindPwdByQuestion(this, userName, questionId, answer, Newpwd, new DResponseCallBack<String>(){

				@Override
				public void Success(String Result) {
					Toast.makeText(getApplicationContext(), "修改密碼成功！！！", Toast.LENGTH_SHORT).show();
					finish();
				}

				@Override
				public void Fail(String ErrMsg) {
					// "0": FindPwdByQuestion has already shown the server's reason.
					if (!"0".equals(ErrMsg)) {
						Toast.makeText(getApplicationContext(), ErrMsg, Toast.LENGTH_LONG).show();
					}
				}});
		}
		// These checks are separate ifs rather than else-ifs. Each compares v with a different
		// view, so at most one of them runs.
		if(v == spinner){
			bt_spinner2.setVisibility(View.VISIBLE);
			spinner.setVisibility(View.GONE);
			// With no questions loaded, the buttons still swap but no popup appears. Tapping
			// bt_spinner2 swaps them back.
			if(data.size()>0){
				showPopUp(v);
			}
		}
		if(v == bt_spinner2){
			// popupWindow is null until showPopUp has run once.
			if(popupWindow != null){
				popupWindow.setFocusable(false);
				popupWindow.dismiss();
			}
			bt_spinner2.setVisibility(View.GONE);
			spinner.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Each call builds a new ListView and PopupWindow. The popup is as wide as rl_account and
	 * drops down under pointText, not under the tapped view.
	 */
	private void showPopUp( View v) {
		ListView listView = new ListView(this);
		listView.setLayoutParams(
				new android.widget.RelativeLayout.LayoutParams(
						android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, 
						android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT));
		listView.setAdapter(new MyBaseAdapter(this, data));
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setScrollbarFadingEnabled(false);
		listView.setFocusableInTouchMode(true);
		LinearLayout dropdownlistLinearLayout = new LinearLayout(this);
		dropdownlistLinearLayout.setBackgroundResource(MyResources.getIdByName(this,"drawable", "edt_nocorner"));
		dropdownlistLinearLayout.addView(listView);
		popupWindow = new PopupWindow(dropdownlistLinearLayout, rl_account.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
		// Any touch that reaches the popup's content dismisses it, and returning true consumes the
		// event.
		popupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				popupWindow.setFocusable(true);
				popupWindow.dismiss();
				return true;
			}
		});
		
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		popupWindow.showAsDropDown(pointText);
		popupWindow.update();
	}
	
	/**
	 * Renders question texts as popup rows. getItem and getItemId return null and 0, so the row
	 * position is the only key the click handler uses.
	 */
	public class MyBaseAdapter extends BaseAdapter {

		private List<String> items;
		private TextView accountText;
		private Context context;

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
		 * Builds a new row on every call and ignores convertView. The row is a LinearLayout
		 * wrapping a RelativeLayout that holds the text with a one-pixel divider below it.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			accountText=new TextView(context);
		    accountText.setTextColor(Color.BLACK);
		    accountText.setPadding(10, 10, 10, 10);
		    accountText.setTextSize(15);
			accountText.setText(items.get(position)); 
			// An id of its own, for the divider's BELOW rule.
			accountText.setId(1);
			accountText.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					spinner.setVisibility(View.VISIBLE);
					bt_spinner2.setVisibility(View.GONE);
					
					// Uses the same position in items (which is data) and in infos. This works
					// because getData appends to both lists in the same order.
					ch_question_edt.setText(items.get(position));
					questionId=infos.get(position).questionId;
					question = infos.get(position).question;
					if (popupWindow != null) {
						popupWindow.dismiss();
					}
				}});
			LinearLayout.LayoutParams accountParams=new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			
			TextView line=new TextView(context);
		    line.setBackgroundColor(Color.parseColor("#f1f1f1"));
			
		    // The divider fills the row's width and is one pixel tall.
		    android.widget.RelativeLayout.LayoutParams lineParams=new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.FILL_PARENT,1);
			
			lineParams.addRule(android.widget.RelativeLayout.BELOW,accountText.getId());
			
			RelativeLayout rowRelativeLayout=new RelativeLayout(context);
			
			android.widget.RelativeLayout.LayoutParams rowParams=new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.FILL_PARENT,android.widget.RelativeLayout.LayoutParams.FILL_PARENT);
			
			
			rowRelativeLayout.addView(accountText,accountParams);
			rowRelativeLayout.addView(line,lineParams);
			
			LinearLayout outsideLinearLayout =new LinearLayout(context);
			
			
			outsideLinearLayout.addView(rowRelativeLayout,rowParams);
			
			return outsideLinearLayout;
		}
	}
	
	/**
	 * On success, appends to the existing infos and data in the same order, so a second success
	 * would add each question again. On failure, shows ErrMsg as a toast.
	 */
	private void getData(){
		SMSEmailHelper.InquireSecret(this, new DResponseCallBack<List<QuestionInfo>>(){
			@Override
			public void Success(List<QuestionInfo> mInfos) {
				infos.addAll(mInfos);
				for(QuestionInfo questionInfo : mInfos){
					data.add(questionInfo.question);
				}
			}
			@Override
			public void Fail(String ErrMsg) {
				Toast.makeText(getApplicationContext(), ErrMsg, Toast.LENGTH_LONG).show();
			}});
	}
	
	/**
	 * Takes a View parameter so it can act as a click handler, and simply closes the activity.
	 */
	public void retrun_onclic(View v) {
		finish();
	}
	/**
	 * Resolves the id by resource name and casts it unchecked to the caller's type. A view of
	 * another type fails with ClassCastException where the result is assigned.
	 */
	public <T extends View> T findView(String name) {
		int id = MyResources.getIdByName(this, "id", name);
		
		return (T) this.findViewById(id);
	}
	/**
	 * Message 0 selects the first loaded question as questionId and question, without changing
	 * ch_question_edt.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (infos != null&& infos.size()>0) 
                {
					
                    questionId = infos.get(0).questionId;
                    question = infos.get(0).question;
                 }
			    break;
           }
		}
	};
}
