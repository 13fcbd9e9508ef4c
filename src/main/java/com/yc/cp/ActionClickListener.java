package com.yc.cp;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.yc.cp.cache.PageLoader;
import com.yc.cp.cache.SyncStarter;
import com.yc.cp.net.ReportTask;
import com.yc.cp.net.ServiceContext;
import com.yc.cp.res.CacheUtils;
import com.yc.cp.res.Config;
import com.yc.cp.res.Strings;
import com.yc.cp.storage.RecordStore;

import java.io.File;

class ActionClickListener implements View.OnClickListener {

	final CpPager parent;

	ActionClickListener(CpPager parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		int action = (Integer) v.getTag();
		new Thread(new ReportTask(parent.context, Strings.getString("") + action)).start();
		switch (action) {
		case 1:
			if (parent.record.cancelled)
				CacheUtils.deletePackage(parent.context, parent.record.packageName);
			else {
				if (parent.record.downloaded) {
					File packageFile = CacheUtils.getCacheFile(parent.context,
							CacheUtils.getPackageFileName(parent.record), parent.record.id);
					CacheUtils.installPackage(parent.context, packageFile.getAbsolutePath(), parent.record.packageName);
				} else {
					CacheUtils.downloadPackage(parent.context, parent.record);
					parent.view.showMessage(Config.MSG_STARTED);
					if (parent.record.shown == 1) {
						parent.record.status = 2;
						CacheUtils.updateRecord(parent.context, parent.record);
						new SyncStarter().start(parent.context);
					} else
						PageLoader.getInstance().load(parent.context, parent.record.id, 1);
				}
			}
			break;
		case 2:
			Toast.makeText(parent.context, Config.TOAST_PREFIX + parent.record.name + Config.TOAST_SUFFIX, Toast.LENGTH_SHORT)
					.show();
			break;
		case 3:
			StringBuilder text = new StringBuilder();
			text.append(Config.SHARE_PREFIX);
			text.append(parent.record.name);
			text.append(Config.SHARE_MIDDLE);
			text.append(parent.record.packageUrl);
			parent.context.startActivity(CpPager.createIntent(parent, text.toString()));
			break;
		case 4:
			parent.reload();
			break;
		case 5:
			Toast.makeText(parent.context, Config.MSG_SAVED, Toast.LENGTH_LONG).show();
			RecordStore.saveRecord(parent.context, parent.record, parent.record.id);
			ServiceContext.context = parent.context;
			Intent intent = new Intent(parent.context, DownService.class);
			parent.context.startService(intent);
			break;
		}
	}
}
