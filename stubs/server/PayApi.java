// 平台服务器替身（stubs）：支付区域。
public class PayApi {

	static void Register() {
	}
}
