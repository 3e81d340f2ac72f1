/*
 * Shows a paged list of goods for business type "003", lets the user narrow it with a two-level
 * product-type filter, and opens a detail screen for a tapped item. loadPage sends the page
 * request and adds the results to the shared data list that the list adapter displays, replacing
 * the list's contents when page one is loaded. Pull-down resets the pager to its first page before
 * loading, while pull-up just loads the next page. The filter panel lists top-level types plus an
 * "ALL" entry on the left and child types on the right. Any final choice stores typeId, closes the
 * panel and reloads from the first page.
 */
package com.bm.leju.activity.ushopping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bm.leju.R;
import com.bm.leju.activity.BaseActivity;
import com.bm.leju.adapter.BianSurroundingFilterAdapter;
import com.bm.leju.adapter.BianSurroundingFilterRightAdapter;
import com.bm.leju.adapter.ushopping.OrderProvinceAdapter;
import com.bm.leju.entity.Goods;
import com.bm.leju.entity.ProductType;
import com.bm.leju.entity.res.CommonListResult;
import com.bm.leju.helper.Pager;
import com.bm.leju.service.MyService;
import com.bm.leju.service.ServiceCallback;
import com.bm.leju.service.UShoppingService;
import com.bm.leju.widget.DropDownLinearLayout;
import com.bm.leju.widget.RefreshViewPD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 订购省页面
 *
 */
public class BuyProvinceAc extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    static final String TAG = BuyProvinceAc.class.getSimpleName();
    /**
     * Sent as businessType with every list request.
     */
    static final String BUSINESS_TYPE = "003";//业务类型

    private OrderProvinceAdapter adapter;
    private DropDownLinearLayout ddll_community;
    private ListView lv_left, lv_right, lv_content_order;
    private Context context;
    private RefreshViewPD refresh_view;
    private BianSurroundingFilterAdapter leftAdapter;
    private BianSurroundingFilterRightAdapter rightAdapter;
    /**
     * Type filter for list requests; null means unfiltered, and loadPage then leaves the typeId
     * key out of the map.
     */
    private String typeId = null;
    /**
     * Shared page state: pull-down and every filter choice call setFirstPage on it before
     * loadPage, and done() records each loaded page in it.
     */
    private Pager pager = new Pager(10);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView(R.layout.ac_order_province);
        rl_top.setBackgroundResource(R.color.u_gou_topcolor);
        setTitleName("订购省");
        context = this;
        Log.i(TAG, "订购省...");
        lv_content_order = (ListView) this.findViewById(R.id.lv_content_order);//内容
        ddll_community = (DropDownLinearLayout) this.findViewById(R.id.ddll_community);
        tv_right.setOnClickListener(this);
        lv_left = (ListView) this.findViewById(R.id.lv_left);
        lv_right = (ListView) this.findViewById(R.id.lv_right);
        refresh_view = (RefreshViewPD) this
                .findViewById(R.id.refresh_view);
        // Both pull directions are enabled, and the refresh view follows the content list's
        // scrolling so it can tell when the top or bottom is reached.
        refresh_view.openPullUp();
        refresh_view.openPullDown();
        refresh_view.setListViewScrollListener(lv_content_order);
        refresh_view.addOnSnapListener(new RefreshViewPD.OnSnapListener() {

            @Override
            public void onSnapToTop(int distance) {
                // Resetting first makes the coming load request page one, so done() clears the old
                // items instead of appending to them.
                pager.setFirstPage();
                loadPage();
            }

            @Override
            public void onSnapToBottom(int distance) {
                loadPage();
            }
        });
        setRightImg(R.drawable.top_shaixuan);
        // loadPage adds to this same data list and then calls notifyDataSetChanged on this
        // adapter.
        adapter = new OrderProvinceAdapter(data, this);
        lv_content_order.setAdapter(adapter);
        lv_content_order.setOnItemClickListener(this);
        loadPage();
    }

    private ArrayList<Goods> data = new ArrayList<Goods>();
    private void loadPage() {
        // On the last page only a toast is shown and no request is sent.
        if (pager.isLastPage()) {
            toast("没有更多了!");
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("businessType", BUSINESS_TYPE);//业务类型
            if (typeId != null)
                map.put("typeId", typeId);
            // The page number comes from the pager's next page; done() later stores that page and
            // its item count with setCurrentPage.
            map.put("pageNumber", pager.nextPageToStr());
            showProgressDialog();
            UShoppingService.getInstance().BuyProvinceList(map,
                    new ServiceCallback<CommonListResult<Goods>>() {

                        @Override
                        public void error(String msg) {
                            hideProgressDialog();
                            dialogToast(msg);
                        }

                        @Override
                        public void done(int what,
                                         CommonListResult<Goods> obj) {
                            hideProgressDialog();
                            // When the page just loaded is page one (first load, pull-down or a
                            // filter change), the old items are dropped so the list is replaced
                            // rather than extended.
                            if (pager.nextPage() == 1)
                                data.clear();
                            // Records the loaded page and how many items it returned before the
                            // items are added to data.
                            pager.setCurrentPage(pager.nextPage(), obj.data.size());
                            data.addAll(obj.data);
                            adapter.notifyDataSetChanged();

                        }
                    });
        }
    }

    /**
     * 返回键
     */
    @Override
    public void clickLeft() {
        super.clickLeft();
        finish();
    }

    /**
     * 筛选
     */
    List<ProductType> listLeft = new ArrayList<ProductType>();
    List<ProductType> listRight = new ArrayList<ProductType>();
    /**
     * Requests the top-level product types (parent null) each time the filter button is pressed,
     * then sets up click handling for the left list.
     */
    private void getFilterData() {
        MyService.getInstance().getProductTypes(null, new ServiceCallback<CommonListResult<ProductType>>() {
            @Override
            public void error(String msg) {
                hideProgressDialog();
            }

            @Override
            public void done(int what, CommonListResult<ProductType> obj) {
                hideProgressDialog();
                listLeft = obj.data;
                // The added entry has typeId "ALL", which the left-list click handler checks to
                // clear the filter.
                listLeft.add(new ProductType("ALL", "全部"));
                leftAdapter = new BianSurroundingFilterAdapter(listLeft, context);
                lv_left.setAdapter(leftAdapter);
                // Preloads the children of the first left entry so the right list has content when
                // the panel opens.
                if (listLeft.size() > 0)
                    getFilterSecondData(listLeft.get(0).typeId);
            }
        });
        lv_left.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // "ALL" clears the filter, closes the panel and reloads from page one; any other
                // entry instead fetches its own child types.
                if (listLeft.get(arg2).typeId.equals("ALL")) {
                    typeId = null;
                    ddll_community.postClose();
                    pager.setFirstPage();
                    loadPage();
                } else {
                    // Empties the right list and refreshes its adapter so the previous entry's
                    // children are not shown while the new ones load.
                    listRight.clear();
                    if (rightAdapter != null) {
                        rightAdapter.notifyDataSetChanged();
                    }
                    leftAdapter.setSelectItem(arg2);
                    leftAdapter.notifyDataSetInvalidated();
                    getFilterSecondData(listLeft.get(arg2).typeId);
                }
            }
        });
    }

    private void getFilterSecondData(String parentTypeId) {
        MyService.getInstance().getProductTypes(parentTypeId + "", new ServiceCallback<CommonListResult<ProductType>>() {
            @Override
            public void error(String msg) {
                hideProgressDialog();
            }

            @Override
            public void done(int what, CommonListResult<ProductType> obj) {
                hideProgressDialog();
                // The children's response replaces listRight and gets a new adapter, so the click
                // handler below reads the fresh list.
                listRight = obj.data;
                rightAdapter = new BianSurroundingFilterRightAdapter(listRight, context);
                lv_right.setAdapter(rightAdapter);
            }
        });
        lv_right.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // A right-list choice becomes the active filter and restarts paging at page one.
                typeId = listRight.get(arg2).typeId;
                ddll_community.postClose();
                pager.setFirstPage();
                loadPage();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                // Each press toggles the panel and requests the filter types again.
                ddll_community.toggle();
                getFilterData();
                break;

            default:
                break;
        }
    }

    // 单个的item的点击事件
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        Intent intent = new Intent();
        intent.setClass(context, BuyProvinceDetailAc.class);
        // Passes the id and the whole Goods item; the detail screen uses the id for its request
        // and the item for its comment and order screens.
        intent.putExtra("productId", data.get(arg2).productId);//商品ID编码
        intent.putExtra("product", data.get(arg2));
        startActivity(intent);
    }
}
