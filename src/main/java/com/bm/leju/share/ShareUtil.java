package com.bm.leju.share;

import android.content.Context;
import android.content.Intent;

/**
 * 分享: 把分享内容交给系统的分享选择框.
 */
public class ShareUtil {

	/**
	 * @param silent   不显示编辑页 (系统分享框没有编辑页)
	 * @param platform 指定平台, null 表示让用户选择
	 */
	public static void showShare(boolean silent, String platform, Context ctx, ShareModel model) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, model.getText());
		ctx.startActivity(Intent.createChooser(intent, "分享到"));
	}
}
