/*
 * Shows a modal phone-number registration dialog whose whole view tree is built in code, sends a
 * verification SMS for the typed number, and then registers and logs in the user on that number.
 * The flow is in two steps: sendCode runs the SMS request, sets issendsms on success and starts a
 * 100-second countdown, in which a Timer thread posts each remaining second to handler so the
 * resend button is updated on the thread that owns handler. enterGame requires a non-empty code
 * and that flag before it calls UserReg. It then fills the shared WELDENOInstace user entity,
 * stores the user in the local database, notifies the registered callback and opens the floating
 * panel. dismiss cancels the countdown timer and closes the dialog, and it runs before any switch
 * to another login dialog.
 */
package com.weldeno.view.login2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldeno.biz.control.CommonControl;
import com.weldeno.biz.control.SDKControl;
import com.weldeno.biz.control.UserRegLoginControl;
import com.weldeno.biz.http.SDKHttpBiz;
import com.weldeno.biz.http.UserHttpBiz;
import com.weldeno.callback.HttpDataCallBack;
import com.weldeno.core.AssetsAccessUtil;
import com.weldeno.core.WELDENOInstace;
import com.weldeno.core.CommonUntilImpl;
import com.weldeno.core.DBUtilImpl;
import com.weldeno.core.ValidateUtilImpl;
import com.weldeno.core.ViewEffectUtil;
import com.weldeno.entity.UserInfoEntity;
import com.weldeno.view.common.FloatingPanel;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

/**
 * Dialog controller that serves as its own click listener; onClick dispatches on the numeric view
 * ids assigned in initView (100 send code, 103 fast register, 109 enter game, 110 terms, 111 back
 * to login).
 */
public class PhoneRegister extends BaseLogin implements View.OnClickListener {
    private Activity activity;
    private LinearLayout rowTwo_LinearLayout;
    private LinearLayout rowThree_LinearLayout;
    /**
     * Created in showDialog; dismiss uses it, so showDialog has to run before dismiss is called.
     */
    private AlertDialog dialog;
    private DBUtilImpl dbUtil;
    private TextView hintText;
    /**
     * Second field of a successful SMS response, stored when the server reports status "1".
     */
    private String SMSCode;
    private String phone;
    /**
     * Set to true only after a successful SMS send; enterGame refuses to register until it is set,
     * and nothing in this class sets it back to false.
     */
    public Boolean issendsms = false;
    /**
     * Static, so the last entered code is shared across all instances and stays after this dialog
     * is gone; enterGame writes it before validating.
     */
    public static String code;
    public static String shoujizhucetoken;

    /**
     * Also shows the countdown text; handler disables it while seconds remain and enables it again
     * when the count reaches zero.
     */
    private Button reSendBtn;
    private EditText phoneEdit;
    private EditText codeEdit;

    /**
     * The DBUtilImpl built here is what enterGame uses to check for and insert the registered user
     * locally.
     */
    public PhoneRegister(Activity activity) {
        super(activity);
        this.activity = activity;
        this.dbUtil = new DBUtilImpl(this.activity);
    }

    /**
     * Builds the AlertDialog, makes it non-cancelable so only the in-dialog links close it, and
     * installs the view from initView full-width, wrap-height and centred.
     */
    public void showDialog() {
        RelativeLayout.LayoutParams MainParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        dialog = new AlertDialog.Builder(activity).create();
        // The dialog is shown before its window is set up, so the window attributes and content
        // set below apply to a window that already exists.
        dialog.show();
        dialog.setCancelable(false);
        // Clearing these two flags lets the EditText fields in this custom view take focus and
        // bring up the soft keyboard; without it the dialog window may stay unfocusable for input.
        dialog.getWindow()
                .clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Dims what lies behind the dialog to 30%; FLAG_DIM_BEHIND below is what makes the dim
        // amount take effect.
        lp.dimAmount = 0.3f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        Window window = dialog.getWindow();
        // The root returned by initView fills the window, and its transparent outer layer centres
        // the visible card.
        window.setContentView(initView(), MainParams);
        window.setLayout(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * Cancels the countdown first so no more messages reach handler after the dialog closes; timer
     * is null when no code was ever sent successfully, hence the check.
     */
    public void dismiss() {
        if (timer != null){
            timer.cancel();
        }
        dialog.dismiss();
    }

    /**
     * Builds the nested layout: a transparent full-size RelativeLayout holds a centred card, which
     * holds a vertical LinearLayout with a tab row on top and, below it, a padded column of phone
     * row, code row, hint text, enter-game button and a footer row.
     */
    private RelativeLayout initView() {
        // 大窗口弹层
        RelativeLayout outsideRelativeLayout = new RelativeLayout(activity);
        outsideRelativeLayout.setId(101);
        outsideRelativeLayout.setBackgroundColor(Color.WHITE);
        // Setting alpha 0 on the white background makes the outer layer fully transparent, so only
        // the card is visible over the dimmed activity.
        outsideRelativeLayout.getBackground().setAlpha(0);

        // 内层内容弹层
        RelativeLayout insideRelativeLayout = new RelativeLayout(activity);
        // The card asks for 600dp width; the orientation margins below decide how much is left in
        // practice, 25dp on each side in portrait and 130dp left and right in landscape.
        RelativeLayout.LayoutParams insideParams = getRLayoutParams(
                dip2px(600),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 判断横竖屏
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            insideParams.setMargins(dip2px(25), dip2px(25), dip2px(25), dip2px(25));
        } else {
            insideParams.setMargins(dip2px(130), 0, dip2px(130), 0);
        }
        insideParams.addRule(RelativeLayout.CENTER_IN_PARENT);


        // 手机号注册界面
        LinearLayout bodyLinearLayout = new LinearLayout(
                activity);
        bodyLinearLayout.setOrientation(LinearLayout.VERTICAL);
        // 设置背景
        bodyLinearLayout.setBackgroundDrawable(ViewEffectUtil.addBtnBackgroundRound("#f4f4f4", true, 8));

        // 头布局
        TextView phoneRegisterText = new TextView(activity);
        phoneRegisterText.setText("手机号注册");
        phoneRegisterText.setTextColor(Color.parseColor("#44b649"));
        phoneRegisterText.setTextSize(15);
        phoneRegisterText.setGravity(Gravity.CENTER);
        Drawable phone_logo = AssetsAccessUtil.singletion(activity).accessImage(
                "shouji-lv.png");
        // setCompoundDrawables draws a drawable only with its bounds set, so the icon gets a size
        // of about 15x20dp here; without bounds it would not be drawn.
        phone_logo.setBounds(1, 1, dip2px(15), dip2px(20));
        phoneRegisterText.setCompoundDrawables(phone_logo, null, null, null);// 只放左边
        phoneRegisterText.setCompoundDrawablePadding(20);

        LinearLayout phoneRegisterLinearLayout = new LinearLayout(activity);
        phoneRegisterLinearLayout.setId(102);
        phoneRegisterLinearLayout.setGravity(Gravity.CENTER);
        phoneRegisterLinearLayout.addView(phoneRegisterText,
                getLLayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
        LinearLayout.LayoutParams phoneRegisterParams = getLLayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1);

        // 切换到快速注册
        TextView fastRegisterText = new TextView(activity);
        fastRegisterText.setText("快速注册");
        fastRegisterText.setTextColor(Color.WHITE);
        fastRegisterText.setTextSize(15);
        fastRegisterText.setGravity(Gravity.CENTER);
        Drawable fast_logo = AssetsAccessUtil.singletion(activity)
                .accessImage("zhuce-l.png");
        fast_logo.setBounds(1, 1, dip2px(20), dip2px(20));
        fastRegisterText.setCompoundDrawables(fast_logo, null, null, null);
        fastRegisterText.setCompoundDrawablePadding(20);

        LinearLayout fastRegisterLinearLayout = new LinearLayout(activity);
        fastRegisterLinearLayout.setId(103);
        fastRegisterLinearLayout.setGravity(Gravity.CENTER);
        // 设置背景
        ViewEffectUtil.addBtnGradient(fastRegisterLinearLayout);
        // Id 103 on this tab sends the click to the branch that swaps to the fast-registration
        // dialog.
        fastRegisterLinearLayout.setOnClickListener(this);
        fastRegisterLinearLayout.setBackgroundDrawable(ViewEffectUtil.addBtnBackgroundAllRound("#44b649", true,
                new float[]{0, 0, 8, 8, 0, 0, 0, 0}));
        fastRegisterLinearLayout.addView(fastRegisterText,
                getLLayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
        LinearLayout.LayoutParams fastRegisterParams = getLLayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1);

        LinearLayout rowOne_LinearLayout = new LinearLayout(activity);
        rowOne_LinearLayout.addView(phoneRegisterLinearLayout, phoneRegisterParams);
        rowOne_LinearLayout.addView(fastRegisterLinearLayout, fastRegisterParams);
        LinearLayout.LayoutParams rowOneParams = getLLayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dip2px(45));

        //------手机号----------
        //账号图标
        ImageView accountTipImage = new ImageView(activity);
        accountTipImage.setId(104);
        accountTipImage.setBackgroundDrawable(AssetsAccessUtil.singletion(activity)
                .accessImage("reg_account.png"));
        RelativeLayout.LayoutParams accountTipImageParams = getRLayoutParams(
                dip2px(15),
                dip2px(20));
        accountTipImageParams.leftMargin = dip2px(10);
        accountTipImageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        accountTipImageParams.addRule(RelativeLayout.CENTER_VERTICAL);
        //输入内容提示
        RelativeLayout.LayoutParams accountTipParams = getRLayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        accountTipParams.leftMargin = dip2px(10);
        accountTipParams.addRule(RelativeLayout.CENTER_VERTICAL);
        //图标后线
        TextView lineText = new TextView(activity);
        lineText.setId(107);
        lineText.setBackgroundColor(Color.parseColor("#dcdcdc"));
        RelativeLayout.LayoutParams lineParams = getRLayoutParams(
                dip2px(1),
                dip2px(22));
        lineParams.leftMargin = dip2px(15);
        // Places the separator line just right of the phone icon, and the phone field is then
        // placed right of that line by id 107.
        lineParams.addRule(RelativeLayout.RIGHT_OF, accountTipImage.getId());
        lineParams.addRule(RelativeLayout.CENTER_VERTICAL);
        //手机号输入框
        phoneEdit = new EditText(activity);
        phoneEdit.setTextColor(Color.parseColor("#000000"));
        phoneEdit.setTextSize(15);
        // 最多录入30个字符
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        phoneEdit.setHintTextColor(Color.parseColor("#D1D1D1"));
        phoneEdit.setSingleLine(true);// 设置单行输入
        phoneEdit.setBackgroundDrawable(null);
        phoneEdit.setPadding(dip2px(15), dip2px(1), 0, 0);
        RelativeLayout.LayoutParams phoneEditParams = getRLayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        phoneEditParams.addRule(RelativeLayout.RIGHT_OF, lineText.getId());
        phoneEditParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        //发送验证码
        reSendBtn = new Button(activity);
        reSendBtn.setBackgroundDrawable(ViewEffectUtil.addInputBorder3());
        // Id 100 is the id onClick matches to trigger sendCode.
        reSendBtn.setId(100);
        reSendBtn.setOnClickListener(this);
        reSendBtn.setTextSize(12);
        reSendBtn.setTextColor(Color.parseColor("#1E90FF"));
        reSendBtn.setText("发送验证码");
        reSendBtn.setPadding(dip2px(5), 0, dip2px(5), 0);
        RelativeLayout.LayoutParams reSendBtnParams = getRLayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                dip2px(30));
        reSendBtnParams.rightMargin = dip2px(10);
        reSendBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        reSendBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
        reSendBtnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        //手机号信息填充
        RelativeLayout rowTwo_RelativeLayout = new RelativeLayout(activity);
        // The phone row is a RelativeLayout: icon on the left, separator, input field, and the
        // send button pinned to the right edge.
        rowTwo_RelativeLayout.setBackgroundDrawable(ViewEffectUtil.addInputBorder());
        rowTwo_RelativeLayout.addView(accountTipImage, accountTipImageParams);
        rowTwo_RelativeLayout.addView(lineText, lineParams);
        rowTwo_RelativeLayout.addView(phoneEdit, phoneEditParams);
        rowTwo_RelativeLayout.addView(reSendBtn, reSendBtnParams);
        LinearLayout.LayoutParams rowTwoParams = getLLayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dip2px(45));
        rowTwoParams.topMargin = dip2px(15);

        //-------验证码-------------

        //验证码图标
        ImageView codeTipImage = new ImageView(activity);
        codeTipImage.setId(106);
        codeTipImage.setBackgroundDrawable(AssetsAccessUtil.singletion(activity)
                .accessImage("reg_psd.png"));
        RelativeLayout.LayoutParams codeTipImageParams = getRLayoutParams(
                dip2px(15),
                dip2px(20));
        codeTipImageParams.leftMargin = dip2px(10);
        codeTipImageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        codeTipImageParams.addRule(RelativeLayout.CENTER_VERTICAL);
        //验证码输入框前线
        TextView lineText2 = new TextView(activity);
        // This reuses id 107, but it sits in a different RelativeLayout from lineText, so the
        // RIGHT_OF rule below is resolved only among this row's children.
        lineText2.setId(107);
        lineText2.setBackgroundColor(Color.parseColor("#dcdcdc"));
        RelativeLayout.LayoutParams lineParams2 = getRLayoutParams(
                dip2px(1),
                dip2px(22));
        lineParams2.leftMargin = dip2px(15);
        lineParams2.addRule(RelativeLayout.RIGHT_OF, codeTipImage.getId());
        lineParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        //验证码输入框
        codeEdit = new EditText(activity);
        codeEdit.setTextColor(Color.parseColor("#000000"));
        codeEdit.setTextSize(15);
        codeEdit.setHint("请输入验证码");
        // 最多录入16个字符
        codeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        codeEdit.setHintTextColor(Color.parseColor("#D1D1D1"));
        codeEdit.setSingleLine(true);// 设置单行输入
        codeEdit.setInputType(EditorInfo.TYPE_CLASS_TEXT);// 普通文本输入
        codeEdit.setBackgroundDrawable(null);
        codeEdit.setPadding(dip2px(15), dip2px(1), 0, 0);
        RelativeLayout.LayoutParams codeEditParams = getRLayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        codeEditParams.addRule(RelativeLayout.RIGHT_OF, lineText2.getId());
        codeEditParams.addRule(RelativeLayout.CENTER_VERTICAL);

        //验证码信息填充
        RelativeLayout rowThree_RelativeLayout = new RelativeLayout(activity);
        rowThree_RelativeLayout.setBackgroundDrawable(ViewEffectUtil.addInputBorder());
        rowThree_RelativeLayout.addView(codeTipImage, codeTipImageParams);
        rowThree_RelativeLayout.addView(lineText2, lineParams2);
        rowThree_RelativeLayout.addView(codeEdit, codeEditParams);
        LinearLayout.LayoutParams rowThreeParams = getLLayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dip2px(45));
        rowThreeParams.bottomMargin = dip2px(8);
        //下方提示
        hintText = new TextView(activity);
        hintText.setId(108);
        hintText.setText("如若不喜欢系统分配账号，可以自行输入账号和密码。");
        hintText.setTextColor(Color.parseColor("#D1D1D1"));
        hintText.setTextSize(10);
        hintText.setGravity(Gravity.LEFT);
        hintText.setPadding(0, 0, 0, dip2px(8));
        // Hidden at first; the SMS failure branch shows it in red with the server message, and the
        // success branch only changes its text.
        hintText.setVisibility(View.GONE);
        RelativeLayout.LayoutParams hintTextParams = getRLayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);



        Button phoneLoginBtn = new Button(activity);
        // Id 109 is what onClick maps to enterGame.
        phoneLoginBtn.setId(109);
        phoneLoginBtn.setPadding(0, dip2px(0.5f), 0, 0);
        phoneLoginBtn.setText("进入游戏");
        ViewEffectUtil.addBtnGradient(phoneLoginBtn, "#EE9A49", "#ff7200");
        phoneLoginBtn.setBackgroundDrawable(ViewEffectUtil.addBtnBackgroundRound("#ff7200", true, 8));
        // 设置字体颜色
        phoneLoginBtn.setTextColor(Color.WHITE);
        phoneLoginBtn.setTextSize(15);
        // 设置事件监听
        phoneLoginBtn.setOnClickListener(this);

        LinearLayout.LayoutParams phoneLoginBtnParams = getLLayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dip2px(40), 1);

        //服务条款
        TextView agreeView = new TextView(activity);
        agreeView.setId(110);
        agreeView.setText("注册即同意《云朵服务条款》");
        agreeView.setTextColor(Color.parseColor("#D1D1D1"));
        agreeView.setTextSize(12);
        agreeView.setGravity(Gravity.LEFT);

        agreeView.setOnClickListener(this);
        agreeView.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams agreeViewParams = getRLayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                dip2px(35));
        agreeViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        //返回登录按钮
        TextView backView = new TextView(activity);
        backView.setId(111);
        backView.setText("< 返回登录");
        backView.setTextColor(Color.parseColor("#1E90FF"));
        backView.setTextSize(12);
        backView.setGravity(Gravity.RIGHT);

        backView.setOnClickListener(this);
        backView.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams backViewParams = getRLayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                dip2px(35));
        backViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        backViewParams.addRule(RelativeLayout.CENTER_VERTICAL);

        // Footer row with the terms link aligned left (id 110) and the back-to-login link aligned
        // right (id 111).
        RelativeLayout rowFour_RelativeLayout = new RelativeLayout(activity);
        rowFour_RelativeLayout.addView(agreeView, agreeViewParams);
        rowFour_RelativeLayout.addView(backView, backViewParams);
        RelativeLayout.LayoutParams rowFourParams = getRLayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // The order of addView calls sets the top-to-bottom order of the form: phone row, code
        // row, hint, button, footer.
        LinearLayout llayoutLayout = new LinearLayout(activity);
        llayoutLayout.setOrientation(LinearLayout.VERTICAL);
        llayoutLayout.setGravity(Gravity.CENTER);
        llayoutLayout.setPadding(dip2px(10), 0, dip2px(10), 0);
        LinearLayout.LayoutParams lllLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        llayoutLayout.addView(rowTwo_RelativeLayout, rowTwoParams);
        llayoutLayout.addView(rowThree_RelativeLayout, rowThreeParams);
        llayoutLayout.addView(hintText, hintTextParams);
        llayoutLayout.addView(phoneLoginBtn, phoneLoginBtnParams);
        llayoutLayout.addView(rowFour_RelativeLayout, rowFourParams);

        // The tab row gets a fixed 45dp height above the form column.
        bodyLinearLayout.addView(rowOne_LinearLayout, rowOneParams);
        bodyLinearLayout.addView(llayoutLayout, lllLayoutParams);

        insideRelativeLayout.addView(bodyLinearLayout, getRLayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        outsideRelativeLayout.addView(insideRelativeLayout, insideParams);
        return outsideRelativeLayout;
    }

    @Override
    public void onClick(View v) {
        // Any view id not listed here is ignored.
        switch (v.getId()) {
            case 100:
            case 105:
                sendCode();
                break;

            case 103://切换到快速注册界面
                // The current dialog is dismissed, which also stops its timer, before FastRegister
                // is built on WELDENOInstace.Context and shown.
                dismiss();
                FastRegister fastRegisterDialog = new FastRegister(WELDENOInstace.Context, 0L);
                fastRegisterDialog.showDialog();
                break;

            case 110://协议
                // The terms dialog opens on top without closing this one, so the user comes back
                // to the filled-in form.
                ServerProtocol serverProtocol = new ServerProtocol(WELDENOInstace.Context);
                serverProtocol.showDialog(WELDENOInstace.Context);
                break;

            case 109:
                enterGame();
                break;
            case 111://返回登录
                dismiss();
                UserLogin userLogin = new UserLogin(WELDENOInstace.Context);
                userLogin.showDialog();
                break;

        }

    }

    /**
     * Reads the phone number into the phone field, which enterGame later uses; it validates
     * locally, then asks the server to send an SMS and starts the resend countdown on success.
     */
    private void sendCode() {
        //发送验证码
        phone = phoneEdit.getText().toString();

        // 判断输入框是否为空
        if (ValidateUtilImpl.isEmpty(phone)) {
            // An empty number is rejected before the format check, so each case shows its own
            // message.
            Toast.makeText(activity, "请填写手机号码!",
                    Toast.LENGTH_SHORT).show();
        } else if (!ValidateUtilImpl.matchMobilePhone(phone)) {
            Toast.makeText(activity, "请填写正确的手机号码!",
                    Toast.LENGTH_SHORT).show();
        } else {
            // The progress dialog is closed in both callbacks, so it cannot stay on screen whether
            // the request succeeds or fails.
            final Dialog progressDialog = ProgressDialog.show(activity, "提示",
                    "验证码发送中..");
            // The phone number is passed in both of the first two arguments, along with the
            // constant 1.
            SDKHttpBiz.SendSMS(phone, phone, 1, new HttpDataCallBack() {
                String result;
                String status;
                JSONArray resultModel;

                @SuppressLint("NewApi")
                @Override
                public void HttpSuccess(String _result) {

                    // Closed before parsing, so a response without a separator still removes the
                    // spinner, even though nothing else happens in that case.
                    progressDialog.cancel();
                    // The check needs a '|' that is not at position 0; a response with none, or
                    // one that starts with '|', is ignored with no message shown.
                    if (_result.indexOf('|') > 0) {
                        // The -1 limit keeps trailing empty fields, so for example "1|abc|" gives
                        // three elements and index 1 exists whenever a separator is present.
                        String[] ReturnInfo = _result.split("\\|", -1);
                        Log.i("我是华丽的分割线=========================", ReturnInfo[0]);
                        if (ReturnInfo[0].equals("1")) {
                            PhoneRegister.this.issendsms=true;
                            Log.i("我是华丽的分割线========================================", "我就问你进来了没？");
                            Toast.makeText(activity, "正在发送验证码",
                                    Toast.LENGTH_SHORT).show();
                            // The second field is stored here; the remaining steps move focus to
                            // the code field and update the hint text.
                            PhoneRegister.this.SMSCode = ReturnInfo[1];
                            PhoneRegister.this.codeEdit.requestFocus();
                            PhoneRegister.this.hintText.setText("正在向" + PhoneRegister.this.phone
                                    + "发送验证码");
                            // Starts from 100; the first timer run comes at once and posts 99, so
                            // the button shows 99 to 1 seconds and message 0 ends the countdown
                            // about 100 seconds later.
                            seconds = 100;
                            // Each successful send builds a new Timer; the resend button stays
                            // disabled while a countdown runs, which keeps a second send from
                            // starting during it.
                            timer = new Timer();
                            // 每秒倒计时一次，由handler更新按钮
                            timer.schedule(new TimerTask() {
                                public void run() {
                                    // Stops decrementing once seconds falls below zero, so no more
                                    // messages are posted after handler has seen 0.
                                    if (seconds >= 0) {
                                        seconds--;
                                        handler.sendEmptyMessage(seconds);
                                    }
                                }
                            }, 0, 1000);
                        } else {
                            // Any status other than "1" is a failure, and the second field holds
                            // the message shown to the user as a toast and in the red hint line.
                            Log.i("kkkkk", ReturnInfo[0] + "手机注册没成功" + ReturnInfo[1]);
                            PhoneRegister.this.hintText.setVisibility(View.VISIBLE);
                            Toast.makeText(activity, ReturnInfo[1],
                                    10).show();
                            PhoneRegister.this.hintText.setText(ReturnInfo[1]);
                            PhoneRegister.this.hintText.setTextColor(Color.RED);
                        }
                    }
                }

                @Override
                public void HttpFail(int ErrCode) {
                    // On transport failure the error is passed to CommonControl, and the
                    // registered callback, if there is one, gets Fail with "9999".
                    progressDialog.cancel();
                    CommonControl.ServerTranError(ErrCode, activity, false);
                    if (UserRegLoginControl.callBack != null) {
                        UserRegLoginControl.callBack.Fail("9999");
                    }
                }
            });
        }
    }


    // Handler:接收倒计时消息，在UI线程更新重发按钮
    private Handler handler = new Handler() {
        // Runs on the looper of the thread that built this object, so the Timer thread's messages
        // end up changing the button on that thread; msg.what is the remaining seconds.
        @Override
        public void handleMessage(Message msg) {// msg.what为剩余秒数
            // Zero means the countdown is over: the button is enabled again with the re-fetch
            // label and the timer is stopped so it posts no more messages.
            if (msg.what == 0) {
                reSendBtn.setEnabled(true);
                reSendBtn.setText("重新获取");
                timer.cancel();// 停止了定时器
            } else {
                // Each nonzero value keeps the button disabled and shows the remaining seconds in
                // its label.
                reSendBtn.setEnabled(false);
                reSendBtn.setText("重新发送(" + msg.what + "s)");// 显示剩余秒数
            }
        }
    };
    /**
     * Created only in the SMS success path, so it stays null until a code has been sent; dismiss
     * relies on that null check.
     */
    private Timer timer;
    private int seconds;// 秒数


    // 登陆功能
    private void enterGame() {
        //取得验证码
        PhoneRegister.code = codeEdit.getText().toString();
        // Checks run in order: empty code first, then whether an SMS was sent. The UserReg call
        // below passes only the phone number and an empty string, and the code stays only in the
        // static field.
        if (ValidateUtilImpl.isEmpty(PhoneRegister.code)) {
            Toast.makeText(activity, "请填验证码!",
                    Toast.LENGTH_SHORT).show();
        }else if (!issendsms){
            // Reached when no SMS has been sent successfully yet, whatever the user typed.
            Toast.makeText(activity, "验证码错误!",
                    Toast.LENGTH_SHORT).show();
        } else {
            // 参数1 Conxt 上下文
            // 参数2 title 弹出框的标题
            // 参数3 message 弹出框显示的内容

            final Dialog progressDialogEnter = ProgressDialog.show(activity, "提示","正在与服务器通信...");
            // 显示一个等待框
            UserHttpBiz.UserReg(phone, "", phone, new HttpDataCallBack() {

                // Parses a '|'-separated response; in the status "1" branch fields 1 to 4 build
                // the user entity, field 6 becomes the SDK token, and at least seven fields are
                // needed.
                @Override
                public void HttpSuccess(String _result) {
                    // 把等待框关闭
                    progressDialogEnter.cancel();
                    // Both a separator past position 0 and a registered callback are needed;
                    // otherwise the raw response is shown as a registration failure, even when the
                    // server did succeed.
                    if (_result.indexOf('|') > 0
                            && UserRegLoginControl.callBack != null) {
                        // The current epoch time in milliseconds, as a string, is recorded as the
                        // login time for the new user entity.
                        String loginDate = String.valueOf(System.currentTimeMillis());
                        String[] ReturnInfo = _result.split("\\|", -1);//对消息分割，有多个参数
                        // Field 1 is parsed with Long.valueOf as the user id and is also used as
                        // Mobile, so a non-numeric value there throws NumberFormatException before
                        // the entity is built.
                        if (ReturnInfo[0].equals("1")) {
                            //往CHSDKInstace封装了所有的值
                            WELDENOInstace.uEntity = new UserInfoEntity(
                                    Long.valueOf(ReturnInfo[1]), ReturnInfo[2],
                                    ReturnInfo[4], ReturnInfo[3], loginDate, true,
                                    false);
                            // This mobile value is temporary; the phone-binding callback below
                            // overwrites it with the typed number only when binding returns "1".
                            WELDENOInstace.uEntity.Mobile = ReturnInfo[1];
                            WELDENOInstace.uEntity.nickName = "云朵玩家";
                            // Index 6 is read without a length check, so a response with fewer
                            // than seven fields throws ArrayIndexOutOfBoundsException here.
                            WELDENOInstace.uEntity.SDKToken = ReturnInfo[6];
                            // The user is inserted only when no local record with this user name
                            // exists yet, so a repeat registration does not add a second row.
                            if (!dbUtil
                                    .CheckUserInfoForName(WELDENOInstace.uEntity.UserName))
                                dbUtil.InsertUser(WELDENOInstace.uEntity);
                            // The host is notified with the user id and token before the dialogs
                            // close and before the phone-binding request is sent.
                            UserRegLoginControl.callBack.Success(
                                    WELDENOInstace.uEntity.UserID,
                                    WELDENOInstace.uEntity.Token); //登入成功时候的回调
                            // The shared registration/login UI is closed first, then this dialog,
                            // which also cancels the countdown timer.
                            UserRegLoginControl.Close();//清除注册登录界面
                            dismiss();
                            // Binds the typed number to the new account in a separate request
                            // whose result only changes the stored mobile value and shows a toast;
                            // registration has already succeeded whatever it returns.
                            UserHttpBiz.UserMobileUpdate(phone, new HttpDataCallBack() {
                                @Override
                                public void HttpSuccess(String _result) {
                                    //显示的结果
                                    if (_result.equals("1")) {
                                        // Replaces the field-1 value set earlier, so the entity
                                        // keeps the exact number the user typed.
                                        WELDENOInstace.uEntity.Mobile = phone;
                                        Toast.makeText(activity, "恭喜您，绑定手机操作成功", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(activity, "不好意思，绑定手机操作失败", Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                }

                                @Override
                                public void HttpFail(int ErrCode) {
                                    CommonControl.ServerTranError(ErrCode, activity, false);
                                }
                            });
                            // 启动悬浮框
                            FloatingPanel floatingPanel = FloatingPanel.singleton();
                            // Sets up the singleton floating panel in a fixed order: HTTP init,
                            // account check, clearing earlier floating views, then creating the
                            // view on the floating context.
                            floatingPanel.initHttp();
                            floatingPanel.CheckUserAccount();
                            floatingPanel.deleteAll();
                            // Set before createFloatView, so the shared state already shows the
                            // panel as open when it is built.
                            WELDENOInstace.isOpenFloating = true;
                            floatingPanel.createFloatView(WELDENOInstace.ContextForFloat);
                            // 游戏公告弹出框
                            SDKControl.gameNotice();
                        } else if (ReturnInfo[0].equals("-2")) {

                            // Status "-2" also builds and stores a user entity, but unlike "1" it
                            // sets no nickname or SDK token, does not call the success callback
                            // and does not open the floating panel.
                            WELDENOInstace.uEntity = new UserInfoEntity(
                                    Long.valueOf(ReturnInfo[1]), ReturnInfo[2],
                                    ReturnInfo[4], ReturnInfo[3], loginDate, true,
                                    false);
                            WELDENOInstace.uEntity.Mobile = ReturnInfo[1];
                            if (!dbUtil
                                    .CheckUserInfoForName(WELDENOInstace.uEntity.UserName))
                                dbUtil.InsertUser(WELDENOInstace.uEntity);
                            // Shows the game notice keyed by the Base64-encoded field 1 on this
                            // activity, then closes this dialog.
                            SDKControl.GameNoticeShow(
                                    CommonUntilImpl.EnBase64(ReturnInfo[1]),
                                    activity, 1);
                            dismiss();
                        } else {
                            // Any other status shows field 1 as a failure message box and leaves
                            // the dialog open so the user can try again.
                            CommonControl.MsgBoxShow("失败", ReturnInfo[1],
                                    activity);
                        }
                    } else {
                        // Covers a response with no usable separator, or no registered callback,
                        // and shows the whole response text.
                        CommonControl.MsgBoxShow("注册失败", _result, activity);
                    }
                }

                @Override
                public void HttpFail(int ErrCode) {
                    // 把等待框关闭
                    progressDialogEnter.cancel();
                    // Unlike the SMS request's failure handler, this one does not notify the
                    // registered callback.
                    CommonControl.ServerTranError(ErrCode, activity, false);
                }
            });
        }
    }


}
