package com.yc.cp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.yc.cp.cache.PageRecord;
import com.yc.cp.download.DownloadTask;
import com.yc.cp.net.BitmapUtil;
import com.yc.cp.res.CacheUtils;
import com.yc.cp.res.Config;
import com.yc.cp.res.ResourceLoader;
import com.yc.cp.res.Strings;
import com.yc.cp.ui.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadListAdapter extends BaseAdapter implements View.OnClickListener {

    Context context;
    private DownloadCallback downloader;
    private List items = new ArrayList();
    private Handler handler = new AdapterRefreshHandler(this);
    private OnItemClickListener listener = null;

    public DownloadListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Bitmap bitmap = ResourceLoader.loadBitmap(context, 16);
        CpItemView v = (CpItemView) convertView;
        if (v == null)
            v = new CpItemView(this, context);
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String img = Environment.getExternalStorageDirectory() + Strings.getString("") + Config.ROOT_DIR
                    + ((PageRecord) items.get(position)).id + Strings.getString("") + Config.ICON_FILE;
            if (new File(img).exists())
                bitmap = ViewUtils.decode(context, img);
            else {
                downloader = new DownloadCallback(context, (PageRecord) items.get(position), handler);
                DownloadTask task = new DownloadTask(((PageRecord) items.get(position)).iconUrl,
                        CacheUtils.getCacheFile(context, Config.ICON_FILE,
                                ((PageRecord) items.get(position)).id), 0);
                task.setTag(-1);
                HttpClientFactory.execute(context, task, downloader);
            }
        }
        v.iconView.setImageDrawable(ResourceLoader.toDrawable(context,BitmapUtil.scaleBitmapTo(bitmap,75,75)));
        v.titleView.setText(((PageRecord) items.get(position)).name);
        v.subtitleView.setText(((PageRecord) items.get(position)).description);
        if(position % 2 != 0)
            v.reset();
        return v;
    }

    @Override
    public void onClick(View v) {
        PageRecord record = (PageRecord) items.get((Integer) v.getTag());
        if (listener != null)
            listener.onItemClick(record);
    }
}
