/*
 * Wraps the community and messaging endpoints in a singleton whose methods each pass a post entity
 * and a typed callback to the inherited get or post helpers. The callback's generic type is the
 * response class those helpers parse into. Only sendMessage uses POST, and it attaches an optional
 * file before delegating.
 */
package com.bm.leju.service;

import com.bm.leju.entity.Announcement;
import com.bm.leju.entity.Community;
import com.bm.leju.entity.CommunityMessage;
import com.bm.leju.entity.post.AlertIdPost;
import com.bm.leju.entity.post.CommMsgListPost;
import com.bm.leju.entity.post.CommunityPost;
import com.bm.leju.entity.post.GetMessagesPost;
import com.bm.leju.entity.post.MessagePost;
import com.bm.leju.entity.post.SetDefaultCommPost;
import com.bm.leju.entity.post.UserIdPost;
import com.bm.leju.entity.res.BaseResult;
import com.bm.leju.entity.res.CommonListResult;
import com.bm.leju.entity.res.CommonResult;
import com.bm.leju.entity.res.IntegerResult;

import java.io.File;
import java.util.HashMap;

public class CommunityService extends BaseService {

    /**
     * Created by the first getInstance call and then reused; the class keeps no other state, so
     * sharing it between callers carries no per-request data.
     */
    private static CommunityService mInstance;

    /**
     * synchronized so that two threads making the first call at once cannot each create an
     * instance.
     */
    public synchronized static CommunityService getInstance() {
        if (mInstance == null) {
            mInstance = new CommunityService();
        }
        return mInstance;
    }

    /** 社区消息列表 */
    public void getCommMessages(CommMsgListPost post, ServiceCallback<CommonListResult<Announcement>> callback) {
        get(API_COMM_LIST, post, callback);
    }

    /** 社区通知列表 */
    public void getCommAlerts(CommMsgListPost post, ServiceCallback<CommonListResult<Announcement>> callback) {
        get(API_COMM_ALERT_LIST, post, callback);
    }

    /** 物业通知详情 */
    public void getCommAlertDetail(AlertIdPost post, ServiceCallback<CommonResult<Announcement>> callback) {
        get(API_COMM_ALERT_DETAIL, post, callback);
    }

    /** 获取社区通知的数量 */
    public void getCommMessagesCount(SetDefaultCommPost post, ServiceCallback<IntegerResult> callback) {
        get(API_COMM_MSG_LIST, post, callback);
    }

    /** 获取发给该用户的消息总数 */
    public void getNewMsgCount(UserIdPost post, ServiceCallback<IntegerResult> callback) {
        get(API_GET_NEW_MSG_COUNT, post, callback);
    }

    /** 查询附近小区列表接口 */
    public void getCommNearby(CommunityPost post, ServiceCallback<CommonListResult<Community>> callback) {
        get(API_COMM_NEARBY, post, callback);
    }

    /** 搜索是小区列表接口 */
    public void searchCommunity(CommunityPost post, ServiceCallback<CommonListResult<Community>> callback) {
        get(API_COMM_SEARCH, post, callback);
    }

    /** 向社区中的业主发送消息 */
    public void sendMessage(MessagePost post, File file, ServiceCallback<BaseResult> callback) {
        // A map is built even when there is no file, so the request always goes through the
        // multipart HashMap post overload, here with an empty file set.
        HashMap<String, File> files = new HashMap<String, File>();
        if (file != null) {
            // The file travels under the form part name titleMultiFile; a null file is left out
            // rather than put into the map.
            files.put("titleMultiFile", file);
        }
        // This overload parses into callback.type, so the callback receives the BaseResult it
        // declared, or an error through the shared routing when status is not 1.
        post(API_SEND_MESSAGE, post, files, callback);
    }

    /** 获取发给该小区的所有消息 */
    public void getAllMessage(GetMessagesPost post, ServiceCallback<CommonListResult<CommunityMessage>> callback) {
        get(API_GET_ALL_MESSAGE, post, callback);
    }
}
