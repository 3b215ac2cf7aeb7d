// 平台服务器替身（stubs）：账号区域，登录、注册、绑定、短信、进入游戏与升级、绑定银两余额。
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

public class UserApi {

	static final String IX = "sdk.api.ixdevel.com/Api/";
	static final String VX = "sdk.api.vendor.example/Api/";

	static void Register() {
		// 用户名 + MD5 密码登录
		PlatformServer.on(IX + "NSDKLogin.ashx", r -> {
			Store.Account a = Store.ByName(r.get("PUserName"));
			if (a == null)
				return "-1|原因：注册信息不存在!";
			if (!a.pwd.equalsIgnoreCase(r.get("PPassword")))
				return "0|原因：用户密码错误!";
			return LoginLine(a);
		});
		// 用户名 + MD5 密码注册：1|UserID|-|Token|SDKToken
		// 手机号注册（Mobile + 发给该号的验证码）：1|UserID|UserName|Token|MD5密码|-|SDKToken，密码由服务器生成
		PlatformServer.on(IX + "NRegister.ashx", r -> {
			String mobile = r.get("Mobile");
			if (mobile != null && !mobile.equals("") && !String.valueOf(r.get("Code")).equals(Store.codes.get(mobile)))
				return "0|验证码错误";
			if (Store.ByName(r.get("PUserName")) != null)
				return "0|该用户名已被注册";
			if (mobile == null || mobile.equals("")) {
				Store.Account a = Store.Add(r.get("PUserName"), r.get("PPassword"));
				return "1|" + a.id + "|-|" + a.token + "|" + a.sdkToken;
			}
			Store.Account a = Store.Add(r.get("PUserName"), PlatformServer.MD5(Store.Code()));
			return "1|" + a.id + "|" + a.name + "|" + a.token + "|" + a.pwd + "|-|" + a.sdkToken;
		});
		// 老用户（一键注册，无用户名）绑定用户名与 MD5 密码：1 成功，-1 用户名已存在，0 无此老用户
		PlatformServer.on(IX + "BindUser.ashx", r -> {
			Long id = Long.valueOf(r.get("PUserID"));
			if (!Store.oldUsers.containsValue(id))
				return "0";
			if (Store.ByName(r.get("PUserName")) != null)
				return "-1";
			Store.Account a = Store.Add(r.get("PUserName"), r.get("PWD"));
			a.id = id;
			Store.oldUsers.values().remove(id);
			return "1";
		});
		// 账号安全状况：1|UserID|绑手机|手机|绑邮箱|邮箱|设密保|绑QQ|绑微信|密保问题编号；无此用户 0|…
		PlatformServer.on(IX + "CheckSalf.ashx", r -> {
			Store.Account a = Store.ByName(r.get("PUserName"));
			if (a == null)
				return "0|该用户不存在";
			return "1|" + a.id + "|" + Flag(a.mobile) + "|" + Text(a.mobile) + "|" + Flag(a.email) + "|" + Text(a.email)
					+ "|" + Flag(a.questionId) + "|0|0|" + Text(a.questionId);
		});
		// 发短信验证码（TypeCode 1 注册，2 绑定）：1|验证码；号码不对 0|原因
		PlatformServer.on(VX + "SendSMS.ashx", r -> {
			String mobile = r.get("Mobile");
			if (mobile == null || !mobile.matches("1\\d{10}"))
				return "0|手机号码格式不正确";
			String code = Store.Code();
			Store.codes.put(mobile, code);
			return "1|" + code;
		});
		// 绑定手机（PUserID = SDKToken）：验证码须是发给该号的；1 成功
		PlatformServer.on(IX + "UpdatePhone.ashx", r -> {
			Store.Account a = Store.BySdkToken(r.get("PUserID"));
			if (a == null)
				return "0|用户不存在";
			if (!String.valueOf(r.get("Code")).equals(Store.codes.get(r.get("Mobile"))))
				return "0|验证码错误";
			a.mobile = r.get("Mobile");
			return "1";
		});
		// 进入游戏：记下区服与角色（RoleName 为 Base64），回复 1|角色等级
		PlatformServer.on(IX + "NEnterGame.ashx", r -> {
			Store.Account a = Store.BySdkToken(r.get("PUserID"));
			if (a == null)
				return "0|用户不存在";
			String role = r.get("ServerNo") + "|" + Unbase64(r.get("RoleName"));
			if (!a.roles.containsKey(role))
				a.roles.put(role, 1);
			return "1|" + a.roles.get(role);
		});
		// 角色升级：角色须已进入游戏，回复 1|新等级
		PlatformServer.on(IX + "NLevelUp.ashx", r -> {
			Store.Account a = Store.BySdkToken(r.get("PUserID"));
			if (a == null)
				return "0|用户不存在";
			String role = r.get("ServerNo") + "|" + Unbase64(r.get("RoleName"));
			if (!a.roles.containsKey(role))
				return "0|角色不存在";
			a.roles.put(role, Integer.valueOf(r.get("Level")));
			return "1|" + r.get("Level");
		});
		// 测试用：玩家手机收到的最近一条验证码
		PlatformServer.on("admin.local/smsCode", r -> Text(Store.codes.get(r.get("Mobile"))));
	}

	static String Flag(String s) {
		return s == null ? "0" : "1";
	}

	// 登录回复：1|UserID|-|Token|QQ|Email|Mobile|RealName|IDNum|QuesType|Money|-|NickName|SDKToken
	static String LoginLine(Store.Account a) {
		return "1|" + a.id + "|-|" + a.token + "||" + Text(a.email) + "|" + Text(a.mobile) + "|||"
				+ Text(a.questionId) + "|" + a.money + "|-|" + a.name + "|" + a.sdkToken;
	}

	static String Text(String s) {
		return s == null ? "" : s;
	}

	static String Unbase64(String s) {
		return new String(Base64.getDecoder().decode(s), StandardCharsets.UTF_8);
	}
}
