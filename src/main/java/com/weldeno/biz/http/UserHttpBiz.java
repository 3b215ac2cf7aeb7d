/*
 * Wraps the account, game-session, payment and security-question calls of one HTTP API. Each
 * method fills a map from GetParamsTable, adds fields from its arguments or from the static
 * session objects WELDENOInstace.uEntity and sEntity, and signs the map with GetParams, GetParams2
 * or GetParamsWeiXin. Signed maps are posted through HttpUntilImpl.postForUrl; signed query text
 * is sent as a GET with HttpUtils. Replies are either "code|field|..." text or JSON with Status
 * and Result, and are turned into Success or Fail on the caller's callback. Most calls need a
 * logged-in uEntity, some also update the "config" SharedPreferences on success, and UserLogout
 * clears uEntity.
 */
package com.weldeno.biz.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.weldeno.callback.HttpDataCallBack;
import com.weldeno.core.Base64;
import com.weldeno.core.WELDENOInstace;
import com.weldeno.core.CommonUntilImpl;
import com.weldeno.core.HttpUntilImpl;
import com.weldeno.entity.FloatModel;
import com.weldeno.entity.UserCenterSorting;
import com.weldeno.view.common.CommonUntil;
import com.weldeno.view.common.JDataConvert;
import com.weldeno.view.login2.AccountSafeWayBindPhone;
import com.weldeno.view.login2.PhoneRegister;
import com.weldeno.view.security.QuestionInfo;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and the class keeps no fields, so all shared state lives in the
 * WELDENOInstace statics and the "config" preferences file, and request outcomes reach the caller
 * only through the callback passed in.
 */
public class UserHttpBiz extends HttpBizBase {

    /**
     * 用手机验证码修改密码
     */
    public static void UserUpdatePwdByPhone(final Context context,
                                            String username, String oldPwd,
                                            final String newPwd, String mobile, final String yzm,

                                            final DResponseCallBack<String> callBack) {
        // Builds a signed GET query for a password reset by SMS code: the code, the account name,
        // the MD5 digest of the new password and, when given, the mobile number.
        HashMap<String, String> parms = GetParamsTable();
        context.getSharedPreferences("config", Context.MODE_PRIVATE);
        parms.put("Code", yzm);
        parms.put("PUserName", username);
        // A null or empty mobile leaves the Mobile key out of the map entirely, rather than
        // sending an empty field.
        if (mobile != null && !mobile.equals("")) {
            parms.put("Mobile", mobile);
        }

        parms.put("PWD", CommonUntilImpl.GetMD5Code(newPwd));

        // The two-argument GetParams returns finished query text, which is appended after '?' to
        // make a GET URL instead of being posted as a form.
        String Params = GetParams(parms, context);
        String URL = "http://sdk.api.ixdevel.com/Api/UpdatePwd.ashx?" + Params;
        HttpUtils http = new HttpUtils();
        // Cached GET replies expire after 10000 ms, so repeating the identical URL within that
        // window can be answered from the HttpUtils cache instead of the server.
        http.configCurrentHttpCacheExpiry(10000); // 设置缓存

        http.send(HttpRequest.HttpMethod.GET, URL, new RequestCallBack<String>() {
            private JSONObject resultModel;
            private JSONArray jsonArray;
            private String status;
            private int SDKResult;

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String _result = responseInfo.result;
                // The body is compared with the literal "1"; any other body, including null, goes
                // to Fail with a fixed message rather than the server's own text.
                if ("1".equals(_result)) {
                    callBack.Success("修改密碼成功！！！");
                } else {
                    String message = SDKResult == -1 ? "原因：旧密码输入错误!"
                            : "验证码错误，修改失败！！！";
                    callBack.Fail(message);
                }

            }

            @Override
            public void onFailure(HttpException arg0, String msg) {// 设置两个形参分别为：异常信息、错误消息
                // Transport errors pass the HttpUtils message string to the caller unchanged.
                callBack.Fail(msg);

            }

        });

    }

    /**
     * @param UserName
     * @param PassWord
     * @param Mobile
     * @param callBack
     */
    public static void UserReg(String UserName, String PassWord, String Mobile,
                               HttpDataCallBack callBack) {

        // Registration goes through the one-argument GetParams, which returns a map that
        // postForUrl sends as the request parameters.
        String URL = "http://sdk.api.ixdevel.com/Api/NRegister.ashx";
        HashMap<String, String> parms = GetParamsTable();
        // 参数UserName PassWord Mobile
        parms.put("PUserName", UserName);
        // A non-empty Mobile makes this a phone registration that sends the number and omits
        // PPassword; an empty Mobile sends the password instead. Mobile must not be null, because
        // length() is called on it.
        if (Mobile.length() > 0) {
            parms.put("Mobile", Mobile);
        } else {
            parms.put("PPassword", PassWord);
        }
        // The SMS code is read from the static PhoneRegister.code; when none is stored, "0" is
        // sent, so the Code field is present in both branches.
        if(PhoneRegister.code==null){
            parms.put("Code", "0");
        }else{
            parms.put("Code", PhoneRegister.code);
        }
        parms = GetParams(parms);
        HttpUntilImpl.postForUrl(URL, parms, callBack);
    }

    /**
     * @param UserName
     * @param PassWord
     * @param callBack
     */
    public static void UserLogin(String UserName, String PassWord,
                                 HttpDataCallBack callBack) {

        // Name and password are sent as received, with no hashing in this method.
        String URL = "http://sdk.api.ixdevel.com/Api/NSDKLogin.ashx";
        HashMap<String, String> parms = GetParamsTable();
        // 参数UserName PassWord
        parms.put("PUserName", UserName);
        parms.put("PPassword", PassWord);

        parms = GetParams(parms);
        HttpUntilImpl.postForUrl(URL, parms, callBack);
    }

    /**
     * @param ServerNo
     * @param ServerName
     * @param RoleID
     * @param RoleName
     * @param callBack
     */
    public static void EnterGame(String ServerNo, String ServerName,
                                 String RoleID, String RoleName, HttpDataCallBack callBack) {

        String URL = "http://sdk.api.ixdevel.com/Api/NEnterGame.ashx";
        HashMap<String, String> parms = GetParamsTable();

        // ServerName and RoleName are Base64-encoded from their default-charset bytes so that
        // non-ASCII names travel as ASCII text. uEntity must already be set, or the token and name
        // lookups below throw.
        parms.put("ServerName", Base64.encode(ServerName.getBytes()));
        parms.put("PUserID", String.valueOf(WELDENOInstace.uEntity.SDKToken));
        parms.put("PUserName", WELDENOInstace.uEntity.UserName);
        parms.put("ServerNo", ServerNo);
        // RoleID is already a String; String.valueOf only changes a null into the text "null".
        parms.put("RoleID", String.valueOf(RoleID));
        parms.put("RoleName", Base64.encode(RoleName.getBytes()));

        parms = GetParams(parms);
        HttpUntilImpl.postForUrl(URL, parms, callBack);
    }

    /**
     * @param UserID
     * @param PUserName
     * @param PWD
     * @param callBack
     */
    public static void BindUser(long UserID, String PUserName, String PWD,
                                HttpDataCallBack callBack) {
        // The user ID comes from the caller rather than from the session, so this request does not
        // depend on uEntity being populated.
        String URL = "http://sdk.api.ixdevel.com/Api/BindUser.ashx";
        HashMap<String, String> parms = GetParamsTable();

        parms.put("PUserID", String.valueOf(UserID));
        parms.put("PUserName", PUserName);
        parms.put("PWD", PWD);

        parms = GetParams(parms);
        HttpUntilImpl.postForUrl(URL, parms, callBack);
    }

    /**
     * @param callBack
     */
    public static void UserInfoUpdate(HttpDataCallBack callBack) {
        // Sends whatever profile fields uEntity holds when the call is made. RealName must be
        // non-null because its bytes are Base64-encoded.
        String URL = "http://sdk.api.ixdevel.com/Api/NUpdateInfo.ashx";
        HashMap<String, String> parms = GetParamsTable();

        parms.put("PUserID", String.valueOf(WELDENOInstace.uEntity.SDKToken));
        parms.put("PUserName", WELDENOInstace.uEntity.UserName);
        parms.put("QQ", WELDENOInstace.uEntity.QQ);
        parms.put("Email", WELDENOInstace.uEntity.Email);
        parms.put("RealName", Base64.encode(WELDENOInstace.uEntity.RealName.getBytes()));
        parms.put("IDCard", WELDENOInstace.uEntity.IDNum);
        parms = GetParams(parms);
        HttpUntilImpl.postForUrl(URL, parms, callBack);
    }

    /**
     * @param OPassWord
     * @param NPassWord
     * @param callBack
     */
    public static void UserPassUpdate(String OPassWord, String NPassWord,
                                      HttpDataCallBack callBack) {
        // Both passwords are sent exactly as given, without the MD5 step that UserUpdatePwd
        // applies, so their form is up to the caller.
        String URL = "http://sdk.api.ixdevel.com/Api/UpdatePwd.ashx";
        HashMap<String, String> parms = GetParamsTable();

        parms.put("PUserID", String.valueOf(WELDENOInstace.uEntity.SDKToken));
        parms.put("PUserName", WELDENOInstace.uEntity.UserName);
        parms.put("OPWD", OPassWord);
        parms.put("PWD", NPassWord);

        parms = GetParams(parms);
        HttpUntilImpl.postForUrl(URL, parms, callBack);
    }

    /**
     * Binds or changes the session user's mobile number. SDKToken is put directly into a String
     * map here, so it is a String field.
     */
    public static void UserMobileUpdate(String Mobile, HttpDataCallBack callBack) {
        String URL = "http://sdk.api.ixdevel.com/Api/UpdatePhone.ashx";
        HashMap<String, String> parms = GetParamsTable();

        parms.put("PUserID", WELDENOInstace.uEntity.SDKToken);
        parms.put("PUserName", WELDENOInstace.uEntity.UserName);

        parms.put("Mobile", Mobile);

        // The SMS code comes from one of two static slots: AccountSafeWayBindPhone.CodeNum when it
        // is set, otherwise PhoneRegister.code. The slot that was read is reset to null, so a
        // stored code is sent at most once. A second call with no new code sends
        // PhoneRegister.code, which may already be null.
        if (AccountSafeWayBindPhone.CodeNum == null) {
            parms.put("Code", PhoneRegister.code);
            PhoneRegister.code = null;
        } else {
            parms.put("Code", AccountSafeWayBindPhone.CodeNum);
            AccountSafeWayBindPhone.CodeNum = null;
        }
        parms = GetParams(parms);
        HttpUntilImpl.postForUrl(URL, parms, callBack);
    }

    /**
     * Re-authenticates the current session user with a password. When uEntity is null nothing is
     * sent and the callback is never called.
     */
    public static void SignBack(String PassWord, HttpDataCallBack callBack) {
        if (WELDENOInstace.uEntity != null) {
            String URL = "http://sdk.api.ixdevel.com/Api/UserSignIn.ashx";
            HashMap<String, String> parms = GetParamsTable();

            parms.put("PUserName", WELDENOInstace.uEntity.UserName);
            parms.put("PPassword", PassWord);
            parms.put("PUserID", String.valueOf(WELDENOInstace.uEntity.SDKToken));

            parms = GetParams(parms);
            HttpUntilImpl.postForUrl(URL, parms, callBack);
        }
    }

    /**
     * Logs out the session user. When nobody is logged in, nothing is sent and the callback is
     * never invoked.
     */
    public static void UserLogout(HttpDataCallBack callBack) {
        if (WELDENOInstace.uEntity != null) {
            String URL = "http://sdk.api.ixdevel.com/Api/Logout.ashx";
            HashMap<String, String> parms = GetParamsTable();

            parms.put("PUserID", String.valueOf(WELDENOInstace.uEntity.SDKToken));
            parms.put("PUserName", WELDENOInstace.uEntity.UserName);
            // The session is cleared after its ID and name are copied into the map but before the
            // request goes out, so the local logout happens whatever the server answers. Moving
            // this line above the two puts would throw on the null entity.
            WELDENOInstace.uEntity = null;
            parms = GetParams(parms);
            HttpUntilImpl.postForUrl(URL, parms, callBack);
        }
    }

    /**
     * Reports a role level change for a server; Level is sent as decimal text and RoleName is
     * Base64-encoded the same way EnterGame does it.
     */
    public static void UserUpLevel(String ServerNo, String RoleName, int Level,
                                   HttpDataCallBack callBack) {
        String URL = "http://sdk.api.ixdevel.com/Api/NLevelUp.ashx";
        HashMap<String, String> parms = GetParamsTable();

        parms.put("PUserID", String.valueOf(WELDENOInstace.uEntity.SDKToken));
        parms.put("PUserName", WELDENOInstace.uEntity.UserName);
        parms.put("ServerNo", ServerNo);
        parms.put("RoleName", Base64.encode(RoleName.getBytes()));
        parms.put("Level", String.valueOf(Level));
        parms = GetParams(parms);
        HttpUntilImpl.postForUrl(URL, parms, callBack);
    }

    /**
     * Binds a security question for the session user by question ID, with the answer
     * Base64-encoded; no user name is sent, only the token.
     */
    public static void UserQuesBind(String QuesType, String Answer,
                                    HttpDataCallBack callBack) {
        String URL = "http://sdk.api.ixdevel.com/Api/NBindSecret.ashx";
        HashMap<String, String> parms = GetParamsTable();

        parms.put("PUserID", String.valueOf(WELDENOInstace.uEntity.SDKToken));
        parms.put("QuestionID", QuesType);
        parms.put("Answer", Base64.encode(Answer.getBytes()));
        parms = GetParams(parms);
        HttpUntilImpl.postForUrl(URL, parms, callBack);
    }

    /**
     * Creates a payment order through the same signed form path as the other posts. PayType, Money
     * and PMoney are sent as decimal text, so Money 6 becomes "6".
     */
    public static void UserPayAction(String OutPayNo, String ServerNo,
                                     int PayType, int Money, int PMoney, HttpDataCallBack callBack) {
        String URL = "http://sdk.api.ixdevel.com/Api/PayOrder.ashx";
        HashMap<String, String> parms = GetParamsTable();

        parms.put("PUserID", String.valueOf(WELDENOInstace.uEntity.SDKToken));
        parms.put("PUserName", WELDENOInstace.uEntity.UserName);
        parms.put("OutOrderNo", OutPayNo);
        parms.put("ServerNo", ServerNo);
        parms.put("PType", String.valueOf(PayType));
        parms.put("Money", String.valueOf(Money));
        parms.put("PMoney", String.valueOf(PMoney));
        parms = GetParams(parms);
        HttpUntilImpl.postForUrl(URL, parms, callBack);
    }

    public static void UserPayxiadan(long UserID, String OutPayNo,
                                     String ServerNo, int PayType, int Money, String PayTime,
                                     int PMoney, HttpDataCallBack callBack) {
        String URL = "http://sdk.api.ixdevel.com/Api/PayOrder.ashx";
        // A TreeMap keeps its keys sorted, so GetParamsWeiXin receives them alphabetically from
        // AppID to UserID whatever the insertion order. This path reads sEntity as well as
        // uEntity, so both must be set.
        TreeMap<String, String> parms = new TreeMap<String, String>();

        parms.put("AppID", String.valueOf(WELDENOInstace.sEntity.AppID));
        parms.put("DeviceNo", WELDENOInstace.sEntity.DeviceNo);
        parms.put("Money", String.valueOf(Money));
        parms.put("OutOrderNo", OutPayNo);
        parms.put("PMoney", String.valueOf(PMoney));
        parms.put("PType", String.valueOf(PayType));
        parms.put("PUserID", String.valueOf(WELDENOInstace.uEntity.SDKToken));
        parms.put("PUserName", WELDENOInstace.uEntity.UserName);
        parms.put("ServerNo", ServerNo);
        parms.put("SourceID", String.valueOf(WELDENOInstace.sEntity.AppSourceID));
        // Times is the current Unix time from CommonUntilImpl, so two calls with the same order
        // data still produce different parameter sets.
        parms.put("Times", CommonUntilImpl.GetNowUnixTime());
        parms.put("UserID", String.valueOf(WELDENOInstace.sEntity.AppUserID));
        parms = GetParamsWeiXin(parms);

        // postForUrlWeiXin is the counterpart of postForUrl that takes the TreeMap returned by
        // GetParamsWeiXin.
        HttpUntilImpl.postForUrlWeiXin(URL, parms, callBack);
    }

    public static void QuesPassUpdate(String UserName, String QuesType,
                                      String Answer, String PassWord, HttpDataCallBack callBack) {
        // Password reset by security question needs no session: the account name, question ID,
        // Base64 answer and new password all come from the caller.
        String URL = "http://sdk.api.ixdevel.com/Api/NUpdatePwdBySecret.ashx";
        HashMap<String, String> parms = GetParamsTable();

        parms.put("PUserName", UserName);
        parms.put("QuestionID", QuesType);
        parms.put("Answer", Base64.encode(Answer.getBytes()));
        parms.put("PWD", PassWord);
        parms = GetParams(parms);
        HttpUntilImpl.postForUrl(URL, parms, callBack);
    }

    public static void SMSPassUpdate(String UserName, String Mobile,
                                     String PWD, HttpDataCallBack callBack) {
        // Uses the same UpdatePwd endpoint as UserUpdatePwdByPhone, but as a signed form post with
        // no SMS code field and with PWD sent as given.
        String URL = "http://sdk.api.ixdevel.com/Api/UpdatePwd.ashx";
        HashMap<String, String> parms = GetParamsTable();

        parms.put("PUserName", UserName);
        parms.put("Mobile", Mobile);
        parms.put("PWD", PWD);
        parms = GetParams(parms);
        HttpUntilImpl.postForUrl(URL, parms, callBack);
    }

    public static void UserMoneyInformation(String UserID,
                                            final HttpDataCallBack callBack) {
        // Balance lookup that hands the raw reply to the caller; the overload taking a Context
        // parses the reply and updates the session instead.
        String URL = "http://sdk.api.ixdevel.com/Api/UserMoeny.ashx";
        HashMap<String, String> parms = GetParamsTable();
        parms.put("PUserID", UserID);
        parms = GetParams(parms);
        HttpUntilImpl.postForUrl(URL, parms, callBack);

    }

    public static void ToCheckSalf(Context context, String UserName,
                                   final HttpDataCallBack callBack) {

        // Checks whether the account has security data bound and passes the raw reply on; the
        // DResponseCallBack overload below parses it.
        HashMap<String, String> parms = GetParamsTable();
        parms.put("PUserName", UserName);
        parms = GetParams(parms);
        String URL = "http://sdk.api.ixdevel.com/Api/CheckSalf.ashx";
        HttpUntilImpl.postForUrl(URL, parms, callBack);
    }

    public static void UserNotice(String username, String password, HttpDataCallBack callBack) {
        String URL = "http://sdk.api.ixdevel.com/SDK/SDKNotice.ashx";
        HashMap<String, String> parms = GetParamsTable();
        // This endpoint takes the password under the key "PAssWord", not the "PPassword" key used
        // by the login calls.
        parms.put("PUserName", username);
        parms.put("PAssWord", password);
        parms = GetParams(parms);
        HttpUntilImpl.postForUrl(URL, parms, callBack);

    }

    /**
     * 检查用户手机安全密码是否存在
     */
    public static void CheckSafe(String UserName,
                                 final HttpDataCallBack callBack) {
        // Sends the same request as the HttpDataCallBack form of ToCheckSalf; the wrapper only
        // logs the raw body before handing both outcomes to the caller unchanged.
        String URL = "http://sdk.api.ixdevel.com/Api/CheckSalf.ashx";
        HashMap<String, String> parms = GetParamsTable();

        parms.put("PUserName", UserName);
        parms = GetParams(parms);

        HttpUntilImpl.postForUrl(URL, parms, new HttpDataCallBack() {
            @Override
            public void HttpSuccess(String result) {
                Log.i("cm", "xutils" + result);
                callBack.HttpSuccess(result);
            }

            @Override
            public void HttpFail(int ErrCode) {
                callBack.HttpFail(ErrCode);
            }
        });
    }

    public static void UserLogin_new(String userName, String passWord,
                                     String outType, String outInfo, HttpDataCallBack httpDataCallBack) {
        String URL = "http://sdk.api.ixdevel.com/Api/NSDKLogin.ashx";// 组合Url地址
        HashMap<String, String> parms = GetParamsTable();
        // Name-and-password login is chosen only when both are non-empty; otherwise the external
        // account type and info are sent. For example, user name "a" with an empty password falls
        // through to OutType and OutInfo. Neither string may be null, because equals is called on
        // them.
        if (!userName.equals("") && !passWord.equals("")) {
            parms.put("PUserName", userName);
            parms.put("PPassword", passWord);
        } else {
            parms.put("OutType", outType);
            parms.put("OutInfo", outInfo);
        }
        // DeviceNo is added in both branches, so sEntity must be initialised before this login
        // runs.
        parms.put("DeviceNo", WELDENOInstace.sEntity.DeviceNo);
        parms = GetParams(parms);// 服务器签名
        HttpUntilImpl.postForUrl(URL, parms, httpDataCallBack);


    }

    public static void GetAdvertisement(HttpDataCallBack httpDataCallBack) {
        // No parameter map is built, so this request is sent unsigned with null parameters, and
        // the raw body goes to the caller.
        String URL = "http://sdk.api.ixdevel.com/Ads.html";
        Log.i("llll", "获取图片地址=======" + URL);
        HttpUntilImpl.postForUrl(URL, null, httpDataCallBack);
    }

    public static void RefreshMoney() {
    }


    /**
     * 获取悬浮框信息
     */
    public static void getFloatPanel(
            final DResponseCallBack<List<FloatModel>> callBack) {

        // Fetches the floating-panel entries with no parameters, so this request is unsigned as
        // well.
        String URL = "http://sdk.api.ixdevel.com/SDKClass.html";
        // 组合Url地址
        Log.i("llll", "悬浮" + URL);
        HttpUntilImpl.postForUrl(URL, null, new HttpDataCallBack() {

            JSONObject resultModel;
            private JSONArray jsonArray;
            private String status;

            @Override
            public void HttpSuccess(String result) {
                // Expects a JSON object whose Status "1" comes with a Result array, which is
                // mapped entry by entry to FloatModel in array order. Status "0" reports Success
                // with a null list, so callers must treat null as meaning no entries.
                if (result != null) {
                    try {
                        Log.i("lllll", result + "悬浮");
                        resultModel = new JSONObject(result);
                        status = resultModel.getString("Status");
                        if (status.equals("1")) {
                            jsonArray = resultModel.getJSONArray("Result");
                            List<FloatModel> models = new ArrayList<FloatModel>();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = GetJsonObject(jsonArray, i);
                                models.add(new FloatModel(json));
                            }
                            callBack.Success(models);
                        } else if (status.equals("0")) {
                            callBack.Success(null);

                        }

                    } catch (JSONException e) {
                        // JSON errors are only printed. A null body, or any Status other than "1"
                        // or "0", also ends without calling either callback method.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void HttpFail(int ErrCode) {
                callBack.Fail(String.valueOf(ErrCode));
            }
        });

    }

    /**
     * 判断是否存在用户信息
     *
     * @param context
     * @param UserName
     * @param callBack
     */
    public static void ToCheckSalf(Context context, String UserName, final DResponseCallBack<String> callBack) {
        // Parses the same check request as the HttpDataCallBack overload and reduces it to Success
        // or Fail.
        HashMap<String, String> parms = GetParamsTable();
        parms.put("PUserName", UserName);

        parms = GetParams(parms);
        String ApiUrl = "http://sdk.api.ixdevel.com/Api/CheckSalf.ashx";

        HttpUntilImpl.postForUrl(ApiUrl,
                parms,
                new HttpDataCallBack() {

                    @Override
                    public void HttpSuccess(String result) {
                        // The reply is "code|..." text, and indexOf > 0 needs a '|' after at least
                        // one character. Code "1" passes the whole unsplit reply to Success, for
                        // example "1|abc" gives Success("1|abc"); code "0" fails with "0". Any
                        // other code, or a reply with no '|', produces no callback.
                        if (result.indexOf("|") > 0) {
                            String[] returnInfo = result.split("\\|");
                            if (returnInfo[0].equals("1")) {
                                // 数据已绑定
                                callBack.Success(result);
                            } else if (returnInfo[0].equals("0")) {
                                // 用户信息不存在
                                callBack.Fail("0");
                                Log.i("kkkk", "AcoountPhone===result== fail======用户信息不存在====》》》" + result);
                            }

                        }

                    }

                    @Override
                    public void HttpFail(int ErrCode) {
                        callBack.Fail(String.valueOf(ErrCode));
                    }

                });

    }

    public static void UserCenterData(Context context, String display,
                                      final DResponseCallBack<List<UserCenterSorting>> callBack) {
        HashMap<String, String> parms = GetParamsTable();
        // Display is the only call-specific field; the reply is a JSON array whose first element
        // carries Status and Result.
        parms.put("Display", display);

        parms = GetParams(parms);
        String ApiUrl = "http://sdk.api.ixdevel.com/Api/LabelCorner.ashx";

        HttpUntilImpl.postForUrl(ApiUrl, parms,
                new HttpDataCallBack() {
                    JSONObject resultModel;
                    private JSONArray jsonArray;
                    private String status;

                    @SuppressWarnings("null")
                    @Override
                    public void HttpSuccess(String result) {

                        // GetJsonArray turns the body into an array. Only the first element's
                        // Status is read, and the Result array is taken from that same element.
                        jsonArray = GetJsonArray(result);
                        if (jsonArray != null) {
                            try {
                                if (jsonArray != null) {
                                    resultModel = jsonArray.getJSONObject(0);
                                    status = resultModel.getString("Status");

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // 获取数据成功后才进行解析
                          if ("1".equals(status)) {
                                try {
                                    jsonArray = resultModel.getJSONArray("Result");
                                    List<UserCenterSorting> models = new ArrayList<UserCenterSorting>();

                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // resultModel is overwritten by each entry here; the outer
                                        // object is no longer needed once Result has been fetched.
                                        resultModel = jsonArray.getJSONObject(i);
                                        UserCenterSorting userCenterSorting = new UserCenterSorting(resultModel);

                                        // Entries missing either text or imgurl are dropped, so
                                        // the list can be shorter than Result, or empty.
                                        if (userCenterSorting.text != null && userCenterSorting.imgurl != null) {
                                            models.add(userCenterSorting);
                                        }
                                    }
                                    callBack.Success(models);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if ("0".equals(status)) {
                                // Status "0" gives Success(null). A null array, a JSON error or
                                // any other Status gives no callback.
                                callBack.Success(null);
                            }
                        }
                    }

                    @Override
                    public void HttpFail(int ErrCode) {
                        callBack.Fail(String.valueOf(ErrCode));
                    }

                });

    }

    /**
     * 获取用户余额信息
     */
    public static void UserMoneyInformation(Context context,
                                            final DResponseCallBack<String> callBack) {
        // Reads the balance for the session token, then stores the parsed values in both uEntity
        // and the "config" preferences.
        String URL = "http://sdk.api.ixdevel.com/Api/UserMoeny.ashx";
        // 组合Url地址
        HashMap<String, String> parms = GetParamsTable();
        final SharedPreferences sf = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        parms.put("PUserID", WELDENOInstace.uEntity.SDKToken + "");
        parms = GetParams(parms);

        HttpUntilImpl.postForUrl(URL, parms, new HttpDataCallBack() {

            @Override
            public void HttpSuccess(String result) {
                // The reply is "code|UserID|Money|Point|Grow". For "1|42|12.5|3|40", uEntity gets
                // Money as the text "12.5", Point 3.0 and Grow 40.0, and the preferences get
                // UserID 42, Money 12.5, Point 3.0 and Grow 40.0.
                String[] ReturnInfo = result.split("\\|");
                // Only replies with a '|' after the first character are handled; any other reply
                // gives no callback. Code "0" fails with "0", and other codes that are not "1"
                // fail with the text in the second field.
                if (result.indexOf('|') > 0) {
                    if (ReturnInfo[0].equals("0")) {
                        Log.i("zl", "错了" + ReturnInfo[1]);
                        callBack.Fail("0");
                    } else if (!ReturnInfo[0].equals("1")) {
                        Log.i("zl", "错了" + ReturnInfo[1]);
                        callBack.Fail(ReturnInfo[1]);
                    } else {

                        // The session object and the preferences are both updated before Success,
                        // and commit writes synchronously, so both hold the new balance when the
                        // callback runs. Numeric fields that do not parse throw
                        // NumberFormatException.
                        SharedPreferences.Editor et = sf.edit();
                        // 同步更新sp的值
                        WELDENOInstace.uEntity.Money = ReturnInfo[2];
                        WELDENOInstace.uEntity.Point = Float
                                .parseFloat(ReturnInfo[3]);
                        WELDENOInstace.uEntity.Grow = Float
                                .parseFloat(ReturnInfo[4]);

                        et.putLong("UserID", Long.parseLong(ReturnInfo[1]));
                        et.putFloat("Money", Float.parseFloat(ReturnInfo[2]));
                        et.putFloat("Point", Float.parseFloat(ReturnInfo[3]));
                        et.putFloat("Grow", Float.parseFloat(ReturnInfo[4]));
                        et.commit();
                        callBack.Success(result);

                    }
                }

            }

            @Override
            public void HttpFail(int ErrCode) {
                callBack.Fail(String.valueOf(ErrCode));
            }
        });
    }

    public static void UserUpdatePwd(final Context context, String username,
                                     String oldPwd, final String newPwd, String mobile,

                                     final DResponseCallBack<String> callBack) {
        // Changes the password of the logged-in user; oldPwd is checked by the server against the
        // account.
        HashMap<String, String> parms = GetParamsTable();
        // 获取当前用户数据
        final SharedPreferences sf = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        parms.put("PUserName", username);
        parms.put("PUserID", WELDENOInstace.uEntity.SDKToken);

        // Both passwords are MD5-hashed here, so callers pass plain text; the value stored locally
        // below is the same digest.
        parms.put("OPWD", CommonUntilImpl.GetMD5Code(oldPwd));
        parms.put("PWD", CommonUntilImpl.GetMD5Code(newPwd));

        parms = GetParams(parms);
        String URL = "http://sdk.api.ixdevel.com/Api/UpdatePwd.ashx";

        HttpUntilImpl.postForUrl(URL, parms, new HttpDataCallBack() {

            @Override
            public void HttpSuccess(String result) {
                // The body must be a plain integer: 1 is success, -1 means the old password was
                // wrong, and any other value is reported as user not found.
                int SDKResult = Integer.valueOf(result);
                if (SDKResult == 1) {

                    // On success the new digest replaces the session password and the "Pwd"
                    // preference, so the local copies match what the server now holds.
                    WELDENOInstace.uEntity.PassWord = CommonUntilImpl
                            .GetMD5Code(newPwd);

                    SharedPreferences.Editor et = sf.edit();
                    et.putString("Pwd", CommonUntilImpl.GetMD5Code(newPwd));
                    et.commit();
                    callBack.Success("1");// 修改成功
                } else { // 修改失败

                    String s = SDKResult == -1 ? "原因：旧密码输入错误!" : "原因：用户信息不存在!";

                    callBack.Fail(s);

                    Log.i("zl", "这里应该是旧密码输入错误" + s);
                }
            }

            @Override
            public void HttpFail(int ErrCode) {
                callBack.Fail(String.valueOf(ErrCode));
            }
        });

    }

    /**
     * Signs a map into query text for the GET calls. It puts AppID (overwriting any existing one)
     * and appends each entry as key, '=', Uri-encoded value and '&'. It also joins the raw values
     * in the same HashMap iteration order and appends Sign as MD5 of that join plus
     * sEntity.AppKey. For example, entries Class=0 then AppID=7 give "Class=0&AppID=7&Sign="
     * followed by MD5("07" plus AppKey). The caller's map is modified.
     */
    protected static String GetParams2(HashMap<String, String> parms,
                                       Context context) {
        parms.put("AppID", String.valueOf(WELDENOInstace.sEntity.AppID));
        String UrlParms = "";
        String Sign = "";
        for (Map.Entry<String, String> entry : parms.entrySet()) {
            String Key = entry.getKey();
            String Value = entry.getValue();
            UrlParms += Key + "=" + Uri.encode(Value) + "&";
            // Keys are left out of the signature input, and a null value is appended as the text
            // "null" to both strings.
            Sign += Value;
        }

        Sign = CommonUntilImpl.GetMD5Code(Sign + WELDENOInstace.sEntity.AppKey);
        UrlParms += "Sign=" + Sign;

        return UrlParms;
    }

    /**
     * 账户安全中绑定手机
     */
    public static void UserAccountPhone(final Context context, final String code,
                                        final String mobile, final DResponseCallBack<String> callBack) {

        // Binds a phone number from the account-security flow, with the code and number supplied
        // by the caller.
        HashMap<String, String> parms = GetParamsTable();
        final SharedPreferences sf = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        parms.put("Code", code); //验证码
        parms.put("Mobile", mobile);  //电话
        parms.put("PUserID", WELDENOInstace.uEntity.SDKToken);
        // The user name comes from the "UserName" preference, defaulting to "0" when it is absent,
        // rather than from uEntity.
        parms.put("PUserName", String.valueOf(sf.getString("UserName", "0")));
        String Params = GetParams2(parms, context);
        // Any '+' left in the assembled URL is rewritten as %2B, so the query does not read it as
        // a space.
        String URL = ("http://sdk.api.ixdevel.com/Api/UpdatePhone.ashx?" + Params).replace("+", "%2B");
        HttpUtils http = new HttpUtils();
        // Connection timeout is 10000 ms, socket read timeout is 8000 ms, and cached GET replies
        // expire after 10000 ms.
        http.configTimeout(10000);
        http.configSoTimeout(8000);
        http.configCurrentHttpCacheExpiry(10000L);
        http.send(HttpRequest.HttpMethod.GET, URL, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                callBack.Fail(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                if (result != null) {
                    String[] infos = result.split("\\|");
                    // On "1" the number is saved as "Phone" in the preferences before
                    // Success("1"). "-2" gives no callback at all. Other codes fail with the
                    // second field, or with a default message when the reply has no '|'.
                    if (infos[0].equals("1")) {  //当返回值为1时，手机绑定成功，并将手机号保存在本地
                        SharedPreferences.Editor editor = sf.edit();
                        editor.putString("Phone", mobile);
                        editor.commit();
                        callBack.Success(infos[0]);
                    } else if (!infos[0].equals("-2")) {  //否则错误信息提示
                        callBack.Fail(infos.length > 1 ? infos[1] : "绑定失败");
                    }
                }
            }
        });
    }

    /**
     * 查询本地保存的密保问题内容
     */
    public static void InquireOneSecret(Context context, String isQuestion, final DResponseCallBack<String> callBack) {
        SharedPreferences sf = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        HashMap<String, String> parms = GetParamsTable();
        // Looks up the text of the question whose ID was saved under "qid"; when no ID is saved,
        // an empty Class value is sent.
        String questionId = sf.getString("qid", "");
        parms.put("Class", questionId);
        String Params = GetParams2(parms, context);
        String ApiUrl = "http://sdk.api.ixdevel.com/Api/InquireSecret.ashx?" + Params;
        HttpUtils http = new HttpUtils();

        http.send(HttpRequest.HttpMethod.GET,
                ApiUrl,
                new RequestCallBack<String>() {
                    String status;
                    JSONObject resultModel;
                    JSONArray jsonArray;

                    @Override
                    public void onSuccess(
                            ResponseInfo<String> responseInfo) {
                        jsonArray = GetJsonArray(responseInfo.result);
                        if (jsonArray != null && jsonArray.length() > 0) {
                            try {
                                resultModel = jsonArray.getJSONObject(0);
                                if (resultModel.has("Status")) {
                                    status = resultModel.getString("Status");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Status "1" returns the Content of the first Result entry, and "0"
                            // fails with an empty message. A missing Status, an empty array or a
                            // JSON error leaves the callback uncalled.
                            if ("1".equals(status)) {
                                try {
                                    jsonArray = resultModel
                                            .getJSONArray("Result");
                                    JSONObject object = jsonArray.getJSONObject(0);
                                    callBack.Success(JDataConvert.GetString(object, "Content"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if ("0".equals(status)) {

                                callBack.Fail("");
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error,
                                          String msg) {
                        callBack.Fail(msg);

                    }
                });
    }

    public static void IsQuestionAswer(Context context, String answer, final DResponseCallBack<String> callBack) {
        HashMap<String, String> parms = GetParamsTable();
        SharedPreferences sf = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        // Checks an answer for the saved question ID and the session token, with the answer
        // Base64-encoded through CommonUntil.
        parms.put("PUserID", WELDENOInstace.uEntity.SDKToken);
        String questionId = sf.getString("qid", "");
        parms.put("QuestionID", questionId);
        parms.put("Answer", CommonUntil.EnBase64(answer));
        String Params = GetParams2(parms, context);
        String ApiUrl = "http://sdk.api.ixdevel.com/Api/CheckSecret.ashx?" + Params;
        HttpUtils http = new HttpUtils();

        http.send(HttpRequest.HttpMethod.GET,
                ApiUrl,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(
                            ResponseInfo<String> responseInfo) {

                        String _result = responseInfo.result;
                        // The reply format is "code|message": "1" passes the message to Success,
                        // "-2" gives no callback, other codes fail with the message, and a reply
                        // with no '|' fails with a fixed text. A null body throws here.
                        if (_result.indexOf("|") > 0) {
                            String[] infos = _result.split("\\|");
                            if (infos[0].equals("1")) {
                                callBack.Success(infos[1]);
                            } else if (!infos[0].equals("-2")) {
                                callBack.Fail(infos[1]);
                            }
                        } else {
                            callBack.Fail("没给我返回值或者返回值的格式不正确");
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String Error) {
                        callBack.Fail(Error);
                    }
                });
    }

    /**
     * 更新绑定手机
     */
    public static void NUpdatePhoness(final Context context, final String oldMobile, final String oldCode, final String newMobile, final String newCode, final DResponseCallBack<String> callBack) {
        HashMap<String, String> parms = GetParamsTable();
        final SharedPreferences sf = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        // Replaces the bound phone, proving both the old and the new number with their own SMS
        // codes. The device number comes from CommonUntilImpl rather than from sEntity.
        parms.put("OldMobile", oldMobile);
        parms.put("OldCode", oldCode);
        parms.put("NewMobile", newMobile);
        parms.put("NewCode", newCode);
        parms.put("DeviceNo", CommonUntilImpl.GetDeviceNo());
        parms.put("PUserID", WELDENOInstace.uEntity.SDKToken);
        parms.put("PUserName", WELDENOInstace.uEntity.UserName);
        String Params = GetParams2(parms, context);
        String URL = ("http://sdk.api.ixdevel.com/Api/NUpdatePhone.ashx?" + Params).replace("+", "%2B");
        HttpUtils http = new HttpUtils();
        http.configTimeout(10000);
        http.configSoTimeout(8000);
        http.configCurrentHttpCacheExpiry(10000L);
        http.send(HttpRequest.HttpMethod.GET, URL, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                callBack.Fail(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // infos[0] is the status code. "1" saves newMobile as "Phone" and succeeds, "-2"
                // gives no callback, and other codes fail with a prefix plus the server's detail
                // when the reply has one.
                String[] infos = responseInfo.result.split("\\|");
                if (infos != null) {
                    if (infos[0].equals("1")) {
                        SharedPreferences.Editor editor = sf.edit();
                        editor.putString("Phone", newMobile);
                        editor.commit();
                        callBack.Success(infos[0]);
                    } else if (!infos[0].equals("-2")) {
                        if (infos.length > 1) {
                            callBack.Fail("绑定失败:" + infos[1]);
                        } else {
                            callBack.Fail("绑定失败");
                        }
                    }
                }
            }
        });
    }

    /**
     * 发送密保问题答案
     */
    public static void AccountQuestion(Context context, String questionid, String answer, final DResponseCallBack<String> callBack) {
        HashMap<String, String> parms = GetParamsTable();
        context.getSharedPreferences("config", Context.MODE_PRIVATE);
        // Binds a security question by GET to the same bind endpoint that UserQuesBind posts to,
        // with the answer Base64-encoded through CommonUntil.
        parms.put("PUserID", WELDENOInstace.uEntity.SDKToken);
        parms.put("QuestionID", questionid);
        parms.put("Answer", CommonUntil.EnBase64(answer));
        String Params = GetParams2(parms, context);
        String ApiUrl = "http://sdk.api.ixdevel.com/Api/NBindSecret.ashx?" + Params;
        HttpUtils http = new HttpUtils();

        http.send(HttpRequest.HttpMethod.GET,
                ApiUrl,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(
                            ResponseInfo<String> responseInfo) {

                        String _result = responseInfo.result;
                        // Reply handling matches IsQuestionAswer, except that a reply with no '|'
                        // fails with the raw reply text.
                        if (_result.indexOf("|") > 0) {
                            String[] infos = _result.split("\\|");
                            if (infos[0].equals("1")) {
                                callBack.Success(infos[1]);
                            } else if (!infos[0].equals("-2")) {
                                callBack.Fail(infos[1]);
                            }
                        } else {
                            callBack.Fail(_result);
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String msg) {
                        callBack.Fail(msg);
                    }
                });
    }

    /**
     * 密保问题
     */
    public static void InquireSecret(Context context, final DResponseCallBack<List<QuestionInfo>> callBack) {
        HashMap<String, String> parms = GetParamsTable();
        // Class "0" asks for the full question list. AppID is put here and again inside
        // GetParams2, which overwrites it with the same value.
        parms.put("Class", "0");
        parms.put("AppID", String.valueOf(WELDENOInstace.sEntity.AppID));
        String Params = GetParams2(parms, context);
        String ApiUrl = "http://sdk.api.ixdevel.com/Api/InquireSecret.ashx?" + Params;
        HttpUtils http = new HttpUtils();

        http.send(HttpRequest.HttpMethod.GET,
                ApiUrl,
                new RequestCallBack<String>() {
                    String status;
                    JSONObject resultModel;
                    JSONArray jsonArray;

                    @Override
                    public void onSuccess(
                            ResponseInfo<String> responseInfo) {
                        jsonArray = GetJsonArray(responseInfo.result);
                        try {
                            if (jsonArray != null && jsonArray.length() > 0) {

                                resultModel = jsonArray.getJSONObject(0);
                                status = resultModel.getString("Status");

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Status "1" maps each Result entry to a QuestionInfo in order, and "0"
                        // reports Success(null). Any other Status, or a body that does not parse,
                        // gives no callback.
                        if ("1".equals(status)) {
                            try {
                                jsonArray = resultModel
                                        .getJSONArray("Result");
                                List<QuestionInfo> models = new ArrayList<QuestionInfo>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject json = GetJsonObject(jsonArray, i);
                                    models.add(new QuestionInfo(json));
                                }
                                callBack.Success(models);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if ("0".equals(status)) {
                            callBack.Success(null);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error,
                                          String msg) {
                        callBack.Fail(msg);

                    }
                });
    }

    /**
     * 修改密保问题答案
     */
    public static void UpadateQuestion(Context context, String questionid, String answer, final DResponseCallBack<String> callBack) {
        HashMap<String, String> parms = GetParamsTable();
        context.getSharedPreferences("config", Context.MODE_PRIVATE);
        parms.put("PUserID", WELDENOInstace.uEntity.SDKToken);
        parms.put("QuestionID", questionid);
        parms.put("Answer", CommonUntil.EnBase64(answer));
        // Unlike the other GET calls below GetParams2, this query text comes from the base-class
        // GetParams(parms, context).
        String Params = GetParams(parms, context);
        String ApiUrl = "http://sdk.api.ixdevel.com/Api/UpdateSecret.ashx?" + Params;
        HttpUtils http = new HttpUtils();

        http.send(HttpRequest.HttpMethod.GET,
                ApiUrl,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(
                            ResponseInfo<String> responseInfo) {

                        String _result = responseInfo.result;
                        // Reply handling mirrors AccountQuestion, except that a reply with no '|'
                        // fails with a fixed text instead of the raw reply.
                        if (_result.indexOf("|") > 0) {
                            String[] infos = _result.split("\\|");
                            if (infos[0].equals("1")) {
                                callBack.Success(infos[1]);
                            } else if (!infos[0].equals("-2")) {
                                callBack.Fail(infos[1]);
                            }
                        } else {
                            callBack.Fail("没有返回给我值");
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String msg) {
                        callBack.Fail(msg);
                    }
                });
    }
}
