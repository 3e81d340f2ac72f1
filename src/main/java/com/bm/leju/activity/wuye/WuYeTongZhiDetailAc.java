/*
 * Shows one property notice. onCreate binds the views and calls initData, which reads the alertId
 * extra, shows a progress dialog and requests the notice for that id and the current user. The
 * result fills the title, body, formatted update date and header image, and both outcomes hide the
 * progress dialog. The right header button opens the share panel with fixed text.
 */
package com.bm.leju.activity.wuye;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.activity.BaseActivity;
import com.bm.leju.app.App;
import com.bm.leju.entity.Notice;
import com.bm.leju.entity.res.CommonResult;
import com.bm.leju.service.MyService;
import com.bm.leju.service.ServiceCallback;
import com.bm.leju.share.ShareModel;
import com.bm.leju.share.ShareUtil;
import com.bm.leju.util.Util;
import com.bm.leju.widget.RoundImageViewFive;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

/**物业通知详情
 */
public class WuYeTongZhiDetailAc extends BaseActivity implements View.OnClickListener {
	
	private Context context;
	private TextView tv_content,tv_date,tv_title;
	private RoundImageViewFive iv_image;
	/**
	 * Empty until initData reads it from the intent.
	 */
	private String alertId="";
	
	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView(R.layout.ac_wuyetongzhi_detail);
		context = this;
		rl_top.setBackgroundResource(R.drawable.wuye_top);
		setRightImg(R.drawable.share);
		setTitleName("物业通知");
		shareText="nihao";
		tv_content=(TextView) findViewById(R.id.tv_content);
		tv_date=(TextView) findViewById(R.id.tv_date);
		tv_title=(TextView) findViewById(R.id.tv_title);
		iv_image=(RoundImageViewFive) findViewById(R.id.iv_image);
		
		
		initData();
	}
	@Override
	public void clickLeft() {
		super.clickLeft();
		finish();
	}

	/** 设置右邊的按钮 */
	@Override
	public void clickRight() {
		super.clickRight();
		 // 分享的内容写在这里;是否有源;是否有链接
		 ShareModel sharOk = new ShareModel();
		 // The shared content is a fixed ShareModel text, not the loaded notice.
		 sharOk.setText("分享内容");
		 ShareUtil.showShare(true, null,this, sharOk);
	}

	private void initData() {
		if(App.getInstance().getCurrentUser()!=null){
			// Expects the extras bundle into which WuYeTongZhiAc puts the alertId; the request
			// runs only for a logged-in user, whose userId is sent with it.
			alertId=getIntent().getExtras().getString("alertId");
			showProgressDialog();
			HashMap<String, String> map = new HashMap<String, String>();
		        map.put("alertId",alertId);
			map.put("userId",App.getInstance().getCurrentUser().userId);
			MyService.getInstance().wuyeNoticeDetail(map,new ServiceCallback<CommonResult<Notice>>() {
				@Override
				public void error(String msg) {
					// A failed request only closes the progress dialog and leaves the fields
					// blank.
					hideProgressDialog();
				}
				@Override
				public void done(int what, CommonResult<Notice> obj) {
					Notice notice=obj.data;
					hideProgressDialog();
					tv_title.setText(notice.title);
					tv_content.setText(notice.comment);
					// lastUpdateDate goes through Util.getParseDateString before display; the
					// image loads asynchronously with the app's shared list display options.
					tv_date.setText(Util.getParseDateString(notice.lastUpdateDate));
					ImageLoader.getInstance().displayImage(notice.titleMultiUrl, iv_image, App.getInstance().getListViewDisplayImageOptions());
				}
			});

		}
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	
}
