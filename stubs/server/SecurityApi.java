// 平台服务器替身（stubs）：账号安全与找回密码区域。
import java.util.ArrayList;
import java.util.List;

public class SecurityApi {

	static final String IX = "sdk.api.ixdevel.com/Api/";
	static final String GS = "sdk.api.gamesdk.example/Api/";

	static void Register() {
		// 发短信验证码：类型 2 发往新号码（不得已被别人绑定），3 发往已绑定的号码；验证码只发往手机，
		// 回复 1|新的会话令牌（SDK 记作玩家的 SDKToken）
		PlatformServer.on(GS + "SendMsg.ashx", r -> {
			Store.Account a = Store.ByName(r.get("PUserName"));
			String mobile = r.get("Mobile");
			if (a == null)
				return "0|该用户不存在";
			if ("3".equals(r.get("TypeCode")) && !mobile.equals(a.mobile))
				return "0|该手机号不是您绑定的手机号";
			if (!"3".equals(r.get("TypeCode")) && Taken(mobile, a))
				return "0|该手机号已被其他账号绑定";
			Store.codes.put(mobile, Store.Code());
			a.sdkToken = Store.SdkToken(a);
			return "1|" + a.sdkToken;
		});
		// 找回密码时重发短信（D 签名）：号码须已绑定；回复 [{"Status":"1","Result":"发送时间（秒）"}]
		PlatformServer.on("sdk.api.app.gamesdk.example/Api/Message", r -> {
			if (ByMobile(r.get("Mobile")) == null)
				return "[{\"Status\":\"0\",\"Result\":\"该手机号未绑定账号\"}]";
			Store.codes.put(r.get("Mobile"), Store.Code());
			return "[{\"Status\":\"1\",\"Result\":\"" + System.currentTimeMillis() / 1000 + "\"}]";
		});
		// 绑定手机（GET；同一路径的 POST 归账号区域）
		OnGet(IX + "UpdatePhone.ashx", r -> {
			Store.Account a = Player(r);
			if (a == null)
				return "0|该用户不存在";
			if (!Sent(r.get("Mobile"), r.get("Code")))
				return "0|验证码错误";
			if (Taken(r.get("Mobile"), a))
				return "0|该手机号已被其他账号绑定";
			a.mobile = r.get("Mobile");
			Store.codes.remove(a.mobile);
			return "1|绑定成功";
		});
		// 更换绑定手机：原号码与新号码各自的验证码
		PlatformServer.on(IX + "NUpdatePhone.ashx", r -> {
			Store.Account a = Player(r);
			if (a == null)
				return "0|该用户不存在";
			if (a.mobile == null || !a.mobile.equals(r.get("OldMobile")) || !Sent(a.mobile, r.get("OldCode")))
				return "0|原手机验证码错误";
			if (!Sent(r.get("NewMobile"), r.get("NewCode")))
				return "0|新手机验证码错误";
			if (Taken(r.get("NewMobile"), a))
				return "0|该手机号已被其他账号绑定";
			Store.codes.remove(a.mobile);
			a.mobile = r.get("NewMobile");
			Store.codes.remove(a.mobile);
			return "1|更换成功";
		});
		// 密保问题：Class 为 0 时给全部，否则给该编号的问题
		PlatformServer.on(IX + "InquireSecret.ashx", SecurityApi::Questions);
		PlatformServer.on(GS + "InquireSecret.ashx", SecurityApi::Questions);
		// 设置密保问题（答案为 Base64）
		PlatformServer.on(IX + "NBindSecret.ashx", r -> {
			Store.Account a = Store.BySdkToken(r.get("PUserID"));
			if (a == null)
				return "0|该用户不存在";
			if (a.questionId != null)
				return "0|您已设置过密保问题";
			if (Question(r.get("QuestionID")) == null || r.get("Answer").isEmpty())
				return "0|请选择密保问题并填写答案";
			a.questionId = r.get("QuestionID");
			a.answer = r.get("Answer");
			return "1|设置成功";
		});
		// 核对密保答案
		PlatformServer.on(IX + "CheckSecret.ashx", r -> {
			Store.Account a = Store.BySdkToken(r.get("PUserID"));
			if (a == null)
				return "0|该用户不存在";
			return Right(a, r) ? "1|验证成功" : "0|密保答案错误";
		});
		// 修改密保问题
		PlatformServer.on(IX + "UpdateSecret.ashx", r -> {
			Store.Account a = Store.BySdkToken(r.get("PUserID"));
			if (a == null)
				return "0|该用户不存在";
			if (a.questionId == null)
				return "0|您还没有设置密保问题";
			if (Question(r.get("QuestionID")) == null || r.get("Answer").isEmpty())
				return "0|请选择密保问题并填写答案";
			a.questionId = r.get("QuestionID");
			a.answer = r.get("Answer");
			return "1|修改成功";
		});
		// 发邮件：类型 2 绑定（不得已被别人绑定），1 解绑、3 更换、4 找回密码（须是绑定的邮箱）；1|验证码
		PlatformServer.on(GS + "SendEmail.ashx", r -> {
			Store.Account a = Store.ByName(r.get("PUserName"));
			String email = r.get("Email");
			if (a == null)
				return "0|该用户不存在";
			if ("2".equals(r.get("TypeCode"))) {
				for (Store.Account b : Store.accounts)
					if (b != a && email.equalsIgnoreCase(b.email))
						return "0|该邮箱已被其他账号绑定";
			} else if (!email.equalsIgnoreCase(a.email))
				return "0|该邮箱不是您绑定的邮箱";
			String code = Store.Code();
			if (!Store.mails.containsKey(email))
				Store.mails.put(email, new ArrayList<String[]>());
			Store.mails.get(email).add(new String[] { r.get("TypeCode"), a.name });
			return "1|" + code;
		});
		// 用密保问题重设密码
		PlatformServer.on(GS + "UpdatePwdBySecret.ashx", r -> {
			Store.Account a = Store.ByName(r.get("PUserName"));
			if (a == null)
				return "0|该用户不存在";
			if (!Right(a, r))
				return "0|密保答案错误";
			if (r.get("PWD") == null)
				return "0|请输入新密码";
			a.pwd = r.get("PWD");
			return "1|修改成功";
		});
		// 用手机验证码重设密码（GET；同一路径的 POST 归用户中心区域）：成功只回 1
		OnGet(IX + "UpdatePwd.ashx", r -> {
			Store.Account a = Store.ByName(r.get("PUserName"));
			if (a == null || a.mobile == null || !a.mobile.equals(r.get("Mobile")) || !Sent(a.mobile, r.get("Code")))
				return "0";
			a.pwd = r.get("PWD");
			Store.codes.remove(a.mobile);
			return "1";
		});
		// 测试用：玩家打开邮箱读最近一封信并点开其中链接（绑定邮件即绑定该邮箱，解绑邮件即解除）；回复 信数|最近一封的类型
		PlatformServer.on("admin.local/mailbox", r -> {
			List<String[]> list = Store.mails.get(r.get("Email"));
			if (list == null)
				return "0|";
			String[] last = list.get(list.size() - 1);
			if (last[0].equals("2"))
				Store.ByName(last[1]).email = r.get("Email");
			else if (last[0].equals("1"))
				Store.ByName(last[1]).email = null;
			return list.size() + "|" + last[0];
		});
	}

	// 同一路径上别的区域先登记的处理器照旧回答非 GET 请求
	static void OnGet(String key, PlatformServer.Api get) {
		final PlatformServer.Api other = PlatformServer.apis.get(key);
		PlatformServer.on(key, r -> other != null && !"GET".equals(r.method) ? other.answer(r) : get.answer(r));
	}

	// 用户名对应的账号，且 PUserID 须是它的令牌
	static Store.Account Player(PlatformServer.Req r) {
		Store.Account a = Store.ByName(r.get("PUserName"));
		return a != null && a.sdkToken.equals(r.get("PUserID")) ? a : null;
	}

	static Store.Account ByMobile(String mobile) {
		for (Store.Account a : Store.accounts)
			if (mobile != null && mobile.equals(a.mobile))
				return a;
		return null;
	}

	// 号码已被别的账号绑定
	static boolean Taken(String mobile, Store.Account a) {
		Store.Account b = ByMobile(mobile);
		return b != null && b != a;
	}

	// 验证码是最近发往该号码的
	static boolean Sent(String mobile, String code) {
		return code != null && code.equals(Store.codes.get(mobile));
	}

	static boolean Right(Store.Account a, PlatformServer.Req r) {
		return a.questionId != null && a.questionId.equals(r.get("QuestionID")) && a.answer.equals(r.get("Answer"));
	}

	static String Question(String id) {
		for (String[] q : Store.questions)
			if (q[0].equals(id))
				return q[1];
		return null;
	}

	static String Questions(PlatformServer.Req r) {
		StringBuilder sb = new StringBuilder();
		for (String[] q : Store.questions)
			if ("0".equals(r.get("Class")) || q[0].equals(r.get("Class")))
				sb.append(sb.length() == 0 ? "" : ",").append("{\"AddressUrl\":\"" + q[0] + "\",\"Content\":\"" + q[1] + "\"}");
		return "[{\"Status\":\"" + (sb.length() == 0 ? "0" : "1") + "\",\"Result\":[" + sb + "]}]";
	}
}
