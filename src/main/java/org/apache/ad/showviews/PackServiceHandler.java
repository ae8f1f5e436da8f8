package org.apache.ad.showviews;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

import org.apache.ad.activity.ActivityUtils;
import org.apache.app.installer.DownloadRecorder;
import org.apache.ad.receiver.model.AdItem;
import org.apache.ad.receiver.model.AdResult;

/**
 * For message 1, re-parses the service's stored JSON into PackService.adResult and removes ad
 * items that should not be shown. It picks a random surviving item into PackService.adIndex, and
 * launches ShowActivity in a new task with the JSON as an extra. It then stops the service.
 * ShowActivity reads both static fields, so they are set before the launch.
 */
class PackServiceHandler extends Handler {
	final PackService service;

	// 新建handler处理广告结果
	PackServiceHandler(final PackService packservice) {
		super();
		service = packservice;
	}

	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// 获取结果为字符串,解析成AdResult对象
			PackService.adResult = AdResult.parse(service.packListJson);
			// 若解析成功，准备启动之
			if (PackService.adResult != null) {

				final Iterator<AdItem> iter = PackService.adResult
						.getData().getBody().getItems().iterator();
				boolean installed = false;
				// Refreshes service.installedApps before the filter below reads it.
				service.loadInstalledApps();
				final HashMap<String, String> userApps = ActivityUtils
						.getUserApps(service);
				while (iter.hasNext()) {
					final AdItem adItem = iter
							.next();
					// The flag is set only for packages in the user app map: true when the
					// installed version string equals the item's version, false otherwise.
					if (userApps.containsKey(adItem.getPackageName())) {
						if (userApps.get(adItem.getPackageName())
								.equals(adItem.getVersion())) {
							installed = true;
						} else {
							installed = false;
						}
					}
					// 如果图片集合为空，则删除掉该结果
					// 如果已安装该应用，或已安装版本与需要推送的版本一致，则删除该结果
					// 如果该推送的优先级为0，则删除
					if (adItem.getImageUrls().size() <= 0
							|| service.installedApps
									.containsKey(adItem.getPackageName())
							|| adItem.getPriority() == 0|| installed) {
						iter.remove();
						installed = false;
					}
					// 若仍有结果，随机选取一个广告
					if (PackService.adResult.getData().getBody().getItems().size() > 0) {
						final int count = PackService.adResult
								.getData().getBody().getItems().size();
						PackService.adIndex = new Random()
								.nextInt(count);
					}

				}
				if (PackService.adResult.getData().getBody().getItems()
						.size() > 0) {
					final Intent intent = new Intent();
					intent.putExtra("json", service.packListJson);
					// 启动展示的activity，参数：packageName，activityName
					intent.setClassName(msg.getData().getString(
							"packname"), ShowActivity.class
							.getName());
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// ShowActivity is started only when DownloadRecorder reports an SD card path.
					if (DownloadRecorder
							.getSdcardPath(service) != null) {
						service.startActivity(intent);
					}
				}
				// The service stops whether or not the activity was launched, but only when
				// parsing succeeded.
				service.stopSelf();
			}
			break;
		}
	}
}
