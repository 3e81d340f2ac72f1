package com.bm.leju.share;

import cn.sharesdk.framework.Platform;

/**
 * 编辑分享内容的回调接口
 */
public interface ShareContentCustomizeCallback {
   /**
    * 编辑要分享的内容
    * 
    * @param platform 平台对象
    * @param paramsToShare 分享参数
    */
   void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
