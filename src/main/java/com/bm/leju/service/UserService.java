/*
 * Groups the account-related server calls: version check, auth codes, login and registration,
 * profile and password changes, avatar upload, communities, favourites, footprints, follows,
 * feedback, city lists and ticket lists. Methods set a fixed action URL and pass it, with a post
 * entity or a parameter map and a typed ServiceCallback, to the inherited get or post helper, so
 * results reach the caller through the callback. Login and password change go through post with
 * their entity, and avatar uploads use the multipart post with a file map. getCities is overloaded
 * three ways that differ only in how the GetCityPost is built.
 */
package com.bm.leju.service;

import com.bm.leju.entity.AattentionItem;
import com.bm.leju.entity.Community;
import com.bm.leju.entity.FootprintItem;
import com.bm.leju.entity.Goods;
import com.bm.leju.entity.Ticket;
import com.bm.leju.entity.TicketDelivery;
import com.bm.leju.entity.TicketLeju;
import com.bm.leju.entity.User;
import com.bm.leju.entity.VersionInfo;
import com.bm.leju.entity.post.BasePostEntity;
import com.bm.leju.entity.post.ChangePasswordPost;
import com.bm.leju.entity.post.ComplaintsPost;
import com.bm.leju.entity.post.FeedBackPost;
import com.bm.leju.entity.post.ForgotPasswordPost;
import com.bm.leju.entity.post.GetAuthCodePost;
import com.bm.leju.entity.post.GetCityPost;
import com.bm.leju.entity.post.LoginPost;
import com.bm.leju.entity.post.LogoutPost;
import com.bm.leju.entity.post.RegisterPost;
import com.bm.leju.entity.post.SetDefaultAddressPost;
import com.bm.leju.entity.post.SetDefaultCommPost;
import com.bm.leju.entity.post.UpdateUserNamePost;
import com.bm.leju.entity.post.UserIdPost;
import com.bm.leju.entity.res.BaseResult;
import com.bm.leju.entity.res.CommonListResult;
import com.bm.leju.entity.res.CommonResult;
import com.bm.leju.entity.res.GetCityResult;
import com.bm.leju.entity.res.StringResult;
import com.bm.leju.http.ProgressMultiPartEntity;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class UserService extends BaseService {

	/**
	 * Shared instance; it stays null until getInstance is first called.
	 */
	private static UserService mInstance;

	/**
	 * Evaluates to "UserService", the simple name of this class.
	 */
	final static String TAG = UserService.class.getSimpleName();

	/**
	 * synchronized makes the lazy creation atomic, so parallel first calls cannot create two
	 * instances.
	 */
	public static synchronized UserService getInstance() {
		if (mInstance == null)
			mInstance = new UserService();

		return mInstance;
	}

	// 获取最新版本信息
	public void getVersionInfo(
			ServiceCallback<CommonResult<VersionInfo>> callback) {
		// Takes no request data from the caller; a new BasePostEntity fills the parameter slot of
		// get.
		String action = "http://203.0.113.10/peacelive/app/common/versionInfo.do";

		get(action, new BasePostEntity(), callback);
	}

	// 获取验证码
	public void getAuthCode(GetAuthCodePost getauth,
			ServiceCallback<StringResult> callback) {
		String action = "http://203.0.113.10/peacelive/app/common/getAuthCode.do";
		get(action, getauth, callback);
	}

	// 设置默认地址
	public void setDefaultAddress(SetDefaultAddressPost setDefaultAddressPost,
			ServiceCallback<BaseResult> callback) {
		String action = "http://203.0.113.10/peacelive/app/consigneeAddr/setDefaultAdd.do";
		get(action, setDefaultAddressPost, callback);
	}

	// 用户登陆
	public void login(LoginPost loginPost,
			ServiceCallback<CommonResult<User>> callback) {
		String action = "http://203.0.113.10/peacelive/app/member/login.do";
		post(action, loginPost, callback); // 密码放在请求体中, 不进网址
	}

	// 获取用户信息
	public void getUser(UserIdPost post,
			ServiceCallback<CommonResult<User>> callback) {
		// Most calls in this class hand a post entity such as UserIdPost straight to get instead
		// of building a map.
		String action = "http://203.0.113.10/peacelive/app/member/getUserInfo.do";
		get(action, post, callback);
	}

	// 用户注册
	public void register(RegisterPost post,
			ServiceCallback<BaseResult> callback) {
		String action = "http://203.0.113.10/peacelive/app/member/regist.do";
		get(action, post, callback);
	}

	// 获取收藏商品列表
	public void getFavProducts(UserIdPost post,
			ServiceCallback<CommonListResult<Goods>> callback) {
		String action = "http://203.0.113.10/peacelive/app/collection/productCollectList.do";
		get(action, post, callback);
	}

	// 获取收藏商区票券列表
	public void getFavTickets(UserIdPost post,
			ServiceCallback<CommonListResult<Ticket>> callback) {
		String action = "http://203.0.113.10/peacelive/app/collection/ticketCollectList.do";
		get(action, post, callback);
	}

	// 获取足迹列表
	public void getFootprints(UserIdPost post,
			ServiceCallback<CommonListResult<FootprintItem>> callback) {
		String action = "http://203.0.113.10/peacelive/app/ationHistory/list.do";
		get(action, post, callback);
	}

	// 获取注销
	public void logout(LogoutPost post, ServiceCallback<BaseResult> callback) {
		String action = "http://203.0.113.10/peacelive/app/member/logout.do";
		get(action, post, callback);
	}

	// 修改密码
	public void changePassword(ChangePasswordPost post,
			ServiceCallback<BaseResult> callback) {
		String action = "http://203.0.113.10/peacelive/app/member/changePassword.do";
		post(action, post, callback); // 密码放在请求体中, 不进网址
	}

	// 忘记密码
	public void forgotPassword(ForgotPasswordPost post,
			ServiceCallback<BaseResult> callback) {
		String action = "http://203.0.113.10/peacelive/app/member/findPassword.do";
		get(action, post, callback);
	}

	// 修改昵称
	public void updateUserName(UpdateUserNamePost post,
			ServiceCallback<BaseResult> callback) {
		String action = "http://203.0.113.10/peacelive/app/member/updateUserName.do";
		get(action, post, callback);
	}

	/**
	 * Avatar upload without progress reporting: it uses the same endpoint and the same part name,
	 * titleMultiFile, as the four-argument overload below, but calls post without a listener.
	 */
	public void updateUserImg(UserIdPost idPost, String imagePath,
			ServiceCallback<BaseResult> callback) {

		HashMap<String, File> files = new HashMap<String, File>();
		// A null imagePath makes new File throw NullPointerException before any request starts; a
		// path to a missing file is not detected here.
		File file = new File(imagePath);
		files.put("titleMultiFile", file);
		String action = "http://203.0.113.10/peacelive/app/member/updateUserImg.do";
		post(action, idPost, files, callback);
	}

	// 设置默认社区
	public void setDefaultCommunity(SetDefaultCommPost post,
			ServiceCallback<BaseResult> callback) {
		String action = "http://203.0.113.10/peacelive/app/community/setDefaultComm.do";
		get(action, post, callback);
	}

	// 添加社区
	public void addCommunity(SetDefaultCommPost post,
			ServiceCallback<BaseResult> callback) {
		// setDefaultCommunity, addCommunity and delCommunity take the same SetDefaultCommPost and
		// differ only in endpoint.
		String action = "http://203.0.113.10/peacelive/app/community/addToComm.do";
		get(action, post, callback);
	}

	// 删除社区
	public void delCommunity(SetDefaultCommPost post,
			ServiceCallback<BaseResult> callback) {
		String action = "http://203.0.113.10/peacelive/app/community/delUserComm.do";
		get(action, post, callback);
	}

	// 获取用户加入社区
	public void getAddedCommunity(UserIdPost post,
			ServiceCallback<CommonListResult<Community>> callback) {
		String action = "http://203.0.113.10/peacelive/app/community/userCommList.do";
		get(action, post, callback);
	}

	// 意见反馈
	public void feedBack(FeedBackPost post, ServiceCallback<BaseResult> callback) {
		String action = "http://203.0.113.10/peacelive/app/feedBack/feedBack.do";
		get(action, post, callback);
	}

	// 获取关注列表
	public void getAttentions(UserIdPost post,
			ServiceCallback<CommonListResult<AattentionItem>> callback) {
		String action = "http://203.0.113.10/peacelive/app/attention/userAttenList.do";
		get(action, post, callback);
	}

	/**
	 * Progress-reporting version of the upload above; the listener is passed through to the
	 * multipart post along with the titleMultiFile map.
	 */
	public void updateUserImg(UserIdPost idPost, String imagePath,
			ServiceCallback<BaseResult> callback,ProgressMultiPartEntity.ProgressListener progressListener) {

		HashMap<String, File> files = new HashMap<String, File>();
		File file = new File(imagePath);
		files.put("titleMultiFile", file);
		String action = "http://203.0.113.10/peacelive/app/member/updateUserImg.do";
		post(action, idPost, files, callback,progressListener);
	}
	
	public void updateUserImgArray(ComplaintsPost jsonPost, List<File> files,
            ServiceCallback<BaseResult> callback,ProgressMultiPartEntity.ProgressListener progressListener) {

    }

	/**
	 * @param post
	 * @param callback 获取城市
	 */
	public void getCities(GetCityPost post,
			ServiceCallback<GetCityResult> callback) {
		// The three getCities overloads share this endpoint; this one sends the caller's
		// GetCityPost unchanged.
		String action = "http://203.0.113.10/peacelive/app/common/cityList.do";
		get(action, post, callback);
	}

	/**
	 * @param parentCode
	 * @param callback 获取城市
	 */
	public void getCities(String parentCode,
			ServiceCallback<GetCityResult> callback) {
		// Wraps parentCode in a GetCityPost, so callers pass only the code string.
		String action = "http://203.0.113.10/peacelive/app/common/cityList.do";
		get(action, new GetCityPost(parentCode), callback);
	}

	/**
	 * @param callback 获取城市
	 */
	public void getCities(ServiceCallback<GetCityResult> callback) {
		// Sends a GetCityPost built with its no-argument constructor; what that default requests
		// depends on GetCityPost.
		String action = "http://203.0.113.10/peacelive/app/common/cityList.do";
		get(action, new GetCityPost(), callback);
	}

	// 好票券
	public void LeJuTicketList(HashMap<String, String> datas,
			ServiceCallback<CommonListResult<TicketLeju>> callback) {
		// The four ticket lists take a raw parameter map and differ in endpoint and entity type:
		// TicketLeju here, TicketDelivery for trade tickets, and Ticket for both the unused and
		// the used lists.
		String action = "http://203.0.113.10/peacelive/app/eticket/userTicketList.do";
		get(action, datas, callback);
	}

	// 货票券
	public void TradeTicketList(HashMap<String, String> datas,
			ServiceCallback<CommonListResult<TicketDelivery>> callback) {
		String action = "http://203.0.113.10/peacelive/app/eticket/tradeTicketList.do";
		get(action, datas, callback);
	}

	// 未使用票券
	public void UnUseTicketList(HashMap<String, String> datas,
			ServiceCallback<CommonListResult<Ticket>> callback) {
		String action = "http://203.0.113.10/peacelive/app/eticket/unUseTicketList.do";
		get(action, datas, callback);
	}

	// 已使用票券
	public void UsedTicketList(HashMap<String, String> datas,
			ServiceCallback<CommonListResult<Ticket>> callback) {
		String action = "http://203.0.113.10/peacelive/app/eticket/usedTicketList.do";
		get(action, datas, callback);
	}

}
