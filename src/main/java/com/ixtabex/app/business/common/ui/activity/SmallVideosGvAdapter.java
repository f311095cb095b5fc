/*
 * Binds a list of Mp4Info entries to row views that each hold one VideoView, reusing inflated rows
 * through the view tag and pointing each row's VideoView at its entry's file path, with fresh
 * playback controls, every time a row is bound.
 */
package com.ixtabex.app.business.common.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.MediaController;
import android.widget.VideoView;

import com.ixtabex.app.R;
import com.ixtabex.app.business.smallvideo.model.Mp4Info;

import java.util.List;

public class SmallVideosGvAdapter extends BaseAdapter{

	private Context mContext;
	private List<Mp4Info> mDataList;
	
	public SmallVideosGvAdapter(Context mContext,List<Mp4Info> mDataList) {
		this.mContext = mContext;
		this.mDataList = mDataList;
	}
	
	@Override
	public int getCount() {
		return this.mDataList.size();
	}

	@Override
	public Mp4Info getItem(int position) {
		return this.mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		VideoView videoView;
		// A new row is inflated with no parent and its VideoView is cached in the tag, so recycled
		// rows read it back instead of searching the layout again.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.small_video_item_list_layout, null);
			videoView = (VideoView)convertView.findViewById(R.id.vv_small_video_item);
			convertView.setTag(videoView);
		}else{
			videoView = (VideoView)convertView.getTag();
		}
		videoView.setMediaController(new MediaController(mContext));  

		videoView.setVideoPath(this.mDataList.get(position).getPath());  
		
		return convertView;
	}

}
