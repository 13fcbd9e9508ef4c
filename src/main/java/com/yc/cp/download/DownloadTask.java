/*
 * Downloads one URL into a temporary file beside the target and renames it to the target once the
 * stream ends; a cleared range header starts from zero, while downloadType 1 resumes from the temp
 * file's length. TaskManager holds the queue: start enqueues, restart resubmits, and pause
 * removes. Once queued, the HttpTask calls onStatus, and a 200 status makes writeStream copy the
 * body on the callback's thread. Any failure goes through handleError, which rebuilds the
 * connection and resubmits until retries run out. Every state change goes through setState, which
 * reports to TaskManager and the ProgressListener.
 */
package com.yc.cp.download;

import android.content.Context;

import com.yc.cp.net2.HttpRequest;
import com.yc.cp.net2.HttpRequestTask;
import com.yc.cp.net2.HttpTask;
import com.yc.cp.net2.ResponseCallback;
import com.yc.cp.res.Config;
import com.yc.cp.res.Strings;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Map;

public class DownloadTask implements ResponseCallback {
    private HttpTask connection;
    private File targetFile;
    /**
     * STATE_FINISHED is 4 and STATE_FAILED is 5; compare these numbers only through the constants.
     */
    public static final int STATE_PREPARE = 0;
    public static final int STATE_WAITING = 1;
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_FAILED = 5;
    public static final int STATE_FINISHED = 4;
    private String url;
    private int state;
    private int totalBytes;
    private int downloadedBytes;
    private String serverFileName;
    private Object tag;
    private String label;
    private TaskManager taskManager;
    private ProgressListener listener;
    private int downloadType;
    private long createdTime;
    private String key;
    /**
     * With the post-increment test in handleError, 30 here allows 30 restarts, and the 31st error
     * marks the task failed.
     */
    private int maxRetries = 30;
    private int retryCount;
    private BufferedInputStream bufferedStream;

    /**
     * Rebuilds a task from a stored TaskInfo by copying each field from the TaskInfo member it is
     * paired with here. It makes a fresh HttpRequestTask for the stored url, but unlike the public
     * constructor it does not call initConnection, so no listener or range header is set yet.
     */
    DownloadTask(Context context, TaskInfo taskInfo) {
        connection = new HttpRequestTask(context, new HttpRequest(taskInfo.url));
        taskManager = TaskManager.getInstance();
        url = taskInfo.url;
        this.targetFile = new File(taskInfo.title);
        this.downloadedBytes = taskInfo.state;
        totalBytes = taskInfo.progress;
        state = taskInfo.type;
        serverFileName = taskInfo.path;
        label = taskInfo.fileName;
        downloadType = taskInfo.errorCode;
        this.key = taskInfo.extra;
        this.createdTime = taskInfo.createdTime;
    }

    /**
     * totalBytes starts at -1, meaning unknown; getTotalBytes fills it in from the headers of the
     * first 200 response.
     */
    public DownloadTask(String url, File targetFile, int downloadType) {
        super();
        this.targetFile = targetFile;
        this.url = url;
        connection = new HttpRequestTask(TaskManager.getInstance().context, new HttpRequest(url));
        totalBytes = -1;
        state = STATE_PREPARE;
        this.downloadType = downloadType;
        createdTime = System.currentTimeMillis();
        initConnection();
    }

    private void writeStream(InputStream is) {
        // Keep the connection that delivered this stream: handleError can restart, which replaces
        // connection, and the finally block must abort the old one, not the new one.
        HttpTask current = connection;
        RandomAccessFile raf = null;
        try {
            File fileTmp = new File(targetFile.getAbsolutePath() + Config.TEMP_SUFFIX);
            // 创建文件
            File parent = fileTmp.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            // For a resumed download, the server must first confirm range support with a header;
            // if it does not, the task falls back to a full download and the exception triggers a
            // retry.
            raf = new RandomAccessFile(fileTmp, Config.FILE_MODE);
            if (downloadType == 1) {
                if (!Strings.decode("").equalsIgnoreCase(connection.getHeaders().get(Strings.decode("")))) {
                    downloadType = 0;
                    throw new RuntimeException(Config.RANGE_UNSUPPORTED);
                }
                // 规则 bytes 开始位置 结尾位置
                String value = connection.getHeaders().get(Strings.decode(""));
                if (value != null) {
                    // The first six characters are skipped, and the text before the first
                    // separator is the start offset. Example: a temp file of 1000 bytes and a
                    // start of 1000 seek to byte 1000 and append there; any other start throws and
                    // retries.
                    String temp = value.substring(6);
                    String[] split = temp.split(Strings.decode(""));
                    int startSize = Integer.valueOf(split[0]);
                    long localFileSize = raf.length();
                    if (startSize == localFileSize) {
                        raf.seek(raf.length());
                    } else {
                        throw new RuntimeException(Config.RANGE_MISMATCH);
                    }
                }
            }
            byte[] buffer = new byte[4096];
            int length = 0;
            // The state is checked before every 4096-byte read, so pause or another state change
            // ends the loop with length not -1 and keeps the partial temp file for a later resume.
            while (state == STATE_DOWNLOADING && ((length = is.read(buffer)) != -1)) {
                raf.write(buffer, 0, length);
                downloadedBytes += length;
                if (listener != null) {
                    listener.onProgress(this, length);
                }
            }
            // Only a stream read to its end is renamed into place, which is what makes
            // isDownloaded true from then on.
            if (length == -1) {
                fileTmp.renameTo(targetFile);
                setState(STATE_FINISHED);
            }
        } catch (Exception e) {
            e.printStackTrace();
            handleError(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                if (raf != null) {
                    raf.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            current.abort();
        }
    }

    private void handleError(Exception e) {
        // 去累计一个错误的过程
        if (retryCount++ < maxRetries) {
            restart();
        } else {
            // 要停止了
            retryCount = 0;
            setState(STATE_FAILED);
        }
    }

    /**
     * Registers this task for status callbacks. It sets downloadedBytes and the range header from
     * the temp file's length when resuming, or from zero otherwise, so the progress count and the
     * bytes requested start at the same offset.
     */
    private void initConnection() {
        connection.setListener(this);
        if (downloadType == 1) {
            long localFileSize = getLocalFileSize();
            this.downloadedBytes = (int) localFileSize;
            String range = Strings.decode("") + localFileSize + Strings.decode("");
            connection.getRequest().putHeader(Strings.decode(""), range);
        } else {
            downloadedBytes = 0;
            connection.getRequest().putHeader(Strings.decode(""), Strings.decode(""));
        }
        taskManager = TaskManager.getInstance();
    }

    /**
     * A used HttpTask is not reused; a new request is built, its headers are reset and the range
     * is rebuilt, then the task goes back to WAITING so the manager can run it again.
     */
    private void restart() {
        connection = new HttpRequestTask(TaskManager.getInstance().context, new HttpRequest(url));
        clearRequest();
        initConnection();
        setState(STATE_WAITING);
        taskManager.resubmitTask(this);
    }

    private void clearRequest() {
        if (connection != null) {
            connection.getRequest().putHeader(Strings.decode(""), Strings.decode(""));
            connection.getRequest().putHeader(Strings.decode(""), Strings.decode(""));
            connection.getRequest().putHeader(Strings.decode(""), Strings.decode(""));
            if (downloadType == 1) {
                long localFileSize = getLocalFileSize();
                // Progress restarts from whatever the temp file already holds, matching the range
                // sent in the request.
                downloadedBytes = (int) localFileSize;
                String range = Strings.decode("") + localFileSize + Strings.decode("");
                connection.getRequest().putHeader(Strings.decode(""), range);
            } else {
                connection.getRequest().putHeader(Strings.decode(""), Strings.decode(""));
                downloadedBytes = 0;
            }
            connection.getRequest().putHeader(Strings.decode(""), Strings.decode(""));
            connection.getRequest().putHeader(Strings.decode(""), Strings.decode(""));
        }
    }

    public String getKey() {
        return key;
    }

    /**
     * Repeating the current state does nothing. && binds tighter than ||, so pause runs only for
     * FINISHED while the manager is paused or FAILED while it is stopped. pause re-enters setState
     * with PREPARE, so the listener hears PREPARE first and then the outer state.
     */
    void setState(int state) {
        if (state != this.state) {
            this.state = state;
            if (state == STATE_FINISHED && taskManager.isPaused() || state == STATE_FAILED && taskManager.isStopped()) {
                pause();
            } else {
                taskManager.updateTask(this);
            }
            if (listener != null) {
                listener.onStateChanged(this, state);
            }
        }
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStatus(HttpTask httpTask, int status) {
        // Callbacks are ignored unless the task is WAITING or DOWNLOADING, so statuses that arrive
        // after a pause or failure have no effect.
        switch (state) {
            case STATE_WAITING:
            case STATE_DOWNLOADING:
                switch (status) {
                    // -2 is ignored, -3 and -4 count as errors for retry, and any other status
                    // apart from 200 aborts the request.
                    case -2:
                        break;
                    case -3:
                    case -4:
                        handleError(httpTask.getError());
                        break;
                    case 200:
                        setState(STATE_DOWNLOADING);
                        InputStream is = httpTask.getContent();
                        bufferedStream = new BufferedInputStream(is, 4096);
                        // Resetting to -1 forces getTotalBytes to parse this response's headers
                        // instead of keeping a value from an earlier attempt.
                        totalBytes = -1;
                        totalBytes = getTotalBytes();
                        writeStream(bufferedStream);
                        break;
                    default:
                        // 结束掉当前的下载任务
                        httpTask.abort();
                        break;
                }
                break;
        }
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public HttpTask getConnection() {
        return connection;
    }

    public File getTargetFile() {
        return targetFile;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void start() {
        // A target file that already exists skips the network and marks the task finished.
        if (isDownloaded()) {
            setState(STATE_FINISHED);
        } else {
            switch (state) {
                case STATE_PREPARE: {
                    // Outside PREPARE, start does nothing. When TaskManager already holds an equal
                    // task that is queued, this one is enqueued only if that task has finished or
                    // failed.
                    DownloadTask task = taskManager.findTask(this);
                    if (task == null) {
                        downloadedBytes = 0;
                        setState(STATE_WAITING);
                        taskManager.enqueueTask(this);
                    } else {
                        if (taskManager.isQueued(this)) {
                            if (task.state == STATE_FINISHED || task.state == STATE_FAILED) {
                                if (targetFile != null) {
                                    setState(STATE_WAITING);
                                    taskManager.enqueueTask(this);
                                }
                            }
                        } else {
                            if (targetFile != null) {
                                setState(STATE_WAITING);
                                taskManager.enqueueTask(this);
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof DownloadTask) {
            DownloadTask that = (DownloadTask) o;
            String thisUrl = getUrl();
            if (thisUrl != null && targetFile != null) {
                // Two tasks are equal when both their URL and target file match; a task with a
                // null URL or file equals nothing.
                result = thisUrl.equals(that.getUrl()) && targetFile.equals(that.getTargetFile());
            }
        }
        return result;
    }

    public void retry() {
        // Only failed or paused tasks restart; in other states retry does nothing.
        switch (state) {
            case STATE_FAILED:
            case STATE_PAUSED:
                restart();
                break;
        }
    }

    public void pause() {
        setState(STATE_PREPARE);
        taskManager.removeTask(this);
    }

    public int getState() {
        return state;
    }

    public int getTotalBytes() {
        if (connection == null) {
            return totalBytes;
        } else {
            // Parsed at most once per 200 response: the total is the trimmed text after the last
            // separator in the header, and it stays -1 when the header is absent.
            if (totalBytes == -1 && connection.getStatus() == 200) {
                Map<String, String> headers = connection.getHeaders();
                if (headers != null) {
                    String contentStr = headers.get(Strings.decode(""));
                    if (contentStr != null) {
                        totalBytes = Integer.valueOf(contentStr.substring(contentStr.lastIndexOf(Strings.decode("")) + 1).trim());
                    }
                }
            }
            return totalBytes;
        }
    }

    public int getDownloadedBytes() {
        return downloadedBytes;
    }

    public String getServerFileName() {
        // Read lazily from a response header and cached, so once a value has been set it is never
        // fetched again.
        if (serverFileName == null && connection.getStatus() == 200) {
            Map<String, String> headers = connection.getHeaders();
            if (headers != null) {
                serverFileName = headers.get(Strings.decode(""));
            }
        }
        return serverFileName;
    }

    public String getLabel() {
        return label;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public long getLocalFileSize() {
        // Same path as the temp file in writeStream. It returns 0 when that path is missing or is
        // a directory, which makes a resume request start from byte zero.
        File file = new File(targetFile.getAbsoluteFile() + Config.TEMP_SUFFIX);
        long localFileSize = 0;
        if (file.exists()) {
            if (file.isFile()) {
                localFileSize = file.length();
            }
        }
        return localFileSize;
    }

    public boolean isDownloaded() {
        return targetFile != null ? targetFile.exists() : false;
    }

    @Override
    public String toString() {
        return Strings.decode("") + getUrl() + Strings.decode("") + targetFile + Strings.decode("") + state + Strings.decode("") + downloadedBytes + Strings.decode("") + totalBytes + Strings.decode("");
    }
}
