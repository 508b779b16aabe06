/*
 * Fills a grid with one cell per VideoBean, showing the video's name and loading its poster
 * through the shared ImageManager. Rows are recycled, and a ViewHolder kept in each row's tag
 * means the child lookups run only when a row is first inflated. A null list behaves as an empty
 * one.
 */
package com.calnovex.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnovex.video.bean.VideoBean;
import com.calnovex.video.common.ImageManager;
import com.calnovex.video3.R;

import java.util.List;

/**
 * Grid adapter for the videos of one category: poster and name.
 */
public class VideoAdapter extends BaseAdapter {
	private Context mContext;
	private List<VideoBean> mItems = null;

	public VideoAdapter(List<VideoBean> items, Context context) {
		mContext = context;
		mItems = items;
	}

	@Override
	public int getCount() {
		return mItems != null ? mItems.size() : 0;
	}

	@Override
	public VideoBean getItem(int position) {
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

		// A new row is inflated with attachToRoot false so that the grid adds it itself. Its
		// holder goes into the tag for later reuse.
		if (view == null) {
			mHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.video_grid_item, parent, false);
			mHolder.mVideoPoster = (ImageView) view.findViewById(R.id.poster);
			mHolder.mVideoName = (TextView) view.findViewById(R.id.name);
			view.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) view.getTag();
		}

		// A recycled row still shows its previous video until these calls run, so the name and the
		// poster are set again on every call.
		VideoBean mCurrentData = getItem(position);
		if (mCurrentData != null) {
			mHolder.mVideoName.setText(mCurrentData.getName());
			ImageManager.getInstance().displayImage(mCurrentData.getShowPicUrl(), mHolder.mVideoPoster);
		}
		return view;
	}

	static class ViewHolder {
		public ImageView mVideoPoster;
		public TextView mVideoName;
	}
}
