// 平台服务器替身（stubs）：用户中心、记录与改密区域。
public class CenterApi {

	static void Register() {
	}
}
