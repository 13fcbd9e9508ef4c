package com.yc.cp.download;

import android.content.Context;

import com.yc.cp.net2.RequestPool;
import com.yc.cp.res.Strings;

import java.util.LinkedList;
import java.util.List;

/**
 * 下载任务管理器。用于管理下载任务。
 */
public class TaskManager {

	Context context;
	private static TaskManager instance;
	private RequestPool requestPool;
	private LinkedList tasks;
	private TaskDao database;
	private boolean paused;
	private boolean stopped;

	private TaskManager(Context context) {
		instance = this;
		this.context = context;
		requestPool = new RequestPool();
		tasks = new LinkedList();
		database = new TaskDao(context);
		for (TaskInfo record : (List<TaskInfo>) database.queryAll()) {
			DownloadTask task = new DownloadTask(context, record);
			int state = task.getState();
			if (state == DownloadTask.STATE_FINISHED || (task.getUrl() != null && Strings.getString("").equals(task.getUrl().trim()))) {
				discardTask(task);
				continue;
			}
			long now = System.currentTimeMillis();
			if (now - task.getCreatedTime() > 30L * 24 * 3600 * 1000) {
				discardTask(task);
				continue;
			}
			switch (state) {
			case DownloadTask.STATE_WAITING:
			case DownloadTask.STATE_DOWNLOADING:
			case DownloadTask.STATE_PAUSED:
				task.setState(DownloadTask.STATE_FAILED);
				break;
			}
			if (!isQueued(task))
				tasks.add(task);
			else
				discardTask(task);
		}
	}

	public static TaskManager getInstance() {
		return instance;
	}

	public static synchronized TaskManager getInstance(Context context) {
		if (instance == null) {
			Context appContext = context.getApplicationContext();
			instance = new TaskManager(appContext);
		}
		return instance;
	}

	private TaskInfo toRecord(DownloadTask task) {
		TaskInfo r = new TaskInfo();
		r.url = task.getUrl();
		r.title = task.getTargetFile() == null ? Strings.getString("") : task.getTargetFile().toString();
		r.type = task.getState();
		r.progress = task.getTotalBytes();
		r.state = task.getDownloadedBytes();
		r.path = task.getServerFileName();
		r.fileName = task.getLabel();
		r.errorCode = task.getDownloadType();
		r.extra = task.getKey();
		r.createdTime = task.getCreatedTime();
		return r;
	}

	public boolean isQueued(DownloadTask task) {
		return this.tasks.contains(task);
	}

	public DownloadTask findTask(DownloadTask task) {
		synchronized (this.tasks) {
			DownloadTask t = null;
			for (int i = 0; i < this.tasks.size(); i++) {
				t = (DownloadTask) this.tasks.get(i);
				if (t.equals(task))
					return t;
			}
			return null;
		}
	}

	public boolean isPaused() {
		return this.paused;
	}

	void enqueueTask(DownloadTask task) {
		synchronized (this.tasks) {
			this.tasks.add(task);
			this.database.insert(toRecord(task));
			this.requestPool.submit(task.getConnection());
		}
	}

	public boolean isStopped() {
		return this.stopped;
	}

	public List getTasks() {
		return this.tasks;
	}

	public void removeTask(DownloadTask task) {
		synchronized (this.tasks) {
			boolean removed = this.tasks.remove(task);
			if (removed) {
				this.database.delete(toRecord(task));
				task.getConnection().disconnect();
			}
		}
	}

	public void discardTask(DownloadTask task) {
		synchronized (this.tasks) {
			this.tasks.remove(task);
			this.database.delete(toRecord(task));
			task.getConnection().disconnect();
		}
	}

	void resubmitTask(DownloadTask task) {
		synchronized (this.tasks) {
			if (this.tasks.contains(task)) {
				task.getConnection().connect();
				this.requestPool.submit(task.getConnection());
			}
		}
	}

	public void updateTask(DownloadTask task) {
		synchronized (this.tasks) {
			if (this.tasks.contains(task))
				this.database.update(toRecord(task));
		}
	}
}
