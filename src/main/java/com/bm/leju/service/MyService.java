/*
 * Wraps the server endpoints for property notices, repair and complaint submissions, convenience
 * services, product types, orders, payment and the shopping cart, with one method per endpoint.
 * Each method puts a fixed action URL in a local variable. It hands that URL, the caller's
 * parameters and a typed ServiceCallback to the inherited get or post helper, so results come back
 * through the callback rather than as a return value. Callers reach the methods through the shared
 * instance from getInstance, and this class adds no fields beyond that instance.
 */
package com.bm.leju.service;

import com.bm.leju.entity.BookDetail;
import com.bm.leju.entity.Code;
import com.bm.leju.entity.Convenience;
import com.bm.leju.entity.Goods;
import com.bm.leju.entity.Merchant;
import com.bm.leju.entity.Message;
import com.bm.leju.entity.Notice;
import com.bm.leju.entity.OrderArray;
import com.bm.leju.entity.ProductType;
import com.bm.leju.entity.post.ComplaintsPost;
import com.bm.leju.entity.res.BaseResult;
import com.bm.leju.entity.res.CommonListResult;
import com.bm.leju.entity.res.CommonResult;
import com.bm.leju.entity.res.StringResult;
import com.bm.leju.http.ProgressMultiPartEntity;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * The callback's type parameter fixes the reply shape each call expects: CommonListResult for
 * lists, CommonResult for one item, StringResult for a single string, and BaseResult where no
 * typed payload is declared.
 */
public class MyService extends BaseService {

    /**
     * Lazily created shared instance; it stays null until the first getInstance call.
     */
    private static MyService mInstance;

    /**
     * synchronized makes the null check and the assignment one step, so two threads making the
     * first call at the same time cannot each construct an instance and overwrite the field.
     */
    public static synchronized MyService getInstance() {
        if (mInstance == null)
            mInstance = new MyService();
        return mInstance;
    }

    // 意见反馈类型
    public void fixTypeGet(HashMap<String, String> datas,
                           ServiceCallback<CommonListResult<Code>> callback) {
        // Endpoint URLs are full literals inside each method, so a host or path change has to be
        // made at every one of them.
        String action = "http://203.0.113.10/peacelive/app/common/codeList.do";
        get(action, datas, callback);
    }

    // 物业通知
    public void wuyeNotice(HashMap<String, String> datas,
                           ServiceCallback<CommonListResult<Notice>> callback) {
        String action = "http://203.0.113.10/peacelive/app/estate/alertList.do";
        get(action, datas, callback);
    }

    // 物业通知详情
    public void wuyeNoticeDetail(HashMap<String, String> datas,
                                 ServiceCallback<CommonResult<Notice>> callback) {
        String action = "http://203.0.113.10/peacelive/app/estate/alertDetail.do";
        get(action, datas, callback);
    }

    /**
     * Sends the repair request as a multipart post: jsonPost carries the form fields, every file
     * in files goes under the part name allMultiFile, and progressListener is passed through to
     * the upload.
     */
    public void weihuBaoxiu(ComplaintsPost jsonPost, List<File> files,
                            ServiceCallback<BaseResult> callback,
                            ProgressMultiPartEntity.ProgressListener progressListener) {
        String action = "http://203.0.113.10/peacelive/app/estate/requestRepairs.do";

        post(action, jsonPost, "allMultiFile", files, callback,
                progressListener);
    }

    /**
     * Same upload shape as weihuBaoxiu, differing only in the action URL, so the server tells a
     * complaint from a repair request by endpoint alone.
     */
    public void suggest(ComplaintsPost jsonPost, List<File> files,
                        ServiceCallback<BaseResult> callback,
                        ProgressMultiPartEntity.ProgressListener progressListener) {
        String action = "http://203.0.113.10/peacelive/app/estate/complain.do";
        post(action, jsonPost, "allMultiFile", files, callback,
                progressListener);
    }

    // 便民服务 我的服务
    public void bUserSeviceList(HashMap<String, String> datas,
                                ServiceCallback<CommonListResult<Convenience>> callback) {
        String action = "http://203.0.113.10/peacelive/app/convenience/userFuncList.do";
        get(action, datas, callback);
    }

    // 便民服务 所有服务

    public void bAllSeviceList(HashMap<String, String> datas,
                               ServiceCallback<CommonListResult<Convenience>> callback) {
        String action = "http://203.0.113.10/peacelive/app/convenience/allFuncList.do";
        get(action, datas, callback);
    }

    // 便民服务 添加服务

    public void bAddUserFunc(HashMap<String, String> datas,
                             ServiceCallback<CommonListResult<Convenience>> callback) {
        // The callback is typed for a Convenience list, unlike bDelUserFunc, which expects a plain
        // BaseResult; the reply shape follows this type parameter.
        String action = "http://203.0.113.10/peacelive/app/convenience/addUserFunc.do";
        get(action, datas, callback);
    }

    // 便民服务 移除服务

    public void bDelUserFunc(HashMap<String, String> datas,
                             ServiceCallback<BaseResult> callback) {
        String action = "http://203.0.113.10/peacelive/app/convenience/delUserFunc.do";
        get(action, datas, callback);
    }

    // 便民服务 周边商户

    public void nearbyBuniessList(HashMap<String, String> datas,
                                  ServiceCallback<CommonListResult<Merchant>> callback) {
        String action = "http://203.0.113.10/peacelive/app/convenience/nearbyMerchant.do";
        get(action, datas, callback);
    }

    // 便民服务 周边商户详情

    public void nearbyBuniessDetail(HashMap<String, String> datas,
                                    ServiceCallback<CommonResult<Merchant>> callback) {
        String action = "http://203.0.113.10/peacelive/app/convenience/merchantDetail.do";
        get(action, datas, callback);
    }

    /**
     * Builds its own parameter map instead of taking one. A null ParentId sends no parentTypeId at
     * all, while for example "12" sends parentTypeId=12.
     */
    public void getProductTypes(String ParentId,
                                ServiceCallback<CommonListResult<ProductType>> callback) {
        HashMap<String, String> datas = new HashMap<String, String>();
        // Skipping the put on null keeps the key absent rather than mapping it to null, which
        // HashMap would otherwise accept.
        if (ParentId != null)
            datas.put("parentTypeId", ParentId);
        String action = "http://203.0.113.10/peacelive/app/product/productTypeList.do";
        get(action, datas, callback);
    }

    // 获取订购列表

    public void orderedList(HashMap<String, String> datas,
                            ServiceCallback<CommonListResult<OrderArray>> callback) {
        String action = "http://203.0.113.10/peacelive/app/book/bookList.do";
        get(action, datas, callback);
    }

    // 支付方式

    public void methodBuy(HashMap<String, String> datas,
                          ServiceCallback<StringResult> callback) {
        // The payment call's reply is typed as StringResult, so the callback receives one string
        // value rather than an entity.
        String action = "http://203.0.113.10/peacelive/app/book/pay.do";
        get(action, datas, callback);
    }

    // 支付成功通知服务器

    public void methodBuySuccess(HashMap<String, String> datas,
                                 ServiceCallback<BaseResult> callback) {
        String action = "http://203.0.113.10/peacelive/app/book/noticeServer.do";
        get(action, datas, callback);
    }

    // 电话客服

    public void methodCall(HashMap<String, String> datas,
                           ServiceCallback<BaseResult> callback) {
        String action = "http://203.0.113.10/peacelive/app/common/recordCall.do";
        get(action, datas, callback);
    }

    // 获取订购详情

    public void orderedDetail(String bookId,
                              ServiceCallback<CommonResult<BookDetail>> callback) {

        // The caller passes only the id and the map is built locally. A null bookId is still
        // stored, because HashMap accepts null values.
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("bookId", bookId);
        String action = "http://203.0.113.10/peacelive/app/book/bookDetail.do";
        get(action, datas, callback);
    }

    // 提交评论

    public void orderedComment(HashMap<String, String> datas,
                               ServiceCallback<BaseResult> callback) {
        String action = "http://203.0.113.10/peacelive/app/product/comment.do";
        get(action, datas, callback);
    }

    // 购物车列表

    public void shippingCarList(HashMap<String, String> dates,
                                ServiceCallback<CommonListResult<Goods>> callback) {
        // The cart methods name their map dates, but it plays the same role as datas elsewhere: it
        // is handed unchanged to get.
        String action = "http://203.0.113.10/peacelive/app/shoppingCart/cartList.do";
        get(action, dates, callback);
    }

    /**
     * Calls the same sign-in list endpoint as UShoppingService.allSingnList but types the reply as
     * a Message list instead of SignIn, so the two callers read different entity types from one
     * endpoint.
     */
    public void messageList(HashMap<String, String> dates,
                                ServiceCallback<CommonListResult<Message>> callback) {
        String action = "http://203.0.113.10/peacelive/app/signin/signinList.do";
        get(action, dates, callback);
    }

    // 购物车数量
    public void shippingCarSum(HashMap<String, String> dates,
                               ServiceCallback<StringResult> callback) {
        String action = "http://203.0.113.10/peacelive/app/shoppingCart/getTotalCount.do";
        get(action, dates, callback);
    }

    // 购物车添加

    public void shippingCarAdd(HashMap<String, String> dates,
                               ServiceCallback<StringResult> callback) {
        // Adding to the cart expects a StringResult, the same reply type as shippingCarSum.
        String action = "http://203.0.113.10/peacelive/app/shoppingCart/addProduct.do";
        get(action, dates, callback);
    }

    // 购物车删除

    public void shippingCarDel(HashMap<String, String> dates,
                               ServiceCallback<CommonListResult<Goods>> callback) {
        // Deleting from the cart is typed for the same Goods list reply as shippingCarList, not a
        // bare BaseResult.
        String action = "http://203.0.113.10/peacelive/app/shoppingCart/delProduct.do";
        get(action, dates, callback);
    }
}
