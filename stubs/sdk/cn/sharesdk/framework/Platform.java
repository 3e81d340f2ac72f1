// Stand-in for the social sharing service SDK (ShareSDK): a share platform and its share
// parameters, used only as types by com.bm.leju.share.ShareContentCustomizeCallback.
package cn.sharesdk.framework;

public class Platform {

	public static class ShareParams {
	}
}
