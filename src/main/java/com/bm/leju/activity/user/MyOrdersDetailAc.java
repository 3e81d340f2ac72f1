/*
 * Shows one order's detail, fetched by the bookId extra, and lets the user pay for an unpaid order
 * or leave a rating. Every onResume clears and reloads the detail through loadData, and showInfo
 * turns the stored BookDetail into the status label, the comment label and the verification code.
 * Paying goes from the status label through getOrderData to the payment library's Initialize
 * screen. When the activity resumes, the library's static pay result is read once and cleared; on
 * code 0000 it is reported through subPayResult, which opens a success screen chosen by bookType.
 * Rating goes from the comment label through a dialog whose Handler calls submitText.
 */
package com.bm.leju.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.activity.BaseActivity;
import com.bm.leju.activity.pay.Utilss;
import com.bm.leju.activity.ushopping.OrderOfSuccessFristAc;
import com.bm.leju.activity.ushopping.OrderOfSuccessTwoAc;
import com.bm.leju.adapter.MyOrdersGoodsDetailAdapter;
import com.bm.leju.app.App;
import com.bm.leju.dialog.UtilDialog;
import com.bm.leju.entity.BookDetail;
import com.bm.leju.entity.BookDetailItem;
import com.bm.leju.entity.PayResult;
import com.bm.leju.entity.res.BaseResult;
import com.bm.leju.entity.res.CommonResult;
import com.bm.leju.entity.res.StringResult;
import com.bm.leju.helper.Pager;
import com.bm.leju.service.MyService;
import com.bm.leju.service.ServiceCallback;
import com.bm.leju.util.XMLtoJsonUtil;
import com.bm.leju.widget.FuListView;
import com.hxcr.umspay.activity.Initialize;
import com.hxcr.umspay.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的订单详情页
 * 
 */
public class MyOrdersDetailAc extends BaseActivity implements
		View.OnClickListener {
	final static String TAG = MyOrdersDetailAc.class.getSimpleName();
	private FuListView lv_listview;
	private MyOrdersGoodsDetailAdapter adapter;
	private TextView tv_pingjia, tv_state, tv_order_code;
	//时间，时间
	private TextView tv_time;
	private Context context;
	@SuppressWarnings("serial")
	private List<BookDetailItem> listModel = new ArrayList<BookDetailItem>();
	private Pager pager = new Pager(10);
	
	/**
	 * Order id read from the launch intent and used for the detail request, payment and comments.
	 */
	private String bookId;

    /**
     * Null until the first detail reply arrives, and also when that reply carries no data; both
     * click handlers check it before acting.
     */
    private BookDetail bookDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_my_orders_detail);
        context = this;
        rl_top.setBackgroundResource(R.drawable.login_top);
        setTitleName("我的订单");
        bookId = getIntent().getStringExtra("bookId");
        initView();
    }
    @Override
    public void clickLeft() {
        super.clickLeft();
        finish();
    }
    @Override
    public void clickRight() {
        super.clickRight();
    }



	private void initView() {
        tv_time = findTextViewById(R.id.tv_time);
        tv_state = findTextViewById(R.id.tv_state);
        tv_pingjia = findTextViewById(R.id.tv_pingjia);
        tv_order_code = findTextViewById(R.id.tv_order_code);
        lv_listview = (FuListView) findViewById(R.id.lv_listview);
        tv_state.setOnClickListener(this);
        tv_pingjia.setOnClickListener(this);
        adapter = new MyOrdersGoodsDetailAdapter(listModel, context);
        lv_listview.setAdapter(adapter);
    }

	/**
	 * The list is emptied and redrawn before the request so old rows are not shown while loading.
	 * On success the products are appended to the same list, and showInfo runs even when data is
	 * null, which gives the not-found toast.
	 */
	private void loadData(){
        listModel.clear();
        adapter.notifyDataSetChanged();
        showProgressDialog();
        MyService.getInstance().orderedDetail(bookId, new ServiceCallback<CommonResult<BookDetail>>() {
            @Override
            public void error(String msg) {
                dialogToast(msg);
                hideProgressDialog();
            }

            @Override
            public void done(int what, CommonResult<BookDetail> obj) {
                hideProgressDialog();
                bookDetail = obj.data;
                if (bookDetail != null) {
                    listModel.addAll(bookDetail.productList);
                }
                showInfo();
            }
        });
    }

    /**
     * Status mapping: 001 shows 立即支付, 002 shows 交易中, and any other code shows 交易完成. The comment
     * label is hidden only when isCommented and commentAble are both 0. isCommented 0 with any
     * other commentAble shows 等待评价, and any other isCommented shows 已评价. bookStatus, isCommented
     * and commentAble are expected to be non-null here.
     */
    private void showInfo(){
        if(bookDetail==null)dialogToast("未查询到订单信息");
        else{
            adapter.notifyDataSetChanged();
            if(bookDetail.payDate != null)
            	tv_time.setText(App.getInstance().formatDateyyyyMMdd(bookDetail.payDate));
            
            String sellStr=bookDetail.bookStatus;
            String commentAble=bookDetail.commentAble;//commentAble为1时可评价
            String isCommented=bookDetail.isCommented;
            
            if(sellStr.equals("001")){
            	tv_state.setText("立即支付");
            } else if(sellStr.equals("002")){
            	tv_state.setText("交易中");
            } else {
            	tv_state.setText("交易完成");
            }
            
            
            if(isCommented.equals("0")) {
                if(commentAble.equals("0")){
                    tv_pingjia.setVisibility(View.GONE);
                } else {
                    tv_pingjia.setVisibility(View.VISIBLE);
                    tv_pingjia.setText("等待评价");
                }
            } else {
                tv_pingjia.setVisibility(View.VISIBLE);
                tv_pingjia.setText("已评价");
            }

            
            // A missing verification code is shown as 无.
            tv_order_code.setText(String.format("本单验证码: %s", bookDetail.tradeCode== null? "无" : bookDetail.tradeCode));
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_state:
                // Only an unpaid order (001) starts payment; bookType is saved now because
                // subPayResult reads it after the payment screen returns.
                if(bookDetail != null && "001".equals(bookDetail.bookStatus)) {
                	bookType = bookDetail.bookType;
                	getOrderData(bookId);
                }
                break;
            case R.id.tv_pingjia:
                // The rating dialog opens for any isCommented value other than 1; submitText sets
                // it to 1 on success, which blocks a second submission.
                if(bookDetail != null && !"1".equals(bookDetail.isCommented)){
                    UtilDialog.orderDialog(context, dialogHander);
                }
                break;
        }
    }
	/**
	 * Receives the rating dialog's result; the Bundle keys content and rate carry the text and
	 * star value passed on to submitText.
	 */
	private Handler dialogHander = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			if(bundle!=null){
				String str = bundle.getString("content");
				String rate = bundle.getString("rate");
				submitText(bookId, str, rate);
			}
		};
	};

    /**
     * 提交评价内容
     */
    public void submitText(String bookId,String content,String comStar){
        showProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("bookId", bookId);
        map.put("userId", App.getInstance().getCurrentUser().userId);
        map.put("commentContent", content);
        map.put("commentStart", comStar);
        MyService.getInstance().orderedComment(map, new ServiceCallback<BaseResult>() {
            @Override
            public void error(String msg) {
                // On failure only the progress dialog closes; no message is shown and the label
                // stays as it was.
                hideProgressDialog();
            }

            @Override
            public void done(int what, BaseResult obj) {
                hideProgressDialog();
                // Marked locally so the dialog cannot be opened again without waiting for a
                // reload; showInfo() turns the label to 已评价.
                bookDetail.isCommented = "1";
                showInfo();
                App.toastShort("评论成功！");
            }
        });
    }
    
    //交易状态 1：等待支付 2：支付成功，交易中（支付成功之后状态进行修改）
    private void getOrderData(String bookId) {//001
    	showProgressDialog();
    	// Without a logged-in user no request is sent.
    	if(App.getInstance().getCurrentUser() != null){
    		HashMap<String, String> map = new HashMap<String, String>();
    		map.put("bookId", bookId);
    		MyService.getInstance().methodBuy(map, new ServiceCallback<StringResult>() {

				@Override
				public void error(String msg) {
					hideProgressDialog();
					dialogToast(msg);
				}

				@Override
				public void done(int what, StringResult obj) {
					hideProgressDialog();
					// The service's data string goes to the payment library as the xml extra,
					// together with istest set to 0; the result comes back through the library's
					// stored pay result, read in onResume.
					Intent intent = new Intent(Utilss.activity,
							Initialize.class);
					intent.putExtra("xml", obj.data);
					intent.putExtra("istest", "0");
					startActivityForResult(intent, 0);
				}
			});
    	}
	}
    
    /**
     * Only logs the returned report; the payment outcome is acted on in onResume through the
     * library's stored result.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            String result = data.getExtras().getString("result"); // 成功结果返回报文
            System.out.println("支付结果报文：" + result);
            Log.i("=====>", result);
        }
    }
    
    /**
     * Set only by the pay click; if it is still null when the success reply arrives, the first
     * success screen opens.
     */
    String bookType;

    @Override
    protected void onResume() {
        // Runs on every resume, including the return from the payment screen, so the detail is
        // fetched again each time.
        pager.setFirstPage();
        loadData();
        
        if (Utils.getPayResult() != null) {
			PayResult orgs = XMLtoJsonUtil.XMLtoJson(Utils.getPayResult(), "utf-8");
			// Cleared right after parsing so the same result is not reported again on a later
			// resume.
			Utils.initPayResult();
			// Response code 0000 counts as success, and the merchant order id from the result is
			// sent to methodBuySuccess; any other code shows respDesc.
			if ("0000".equals(orgs.respCode)) {
				subPayResult(orgs.merchantOrderId);
			} else {
				dialogToast(orgs.respDesc);
				
			}
		}
        
        super.onResume();
    }

	private void subPayResult( String bookId ) {
		HashMap<String, String>map = new HashMap<String, String>();
		map.put("bookId", bookId);
		MyService.getInstance().methodBuySuccess(map, new ServiceCallback<BaseResult>() {

			@Override
			public void error(String msg) {
				dialogToast(msg);
			}

			@Override
			public void done(int what, BaseResult obj) {
				// bookType 002 picks OrderOfSuccessTwoAc; any other value, including null, picks
				// OrderOfSuccessFristAc.
				if ("002".equals(bookType)) {
					Intent intent = new Intent(context, OrderOfSuccessTwoAc.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(context, OrderOfSuccessFristAc.class);
					startActivity(intent);
				}
				Log.i("pay--", obj.msg);
				
			}
		});
	}
}
