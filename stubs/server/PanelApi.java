// 平台服务器替身（stubs）：浮点面板、公告、退出与广告区域。
public class PanelApi {

	static void Register() {
	}
}
