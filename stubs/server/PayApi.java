// 平台服务器替身（stubs）：支付区域。
// 平台币 Account.money 以元计（登录回复里的值，SDK 乘 10 记成点）；绑银币 Account.byMoney 以点计；1 元 = 10 点。
public class PayApi {

	static final String IX = "sdk.api.ixdevel.com/Api/";
	static final String VX = "sdk.api.vendor.example/Api/";

	static void Register() {
		// 下单（支付宝 S1、微信 S3，签名分派时已查）：答订单号，未支付；无此用户答 0
		PlatformServer.on(IX + "PayOrder.ashx", r -> {
			if (Store.BySdkToken(r.get("PUserID")) == null)
				return "0";
			return AddOrder(false).no;
		});
		// 平台币余额：1|UserID|点数
		PlatformServer.on(VX + "UserMoeny.ashx", r -> {
			Store.Account a = Store.BySdkToken(r.get("PUserID"));
			if (a == null)
				return "0|用户不存在";
			return "1|" + a.id + "|" + a.money * 10;
		});
		// 绑银币余额：1|点数
		PlatformServer.on(VX + "TieMoney.ashx", r -> {
			Store.Account a = Store.BySdkToken(r.get("PUserID"));
			if (a == null)
				return "0|用户不存在";
			return "1|" + a.byMoney;
		});
		// 平台币支付 Money 元；余额不足则拒绝
		PlatformServer.on(VX + "PayByCHB.ashx", r -> {
			Store.Account a = Store.BySdkToken(r.get("PUserID"));
			if (a == null)
				return "0|用户不存在";
			float money = Float.parseFloat(r.get("Money"));
			if (money > a.money)
				return "0|草花币余额不足";
			a.money -= money;
			return "1|" + AddOrder(true).no;
		});
		// 绑银币支付 Money 元，即 Money×10 点；余额不足则拒绝
		PlatformServer.on(VX + "PayByTie.ashx", r -> {
			Store.Account a = Store.BySdkToken(r.get("PUserID"));
			if (a == null)
				return "0|用户不存在";
			float points = Float.parseFloat(r.get("Money")) * 10;
			if (points > a.byMoney)
				return "0|绑银币余额不足";
			a.byMoney -= points;
			return "1|" + AddOrder(true).no;
		});
		// 微信（S2）：为已下的订单发 TokenID，1|TokenID
		PlatformServer.on(VX + "WeChatWapPay.ashx", r -> {
			Store.Order o = ByNo(r.get("OrderNo"));
			if (o == null)
				return "0|订单不存在";
			// The TokenID here is a local MD5 of the order number and client IP, while a live
			// WeChat WAP payment needs a token issued by the payment gateway.
			return "1|" + PlatformServer.MD5("wx" + o.no + r.get("spbill_create_ip"));
		});
		// 银联：下单并发交易流水号，1|tn|订单号
		PlatformServer.on(VX + "UnionPayMent.ashx", r -> {
			if (Store.BySdkToken(r.get("PUserID")) == null)
				return "0|用户不存在";
			Store.Order o = AddOrder(false);
			// The tn here is a local MD5 of the order number, while a real UnionPay transaction
			// number is issued by UnionPay's backend.
			return "1|" + PlatformServer.MD5("up" + o.no) + "|" + o.no;
		});
		// 支付结果查询（支付宝、银联、微信）：渠道已通知到账 1|订单号，处理中 2|处理中，否则 0|原因
		PlatformServer.Api query = r -> {
			Store.Order o = ByNo(r.get("OrderNo"));
			if (o == null)
				return "0|订单不存在";
			return o.paid ? "1|" + o.no : o.pending ? "2|处理中" : "0|订单未支付";
		};
		PlatformServer.on(VX + "AliQueryOrder.ashx", query);
		PlatformServer.on(VX + "UnionPayOrder.ashx", query);
		PlatformServer.on(VX + "WcPayWapQuery.ashx", query);
		// 测试用：给账号充值（充值在 SDK 之外），admin.local/credit?PUserName=&Money=元&ByMoney=点
		PlatformServer.on("admin.local/credit", r -> {
			Store.Account a = Store.ByName(r.get("PUserName"));
			if (a == null)
				return "0|用户不存在";
			if (r.get("Money") != null)
				a.money = Float.parseFloat(r.get("Money"));
			if (r.get("ByMoney") != null)
				a.byMoney = Float.parseFloat(r.get("ByMoney"));
			return "1";
		});
		// 测试用：支付渠道的到账通知（渠道与服务器之间，测试代渠道发出），admin.local/notify?OrderNo=[&pending]，pending 为处理中
		PlatformServer.on("admin.local/notify", r -> {
			Store.Order o = ByNo(r.get("OrderNo"));
			if (o == null)
				return "0|订单不存在";
			o.pending = r.p.containsKey("pending");
			o.paid = !o.pending;
			return "1";
		});
	}

	static Store.Order AddOrder(boolean paid) {
		Store.Order o = new Store.Order();
		o.no = "CH" + (100001 + Store.orders.size());
		o.paid = paid;
		Store.orders.add(o);
		return o;
	}

	static Store.Order ByNo(String no) {
		for (Store.Order o : Store.orders)
			if (o.no.equals(no))
				return o;
		return null;
	}
}
