// Stand-in for the social sharing service SDK (ShareSDK): the hook through which an app
// customises the service's QZone web share page (com.bm.leju.adapter.MyQZoneWebShareAdapter).
// The service's own page is not part of this stand-in, so nothing creates the adapter.
package cn.sharesdk.tencent.qzone;

import android.app.Activity;

import cn.sharesdk.framework.TitleLayout;

public class QZoneWebShareAdapter {

	/** the share page; the service sets it when it opens the page */
	private Activity activity;
	private TitleLayout titleLayout;

	public Activity getActivity() {
		return activity;
	}

	public TitleLayout getTitleLayout() {
		return titleLayout;
	}

	public void onCreate() {
		titleLayout = new TitleLayout(activity);
	}
}
