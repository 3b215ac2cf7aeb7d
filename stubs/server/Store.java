// 平台服务器替身（stubs）的内存状态：账号、设备编号、各项设置；方法均同步。
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Store {

	static class Account {
		long id;
		String name, pwd; // pwd：客户端发来的 MD5
		String token, sdkToken;
		String mobile, email, questionId, answer;
		float money; // 平台币
		float byMoney; // 绑定银两
		Map<String, Integer> roles = new HashMap<String, Integer>(); // 区服号|角色名 -> 等级
		float point, grow; // 草花豆、成长值
		// 记录：接口名（WalletLog.ashx 等）-> 记录字段，新的在前
		final Map<String, List<Map<String, String>>> records = new HashMap<String, List<Map<String, String>>>();
	}

	// 订单：渠道通知到账后才算已付
	static class Order {
		String no;
		boolean paid, pending; // pending：渠道通知到账处理中
	}

	private static final Random random = new Random();
	static final List<Account> accounts = new ArrayList<Account>();
	static final List<Order> orders = new ArrayList<Order>();
	private static long nextUser, nextDevice;

	// 设置（测试经 admin.local 修改）
	static String gameVersion;
	static String updateUrl; // 非空时 InitSDK 答 2|id|updateUrl
	static int labels; // 运营配置的角标个数，LabelCorner 答前 labels 个
	static final Map<String, Long> oldUsers = new HashMap<String, Long>(); // DeviceNo -> 老用户编号
	static final Map<String, String> codes = new HashMap<String, String>(); // 手机号 -> 最近发出的短信验证码
	static final Map<String, List<String[]>> mails = new HashMap<String, List<String[]>>(); // 邮箱 -> 发出的邮件 {类型, 用户名}
	// 密保问题列表 {编号, 问题}
	static final String[][] questions = { { "1", "您母亲的姓名是？" }, { "2", "您最喜欢的颜色是？" }, { "3", "您小学的校名是？" } };

	// 浮点菜单项（SDKClass.html）、公告（PostList）、广告图路径（Ads.html）；默认内容见 PanelApi.Defaults
	static class MenuItem {
		int page; // ParentID：个人中心的页
		String name, path, img;
	}

	static class Notice {
		int id;
		String title, typeName, content, link, activeSt;
		boolean hot, fresh;
	}

	static final List<MenuItem> menu = new ArrayList<MenuItem>();
	static final List<Notice> notices = new ArrayList<Notice>();
	static String advert;

	static {
		Reset();
	}

	static synchronized void Reset() {
		accounts.clear();
		orders.clear();
		oldUsers.clear();
		codes.clear();
		mails.clear();
		nextUser = 10001;
		nextDevice = 50001;
		gameVersion = PlatformServer.Version;
		updateUrl = null;
		labels = CenterApi.Labels.length;
		PanelApi.Defaults();
	}

	static synchronized void Set(String key, String value) {
		if (value != null && value.isEmpty())
			value = null;
		if (key.equals("gameVersion"))
			gameVersion = value == null ? PlatformServer.Version : value;
		else if (key.equals("updateUrl"))
			updateUrl = value;
		else if (key.equals("labels"))
			labels = value == null ? CenterApi.Labels.length : Integer.parseInt(value);
		else
			throw new IllegalArgumentException("unknown setting " + key);
	}

	static synchronized Account Add(String name, String pwd) {
		Account a = new Account();
		a.id = nextUser++;
		a.name = name;
		a.pwd = pwd;
		a.token = PlatformServer.MD5(name + a.id + random.nextLong());
		a.sdkToken = SdkToken(a);
		accounts.add(a);
		return a;
	}

	// 新的会话令牌（PUserID）：注册时与发短信时给出
	static synchronized String SdkToken(Account a) {
		return PlatformServer.MD5(a.token + random.nextLong());
	}

	static synchronized Account ByName(String name) {
		for (Account a : accounts)
			if (a.name != null && a.name.equalsIgnoreCase(name))
				return a;
		return null;
	}

	static synchronized Account ById(long id) {
		for (Account a : accounts)
			if (a.id == id)
				return a;
		return null;
	}

	static synchronized Account BySdkToken(String sdkToken) {
		for (Account a : accounts)
			if (a.sdkToken != null && a.sdkToken.equals(sdkToken))
				return a;
		return null;
	}

	static synchronized long NextDevice() {
		return nextDevice++;
	}

	// 随机 6 位验证码
	static synchronized String Code() {
		return String.format("%06d", random.nextInt(1000000));
	}
}
