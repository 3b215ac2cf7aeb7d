// 平台服务器替身（stubs）：用户中心、记录与改密区域。
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CenterApi {

	static final String VX = "sdk.api.vendor.example/Api/";

	// 三种记录：钱包流水、草花币充值、订单
	static final String WalletLog = "WalletLog.ashx", PayRecord = "PayRecord.ashx", OrderList = "OrderList.ashx";

	// 用户中心八格的角标，按格子顺序：图片路径、文字（"不加" 为不显示）
	static final String[][] Labels = { { "/Label/hot.png", "热" }, { "/Label/none.png", "不加" },
			{ "/Label/none.png", "不加" }, { "/Label/none.png", "不加" }, { "/Label/new.png", "新" },
			{ "/Label/safe.png", "未绑定" }, { "/Label/none.png", "不加" }, { "/Label/none.png", "不加" } };

	static void Register() {
		// 余额：1|UserID|Money|Point|Grow；无此用户 0|…
		PlatformServer.on(UserApi.IX + "UserMoeny.ashx", r -> {
			Store.Account a = Store.BySdkToken(r.get("PUserID"));
			if (a == null)
				return "0|用户信息不存在";
			return "1|" + a.id + "|" + a.money + "|" + a.point + "|" + a.grow;
		});
		// 角标：[{"Status":"1","Result":[…]}]，按排序号从大到小（SDK 收到后倒过来排）
		PlatformServer.on(UserApi.IX + "LabelCorner.ashx", r -> {
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			for (int i = Store.labels - 1; i >= 0; i--)
				list.add(Row("AddressUrl", Labels[i][0], "Content", Labels[i][1]));
			return "[" + Reply(list) + "]";
		});
		// 改密（POST，MD5）：1 成功，-1 旧密码错，0 无此用户
		PlatformServer.on(UserApi.IX + "UpdatePwd.ashx", r -> {
			Store.Account a = Store.BySdkToken(r.get("PUserID"));
			if (a == null || !a.name.equalsIgnoreCase(r.get("PUserName")))
				return "0";
			if (!a.pwd.equalsIgnoreCase(r.get("OPWD")))
				return "-1";
			a.pwd = r.get("PWD");
			return "1";
		});
		// 记录列表：{"Status":"1","Result":[第 Page 页，每页 PageSize 条]}；无此用户 Status 0
		for (final String name : new String[] { WalletLog, PayRecord, OrderList })
			PlatformServer.on(VX + name, r -> {
				Store.Account a = Store.BySdkToken(r.get("PUserID"));
				if (a == null)
					return "{\"Status\":\"0\",\"Result\":[]}";
				List<Map<String, String>> all = Records(a, name);
				int size = Integer.parseInt(r.get("PageSize"));
				int from = Math.min((Integer.parseInt(r.get("Page")) - 1) * size, all.size());
				return Reply(all.subList(from, Math.min(from + size, all.size())));
			});
		// 测试用：给玩家记一条记录（记录由本区之外的支付产生）。kind 为接口名，其余参数为记录字段；
		// 钱包流水同时记入余额，BMoney 为记账前的余额
		PlatformServer.on("admin.local/record", r -> {
			Map<String, String> p = new LinkedHashMap<String, String>(r.p);
			String kind = p.remove("kind");
			Store.Account a = Store.ByName(p.remove("PUserName"));
			List<Map<String, String>> list = Records(a, kind);
			String no = "CH" + a.id + String.format("%04d", list.size() + 1);
			String id = String.valueOf(a.id);
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			Map<String, String> rec;
			if (kind.equals(WalletLog))
				rec = Row("ID", no, "User_ID", id, "LoginName", a.name, "BMoney", String.valueOf(a.money), "FMoney", "0",
						"Up", "0", "Point", "0", "Type", "8", "DoMen", "", "Memo", "", "AddDateTime", now, "TypeName", "");
			else if (kind.equals(PayRecord))
				rec = Row("OrderID", no, "OrderNo", no, "Pay_UserID", id, "Pay_UserName", a.name, "Get_UserID", id,
						"Get_UserName", a.name, "Money", "0", "PayType", "20", "TrueMoney", "0", "GiveMoney", "0",
						"Points", "0", "Status", "3", "PostTime", now, "Form", "SDK");
			else
				rec = Row("OrderID", no, "OrderNo", no, "PUserID", id, "PUserName", a.name, "Money", "0", "PMoney", "0",
						"PayType", "20", "Status", "3", "PostTime", now);
			rec.putAll(p);
			if (kind.equals(WalletLog)) {
				a.money += Float.parseFloat(rec.get("FMoney"));
				a.point += Float.parseFloat(rec.get("Point"));
				a.grow += Float.parseFloat(rec.get("Up"));
			}
			list.add(0, rec);
			return "1";
		});
	}

	static List<Map<String, String>> Records(Store.Account a, String name) {
		List<Map<String, String>> list = a.records.get(name);
		if (list == null) {
			list = new ArrayList<Map<String, String>>();
			a.records.put(name, list);
		}
		return list;
	}

	static Map<String, String> Row(String... kv) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2)
			m.put(kv[i], kv[i + 1]);
		return m;
	}

	// {"Status":"1","Result":[…]}：字段都是 URL 编码的字符串（SDK 按字符串读并解码）
	static String Reply(List<Map<String, String>> list) throws Exception {
		StringBuilder sb = new StringBuilder("{\"Status\":\"1\",\"Result\":[");
		for (int i = 0; i < list.size(); i++) {
			sb.append(i > 0 ? ",{" : "{");
			int n = 0;
			for (Map.Entry<String, String> e : list.get(i).entrySet())
				sb.append(n++ > 0 ? "," : "").append('"').append(e.getKey()).append("\":\"")
						.append(URLEncoder.encode(e.getValue(), "UTF-8")).append('"');
			sb.append('}');
		}
		return sb.append("]}").toString();
	}
}
