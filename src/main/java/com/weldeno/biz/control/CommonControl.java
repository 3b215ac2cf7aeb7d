/*
 * Static helpers that turn server error codes into user-facing messages and show simple
 * AlertDialogs. Each error constant holds a title and a message joined by '|'. ErrorPay and
 * ServerTranError split that text, mapping 404 and 500 to their own entries and every other code
 * to the busy-network one. The dialog helpers differ only in what the OK button does: nothing
 * extra, dismiss, a caller-supplied listener, or finish the activity and open another class
 * through WELDENOInstace.Context.
 */
package com.weldeno.biz.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.weldeno.core.WELDENOInstace;
import com.weldeno.view.usercenter.UserCenter;

import java.util.ArrayList;

/**
 * 描述：控制器
 */

public class CommonControl {

    /**
     * Format is "title|message". The split uses "\\|" because a bare | is regex alternation. For
     * example, ErrBusy splits into ["失败", "现在网络通信不给力,请稍后再试!"].
     */
    private static final String ErrManage = "失败|服务器正在维护,请稍后登录!",
            ErrException = "失败|程序出错了,正在努力修复!", ErrBusy = "失败|现在网络通信不给力,请稍后再试!";

    /**
     * 方法描述：错误提示 根据支付渠道的错误编码提示
     * 
     * @param ErrCode 错误编码
     */
    public static String ErrorPay(int ErrCode) {
        // Returns only the message part. For example, ErrorPay(403) falls to default and returns
        // the busy-network text, while ErrorPay(404) returns the maintenance text.
        String[] Msg;
        switch (ErrCode) {
            case 404:// 404维护
                Msg = ErrManage.split("\\|");
                break;
            case 500:// 500程序异常
                Msg = ErrException.split("\\|");
                break;
            default:// 未知繁忙
                Msg = ErrBusy.split("\\|");
                break;
        }
        return Msg[1];
    }

    /**
     * 方法描述：错误提示
     * 
     * @param ErrCode 错误编码
     * @param activity 上下环境
     * @param isClose 关闭状态
     */
    public static void ServerTranError(int ErrCode, Activity activity, Boolean isClose) {
        String[] Msg;
        switch (ErrCode) {
            case 404:// 404维护
                Msg = ErrManage.split("\\|");
                break;
            case 500:// 500程序异常
                Msg = ErrException.split("\\|");
                break;
            default:// 未知繁忙
                Msg = ErrBusy.split("\\|");
                break;
        }
        // isClose is a boxed Boolean, so passing null throws NullPointerException on unboxing.
        // true routes to AppControl.MsgBoxShowFinish, which also finishes the activity.
        if (isClose) {
            AppControl.MsgBoxShowFinish(Msg[0], Msg[1], activity);
        } else {
            MsgBoxShow(Msg[0], Msg[1], activity);
        }

    }

    /**
     * 方法描述：提示信息对话框
     * 
     * @param title 标题
     * @param msg 消息
     * @param activity Activity 上下文
     * @return: 无
     */
    public static void MsgBoxShow(String title, String msg, Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(msg);
        // A null listener still makes the OK button close the dialog, with no further action.
        builder.setPositiveButton("确定", null);
        builder.show();
    }

    /**
     * 方法描述：提示完成的消息盒子
     * 
     * @param title 标题
     * @param msg 消息
     * @param activity 上下环境
     */
    public static void MsgBoxShowFinish(String title, String msg, final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(msg);
        // This version only dismisses the dialog and leaves the activity open, unlike the
        // AppControl method of the same name.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * 方法描述：提示操作的消息盒子
     * 
     * @param title 标题
     * @param msg 消息
     * @param activity 上下环境
     * @param ClassAction 操作事件
     */
    public static void MsgBoxShowAction(String title, String msg, final Activity activity,
                                        DialogInterface.OnClickListener ClassAction) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(msg);
        // ClassAction may be null, in which case OK simply closes the dialog.
        builder.setPositiveButton("确定", ClassAction);
        builder.show();
    }

    /**
     * 方法描述：提示完成的消息盒子，并且打开相应的Activity
     * 
     * @param title 标题
     * @param msg 消息
     * @param activity 上下环境
     * @param OpenContent Class打开类
     */
    public static void MsgBoxShowOpen(String title, String msg, final Activity activity,
                                      final Class<?> OpenContent) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The current activity finishes first, then OpenContent is started from the shared
                // WELDENOInstace.Context. The launch is skipped when OpenContent is null.
                activity.finish();
                if (OpenContent != null) {
                    Intent intent = new Intent(WELDENOInstace.Context, OpenContent);
                    WELDENOInstace.Context.startActivity(intent);
                }
            }
        });
        builder.show();
    }

    /**
     * 方法描述：用户中心打开
     * 
     * @param Action 用户中心打开类型
     */
    public static void UserCenterActivity(int Action) {
        // The int Action is passed to UserCenter as the extra "Action", and the launch uses
        // WELDENOInstace.Context, which must be set.
        Intent intent = new Intent(WELDENOInstace.Context, UserCenter.class);
        intent.putExtra("Action", Action);
        WELDENOInstace.Context.startActivity(intent);
    }

    /**
     * 方法描述：创建并返回密码问题列表
     * 
     * @return:密码问题List
     */
    public static ArrayList<String> GetQuesList() {
        // A new list is built on every call, so callers may change it without affecting later
        // calls.
        ArrayList<String> list = new ArrayList<String>();
        list.add("我的生日是？");
        list.add("我的高中班主任是？");
        list.add("我的妈妈叫？");
        list.add("我的名字叫？");
        list.add("我的初中班级？");
        return list;
    }

}
