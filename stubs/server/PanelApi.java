// 平台服务器替身（stubs）：浮点面板、公告、退出与广告区域。
import java.net.URLEncoder;

public class PanelApi {

	static final String IX = "sdk.api.ixdevel.com/";

	static void Register() {
		// 浮点菜单：{"Status":"1","Result":[FloatModel]}；没有菜单项时 Status 为 0
		PlatformServer.on(IX + "SDKClass.html", r -> {
			StringBuilder sb = new StringBuilder();
			for (Store.MenuItem m : Store.menu)
				sb.append(sb.length() == 0 ? "" : ",").append("{\"ParentID\":").append(m.page).append(",\"Name\":").append(Json(m.name))
						.append(",\"Path\":").append(Json(m.path)).append(",\"SImg\":").append(Json(m.img)).append(",\"PImg\":")
						.append(Json(m.img)).append("}");
			return "{\"Status\":\"" + (Store.menu.isEmpty() ? "0" : "1") + "\",\"Result\":[" + sb + "]}";
		});
		// 本应用的公告（GET 与 POST 相同）：{"Status":"1","Result":[NoticeModel]}；没有公告时 Status 为 0
		PlatformServer.on("sdk.api.vendor.example/PostList/" + PlatformServer.AppID + "/" + PlatformServer.AppUserID + "/"
				+ PlatformServer.AppSourceID + ".html", r -> {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < Store.notices.size(); i++) {
				Store.Notice n = Store.notices.get(i);
				sb.append(i == 0 ? "" : ",").append("{\"ID\":").append(n.id).append(",\"Title\":").append(Json(n.title))
						.append(",\"TypeName\":").append(Json(n.typeName)).append(",\"Content\":").append(Json(n.content))
						.append(",\"JumpUrl\":").append(Json(n.link)).append(",\"ActiveSt\":").append(Json(n.activeSt))
						.append(",\"IsHot\":\"").append(n.hot).append("\",\"IsNew\":\"").append(n.fresh)
						.append("\",\"Status\":\"1\",\"Sequence\":\"").append(i + 1).append("\",\"ProductID\":")
						.append(Json(PlatformServer.AppID)).append("}");
			}
			return "{\"Status\":\"" + (Store.notices.isEmpty() ? "0" : "1") + "\",\"Result\":[" + sb + "]}";
		});
		// 广告：1|编号|标题|图片路径；没有广告时 0|…
		PlatformServer.on(IX + "Ads.html", r -> Store.advert == null ? "0|暂无广告" : "1|1|精彩活动|" + Store.advert);
		// 注销：PUserID 与 PUserName 须是同一账号，会话令牌随之作废（下次登录换新）
		PlatformServer.on(IX + "Api/Logout.ashx", r -> {
			Store.Account a = Store.BySdkToken(r.get("PUserID"));
			if (a == null || !a.name.equalsIgnoreCase(r.get("PUserName")))
				return "0|用户未登录";
			a.sdkToken = PlatformServer.MD5(a.token + System.nanoTime());
			return "1|注销成功";
		});
		// 测试开关：清空菜单项（?menu）或公告（?notices）
		PlatformServer.on("admin.local/clear", r -> {
			if (r.p.containsKey("menu"))
				Store.menu.clear();
			if (r.p.containsKey("notices"))
				Store.notices.clear();
			return "1";
		});
	}

	// 默认的菜单项、公告与广告（Store.Reset 调用）
	static void Defaults() {
		Store.menu.clear();
		Menu(0, "账户", "account");
		Menu(1, "礼包", "gift");
		Menu(2, "论坛", "forum");
		Menu(3, "活动", "activity");
		Menu(0, "隐藏", "hide");
		Store.notices.clear();
		Notice("新服开启", "公告", "新服今日10点开启。", "http://www.gamecenter.example/web/sdk_at", "1", true, false);
		Notice("客户端下载", "活动", "下载手游中心客户端。", "http://downloads.example/sdk/client.apk", "1", false, true);
		Notice("手游中心", "活动", "在手游中心领取礼包。", "http://www.gamehub.example/web/sdk_at", "0", false, false);
		Store.advert = "/Ads/exit.png";
	}

	private static void Menu(int page, String name, String path) {
		Store.MenuItem m = new Store.MenuItem();
		m.page = page;
		m.name = name;
		m.path = path;
		m.img = "/Float/" + path + ".png";
		Store.menu.add(m);
	}

	// 正文是一段文字和一个链接
	private static void Notice(String title, String typeName, String text, String link, String activeSt, boolean hot, boolean fresh) {
		Store.Notice n = new Store.Notice();
		n.id = Store.notices.size() + 1;
		n.title = title;
		n.typeName = typeName;
		n.content = "<p>" + text + "</p><a href=\"" + link + "\">详情</a>";
		n.link = link;
		n.activeSt = activeSt;
		n.hot = hot;
		n.fresh = fresh;
		Store.notices.add(n);
	}

	// JDataConvert.GetString 读的字符串：URL 编码（UTF-8）后加引号，编码结果无需再转义
	private static String Json(String s) throws Exception {
		return "\"" + URLEncoder.encode(s, "UTF-8") + "\"";
	}
}
