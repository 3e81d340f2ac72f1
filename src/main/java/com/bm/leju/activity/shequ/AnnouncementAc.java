/*
 * Shows one community announcement or message. It first renders the Announcement passed in the
 * intent, then asks CommunityService for the full detail by alertId and the current user's id, and
 * re-renders with the returned record. On error the passed-in copy stays on screen and a toast
 * shows the message.
 */
package com.bm.leju.activity.shequ;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.activity.BaseActivity;
import com.bm.leju.app.App;
import com.bm.leju.entity.Announcement;
import com.bm.leju.entity.post.AlertIdPost;
import com.bm.leju.entity.res.CommonResult;
import com.bm.leju.service.CommunityService;
import com.bm.leju.service.ServiceCallback;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AnnouncementAc extends BaseActivity implements View.OnClickListener {
    static final String TAG = AnnouncementAc.class.getSimpleName();

    private TextView tv_title, tv_date, tv_content;
    private ImageView img_icon;

    private Announcement announcement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	contentView(R.layout.ac_announcement);
	rl_top.setBackgroundResource(R.color.title_bar_background_gray);
	this.setTitleName(getIntent().getStringExtra("title"));
	img_icon = findImageViewById(R.id.img_icon);
	tv_title = findTextViewById(R.id.tv_title);
	tv_date = findTextViewById(R.id.tv_date);
	tv_content = findTextViewById(R.id.tv_content);
	// Both list screens put the tapped Announcement under this key; it must be present, since
	// alertId is read from it below.
	announcement = (Announcement) getIntent().getSerializableExtra(
		"announcement");

	Log.i(TAG, "进入社区公告详情..");
	// Rendered at once from the passed copy so the screen is filled while the detail request runs.
	showInfo();
	// Needs a logged-in user, because getCurrentUser().userId is read here.
	CommunityService
		.getInstance()
		.getCommAlertDetail(
			new AlertIdPost(announcement.alertId, App.getInstance()
				.getCurrentUser().userId),
			new ServiceCallback<CommonResult<Announcement>>() {
			    @Override
			    public void error(String msg) {
				App.toast(msg);
			    }

			    @Override
			    public void done(int what,
				    CommonResult<Announcement> obj) {
				// The reply replaces the shown record; if obj.data is null, showInfo skips and the
				// earlier text stays.
				announcement = obj.data;
				showInfo();
			    }
			});

    }

    private void showInfo() {
	// The null check covers a detail reply that carries no data.
	if (announcement != null) {
	    tv_title.setText(announcement.title);
	    ImageLoader.getInstance().displayImage(announcement.titleMultiUrl,
		    img_icon, App.getInstance().getListViewDisplayImageOptions());
	    tv_date.setText(announcement.lastUpdateDate);
	    // comment is preferred as the body text; subTitle is used when comment is absent.
	    if (announcement.comment != null) {
		tv_content.setText(announcement.comment);
	    } else {
		tv_content.setText(announcement.subTitle);
	    }
	}
    }

    @Override
    public void clickLeft() {
	super.clickLeft();
	finish();
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	default:
	    break;
	}
    }

}
