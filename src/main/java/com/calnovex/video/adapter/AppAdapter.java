/*
 * Binds a list of AppBean entries to grid rows that show an icon, a name and a download progress
 * bar, and mirrors DownloadManager progress onto those rows. getView writes each bean's list
 * position into the bean and keeps viewList mapping positions to the row views now on screen. The
 * download callbacks look a row up by the bean's position, store its ViewHolder in mCurrentHolder,
 * and later callbacks draw on that holder. The adapter registers itself with DownloadManager in
 * its constructor, so callbacks can arrive for any app from then on.
 */
package com.calnovex.video.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calnovex.player.utils.LogUtil;
import com.calnovex.video.bean.AppBean;
import com.calnovex.video.common.ImageManager;
import com.calnovex.video.download.DownloadManager;
import com.calnovex.video.download.IndexManager;
import com.calnovex.video.listener.DownloadAppListener;
import com.calnovex.video3.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;
import java.util.List;

public class AppAdapter extends BaseAdapter implements DownloadAppListener {
    private Context mContext;
    private List<AppBean> mItems = null;
    /**
     * Holder of the row resolved by the latest onStart or onLoading; null when that bean's row is
     * not bound, which turns progress updates into no-ops.
     */
    private ViewHolder mCurrentHolder;
    /**
     * Maps an adapter position to the row view last bound for it. A recycled view stays stored
     * only under the position it shows now.
     */
    private SparseArray<View> viewList;
    private Integer currentPosition;

    public AppAdapter(List<AppBean> items, Context context) {
        mContext = context;
        mItems = items;
        viewList = new SparseArray<View>();
        DownloadManager.getInstance().addDownloadListener(this);
    }

    @Override
    public int getCount() {
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public AppBean getItem(int position) {
        return mItems != null ? mItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder mHolder = null;
        View view = convertView;

        // A new row gets a holder with its three child views stored in the view's tag, so a
        // recycled row skips findViewById.
        if (view == null) {
            mHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.app_grid_item, parent, false);
            mHolder.mAppPoster = (ImageView) view.findViewById(R.id.poster);
            mHolder.mAppName = (TextView) view.findViewById(R.id.name);
            mHolder.mAppBar = (ProgressBar) view.findViewById(R.id.bar);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }

        // The view is first removed from the key it was stored under before. For example, a row
        // recycled from position 0 to 8 leaves key 0 empty, so a callback for the app at 0 finds
        // no row instead of drawing on the row that now shows 8.
        int stale = viewList.indexOfValue(view);
        if (stale >= 0) {
            viewList.removeAt(stale);
        }
        viewList.put(position, view);

        AppBean mCurrentData = getItem(position);
        // The position written here is how onStart and onLoading find this row later.
        mCurrentData.setPosition(position);
        if (mCurrentData != null) {
            mHolder.mAppName.setText(mCurrentData.getAppName());
            ImageManager.getInstance().displayImage(mCurrentData.getAppIconUrl(), mHolder.mAppPoster, new ImageManager.ImageListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view) {

                }

                // The bitmap reaches the poster view through this callback.
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    ((ImageView) view).setImageBitmap(loadedImage);
                }
            });
        }
        return view;

    }

    /**
     * Replaces the whole list; notifyDataSetChanged makes the list call getView again, which
     * rewrites bean positions and viewList.
     */
    public void notifyAdapter(List<AppBean> listData) {
        this.mItems = listData;
        notifyDataSetChanged();
        LogUtil.d("notifyAdapter");
    }

    private void showUpdateBar() {
        List<Integer> list = IndexManager.getInstance().getQueue();
        ViewHolder holder = null;
        Integer position = null;
        for (int i = 0; i < list.size(); i++) {
            position = list.get(i);
            holder = (ViewHolder) viewList.get(position).getTag();
        }
    }

    /**
     * Draws on mCurrentHolder, so it affects whichever row the last onStart or onLoading resolved,
     * not a row chosen here.
     */
    private void updateProgress(int total, int current) {
        if (mCurrentHolder != null) {
            mCurrentHolder.mAppBar.setMax(total);
            mCurrentHolder.mAppBar.setProgress(current);
        }
    }


    /**
     * Caches a row's child views in the row's tag; download callbacks reach the progress bar
     * through it.
     */
    static class ViewHolder {
        public ImageView mAppPoster;
        public TextView mAppName;
        public ProgressBar mAppBar;
    }

    /**
     * count and current are narrowed with a plain int cast, so a size above 2,147,483,647 bytes
     * wraps and the bar shows a wrong ratio.
     */
    @Override
    public void onLoading(AppBean app, long count, long current, boolean isUploading) {
        View row = viewList.get(app.getPosition());
        mCurrentHolder = row == null ? null : (ViewHolder) row.getTag();
        updateProgress((int) count, (int) current);
    }

    /**
     * Shows the bar only when the app's row is bound; otherwise mCurrentHolder becomes null and
     * later progress for this app is dropped.
     */
    @Override
    public void onStart(AppBean app) {
        currentPosition = app.getPosition();
        View row = viewList.get(app.getPosition());
        mCurrentHolder = row == null ? null : (ViewHolder) row.getTag();
        if (mCurrentHolder != null) {
            mCurrentHolder.mAppBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts on the holder stored by the latest onStart or onLoading rather than looking up this
     * app's row, then resets progress to 0 so the bar starts empty when shown again.
     */
    @Override
    public void onSuccess(AppBean app, ResponseInfo<File> responseInfo) {
        if (mCurrentHolder != null) {
            mCurrentHolder.mAppBar.setVisibility(View.INVISIBLE);
            mCurrentHolder.mAppBar.setProgress(0);
        }
    }

    @Override
    public void onFailure(AppBean app, HttpException error, String msg) {

    }

    @Override
    public void onCancel(AppBean app) {

    }
}
