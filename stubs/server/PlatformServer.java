// 平台服务器替身（stubs）：JDK HttpServer，监听 127.0.0.1:80，按 主机名+路径 分派到各区域注册的处理器。
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class PlatformServer {

	// 应用设置，与 res/raw/config 相同
	static final String AppID = "1001";
	static final String AppKey = "5F2A9C7E31B84D6A";
	static final String AppUserID = "2001";
	static final String AppSourceID = "3001";
	static final String Version = "1.0";

	static final String BadSign = "0|签名错误";

	// 文本接口
	interface Api {
		String answer(Req r) throws Exception;
	}

	// 字节接口（图片、安装包）
	interface Bytes {
		byte[] answer(Req r) throws Exception;
	}

	static class Req {
		String method, host, path;
		String query = ""; // 原样的查询串
		Map<String, String> p = new LinkedHashMap<String, String>();

		String get(String k) {
			return p.get(k);
		}
	}

	// 键：主机名（无端口）+ 路径；含 '*' 的键按 前缀*后缀 匹配
	static final Map<String, Api> apis = new LinkedHashMap<String, Api>();
	private static final Map<String, Bytes> bytes = new LinkedHashMap<String, Bytes>();
	private static HttpServer server;
	private static ExecutorService pool;

	static synchronized void on(String hostAndPath, Api api) {
		apis.put(hostAndPath, api);
	}

	static synchronized void onBytes(String hostAndPath, Bytes b) {
		bytes.put(hostAndPath, b);
	}

	// 监听 stubs/hosts 给主机名的地址（默认 127.0.0.1）
	static String Address() {
		try {
			return InetAddress.getByName("admin.local").getHostAddress();
		} catch (Exception e) {
			return "127.0.0.1";
		}
	}

	static synchronized void start() throws Exception {
		if (server != null)
			return;
		Register();
		server = HttpServer.create(new InetSocketAddress(Address(), 80), 64);
		pool = Executors.newCachedThreadPool();
		server.setExecutor(pool);
		server.createContext("/", PlatformServer::Handle);
		server.start();
	}

	static synchronized void stop() {
		if (server == null)
			return;
		server.stop(0);
		pool.shutdownNow();
		server = null;
	}

	// 各区域在此登记；新区域加一行
	private static void Register() {
		Png("cms.example/*");
		Png("cms.gamesdk.example/*");
		Png("img.host.example/*");
		Png("switch.api.example/*");
		Png("sdk.api.vendor.example/*.png");
		Png("sdk.api.vendor.example/*.jpg");
		onBytes("downloads.example/sdk/client.apk", PlatformServer::Apk);
		onBytes("switch.api.vendor.example/Down/*", PlatformServer::Apk);
		// 测试用管理接口（admin.local 指向本机）：改 Store 的设置，或清空
		on("admin.local/set", r -> {
			for (Map.Entry<String, String> e : r.p.entrySet())
				Store.Set(e.getKey(), e.getValue());
			return "1";
		});
		on("admin.local/oldUser", r -> {
			for (Map.Entry<String, String> e : r.p.entrySet())
				Store.oldUsers.put(e.getKey(), Long.valueOf(e.getValue()));
			return "1";
		});
		on("admin.local/reset", r -> {
			Store.Reset();
			return "1";
		});
		InitApi.Register();
		UserApi.Register();
		PanelApi.Register();
		PayApi.Register();
		CenterApi.Register();
		SecurityApi.Register();
	}

	private static void Png(String key) {
		onBytes(key, PlatformServer::Png);
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("PlatformServer on " + Address() + ":80");
		Thread.currentThread().join();
	}

	private static void Handle(HttpExchange ex) {
		try {
			Req r = Parse(ex);
			String key = r.host + r.path;
			Api api = Find(apis, key);
			Bytes b = api == null ? Find(bytes, key) : null;
			byte[] body;
			String type;
			int status = 200;
			if (api != null) {
				String text;
				if (r.p.containsKey("Sign") && !Signed(r))
					text = BadSign;
				else
					synchronized (Store.class) {
						text = api.answer(r);
					}
				body = String.valueOf(text).getBytes(StandardCharsets.UTF_8);
				type = "text/plain; charset=utf-8";
			} else if (b != null) {
				body = b.answer(r);
				type = body[0] == 'P' ? "application/vnd.android.package-archive" : "image/png";
			} else {
				status = 404;
				body = ("404 " + key).getBytes(StandardCharsets.UTF_8);
				type = "text/plain; charset=utf-8";
			}
			System.out.println("[server] " + r.method + " " + key + " " + r.p + " -> " + status
					+ (api != null ? " " + new String(body, StandardCharsets.UTF_8) : ""));
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(status, body.length);
			OutputStream os = ex.getResponseBody();
			os.write(body);
			os.close();
		} catch (Throwable e) {
			e.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	private static synchronized <T> T Find(Map<String, T> map, String key) {
		T t = map.get(key);
		if (t != null)
			return t;
		for (Map.Entry<String, T> e : map.entrySet()) {
			String k = e.getKey();
			int star = k.indexOf('*');
			if (star >= 0 && key.startsWith(k.substring(0, star)) && key.endsWith(k.substring(star + 1))
					&& key.length() >= k.length() - 1)
				return e.getValue();
		}
		return null;
	}

	private static Req Parse(HttpExchange ex) throws Exception {
		Req r = new Req();
		r.method = ex.getRequestMethod();
		String host = ex.getRequestHeaders().getFirst("Host");
		r.host = host == null ? "" : host.replaceAll(":\\d+$", "").toLowerCase();
		r.path = ex.getRequestURI().getRawPath();
		if (ex.getRequestURI().getRawQuery() != null)
			r.query = ex.getRequestURI().getRawQuery();
		// 查询串：%xx 按 UTF-8 解码，'+' 保留（Base64）
		for (String[] kv : Pairs(r.query))
			r.p.put(Decode(kv[0]), kv[1] == null ? null : Decode(kv[1]));
		// 表单：标准解码，字符集缺省 ISO-8859-1（UrlEncodedFormEntity）
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		for (int n; (n = in.read(chunk)) > 0;)
			buf.write(chunk, 0, n);
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		if (buf.size() > 0 && (ct == null || ct.contains("x-www-form-urlencoded"))) {
			String cs = ct != null && ct.contains("charset=") ? ct.replaceAll(".*charset=([^;\\s]+).*", "$1") : "ISO-8859-1";
			for (String[] kv : Pairs(buf.toString("ISO-8859-1")))
				r.p.put(URLDecoder.decode(kv[0], cs), kv[1] == null ? null : URLDecoder.decode(kv[1], cs));
		}
		return r;
	}

	// name=value 对，原样；没有 '=' 的值为 null（客户端把 null 值签为 "null"）
	private static List<String[]> Pairs(String s) {
		List<String[]> list = new ArrayList<String[]>();
		for (String part : s.split("&")) {
			if (part.isEmpty())
				continue;
			int eq = part.indexOf('=');
			list.add(eq < 0 ? new String[] { part, null } : new String[] { part.substring(0, eq), part.substring(eq + 1) });
		}
		return list;
	}

	private static String Decode(String s) {
		return Unescape(s.replace("+", "%2B"));
	}

	private static String Unescape(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	// 签名检查：POST 按参数名排序拼值；GET 按查询顺序拼值（原样或解码，或去首尾空白），加 AppKey 取 MD5
	static boolean Signed(Req r) {
		String sign = r.get("Sign");
		if (sign == null)
			return false;
		if ("POST".equals(r.method)) {
			String[] names = r.p.keySet().toArray(new String[0]);
			Arrays.sort(names);
			StringBuilder sb = new StringBuilder();
			for (String k : names)
				if (!k.equals("Sign"))
					sb.append(String.valueOf(r.p.get(k)));
			return sign.equals(MD5(sb + AppKey));
		}
		// 原样、'+' 保留解码、'+' 作空格解码（D 用 URLEncoder）三种拼法
		String[] v = { "", "", "" };
		for (String[] kv : Pairs(r.query))
			if (!kv[0].equals("Sign")) {
				v[0] += kv[1];
				v[1] += kv[1] == null ? null : Decode(kv[1]);
				v[2] += kv[1] == null ? null : Unescape(kv[1]);
			}
		for (String s : v)
			if (sign.equals(MD5(s + AppKey)) || sign.equals(MD5((s + AppKey).trim())))
				return true;
		return false;
	}

	// 同 CommonUntilImpl.GetMD5Code：32 位大写十六进制
	static String MD5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d)
				sb.append(String.format("%02X", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// 占位图：一个纯色方块，颜色随路径而变
	private static byte[] Png(Req r) throws Exception {
		BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB(((r.host + r.path).hashCode() & 0xff) / 255f, 0.6f, 0.9f);
		for (int y = 0; y < 32; y++)
			for (int x = 0; x < 32; x++)
				img.setRGB(x, y, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	// 占位安装包：只含一个说明条目的 zip
	private static byte[] Apk(Req r) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(out);
		zip.putNextEntry(new ZipEntry("placeholder.txt"));
		zip.write(("placeholder apk for " + r.host + r.path).getBytes(StandardCharsets.UTF_8));
		zip.closeEntry();
		zip.close();
		return out.toByteArray();
	}
}
