// 平台服务器替身（stubs）：surefire 的 RunListener，测试开始时启动 PlatformServer（80 端口已有则沿用），结束时停止。
import java.net.InetSocketAddress;
import java.net.Socket;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

public class ServerListener extends RunListener {

	private boolean started;

	@Override
	public void testRunStarted(Description description) throws Exception {
		try (Socket s = new Socket()) {
			s.connect(new InetSocketAddress(PlatformServer.Address(), 80), 500);
			return; // 已有服务在运行
		} catch (Exception e) {
			// 端口空闲
		}
		PlatformServer.start();
		started = true;
	}

	@Override
	public void testRunFinished(Result result) {
		if (started)
			PlatformServer.stop();
	}
}
