// 平台服务器替身（stubs）：账号区域，登录与注册。
public class UserApi {

	static final String IX = "sdk.api.ixdevel.com/Api/";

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
		PlatformServer.on(IX + "NRegister.ashx", r -> {
			if (Store.ByName(r.get("PUserName")) != null)
				return "0|该用户名已被注册";
			Store.Account a = Store.Add(r.get("PUserName"), r.get("PPassword"));
			return "1|" + a.id + "|-|" + a.token + "|" + a.sdkToken;
		});
		// 账号安全状况：1|UserID|绑手机|手机|绑邮箱|邮箱|设密保|绑QQ|绑微信|密保问题编号；无此用户 0|…
		PlatformServer.on(IX + "CheckSalf.ashx", r -> {
			Store.Account a = Store.ByName(r.get("PUserName"));
			if (a == null)
				return "0|该用户不存在";
			return "1|" + a.id + "|" + Flag(a.mobile) + "|" + Text(a.mobile) + "|" + Flag(a.email) + "|" + Text(a.email)
					+ "|" + Flag(a.questionId) + "|0|0|" + Text(a.questionId);
		});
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
}
