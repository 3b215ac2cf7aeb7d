// 平台服务器替身（stubs）：初始化区域，InitSDK.ashx 与游戏版本号。
public class InitApi {

	static void Register() {
		// S1 签名（分派时已查）：1|设备编号| ；有更新地址时 2|编号|地址；老用户设备 3|编号|老用户编号
		PlatformServer.on("sdk.api.vendor.example/Api/InitSDK.ashx", r -> {
			long id = Store.NextDevice();
			Long old = Store.oldUsers.get(r.get("DeviceNo"));
			if (Store.updateUrl != null)
				return "2|" + id + "|" + Store.updateUrl;
			if (old != null)
				return "3|" + id + "|" + old;
			return "1|" + id + "|";
		});
		// 游戏当前版本号
		PlatformServer.on("switch.api.vendor.example/V/" + PlatformServer.AppID + ".html", r -> Store.gameVersion);
	}
}
