/*
 * Builds and runs a modal dialog that either registers a new account with generated credentials
 * or, when built with a positive user id, binds an account name and password to that existing id.
 * showDialog builds the view tree through initView. While no capture has been written yet, it then
 * saves the dialog window as a PNG to external storage and the system image collection through
 * CutPhoto. Editing the password so it is exactly six characters long captures again. The enter
 * button runs enterGame, which validates the input and calls UserReg or UserBind; their HTTP
 * callbacks update the shared WELDENOInstace user entity, the local user table through dbUtil, and
 * the dialogs that follow.
 */
package com.weldeno.view.login2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.weldeno.biz.control.CommonControl;
import com.weldeno.biz.control.SDKControl;
import com.weldeno.biz.control.UserRegLoginControl;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

/**
 * Dialog controller whose mode is fixed by UserID at construction: values below 1 mean fast
 * registration and values above 0 mean binding. The layout helpers used throughout initView come
 * from BaseLogin.
 */
public class FastRegister extends BaseLogin implements View.OnClickListener  {

    /**
     * Existing account id. initView and enterGame compare it against 0 and 1 to choose bind mode
     * or register mode, and UserBind sends it to the server.
     */
    private long UserID;

    private Activity activity;
    /**
     * Both fields are created in initView, so they stay null until showDialog runs; the watchers
     * and enterGame read them afterwards.
     */
    private EditText accountEdit, pwdEdit;
    /**
     * Created in showDialog; dismiss() and CutPhoto both rely on it already existing.
     */
    private AlertDialog dialog;
    /**
     * Local user store; both success paths insert a record only when CheckUserInfoForName reports
     * nothing for the entered name, so an already stored name is not inserted again.
     */
    private DBUtilImpl dbUtil;
    private Random ran;

    /**
     * Public static; within this class it is only written to the log while a registration reply is
     * handled.
     */
    public static String ZhuCeToken = "";

    /**
     * Keeps the host activity for views, toasts, storage and the content resolver; no view is
     * built until showDialog.
     */
    public FastRegister(Activity activity, long UserID) {
        super(activity);
        this.activity = activity;
        this.UserID = UserID;
        ran = new Random();
        this.dbUtil = new DBUtilImpl(activity);
    }

    /**
     * Configures the window after show(), then fills it with the initView tree at full width and
     * wrapped height, centered.
     */
    public void showDialog() {
        LayoutParams MainParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dialog = new AlertDialog.Builder(activity).create();
        dialog.show();
        // Back presses and outside taps do not close the dialog; it ends only through dismiss()
        // from a click or an HTTP reply.
        dialog.setCancelable(false);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE); // 弹出软键盘时，输入法在弹窗的上面。
        // Asks for the soft keyboard to be visible when the dialog window takes focus.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Dims the activity behind to 30%; FLAG_DIM_BEHIND, added just below, is what makes
        // dimAmount take effect.
        lp.dimAmount = 0.3f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        Window window = dialog.getWindow();

        window.setContentView(initView(), MainParams);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        // On the first showing flag is still false, so the freshly filled dialog, with the
        // generated account and password, is captured at once; after a capture has been written
        // this step is skipped.
        if (!flag) {
            CutPhoto();
        }
    }

    /**
     * Expects showDialog to have run first, since dialog is null before that.
     */
    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Builds the whole view tree in code: a transparent full-size root holding a centered card
     * with a tab row, account and password rows, a hint, the enter button and a link row.
     * Clickable views get fixed ids so that onClick can switch on them.
     */
    @SuppressLint("NewApi")
    private RelativeLayout initView() {
        // OutSideAllRelativeLayout--ALL
        RelativeLayout outsideRelativeLayout = new RelativeLayout(activity);
        outsideRelativeLayout.setId(101);
        outsideRelativeLayout.setBackgroundColor(Color.WHITE);
        // Background alpha 0 leaves the root itself invisible, so only the card and the window dim
        // show.
        outsideRelativeLayout.getBackground().setAlpha(0);
        RelativeLayout insideRelativeLayout = new RelativeLayout(activity);
        LayoutParams insideParams = getRLayoutParams(dip2px(600), LayoutParams.WRAP_CONTENT);
        // Portrait gives the card small margins on all sides; landscape gives it wide side margins
        // and none top or bottom.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            insideParams.setMargins(dip2px(25), dip2px(25), dip2px(25), dip2px(25));
        else
            insideParams.setMargins(dip2px(130), 0, dip2px(130), 0);
        insideParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        LinearLayout bodyLinearLayout = new LinearLayout(activity);
        bodyLinearLayout.setOrientation(LinearLayout.VERTICAL);
        bodyLinearLayout.setBackgroundDrawable(ViewEffectUtil.addBtnBackgroundRound("#f4f4f4", true, 8));

        // Row One PhoneRegister|FastRegister
        TextView phoneRegisterText = new TextView(activity);
        phoneRegisterText.setText("手机号注册");
        phoneRegisterText.setTextColor(Color.WHITE);
        phoneRegisterText.setTextSize(15);
        phoneRegisterText.setGravity(Gravity.CENTER);
        Drawable phone_logo = AssetsAccessUtil.singletion(activity).accessImage("shouji-hui.png");
        // Bounds are required because setCompoundDrawables, unlike the WithIntrinsicBounds
        // variant, draws nothing without them.
        phone_logo.setBounds(1, 1, dip2px(15), dip2px(20));
        phoneRegisterText.setCompoundDrawables(phone_logo, null, null, null);
        phoneRegisterText.setCompoundDrawablePadding(20);
        LinearLayout phoneRegisterLinearLayout = new LinearLayout(activity);
        phoneRegisterLinearLayout.setId(102);
        phoneRegisterLinearLayout.setGravity(Gravity.CENTER);
        phoneRegisterLinearLayout.setBackground(ViewEffectUtil.addBtnBackgroundAllRound("#44b649", true, new float[]{8, 8, 0, 0, 0, 0, 0, 0}));
        ViewEffectUtil.addBtnGradient(phoneRegisterLinearLayout);
        phoneRegisterLinearLayout.setOnClickListener(this);
        // Bind mode removes the listener set just above, so the phone-registration tab no longer
        // switches dialogs.
        if (this.UserID > 0)
            phoneRegisterLinearLayout.setOnClickListener(null);
        phoneRegisterLinearLayout.addView(phoneRegisterText, getLLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        LinearLayout.LayoutParams phoneRegisterParams = getLLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);

        // Right-hand tab marks the current page and gets no listener; when UserID > 0 its label
        // reads as binding instead of fast registration.
        TextView fastRegisterText = new TextView(activity);
        fastRegisterText.setText("快速注册");
        if (this.UserID > 0)
            fastRegisterText.setText("绑定账号");
        fastRegisterText.setTextColor(Color.parseColor("#44b649"));
        fastRegisterText.setTextSize(15);
        fastRegisterText.setGravity(Gravity.CENTER);
        Drawable fast_logo = AssetsAccessUtil.singletion(activity).accessImage("zhuce-lv.png");
        fast_logo.setBounds(1, 1, dip2px(20), dip2px(20));
        fastRegisterText.setCompoundDrawables(fast_logo, null, null, null);
        fastRegisterText.setCompoundDrawablePadding(20);
        LinearLayout fastRegisterLinearLayout = new LinearLayout(activity);
        fastRegisterLinearLayout.setId(103);
        fastRegisterLinearLayout.setGravity(Gravity.CENTER);
        fastRegisterLinearLayout.addView(fastRegisterText, getLLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // Both tabs take weight 1, so they share the 45-unit-high row equally.
        LinearLayout.LayoutParams fastRegisterParams = getLLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);

        LinearLayout rowOne_LinearLayout = new LinearLayout(activity);
        rowOne_LinearLayout.addView(phoneRegisterLinearLayout, phoneRegisterParams);
        rowOne_LinearLayout.addView(fastRegisterLinearLayout, fastRegisterParams);
        LinearLayout.LayoutParams rowOneParams = getLLayoutParams(LayoutParams.MATCH_PARENT, dip2px(45));

        // Row Two Account
        ImageView accountTipImage = new ImageView(activity);
        accountTipImage.setId(104);
        accountTipImage.setBackgroundDrawable(AssetsAccessUtil.singletion(activity).accessImage("account_text.png"));
        LayoutParams accountTipImageParams = getRLayoutParams(dip2px(20), dip2px(20));
        accountTipImageParams.leftMargin = dip2px(10);
        accountTipImageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        accountTipImageParams.addRule(RelativeLayout.CENTER_VERTICAL);

        LayoutParams accountTipParams = getRLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        accountTipParams.leftMargin = dip2px(10);
        accountTipParams.addRule(RelativeLayout.CENTER_VERTICAL);

        TextView lineText = new TextView(activity);
        lineText.setId(105);
        lineText.setBackgroundColor(Color.parseColor("#dcdcdc"));
        LayoutParams lineParams = getRLayoutParams(dip2px(1), dip2px(22));
        lineParams.leftMargin = dip2px(15);
        lineParams.addRule(RelativeLayout.RIGHT_OF, accountTipImage.getId());
        lineParams.addRule(RelativeLayout.CENTER_VERTICAL);

        accountEdit = new EditText(activity);
        accountEdit.setTextColor(Color.parseColor("#000000"));
        accountEdit.setTextSize(15);
        // Account input is capped at 30 characters here; the real format rule is checked later by
        // matchAccount in enterGame.
        accountEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        accountEdit.setHintTextColor(Color.parseColor("#D1D1D1"));
        accountEdit.setSingleLine(true);
        accountEdit.setBackgroundDrawable(null);
        // Register mode prefills the current milliseconds with the first four digits cut off; for
        // the 13-digit value 1234567890123 that gives 567890123, nine digits. Bind mode leaves the
        // field empty and focused.
        if (this.UserID < 1) {
            accountEdit.setHint("请输入账户名/手机号");
            String TimeTick = String.valueOf(System.currentTimeMillis());
            accountEdit.setText(TimeTick.substring(4));
        } else {
            accountEdit.setHint("请输入要绑定的账号");
            accountEdit.requestFocus();
        }
        // Puts the cursor after any prefilled text.
        accountEdit.setSelection(accountEdit.getText().length());
        accountEdit.setPadding(dip2px(15), dip2px(1), 0, 0);
        // Attached only after the prefill because accountWatcher clears pwdEdit, which does not
        // exist until further down; attaching earlier would let setText reach a null field.
        accountEdit.addTextChangedListener(accountWatcher);
        LayoutParams accountEditParams = getRLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        accountEditParams.addRule(RelativeLayout.RIGHT_OF, lineText.getId());
        accountEditParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        RelativeLayout rowTwo_RelativeLayout = new RelativeLayout(activity);
        rowTwo_RelativeLayout.setBackgroundDrawable(ViewEffectUtil.addInputBorder());
        rowTwo_RelativeLayout.addView(accountTipImage, accountTipImageParams);
        rowTwo_RelativeLayout.addView(lineText, lineParams);
        rowTwo_RelativeLayout.addView(accountEdit, accountEditParams);
        LinearLayout.LayoutParams rowTwoParams = getLLayoutParams(LayoutParams.MATCH_PARENT, dip2px(45));
        rowTwoParams.topMargin = dip2px(15);

        // Row Three Pwd
        ImageView pwdTipImage = new ImageView(activity);
        pwdTipImage.setId(106);
        pwdTipImage.setBackgroundDrawable(AssetsAccessUtil.singletion(activity).accessImage("mima_text.png"));
        RelativeLayout.LayoutParams pwdTipImageParams = getRLayoutParams(dip2px(20), dip2px(20));
        pwdTipImageParams.leftMargin = dip2px(10);
        pwdTipImageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        pwdTipImageParams.addRule(RelativeLayout.CENTER_VERTICAL);

        TextView lineText2 = new TextView(activity);
        lineText2.setId(107);
        lineText2.setBackgroundColor(Color.parseColor("#dcdcdc"));
        LayoutParams lineParams2 = getRLayoutParams(dip2px(1), dip2px(22));
        lineParams2.leftMargin = dip2px(15);
        lineParams2.addRule(RelativeLayout.RIGHT_OF, pwdTipImage.getId());
        lineParams2.addRule(RelativeLayout.CENTER_VERTICAL);

        pwdEdit = new EditText(activity);
        pwdEdit.setTextColor(Color.parseColor("#000000"));
        pwdEdit.setTextSize(15);
        pwdEdit.setHint("请输入密码");
        pwdEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        pwdEdit.setHintTextColor(Color.parseColor("#D1D1D1"));
        pwdEdit.setSingleLine(true);
        // Plain TYPE_CLASS_TEXT with no password variation keeps the password readable, so it also
        // shows in the window capture.
        pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        pwdEdit.setBackgroundDrawable(null);
        pwdEdit.setPadding(dip2px(15), dip2px(1), 0, 0);
        pwdEdit.requestFocus();
        // Register mode prefills the last six digits of the current milliseconds; for example,
        // 1234567890123 gives 890123. Six is also the length at which pwdWatcher triggers a
        // capture.
        if (this.UserID < 1) {
            pwdEdit.requestFocus();
            String TimeTick = String.valueOf(System.currentTimeMillis());
            pwdEdit.setText(TimeTick.substring(7));
            pwdEdit.setSelection(pwdEdit.getText().length());
        }
        // Attached after the prefill, so the generated password does not itself run CutPhoto;
        // showDialog takes the first capture instead.
        pwdEdit.addTextChangedListener(pwdWatcher);
        LayoutParams pwdEditParams = getRLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        pwdEditParams.addRule(RelativeLayout.RIGHT_OF, lineText2.getId());
        pwdEditParams.addRule(RelativeLayout.CENTER_VERTICAL);

        RelativeLayout rowThree_RelativeLayout = new RelativeLayout(activity);
        rowThree_RelativeLayout.setBackgroundDrawable(ViewEffectUtil.addInputBorder());
        rowThree_RelativeLayout.addView(pwdTipImage, pwdTipImageParams);
        rowThree_RelativeLayout.addView(lineText2, lineParams2);
        rowThree_RelativeLayout.addView(pwdEdit, pwdEditParams);
        LinearLayout.LayoutParams rowThreeParams = getLLayoutParams(LayoutParams.MATCH_PARENT, dip2px(45));
        rowThreeParams.bottomMargin = dip2px(8);

        // Hint
        TextView hintText = new TextView(activity);
        hintText.setId(108);
        hintText.setText("如若不喜欢系统分配账号，可以自行输入账号和密码。");
        // Bind mode swaps in text telling one-tap-registered users that they must bind a new
        // account and password to enter the game.
        if (this.UserID > 0) {
            hintText.setText("检测到您是一键注册用户，为了能正常进入游戏，请绑定新的游戏账号和密码。");
            hintText.setTextColor(Color.RED);
        }
        hintText.setTextColor(Color.parseColor("#D1D1D1"));
        hintText.setTextSize(10);
        hintText.setGravity(Gravity.LEFT);
        hintText.setPadding(0, 0, 0, dip2px(8));
        LayoutParams hintTextParams = getRLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // Login Btn
        Button enterGameBtn = new Button(activity);
        enterGameBtn.setId(109);
        enterGameBtn.setPadding(0, dip2px(0.5f), 0, 0);
        enterGameBtn.setText("进入游戏");
        if (this.UserID > 0)
            enterGameBtn.setText("立即绑定");
        ViewEffectUtil.addBtnGradient(enterGameBtn, "#EE9A49", "#ff7200");
        enterGameBtn.setBackgroundDrawable(ViewEffectUtil.addBtnBackgroundRound("#ff7200", true, 8));
        enterGameBtn.setTextColor(Color.WHITE);
        enterGameBtn.setTextSize(15);
        enterGameBtn.setOnClickListener(this);
        // Weight 1 inside the vertical column, with a fixed 40-unit height.
        LinearLayout.LayoutParams enterGameBtnParams = getLLayoutParams(LayoutParams.MATCH_PARENT, dip2px(40), 1);

        // RelativeLayout AgreeView|BackView
        TextView agreeView = new TextView(activity);
        agreeView.setId(110);
        agreeView.setText("注册即同意《Sample服务条款》");
        if (this.UserID > 0)
            agreeView.setText("绑定即同意《用户服务协议》");
        agreeView.setTextColor(Color.parseColor("#D1D1D1"));
        agreeView.setTextSize(12);
        agreeView.setGravity(Gravity.LEFT);
        // Tapping the agreement text (id 110) opens ServerProtocol without closing this dialog.
        agreeView.setOnClickListener(this);
        agreeView.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams agreeViewParams = getRLayoutParams(LayoutParams.WRAP_CONTENT, dip2px(35));
        agreeViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        TextView backView = new TextView(activity);
        backView.setId(111);
        backView.setText("<<返回登录");
        backView.setTextColor(Color.parseColor("#1E90FF"));
        backView.setTextSize(12);
        backView.setGravity(Gravity.RIGHT);
        backView.setOnClickListener(this);
        backView.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams backViewParams = getRLayoutParams(LayoutParams.WRAP_CONTENT,
                dip2px(35));
        backViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        RelativeLayout rowFour_RelativeLayout = new RelativeLayout(activity);
        rowFour_RelativeLayout.addView(agreeView, agreeViewParams);
        rowFour_RelativeLayout.addView(backView, backViewParams);
        // Bind mode drops the back-to-login link. With the phone tab's listener also removed and
        // the dialog not cancelable, the bind button and the agreement text are the only active
        // controls.
        if (this.UserID > 0)
            rowFour_RelativeLayout.removeView(backView);
        LayoutParams rowFourParams = getRLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        LinearLayout llayoutLayout = new LinearLayout(activity);
        llayoutLayout.setOrientation(LinearLayout.VERTICAL);
        llayoutLayout.setGravity(Gravity.CENTER);
        llayoutLayout.setPadding(dip2px(10), 0, dip2px(10), 0);
        LinearLayout.LayoutParams lllLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Column order, top to bottom: account row, password row, hint, enter button, link row.
        llayoutLayout.addView(rowTwo_RelativeLayout, rowTwoParams);
        llayoutLayout.addView(rowThree_RelativeLayout, rowThreeParams);
        llayoutLayout.addView(hintText, hintTextParams);
        llayoutLayout.addView(enterGameBtn, enterGameBtnParams);
        llayoutLayout.addView(rowFour_RelativeLayout, rowFourParams);

        bodyLinearLayout.addView(rowOne_LinearLayout, rowOneParams);
        bodyLinearLayout.addView(llayoutLayout, lllLayoutParams);

        insideRelativeLayout.addView(bodyLinearLayout, getRLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        outsideRelativeLayout.addView(insideRelativeLayout, insideParams);
        return outsideRelativeLayout;
    }

    /**
     * Millisecond stamp used as the name of the most recent capture file; CutPhoto sets it.
     */
    private String TimeTick;
    /**
     * Becomes true once CutPhoto has compressed a PNG to disk. showDialog captures only while it
     * is false, and CutPhoto forces a manual measure only while it is false.
     */
    private boolean flag = false;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Phone tab: closes this dialog and opens phone registration.
            case 102:
                // PhoneRegister
                dismiss();
                new PhoneRegister(WELDENOInstace.Context).showDialog();
                break;

            // Back link: closes this dialog and reopens the login dialog.
            case 111:
                dismiss();
                UserLogin userLogin = new UserLogin(WELDENOInstace.Context);
                userLogin.showDialog();
                break;

            // Enter or bind button: runs validation and the network request.
            case 109:
                enterGame();
                break;

            case 110:
                ServerProtocol serverProtocol = new ServerProtocol(WELDENOInstace.Context);
                serverProtocol.showDialog(WELDENOInstace.Context);
                break;
            default:
                break;
        }
    }

    // 截取弹窗画面并保存到相册
    private void CutPhoto() {
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int w = display.getWidth();
        int h = display.getHeight();
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Captures the dialog window's decor view, so the image shows the dialog itself rather
        // than the activity behind it.
        View decorview = dialog.getWindow().getDecorView();
        decorview.setDrawingCacheEnabled(true);
        // The first call comes straight after setContentView in showDialog, before the window has
        // laid out, so Measure forces measure, layout and a cache build. Later calls take
        // getDrawingCache from the window that is already laid out.
        if (!flag)
            Measure(decorview);
        Bitmap bitmap = decorview.getDrawingCache();
        // Works only with mounted external storage; otherwise a toast reports that there is no SD
        // card and nothing is written.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Saves into a Sample folder at the external storage root, named after the current
            // milliseconds, e.g. 1234567890123.png.
            File path = new File(Environment.getExternalStorageDirectory(), "Sample");
            TimeTick = String.valueOf(System.currentTimeMillis());
            String filepath = TimeTick + ".png";
            File file = new File(path, filepath);
            try {
                if (!path.exists()) {
                    path.mkdirs();
                }
                // An existing file with the same name is deleted rather than created. The
                // FileOutputStream below creates the file either way, so a new capture replaces
                // the old one.
                if (!file.exists()) {
                    file.createNewFile();
                } else {
                    file.delete();
                }
                FileOutputStream fos = new FileOutputStream(file);
                if (fos != null) {
                    // PNG is lossless, so the quality value 90 does not change the output. The
                    // drawing cache is turned off and flag is set right after compressing.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                    decorview.setDrawingCacheEnabled(false);
                    flag = true;
                    fos.flush();
                    fos.close();
                }
            } catch (Exception e) {
                // A failure before compress is only logged and leaves flag false, so the next
                // capture attempt measures again.
                e.printStackTrace();
            }
            try {
                // Copies the file into the system image collection, with the file name as its
                // title. A failure here is only logged, and the scan broadcast below is still
                // sent.
                MediaStore.Images.Media.insertImage(activity.getContentResolver(), file.getAbsolutePath(), filepath, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Asks the media scanner to index the file in the Sample folder so it shows up in the
            // gallery.
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(file.getAbsolutePath()))));
        } else {
            Toast.makeText(activity, "没有sd卡", 1000).show();
        }
    }

    private void Measure(View decorview) {
        // UNSPECIFIED specs of size 0 let the view report its own wanted size; layout then places
        // it at the origin at that size, which gives buildDrawingCache non-zero bounds to draw.
        decorview.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // 利用当前控件和layout属性进行测量(实际测量)
        decorview.layout(0, 0, decorview.getMeasuredWidth(), decorview.getMeasuredHeight());
        decorview.buildDrawingCache();
    }

    /**
     * Any edit to the account, even a single typed character, clears the password first. That
     * setText("") runs pwdWatcher too, but the empty password fails the length-6 check, so no
     * capture follows.
     */
    TextWatcher accountWatcher = new TextWatcher() {
        private CharSequence temp;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            pwdEdit.setText("");
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * Captures the dialog again whenever an edit leaves the password exactly six characters long.
     * Typing a sixth character triggers it, and so does deleting from seven to six; moving from
     * six to five or seven does not.
     */
    TextWatcher pwdWatcher = new TextWatcher() {
        private CharSequence temp;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // For a single edit onTextChanged runs before afterTextChanged, so temp is already set
            // when the length check below reads it.
            temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (temp.length() == 6) {
                // 开始剪切
                Log.i("zl", "Start cut!我是新的");
                CutPhoto();
            }
        }
    };

    /**
     * Stops at the first failing check and shows a toast naming the rule; only an account and a
     * password that both pass reach the network.
     */
    private void enterGame() {
        String account = accountEdit.getText().toString();
        if (ValidateUtilImpl.isEmpty(account)) {
            Toast.makeText(activity, "账号提示：账号不能为空。", Toast.LENGTH_SHORT).show();
            return;
        } else if (!ValidateUtilImpl.matchAccount(account)) {
            Toast.makeText(activity, "账号提示：5-12位字符,支持字母、数字及\"_\"组合或者邮箱地址。", Toast.LENGTH_SHORT).show();
            return;
        }

        String pwd = pwdEdit.getText().toString();
        if (ValidateUtilImpl.isEmpty(pwd)) {
            Toast.makeText(activity, "密码提示：密码不能为空。", Toast.LENGTH_SHORT).show();
            return;
        } else if (!ValidateUtilImpl.matchPWD(pwd)) {
            Toast.makeText(activity, "密码提示：6-20位字符，建议由字母、数字和符号两种以上组合。", Toast.LENGTH_SHORT).show();
        } else {
            // Bind mode sends the bind request; register mode falls through to UserReg.
            if (UserID > 0) {
                Log.i("zl", "绑定用户");
                UserBind(account, pwd);
                // LockLogin is cleared as soon as the bind request has been started, not when the
                // server replies, so it is false even if the bind later fails.
                SDKControl.LockLogin = false;
                return;
            } else
                // 注册用户
                UserReg(account, pwd);
        }
    }

    /**
     * Sends the name and the GetMD5Code hash of the password; that hash is also what gets stored
     * locally. A progress dialog stays up until either callback cancels it.
     */
    private void UserReg(final String UserName, String pwd) {
        final Dialog progressDialog = ProgressDialog.show(activity, "提示", "正在与服务器通信...");
        final String PassWord = CommonUntilImpl.GetMD5Code(pwd);
        UserHttpBiz.UserReg(UserName, PassWord, "", new HttpDataCallBack() {
            @Override
            public void HttpSuccess(String _result) {
                progressDialog.cancel();
                // Treats a reply with no '|' (indexOf -1) or one that starts with '|' (indexOf 0)
                // as error text and shows it whole. The same happens when no login callback is
                // registered, because the success path has to call it.
                if (_result.indexOf('|') <= 0 || UserRegLoginControl.callBack == null) {
                    CommonControl.MsgBoxShow("注册失败", _result, activity);
                } else {
                    Log.i("=====登录返回", _result.split("\\|")[0]);
                    Log.i("cxkzhuce", "快速注册" + _result.split("\\|")[0]);
                    String loginDate = String.valueOf(System.currentTimeMillis());
                    // A limit of -1 keeps trailing empty fields, so the field indexes used below
                    // still line up. Field 0 is the status: for example, 1|1001|a|b|c gives status
                    // 1, id 1001, field 3 b and SDK token c.
                    String[] ReturnInfo = _result.split("\\|", -1);
                    Log.i("cxk==============", ZhuCeToken);
                    if (ReturnInfo[0].equals("1")) {
                        Toast.makeText(activity, "您的账号密码的截图以保存到您的手机相册中", Toast.LENGTH_LONG).show();
                        // Keeps the new user on the shared WELDENOInstace.uEntity, built from
                        // fields 1 and 3, the name and the hashed password; the callback below
                        // reads its UserID and Token.
                        WELDENOInstace.uEntity = new UserInfoEntity(Long.valueOf(ReturnInfo[1]), UserName, PassWord, ReturnInfo[3], loginDate, true, false);
                        WELDENOInstace.uEntity.nickName = "Sample玩家";
                        WELDENOInstace.uEntity.SDKToken = ReturnInfo[4];
                        // 本地插入
                        if (!dbUtil.CheckUserInfoForName(UserName)) {
                            dbUtil.InsertUser(WELDENOInstace.uEntity);
                        }
                        // 回调注册成功并关闭注册登录界面
                        UserRegLoginControl.callBack.Success(WELDENOInstace.uEntity.UserID, WELDENOInstace.uEntity.Token);
                        UserRegLoginControl.Close();

                        // 开启悬浮窗
                        FloatingPanel singleton = FloatingPanel.singleton();
                        singleton.initHttp();
                        singleton.CheckUserAccount();
                        singleton.deleteAll();
                        singleton.createFloatView(WELDENOInstace.ContextForFloat);
                        dismiss();
                        // Registration continues into AccountSafeWayBindPhone, which receives this
                        // object's UserID; in register mode that value is below 1.
                        new AccountSafeWayBindPhone(activity, UserID).showDialog();
                        WELDENOInstace.isOpenFloating = true;

                    } else {
                        // Status -2 still stores the account locally and shows a game notice built
                        // from field 4 after Base64 encoding. The failure box below is then shown
                        // as well.
                        if (ReturnInfo[0].equals("-2")) {
                            dismiss();
                            WELDENOInstace.uEntity = new UserInfoEntity(Long.valueOf(ReturnInfo[1]), UserName, PassWord, ReturnInfo[3], loginDate, true, false);
                            if (!dbUtil.CheckUserInfoForName(UserName)) {
                                dbUtil.InsertUser(WELDENOInstace.uEntity);
                            }
                            SDKControl.GameNoticeShow(CommonUntilImpl.EnBase64(ReturnInfo[4]), activity, 1);
                            dismiss();
                        }
                        // Every status other than 1 ends here, with field 1 shown as the message
                        // text.
                        CommonControl.MsgBoxShow("失败", ReturnInfo[1], activity);
                    }
                }
            }

            @Override
            public void HttpFail(int ErrCode) {
                // Cancels the progress dialog and hands the error code to ServerTranError; the
                // form stays open.
                progressDialog.cancel();
                CommonControl.ServerTranError(ErrCode, activity, false);
            }
        });
    }

    /**
     * 用户绑定
     */
    private void UserBind(final String UserName, final String Pwd) {
        // Follows the UserReg pattern, but the request carries the existing UserID and the reply
        // is a bare status: 1 means success, -1 means the name is taken, and any other value is
        // reported as missing user info.
        final Dialog progressDialog = ProgressDialog.show(activity, "提示", "正在与服务器通信...");
        final String PassWord = CommonUntilImpl.GetMD5Code(Pwd);
        UserHttpBiz.BindUser(UserID, UserName, PassWord, new HttpDataCallBack() {
            @Override
            public void HttpSuccess(String result) {
                progressDialog.cancel();
                if (result.equals("1")) {
                    String loginDate = String.valueOf(System.currentTimeMillis());
                    // On success a local record is created under the existing UserID, with an
                    // empty fourth constructor value, unless that name is already stored.
                    if (!dbUtil.CheckUserInfoForName(UserName)) {
                        System.out.println("Insert Into Start");
                        UserInfoEntity entity = new UserInfoEntity(UserID, UserName, PassWord, "", loginDate, true, false);
                        dbUtil.InsertUser(entity);
                    }
                    // The dialog is dismissed only on success, so a failed bind leaves the form
                    // open for another attempt.
                    CommonControl.MsgBoxShowFinish("成功", "恭喜您,绑定用户操作成功!", activity);
                    dismiss();
                    Log.i("zl", "成功");
                } else {
                    String Msg = result.equals("-1") ? "对不起,账号名已存在!" : "对不起,用户信息不存在!";
                    CommonControl.MsgBoxShow("失败", Msg, activity);
                    Log.i("zl", "失败");
                }
            }

            @Override
            public void HttpFail(int ErrCode) {
                // Network or server errors cancel the progress dialog and go to ServerTranError;
                // the bind form stays open.
                Log.i("zl", "失败");
                progressDialog.cancel();
                CommonControl.ServerTranError(ErrCode, activity, false);
            }
        });
    }
}
