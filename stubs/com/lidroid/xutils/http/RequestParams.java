// 替身：xUtils 2 的 RequestParams（只含本项目调用的成员）
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

public class RequestParams {
	private HttpEntity bodyEntity;

	public void setBodyEntity(HttpEntity bodyEntity) {
		this.bodyEntity = bodyEntity;
	}

	/**
	 * Returns only what setBodyEntity stored, or null, whereas xUtils builds an entity from added
	 * body parameters when none was set.
	 */
	public HttpEntity getEntity() {
		return bodyEntity;
	}
}
