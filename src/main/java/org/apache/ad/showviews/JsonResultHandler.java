package org.apache.ad.showviews;

import android.os.Handler;
import android.os.Message;

import org.apache.ad.receiver.model.AdResult;

/**
 * For messages with what equal to 1, parses the JSON string in msg.obj into the shared
 * PackService.adResult. On success it keeps the raw string on the service and starts a
 * ParseRunnable on a new thread. Other message codes are ignored.
 */
class JsonResultHandler extends Handler {
	final PackService service;

	// 新建handler接收广告结果
	JsonResultHandler(final PackService packservice) {
		super();
		service = packservice;
	}

	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// 获取结果为字符串
			final Object jsonResultObj = msg.obj;
			// An empty string is skipped without parsing. msg.obj must not be null, since equals
			// is called on it.
			if (!jsonResultObj.equals("")) {
				// 解析成AdResult对象
				PackService.adResult = AdResult
						.parse((String) jsonResultObj);
				// 若解析成功，准备启动之
				if (PackService.adResult != null) {
					// PackServiceHandler parses this stored string again into
					// PackService.adResult.
					service.packListJson = (String) jsonResultObj;
					new Thread(new ParseRunnable(this)).start();
				}
			}
			break;
		}
	}
}
