package com.weldeno;

import com.weldeno.core.WELDENOInstace;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class LoginTest extends SdkTestBase {

	@Test
	public void GoodPairLogsIn() throws Exception {
		StartGame();
		Login("player01", "secret01");
		assertEquals("player01", WELDENOInstace.uEntity.UserName);
	}
}
