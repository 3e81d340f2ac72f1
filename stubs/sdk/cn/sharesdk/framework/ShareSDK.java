// Stand-in for the social sharing service SDK (ShareSDK): only the members this app calls.
// Sharing itself goes to the host's share chooser (com.bm.leju.share.ShareUtil), so there is
// nothing to start or stop here.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}
}
