/*
 * Collects the client calls for the shopping side of the app: property notices and complaints,
 * deals and product search, vouchers and coupons, delivery addresses, favourites, sign-ins,
 * comments, product and deal details, follows, ordering and ticket exchange. Each method puts a
 * fixed action URL in a local variable and passes it, with parameters and a typed ServiceCallback,
 * to the inherited get or post helper, so replies come back through the callback. Parameters
 * arrive in three forms: a ready HashMap, a post entity such as BasePostEntity or ProductIdPost,
 * or values the method packs into a map itself. Uploads go through post together with a
 * ProgressMultiPartEntity.ProgressListener.
 */
package com.bm.leju.service;

import com.bm.leju.entity.Batch;
import com.bm.leju.entity.DeliveryAddress;
import com.bm.leju.entity.Goods;
import com.bm.leju.entity.Notice;
import com.bm.leju.entity.ProductType;
import com.bm.leju.entity.TicketDelivery;
import com.bm.leju.entity.post.BasePostEntity;
import com.bm.leju.entity.post.BookPost;
import com.bm.leju.entity.post.ComplaintsPost;
import com.bm.leju.entity.post.ProductIdPost;
import com.bm.leju.entity.post.UserIdPost;
import com.bm.leju.entity.post.submitSigninPost;
import com.bm.leju.entity.res.BaseResult;
import com.bm.leju.entity.res.CommonListResult;
import com.bm.leju.entity.res.CommonResult;
import com.bm.leju.entity.ushopping.AllComments;
import com.bm.leju.entity.ushopping.CheapList;
import com.bm.leju.entity.ushopping.Coupons;
import com.bm.leju.entity.ushopping.SignIn;
import com.bm.leju.entity.ushopping.Voucher;
import com.bm.leju.http.ProgressMultiPartEntity;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Several methods here call the same endpoints as MyService (property notices, complaints, product
 * types), so a change to one of those endpoints has to be made in both classes.
 */
public class UShoppingService extends BaseService {

	/**
	 * Shared instance, created on the first getInstance call.
	 */
	private static UShoppingService mInstance;

	/**
	 * The synchronized lock covers the null check and the assignment together, so concurrent first
	 * calls end up with one instance in the field.
	 */
	public static synchronized UShoppingService getInstance() {
		if (mInstance == null)
			mInstance = new UShoppingService();

		return mInstance;
	}
	
	//物业通知
	
		public void wuyeNotice(HashMap<String, String> datas,
										ServiceCallback<CommonListResult<Notice>> callback) {
			String action = "http://203.0.113.10/peacelive/app/estate/alertList.do";
			get(action, datas, callback);
		}
		//物业通知详情
		public void wuyeNoticeDetail(HashMap<String, String> datas,
			ServiceCallback<CommonResult<Notice>> callback) {
			String action = "http://203.0.113.10/peacelive/app/estate/alertDetail.do";
			get(action, datas, callback);
		}
		//物业投诉
		public void suggest(ComplaintsPost jsonPost,List<File> files,
				ServiceCallback<BaseResult> callback,ProgressMultiPartEntity.ProgressListener progressListener) {

			String action = "http://203.0.113.10/peacelive/app/estate/complain.do";
	        // The complaint fields travel in jsonPost, and every file in the list is sent as a
	        // part named allMultiFile.
	        post(action, jsonPost, "allMultiFile", files, callback,progressListener);
		}
		//修改用户头像
		public void updateUserImg(UserIdPost idPost, String imagePath,
				ServiceCallback<BaseResult> callback,ProgressMultiPartEntity.ProgressListener progressListener) {

			// Uses the map overload of post, where each key is the part name. Here the single
			// avatar file goes under titleMultiFile, unlike the list uploads, which share
			// allMultiFile.
			HashMap<String, File> files = new HashMap<String, File>();
			// new File only builds a path and does not check that the file exists; a null
			// imagePath throws NullPointerException here, before any request is made.
			File file = new File(imagePath);
			files.put("titleMultiFile", file);
			String action = "http://203.0.113.10/peacelive/app/member/updateUserImg.do";
			post(action, idPost, files, callback,progressListener);
		}
		
		//便捷店 特价活动

		public void PickUpCheapList(HashMap<String, String> datas,
				ServiceCallback<CommonListResult<CheapList>> callback) {
			String action = "http://203.0.113.10/peacelive/app/reduced/reducedList.do";
			get(action, datas, callback);
		}
		//买买买 便捷店列表

		public void BuyProvinceList(HashMap<String, String> datas,
				ServiceCallback<CommonListResult<Goods>> callback) {
			// BuyProvinceList and seachNotice call the same search endpoint with the same Goods
			// list reply, so only the caller's parameters separate a store listing from a search.
			String action = "http://203.0.113.10/peacelive/app/product/searchProduct.do";
			get(action, datas, callback);
		}
		//获取优惠券使用条件和有效期
		public void preferOrTacketDetail(HashMap<String, String> datas,
				ServiceCallback<CommonResult<Voucher>> callback) {
			String action = "http://203.0.113.10/peacelive/app/eticket/eticketDetail.do";
			get(action, datas, callback);
		}
		//代金券通知
		public void daiJinNotice(HashMap<String, String> datas,
										ServiceCallback<CommonListResult<Voucher>> callback) {
			// Cash vouchers and discount coupons use separate endpoints and different entity types
			// (Voucher here, Coupons in youhuiNotice), so their callbacks are not interchangeable.
			String action = "http://203.0.113.10/peacelive/app/eticket/cashCouponList.do";
			get(action, datas, callback);
		}
		//优惠券通知
		public void youhuiNotice(HashMap<String, String> datas,
										ServiceCallback<CommonListResult<Coupons>> callback) {
			String action = "http://203.0.113.10/peacelive/app/eticket/discountCouponList.do";
			get(action, datas, callback);
		}
		//搜索栏的列表
		public void seachNotice(HashMap<String, String> datas,
										ServiceCallback<CommonListResult<Goods>> callback) {
			String action = "http://203.0.113.10/peacelive/app/product/searchProduct.do";
			get(action, datas, callback);
		}
		//收货人和快递地址
		public void deliveryAddressNotice(HashMap<String, String> datas,
										ServiceCallback<CommonListResult<DeliveryAddress>> callback) {
			String action = "http://203.0.113.10/peacelive/app/consigneeAddr/addressList.do";
			get(action, datas, callback);
		}
		//添加收货人
		public void addDeliveryAddress(HashMap<String, String> datas,
				ServiceCallback<CommonListResult<DeliveryAddress>> callback) {
			// Adding, deleting and editing an address are all typed for the DeliveryAddress list
			// reply that deliveryAddressNotice uses.
			String action = "http://203.0.113.10/peacelive/app/consigneeAddr/addAddress.do";
			get(action, datas, callback);
		}
		//删除地址
		public void delDeliveryAddressNotice(HashMap<String, String> datas,
				ServiceCallback<CommonListResult<DeliveryAddress>> callback) {
			String action = "http://203.0.113.10/peacelive/app/consigneeAddr/delAddress.do";
			get(action, datas, callback);
		}
		//修改地址
		public void editDeliveryAddressNotice(HashMap<String, String> datas,
				ServiceCallback<CommonListResult<DeliveryAddress>> callback) {
			String action = "http://203.0.113.10/peacelive/app/consigneeAddr/editAddress.do";
			get(action, datas, callback);
		}
		//添加收藏
		public void AddCollection(HashMap<String, String> datas,
				ServiceCallback<CommonListResult<BaseResult>> callback) {
			// Both collection calls declare CommonListResult<BaseResult> as the reply type, unlike
			// the follow calls further down, which take a plain BaseResult.
			String action = "http://203.0.113.10/peacelive/app/collection/addCollection.do";
			get(action, datas, callback);
		}
		//删除收藏
		public void DelCollection(HashMap<String, String> datas,
				ServiceCallback<CommonListResult<BaseResult>> callback) {
			String action = "http://203.0.113.10/peacelive/app/collection/delCollection.do";
			get(action, datas, callback);
		}
		//签到
		public void submitSignin(submitSigninPost jsonPost,List<File> files,
				ServiceCallback<BaseResult> callback,ProgressMultiPartEntity.ProgressListener progressListener) {

			// Sign-in uploads its photos the same way as complaints, under the allMultiFile part
			// name, with the fields in submitSigninPost.
			String action = "http://203.0.113.10/peacelive/app/signin/signin.do";
	        post(action, jsonPost, "allMultiFile", files, callback,progressListener);
		}
		
		//加载更多评论
		public void allCommentNotice(HashMap<String, String> datas,
				ServiceCallback<CommonListResult<AllComments>> callback) {
			String action = "http://203.0.113.10/peacelive/app/product/commentList.do";
			get(action, datas, callback);
		}
		//加载更多交换签到列表
		public void allSingnList(HashMap<String, String> datas,
				ServiceCallback<CommonListResult<SignIn>> callback) {
			String action = "http://203.0.113.10/peacelive/app/signin/signinList.do";
			get(action, datas, callback);
		}
		//获得最后一条评论
		public void lastCommentN(HashMap<String, String> datas,
				ServiceCallback<CommonResult<AllComments>> callback) {
			String action = "http://203.0.113.10/peacelive/app/product//getLastComment.do";
			get(action, datas, callback);
		}
		//商品详情
		public void getGoodsDetial(HashMap<String, String> datas,
											ServiceCallback<CommonResult<Goods>> callback) {
			String action = "http://203.0.113.10/peacelive/app/product/productDetail.do";
			get(action, datas, callback);
		}
		//特价详情
		public void getBargainDetial(HashMap<String, String> datas,
				ServiceCallback<CommonResult<CheapList>> callback) {
			String action = "http://203.0.113.10/peacelive/app/reduced/reducedDetail.do";
			get(action, datas, callback);
		}
		/**
		 * Same as MyService.getProductTypes: a null ParentId leaves parentTypeId out of the map;
		 * otherwise the value is sent as given.
		 */
		public void getProductTypes(String ParentId,
													ServiceCallback<CommonListResult<ProductType>> callback) {
			HashMap<String, String> datas = new HashMap<String, String>();
			if (ParentId != null)
				datas.put("parentTypeId", ParentId);
			String action = "http://203.0.113.10/peacelive/app/product/productTypeList.do";
			get(action, datas, callback);
		}
		//活动商品列表
		public void getActivityList(
												ServiceCallback<CommonListResult<Goods>> callback) {
			// Takes no parameters from the caller and instead passes a freshly constructed
			// BasePostEntity through the entity overload of get.
			String action = "http://203.0.113.10/peacelive/app/product/activityList.do";
			get(action,new BasePostEntity(), callback);
		}
		//热门商品
		public void getHotProductList(
												ServiceCallback<CommonListResult<Goods>> callback) {
			String action = "http://203.0.113.10/peacelive/app/product/hotProductList.do";
			get(action,new BasePostEntity(), callback);
		}
		//发送验证码
		public void sendCheckCode(HashMap<String, String> datas,
                				ServiceCallback<BaseResult> callback) {
			String action = "http://203.0.113.10/peacelive/app/eticket/requestTradeCode.do";
			get(action, datas, callback);
		}
		//关注
		public void attentionStroe(HashMap<String, String> datas,
        		ServiceCallback<BaseResult> callback) {
			String action = "http://203.0.113.10/peacelive/app/attention/attention.do";
			get(action, datas, callback);
		}

		//取消关注
		public void delAttention(HashMap<String, String> datas,
				ServiceCallback<BaseResult> callback) {
			String action = "http://203.0.113.10/peacelive/app/attention/delAttention.do";
			get(action, datas, callback);
		}

		//下订单
		public void book(BookPost post,
				ServiceCallback<BaseResult> callback) {
			// Instead of flattening the order into separate parameters, the whole BookPost is
			// turned into one JSON string and sent as the single parameter data. Nested fields of
			// the order therefore stay inside that one value.
			HashMap<String,String> data=new HashMap<String,String>();
			// A new Gson is built on every call. Gson serialises the object's fields by reflection
			// and, with default settings, leaves null fields out of the JSON.
			data.put("data", new Gson().toJson(post));
			String action = "http://203.0.113.10/peacelive/app/book/book.do";
			get(action,data, callback);
		}
		//请求便捷店商品列表

		public void getEconomyBatchList(ProductIdPost productIdPost,
				ServiceCallback<CommonListResult<Batch>> callback) {
			// The ProductIdPost is handed to get as an entity rather than as a map.
			String action = "http://203.0.113.10/peacelive/app/product/economyBatchList.do";
			get(action, productIdPost, callback);
		}
		//从票券中兑换成货品
		public void getTradeTicketDetail(String key,
				ServiceCallback<CommonResult<TicketDelivery>> callback) {
			// The ticket key is sent under the name bookId, the same parameter name that
			// MyService.orderedDetail uses for its id.
			HashMap<String, String> datas = new HashMap<String, String>();
			datas.put("bookId", key);
			String action = "http://203.0.113.10/peacelive/app/eticket/tradeTicketDetail.do";
			get(action,datas, callback);
		}

}
