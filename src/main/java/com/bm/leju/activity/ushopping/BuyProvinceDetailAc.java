/*
 * Shows one product's details with an image pager, prices, the latest comment and a favourite
 * toggle, fetched by the productId extra for the current user. initData stores the response in vh
 * and sends an empty message to handler, which fills the views and builds the indicator dots and
 * the image adapter. Favourite state is kept in isCollected: it is set from the response, then
 * updated by messages 5 and 6 on favOrCodhandler after add or delete calls. The Goods item passed
 * as the "product" extra, not vh, feeds the comment and order screens. While the screen is
 * resumed, a Runnable on the same handler advances the image pager every 6 seconds and wraps back
 * to the first image.
 */
package com.bm.leju.activity.ushopping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.activity.BaseActivity;
import com.bm.leju.adapter.ImagePagerAdapter;
import com.bm.leju.app.App;
import com.bm.leju.entity.Goods;
import com.bm.leju.entity.post.DelCollectionPost;
import com.bm.leju.entity.res.CommonResult;
import com.bm.leju.helper.TimeCount;
import com.bm.leju.helper.UITools;
import com.bm.leju.service.ServiceCallback;
import com.bm.leju.service.UShoppingService;
import com.bm.leju.share.ShareModel;
import com.bm.leju.share.ShareUtil;
import com.bm.leju.util.TelephomeCall;
import com.bm.leju.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class BuyProvinceDetailAc extends BaseActivity implements View.OnClickListener {
    static final String TAG = BuyProvinceDetailAc.class.getSimpleName();
    /**
     * Sent as collectionType when this product is removed from the favourites.
     */
    static final String COLLECTION_TYPE = "001"; //收藏类型

    private LinearLayout ll_appraise;
    private TextView tv_price, tv_price_old;
    private TextView tv_title, tv_comment, tv_number_commit, tv_commit_name, tv_commit_comment, tv_commit_date, tv_shopping_car_count;
    private ImageView iv_commit;
    private Context context;
    /**
     * Set from the detail response and null until it arrives; onClick checks it before calling the
     * merchant or toggling the favourite.
     */
    private Goods vh;//接收信息的对象
    private LinearLayout ll_layout, ll_layout_hide, ll_call_phone;
    private Button btn_pay;
    private LinearLayout ll_grab_layout;

    private ViewPager vp_ads;
    private LinearLayout ll_vp_indicator;
    private RelativeLayout rl_appraise;
    /**
     * Item received from the list screen, used for the comment screens and the order screen.
     */
    private Goods goods;
    //判断是否收藏
    private int isCollected = 0;
    TimeCount count;
    private Handler handler = new Handler() {
        // The message carries no data; it only signals that vh has been filled, so the views are
        // updated from vh.
        public void handleMessage(Message msg) {
            if (vh != null) {
                if (vh != null) {
                    tv_title.setText(vh.productName);
                    tv_comment.setText(vh.comment);
                    setTitleName(vh.productName);
                    tv_price.setText(String.format(context.getString(R.string.format_price), vh.presentCost));
                    tv_price_old.setText(String.format(context.getString(R.string.format_price), vh.originalCost));
                    tv_number_commit.setText("评价详情（" + vh.commentCount + "）");
                    // isCollected arrives as a string; Integer.parseInt throws
                    // NumberFormatException if it is not numeric.
                    isCollected = Integer.parseInt(vh.isCollected);
                    if (isCollected == 0) {
                        tv_right_fav.setSelected(false);
                    } else {
                        tv_right_fav.setSelected(true);
                    }
                    // When there is no latest comment, the comment block is hidden and its
                    // alternative layout is shown instead.
                    if (vh.latestComment != null) {
                        tv_commit_name.setText(vh.latestComment.userName);
                        tv_commit_comment.setText(vh.latestComment.commentContent);
                        tv_commit_date.setText(vh.latestComment.createDate);
                        ImageLoader.getInstance().displayImage(vh.latestComment.userImg, iv_commit, App.getInstance().getListViewDisplayImageOptions());
                    } else {
                        ll_layout.setVisibility(View.GONE);
                        ll_layout_hide.setVisibility(View.VISIBLE);
                    }
                }
                if (vh.allMultiUrl != null && vh.allMultiUrl.length != 0) {
                    // One indicator dot is added per image, so the dot indices line up with the
                    // pager pages used in onPageSelected.
                    String[] pictures = new String[vh.allMultiUrl.length];
                    //设置滑动图片
                    for (int i = 0; i < vh.allMultiUrl.length; i++) {
                        pictures[i] = vh.allMultiUrl[i];
                        LinearLayout dot = new LinearLayout(context);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        dot.setBackgroundResource(R.drawable.dot_item_with_view_pager);
                        // 4 dp converted to pixels, used for all four margins of each dot.
                        int m = UITools.dip2px(4);
                        lp.setMargins(m, m, m, m);
                        dot.setLayoutParams(lp);
                        ll_vp_indicator.addView(dot, lp);
                    }
                    // The first dot starts selected to match page 0 of the new adapter.
                    ll_vp_indicator.getChildAt(0).setSelected(true);
                    vp_ads.setAdapter(new ImagePagerAdapter(context, pictures));
                    return;
                }
            }
        }
    };

    /**
     * 收藏与取消收藏之后切换背景图片的hanler
     */
    private Handler favOrCodhandler = new Handler() {
        // Message 5 marks the product as collected and message 6 as not; each updates both the
        // star's selected state and isCollected, so the next tap does the opposite action.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5:
                    tv_right_fav.setSelected(true); //设置收藏的边框
                    isCollected = 1;
                    break;
                case 6:
                    tv_right_fav.setSelected(false);
                    isCollected = 0;
                    break;
            }
        }
    };

    private String productId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_buy_province_detail);
        rl_top.setBackgroundResource(R.color.u_gou_topcolor);
        setTitleName("LADUREE");
        context = this;
        showRightLinear(R.drawable.share, R.drawable.icon_fav_selector);
        tv_right_share.setOnClickListener(this);
        tv_right_fav.setOnClickListener(this);
        goods = (Goods) getIntent().getSerializableExtra("product");
        Log.i(TAG, "订购省详情...");
        productId = getIntent().getStringExtra("productId");//商品id
        tv_price = findTextViewById(R.id.tv_price);
        tv_price_old = findTextViewById(R.id.tv_price_old);
        tv_title = findTextViewById(R.id.tv_title);
        tv_comment = findTextViewById(R.id.tv_comment);
        tv_number_commit = findTextViewById(R.id.tv_number_commit);
        iv_commit = findImageViewById(R.id.iv_commit);
        tv_commit_name = findTextViewById(R.id.tv_commit_name);
        tv_commit_comment = findTextViewById(R.id.tv_commit_comment);
        tv_commit_date = findTextViewById(R.id.tv_commit_date);
        tv_shopping_car_count = findTextViewById(R.id.tv_shopping_car_count);
        ll_layout = findLinearLayoutById(R.id.ll_layout);
        ll_layout_hide = findLinearLayoutById(R.id.ll_layout_hide);
        btn_pay = (Button) findViewById(R.id.btn_pay);
        vp_ads = (ViewPager) findViewById(R.id.vp_ads);
        ll_vp_indicator = findLinearLayoutById(R.id.ll_vp_indicator);
        ll_grab_layout = findLinearLayoutById(R.id.ll_grab_layout);
        // 底部的评论栏
        rl_appraise = findRelativeLayoutById(R.id.rl_appraise);
        ll_appraise = findLinearLayoutById(R.id.ll_appraise);
        ll_call_phone = findLinearLayoutById(R.id.ll_call_phone);
        ll_appraise.setOnClickListener(this);
        rl_appraise.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        ll_call_phone.setOnClickListener(this);
        vp_ads.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int pos) {
                // Selects only the dot whose index equals the new page, which relies on there
                // being one dot per adapter page.
                for (int i = 0; i < vp_ads.getAdapter().getCount(); i++) {
                    ll_vp_indicator.getChildAt(i).setSelected(i == pos);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        initData();
    }

    public void initData() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("productId", productId);
        map.put("userId", App.getInstance().getCurrentUser().userId);
        UShoppingService.getInstance().getGoodsDetial(map, new ServiceCallback<CommonResult<Goods>>() {

            @Override
            public void error(String msg) {
                hideProgressDialog();
                toast(msg + "jsh");
            }

            @Override
            public void done(int what, CommonResult<Goods> obj) {
                hideProgressDialog();
                // vh is set before the message is sent so handleMessage finds it filled.
                vh = obj.data;
                Message msg = new Message();
                handler.sendMessage(msg);
                vh = obj.data;
            }
        });
    }

    @Override
    public void clickLeft() {
        super.clickLeft();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_call_phone:
                // Calling and favourite toggling both read vh, so they do nothing until the detail
                // response has arrived.
                if (vh == null) break;
                // The call is made only when the merchant has a phone number.
                if (vh.merchantInfo.phoneNumber != null) {
                    TelephomeCall call = new TelephomeCall();
                    call.call(context, vh.merchantInfo.phoneNumber, vh.merchantInfo.merchantId);
                }
                break;
            case R.id.ll_appraise:
                // This view and rl_appraise both open the comment screen with productType "001"
                // and the list item's productId.
                Intent intent = new Intent(this, AllCommentsAc.class);
                intent.putExtra("productType", "001");
                intent.putExtra("productId", goods.productId);
                Log.i(TAG, "111productId==" + goods.productId);
                startActivity(intent);
                break;
            case R.id.tv_right_share:
                // Shares a fixed text through ShareUtil.
                ShareModel sharOk = new ShareModel();
                sharOk.setText("分享内容");
                ShareUtil.showShare(true, null, this, sharOk);
                break;
            case R.id.tv_right_fav:
                if (vh == null) break;
                if (isCollected == 0) {//此为没有收藏的情况下，则收藏
                    favMethod();
                } else {//此为已经被收藏的情况下，则取消收藏
                    unFavMethod();
                }
                break;
            case R.id.btn_pay: //立即付款
                // The order screen gets the list item rather than vh, together with productType
                // "001" and a "province" marker.
                Intent intent_1 = new Intent(this, OrderCustomAttAc.class);
                intent_1.putExtra("product", goods);
                intent_1.putExtra("productType", "001");
                intent_1.putExtra("province", "province");
                startActivity(intent_1);
                break;
            case R.id.rl_appraise://跳转到全部评价页面
                Intent intent_3 = new Intent(this, AllCommentsAc.class);
                intent_3.putExtra("productType", "001");
                intent_3.putExtra("productId", goods.productId);
                Log.i(TAG, "222productId==" + goods.productId);
                startActivity(intent_3);
                break;
        }
    }

    /**
     * 收藏
     */
    private void favMethod() {
        Util.AddCollection(vh.productId, favOrCodhandler);
    }

    /**
     * 取消收藏
     */
    private void unFavMethod() {
        ArrayList<DelCollectionPost> delList = new ArrayList<DelCollectionPost>();
        DelCollectionPost post = new DelCollectionPost(App.getInstance().getCurrentUser().userId);
        // The delete request holds one entry: this product, with COLLECTION_TYPE, for the current
        // user.
        post.referenceId = vh.productId;
        post.collectionType = COLLECTION_TYPE;
        delList.add(post);//加入到待取消收藏的列表
        Util.DelColletion(delList, favOrCodhandler);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the 6-second auto-advance each time the screen resumes. Any pending task is
        // removed first, and onStop removes it too, so only one chain runs.
        handler.removeCallbacks(nextPage);
        handler.postDelayed(nextPage, 6000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops auto-advance while the screen is hidden; onResume starts it again.
        handler.removeCallbacks(nextPage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending advance so the Runnable does not run after the screen is gone.
        handler.removeCallbacks(nextPage);
    }

    /**
     * Moves the pager forward one page and reschedules itself in 6 seconds; for example, with 3
     * images the current page 2 becomes 3, which equals the count, so it wraps to 0.
     */
    private Runnable nextPage = new Runnable() {

        @Override
        public void run() {
            int curpos = vp_ads.getCurrentItem();
            curpos++;
            // Until an adapter is set (detail not loaded yet, or no images), nothing moves and
            // nothing is reposted, so the chain stops until the next onResume.
            if (vp_ads.getAdapter() != null) {
                if (curpos == vp_ads.getAdapter().getCount()) curpos = 0;
                vp_ads.setCurrentItem(curpos, true);
                handler.postDelayed(nextPage, 6000);
            }
        }
    };
}
