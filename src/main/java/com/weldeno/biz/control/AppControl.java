/*
 * Static helpers that hand the player over to a separate companion app and manage one shared
 * progress dialog. jump and jumpWeb each build an explicit Intent for an activity inside the
 * package AppPakageName, close the FloatingPanel singleton, then start that activity. jump also
 * copies the current session and user fields from WELDENOInstace into extras. LoadDialogShow and
 * LoadDialogDimiss share the static progressDialog, so at most one is held at a time. A show call
 * is ignored until the previous dialog is dismissed.
 */
package com.weldeno.biz.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.weldeno.core.WELDENOInstace;
import com.weldeno.view.common.FloatingPanel;
import com.weldeno.view.security.CHProgressDialog;

/**
 * 描述：跳转控制器
 */

public class AppControl {
    /**
     * assetPath below prefixes this with "Apk/", giving "Apk/ixdevel_9.apk".
     */
    public static final String apkAssetName = "ixdevel_9.apk"; // apk安装包
    /**
     * Fully qualified activity names inside the companion package. jump targets the same name as
     * Logout, and jumpWeb the same as FloatingWebUrl, both written as literals.
     */
    public static final String assetPath = "Apk/" + apkAssetName,
            HomeActivity = "com.ixdevel.games.views.main.HomeActivity",
            AccountSafe = "com.ixdevel.games.views.common.AccountSafeByThreeWayActivity",
            PayActionActivity = "com.ixdevel.games.views.my.PayActionActivity",
            FloatingWebUrl = "com.ixdevel.games.views.main.SdkWebviewActivity",
            ForgePwdtUrl = "com.ixdevel.games.views.common.UserWriteActivity",
            Logout = "com.ixdevel.games.views.main.HomeSdkActivity",
            AppPakageName ="com.ixdevel.games.apps";
    public static long AgentsID; // 子渠道
    /**
     * The single shared dialog slot; non-null means a dialog is currently held.
     */
    private static CHProgressDialog progressDialog = null;

    /**
     * 方法描述：柚子游戏跳转
     * 
     * @param Action 要跳转至的页面 : 游戏首页
     * @param activity
     */
    public static void jump(int Action, Activity activity, String jumpUrl) {
        ComponentName comp = new ComponentName(AppPakageName,
                "com.ixdevel.games.views.main.HomeSdkActivity");
         Log.i("heihei",jumpUrl+"lujing");
        // The caller's process id travels as the int extra "pid", next to its package name under
        // "recevier", so the receiving activity knows which process and package launched it.
        int pid = android.os.Process.myPid();
        Intent it = new Intent();
        Log.i("kkkkk","包名"+activity.getPackageName());
        it.putExtra("recevier", activity.getPackageName());
        it.putExtra("page", Action);
        it.putExtra("sdk", "sdk");
        it.putExtra("sb", "sb");
        it.putExtra("pid", pid);
        it.putExtra("jumpUrl", jumpUrl);
        it.putExtra("usercenter", "1");
        // Numeric ids are sent as Strings through String.valueOf, so the receiver must read them
        // with getStringExtra. sEntity and uEntity must be non-null here.
        it.putExtra("sdk_appuserid", String.valueOf(WELDENOInstace.sEntity.AppUserID));
        it.putExtra("sdk_appsourceid", String.valueOf(WELDENOInstace.sEntity.AppSourceID));
        it.putExtra("sdk_appid", String.valueOf(WELDENOInstace.sEntity.AppID));
        it.putExtra("sdk_appkey", WELDENOInstace.sEntity.AppKey);
        it.putExtra("username", WELDENOInstace.uEntity.UserName);
        it.putExtra("userid", String.valueOf(WELDENOInstace.uEntity.UserID));
        it.putExtra("Email", WELDENOInstace.uEntity.Email);
        it.putExtra("questionId",WELDENOInstace.uEntity.QuesType);
        it.putExtra("phone", WELDENOInstace.uEntity.Mobile);
        it.putExtra("pwd", WELDENOInstace.uEntity.PassWord);
        it.putExtra("nickName", WELDENOInstace.uEntity.nickName);
        Log.i("zl","=====sdk 用户中心nickName"+WELDENOInstace.uEntity.nickName+"isThree"+WELDENOInstace.uEntity.isThree);

        it.setComponent(comp);
        // NEW_TASK starts the target in its own task. SINGLE_TOP reuses an instance already on
        // top, which then gets these extras through onNewIntent rather than onCreate.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        it.setAction(Intent.ACTION_VIEW);
        FloatingPanel.singleton().close();

        // startActivity throws ActivityNotFoundException if the companion package or activity is
        // not installed.
        activity.startActivity(it);

    }

    /**
     * 方法描述：柚子游戏跳转悬浮球
     * 
     * @param activity
     */
    public static void jumpWeb(Activity activity, String url) {
        ComponentName comp = new ComponentName(AppPakageName,
                "com.ixdevel.games.views.main.SdkWebviewActivity");

        Intent it = new Intent();
        // The only data passed is the page address under "url"; no session fields are attached,
        // unlike jump.
        it.putExtra("url", url);
        it.setComponent(comp);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        it.setAction(Intent.ACTION_VIEW);
        FloatingPanel.singleton().close();
        activity.startActivity(it);

    }

    /**
     * 方法描述：转圈圈对话框显示
     * 
     * @param context 上下环境
     * @param Title 标题
     * @return: 无
     */
    public static void LoadDialogShow(Context context, String Title) {
        // The title is padded with two spaces on each side. When context is null the dialog is
        // still stored but not shown, so the slot stays taken until LoadDialogDimiss.
        if (progressDialog == null) {
            progressDialog = new CHProgressDialog(context, "  " + Title + "  ");
            if (context != null) {
                progressDialog.showDialog();
            }
        }
    }

    /***
     * 方法描述：转圈圈关闭对话框
     */
    public static void LoadDialogDimiss() {
        // Resetting to null frees the slot so the next LoadDialogShow builds a new dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 方法描述：提示完成的消息盒子，并且退出
     * 
     * @param title 标题
     * @param msg 消息提示
     * @return: 无
     */
    public static void MsgBoxShowFinish(String title, String msg, final Activity activity) {
        // Unlike CommonControl.MsgBoxShowFinish, the OK button here also finishes the given
        // activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                activity.finish();
            }
        });
        builder.show();
    }

}
