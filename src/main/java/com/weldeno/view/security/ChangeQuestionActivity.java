/*
 * Checks the user's current security answer before moving on to changing it. On open it fetches
 * the question text with UserHttpBiz.InquireOneSecret and shows it. The next button sends the
 * typed answer to IsQuestionAswer, and only a success opens ChangeQuestionAswerActivity with the
 * sdk value and closes this screen.
 */
package com.weldeno.view.security;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weldeno.biz.http.DResponseCallBack;
import com.weldeno.biz.http.UserHttpBiz;
import com.weldeno.view.common.MyResources;

public class ChangeQuestionActivity extends Activity implements android.view.View.OnClickListener {

	private TextView ch_question_edt;
	private EditText answer_edt;
	private TextView ch_my_title_name;
	private ImageView iv_exit;
	private TextView tv_next;
	private String mSdk;

	/**
	 * Default flag sent with the question request; an "isQuestion" intent extra replaces it.
	 */
	private String isQuestion = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int id=this.getResources().getIdentifier("ixdevel_changequestion", "layout", this.getPackageName());
		setContentView(id);
		// Has to run before initHttp, which sends isQuestion.
		isSdk();

		tv_next = findView("tv_next");
		ch_my_title_name = findView("ch_my_title_name");
		ch_my_title_name.setText("更改密保问题");
		ch_question_edt = findView("ch_question_edt");
		findView("answer_edt");
		answer_edt = findView("answer_edt");

		// 验证密保问题答案下一步
		tv_next.setOnClickListener(this);
		initHttp();
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T findView(String name) {
		int id = MyResources.getIdByName(this, "id", name);
		return (T) findViewById(id);
	}

	private void initHttp() {
		// 获得用户密保问题
		UserHttpBiz.InquireOneSecret(this, isQuestion, new DResponseCallBack<String>() {
			@Override
			public void Success(String Result) {
				ch_question_edt.setText(Result);
			}

			@Override
			public void Fail(String ErrMsg) {
				Toast.makeText(ChangeQuestionActivity.this, ErrMsg, Toast.LENGTH_LONG).show();
			}
		});
	}


	@Override
	public void onClick(View v) {

		if (tv_next == v) {

			// Not trimmed, so an answer made of spaces passes the empty check and is sent as
			// typed.
			final String answer = answer_edt.getText().toString();
			if (answer.equals("") || answer == null) {
				Toast.makeText(this, "请填写密保答案", Toast.LENGTH_LONG).show();
			} else {
				UserHttpBiz.IsQuestionAswer(this, answer, new DResponseCallBack<String>() {
					@Override
					public void Success(String Result) {
						Intent intent = new Intent(ChangeQuestionActivity.this, ChangeQuestionAswerActivity.class);
						intent.putExtra("sdk", mSdk);
						startActivity(intent);
						// Finishing here means going back from the next screen skips this
						// verification step.
						ChangeQuestionActivity.this.finish();
					}

					@Override
					public void Fail(String ErrMsg) {
						Toast.makeText(ChangeQuestionActivity.this, ErrMsg, Toast.LENGTH_LONG).show();
					}
				});
			}
		}
	}

	private void isSdk() {
		Intent intent = getIntent();
		if (intent != null && !intent.equals("")) {
			if (intent.hasExtra("isQuestion")) {

				isQuestion = intent.getStringExtra("isQuestion");
			}
			if (intent.getStringExtra("sdk") != null)
				mSdk = intent.getStringExtra("sdk");
		}
	}

	public void retrun_onclic(View view) {
		// Clears mSdk before closing; finish() ends this screen and returns to the previous one on
		// the back stack.
		mSdk = "";

		finish();

	}

}
