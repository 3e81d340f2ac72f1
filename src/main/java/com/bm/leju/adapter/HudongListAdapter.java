/*
 * Chat-style adapter for CommunityMessage items. Rows are split into two view types by comparing
 * the current user's id with fromUser, which picks the user or service layout. Each bind shows
 * exactly one of the image, audio, video or text panels according to the type Util assigns to
 * titleMultiUrl, and loads the sender avatar. Tapping the image opens ImageViewActivity with that
 * single URL, and tapping audio or video goes through openMedia, which hands the URL to a system
 * player with ACTION_VIEW.
 */
package com.bm.leju.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.activity.wuye.ImageViewActivity;
import com.bm.leju.app.App;
import com.bm.leju.entity.CommunityMessage;
import com.bm.leju.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HudongListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<CommunityMessage> data = new ArrayList<CommunityMessage>();
	private Context context;
	/**
	 * View-type values must stay between 0 and getViewTypeCount() - 1, as ListView requires.
	 */
	final int type_user = 0;
	final int type_community = 1;
	
	public HudongListAdapter(Context context, ArrayList<CommunityMessage> contents) {
		this.data = contents;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getViewTypeCount() {
		// Two types, matching the two layouts chosen in getView.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Messages whose fromUser equals the current user's userId use the user layout; all
		// others, including those with a null fromUser, use the community layout.
		CommunityMessage msg = data.get(position);
		// 用户的留言
		if(App.getInstance().getCurrentUser().userId.equals(msg.fromUser)){
			return type_user;
		}else{
			return type_community;
		}
	}
	
	@Override
	public int getCount() {
		return this.data.size();
	}

	@Override
	public CommunityMessage getItem(int pos) {
		return this.data.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// Every row reports id 0, so the id cannot tell rows apart.
		return 0L;
	}

	@SuppressWarnings("unused")
	@Override
	public View getView(final int pos, View v, ViewGroup group) {
		final ViewHolder holder;
		// The layout is chosen only when inflating; because getItemViewType is overridden,
		// ListView passes back only recycled views of the same type.
		if (v == null) {
			holder = new ViewHolder();
			if (getItemViewType(pos) == type_user) {
				v = inflater.inflate(R.layout.list_item_feedback_user, null);
			} else {
				v = inflater.inflate(R.layout.list_item_feedback_service, null);
			}
			holder.tv_feedback_content = (TextView) v.findViewById(R.id.tv_feedback_content); // 反馈内容
			holder.iv_image = (ImageView) v.findViewById(R.id.iv_image);  // 图片
			holder.iv_head = (ImageView) v.findViewById(R.id.iv_head);    // 用户头像
			holder.rl_audio = (RelativeLayout) v.findViewById(R.id.rl_audio);        // 音频容器
			holder.rl_video = (RelativeLayout) v.findViewById(R.id.rl_video);        // 视频容器
			holder.rl_image = (RelativeLayout) v.findViewById(R.id.rl_image);        // 图片容器
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// Records the position this holder currently shows.
		holder.pos = pos;
		
		//--------------------根据url判断文件类型------------------------
		String url = getItem(pos).titleMultiUrl;
		// A non-empty titleMultiUrl of a known type marks a media message. The matching image,
		// audio or video panel is shown and the text is hidden.
		if(url != null && !"".equals(url) && (Util.fileIsImage(url) || Util.fileIsAudio(url) || Util.fileIsVideo(url))){
			// All four visibilities are set in each branch, so a recycled row never keeps a panel
			// from its previous message.
			if(Util.fileIsImage(url)){
				holder.rl_image.setVisibility(View.VISIBLE);
				holder.tv_feedback_content.setVisibility(View.GONE);
				holder.rl_audio.setVisibility(View.GONE);
				holder.rl_video.setVisibility(View.GONE);
				
				ImageLoader.getInstance().displayImage(url, holder.iv_image, App.getInstance().getListViewDisplayImageOptions());
				
			}else if(Util.fileIsAudio(url)){
				holder.rl_image.setVisibility(View.GONE);
				holder.tv_feedback_content.setVisibility(View.GONE);
				holder.rl_audio.setVisibility(View.VISIBLE);
				holder.rl_video.setVisibility(View.GONE);
			}else if(Util.fileIsVideo(url)){
				holder.rl_image.setVisibility(View.GONE);
				holder.tv_feedback_content.setVisibility(View.GONE);
				holder.rl_audio.setVisibility(View.GONE);
				holder.rl_video.setVisibility(View.VISIBLE);
			}
		}else{
			// Text-only message: detail is shown when there is no URL or one of no known type.
			holder.rl_image.setVisibility(View.GONE);
			holder.tv_feedback_content.setVisibility(View.VISIBLE);
			holder.rl_audio.setVisibility(View.GONE);
			holder.rl_video.setVisibility(View.GONE);
			
			holder.tv_feedback_content.setText(getItem(pos).detail);
		}
		
		//---------------------加载用户头像---------------------
		ImageLoader.getInstance().displayImage(getItem(pos).fromUserImg, holder.iv_head, App.getInstance().getListViewDisplayImageOptions());
		//----------------------点击查看图片-------------------
		holder.iv_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The click listeners are rebuilt on every bind and capture the final pos, so each
				// reads the message at its own position.
				Intent intent = new Intent(context, ImageViewActivity.class);
				
				Bundle bundle = new Bundle();
				// The viewer receives a one-element array under "images" with index 0 under
				// "position".
				bundle.putSerializable("images", new String[]{getItem(pos).titleMultiUrl});
				bundle.putInt("position", 0);
				
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		
		holder.rl_audio.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new WebView is created here only so openMedia can take its Context to start
				// the player activity.
				openMedia(new WebView(context), getItem(pos).titleMultiUrl);
			}
		});
		
		holder.rl_video.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openMedia(new WebView(context),getItem(pos).titleMultiUrl);
			}
		});
		
		return v;
	}

	
	
	/**
	 * 音频、视频交给系统播放器打开
	 * @param view
	 * @param url
	 * @return
	 */
	public boolean openMedia(WebView view, String url) {
		if (Util.fileIsAudio(url)) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse(url), "audio/*");
			view.getContext().startActivity(intent);
			return true;
		} else if (Util.fileIsVideo(url)) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse(url), "video/*");
			view.getContext().startActivity(intent);
			return true;
		}
		return false;
	}




	/**
	 * Holder stored in each row's tag; pos is updated on every bind.
	 */
	class ViewHolder {
		public int pos;
		public TextView tv_feedback_content;
		public ImageView iv_image;
		public ImageView iv_head;
		public RelativeLayout rl_audio;
		public RelativeLayout rl_video;
		public RelativeLayout rl_image;
	}

}
