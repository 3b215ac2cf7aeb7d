// 平台服务器替身（stubs）：账号安全与找回密码区域。
public class SecurityApi {

	static void Register() {
	}
}
