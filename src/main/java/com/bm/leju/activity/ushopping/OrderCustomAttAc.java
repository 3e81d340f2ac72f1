/*
 * Shows an order confirmation screen for the one product passed in the launching Intent. The user
 * picks the quantity, delivery address, payment way, tickets and, when a "province" extra is
 * present, a delivery batch, and then submits. Price state lives in goods.presentCost, buyCount
 * and selectedTickets, and both the shown total and the submitted amount come from getTotalPrice.
 * Address and ticket choices return through onActivityResult from two picker screens, while batch
 * choices arrive through the Handler given to DeveliverAdapter. Submitting needs the agreement box
 * checked; doSubmitOrder then validates and goBook posts the order, opening MyOrdersAc on success.
 */
package com.bm.leju.activity.ushopping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.activity.BaseActivity;
import com.bm.leju.activity.user.MyDeliveryAc;
import com.bm.leju.activity.user.MyOrdersAc;
import com.bm.leju.adapter.ushopping.DeveliverAdapter;
import com.bm.leju.app.App;
import com.bm.leju.entity.Batch;
import com.bm.leju.entity.DeliveryAddress;
import com.bm.leju.entity.Goods;
import com.bm.leju.entity.TicketLeju;
import com.bm.leju.entity.post.BookPost;
import com.bm.leju.entity.post.ProductIdPost;
import com.bm.leju.entity.res.BaseResult;
import com.bm.leju.entity.res.CommonListResult;
import com.bm.leju.service.ServiceCallback;
import com.bm.leju.service.UShoppingService;
import com.bm.leju.util.Util;
import com.bm.leju.widget.FuListView;
import com.bm.leju.widget.RoundImageViewFive;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OrderCustomAttAc extends BaseActivity implements View.OnClickListener {
    static final String TAG = OrderCustomAttAc.class.getSimpleName();
    private Context context;
    private Goods goods;
    private RoundImageViewFive imgView;
    private String productType;
    private TextView tv_goods_name, tv_batch_count, tv_price, tv_price_old, tv_total_price, tv_selected_tickets, tv_pay_way, tv_address_man, tv_address_name, tv_address_zip, tv_submit;
    private LinearLayout ll_payselect, ll_address;
    private ImageView iv_pay, iv_peisong;
    private RelativeLayout rl_pay, rl_peisong, rl_tickets;
    private RadioGroup rg_group;
    private RadioButton rb_huo, rb_zai;
    private View v_line;
    private TextView btnJia, btnJian, sizeEdit, tv_xieyi;
    private CheckBox checkBox;
    private DeveliverAdapter devliverAdapter;
    private String isProince;
    /**
     * Batch options loaded from the server; the selected flags mark the current choice, and the
     * same list instance is handed to DeveliverAdapter and changed by handler.
     */
    private List<Batch> listDeliver = new ArrayList<Batch>();
    private FuListView selectListView;
    /**
     * Tickets in the order they were accepted; each one's amount is subtracted from the total, and
     * the list is also sent to TicketsAc as the "selected" extra.
     */
    private ArrayList<TicketLeju> selectedTickets = new ArrayList<TicketLeju>();
    /**
     * Null means no address is chosen, which blocks doSubmitOrder.
     */
    private DeliveryAddress currentAddress = null;

    /**
     * Starts at 1 and is never lowered below 1 by btnJian; sizeEdit shows the same number and is
     * what goBook sends.
     */
    private int buyCount = 1;
    /**
     * Null until the radio group reports a change; "001" for rb_zai, "002" for any other button,
     * and null blocks submission.
     */
    private String payType = null;
    /**
     * Null until the batch list loads with at least one entry or the user picks one; it is
     * required only when isProince is non-null.
     */
    private String batchCount = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        contentView(R.layout.ac_u_shopping_cutom_att);
        rl_top.setBackgroundResource(R.color.u_gou_topcolor);
        setTitleName("订单确认");
        // The extras must be read before initView, because initView checks isProince and its
        // initData call uses goods.productId.
        goods = (Goods) getIntent().getSerializableExtra("product");
        productType = getIntent().getStringExtra("productType");
        isProince = getIntent().getStringExtra("province");
        Log.i(TAG, ">>>>productType=" + productType);
        initView();
        if (goods != null) {
            tv_goods_name.setText(goods.productName);
            ImageLoader.getInstance().displayImage(goods.titleMultiUrl, imgView, App.getInstance().getListViewDisplayImageOptions());
            tv_price.setText(String.format(getString(R.string.format_price), goods.presentCost));
            tv_price_old.setText(String.format(getString(R.string.format_price), goods.originalCost));
            // getTotalPrice dereferences goods, which is why the total is only computed inside
            // this null check.
            setTotalPrice();
        }
        // The user's default address may be null, in which case all three address lines show "无"
        // and submission stays blocked.
        showAddress(App.getInstance().getCurrentUser().defaultAddr);
    }

    private void setTotalPrice() {
        tv_total_price.setText(String.format(getString(R.string.format_yuan_total), getTotalPrice() + ""));
    }

    /**
     * Sums the unit price times buyCount, then subtracts every selected ticket's amount, rounded
     * to cents. With presentCost "12.5", buyCount 2 and one ticket of "5", the result is 20.0.
     * Float.valueOf throws NumberFormatException if a price or amount is not numeric.
     */
    private float getTotalPrice() {
        float total = Float.valueOf(goods.presentCost) * buyCount;
        for (TicketLeju t : selectedTickets) {
            total -= Float.valueOf(t.amount);
        }
        return Float.valueOf(Util.getFloatDotStr(total + ""));
    }

    /**
     * Stores the address as currentAddress, which doSubmitOrder checks and goBook reads addressId
     * from.
     */
    private void showAddress(DeliveryAddress address) {
        currentAddress = address;
        tv_address_man.setText(String.format(getString(R.string.format_address_man), (address == null ? "无" : address.userName)));
        tv_address_name.setText(String.format(getString(R.string.format_address_name), (address == null ? "无" : address.addressDetail)));
        tv_address_zip.setText(String.format(getString(R.string.format_address_zip), (address == null ? "无" : address.zipCode)));
    }

    private void initView() {
        tv_xieyi = (TextView) this.findViewById(R.id.tv_xieyi);
        imgView = (RoundImageViewFive) findViewById(R.id.imgView);
        imgView.setBackgroundResource(R.drawable.simplesss);

        ll_payselect = (LinearLayout) findViewById(R.id.ll_payselect);
        rb_zai = (RadioButton) findViewById(R.id.rb_zai);

        rl_pay = (RelativeLayout) findViewById(R.id.rl_pay);
        rl_peisong = (RelativeLayout) findViewById(R.id.rl_peisong);
        v_line = findViewById(R.id.v_line);
        // The batch row is made visible only for the exact value "province"; for any other value
        // it keeps the layout's visibility.
        if (isProince != null && isProince.equals("province")) {
            rl_peisong.setVisibility(View.VISIBLE);
        }
        rg_group = (RadioGroup) findViewById(R.id.rg_group);
        iv_pay = (ImageView) findViewById(R.id.iv_pay);
        iv_peisong = (ImageView) findViewById(R.id.iv_peisong);
        tv_batch_count = findTextViewById(R.id.tv_batch_count);
        iv_pay.setBackgroundResource(R.drawable.u_right_black_raw);
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        tv_goods_name = findTextViewById(R.id.tv_goods_name);
        tv_submit = findTextViewById(R.id.tv_submit);
        ll_address = findLinearLayoutById(R.id.ll_address);
        rl_tickets = findRelativeLayoutById(R.id.rl_tickets);

        tv_price = findTextViewById(R.id.tv_price);
        tv_price_old = findTextViewById(R.id.tv_price_old);
        tv_selected_tickets = findTextViewById(R.id.tv_selected_tickets);
        btnJia = findTextViewById(R.id.btnJia);
        btnJian = findTextViewById(R.id.btnJian);
        sizeEdit = findTextViewById(R.id.sizeEdit);
        tv_total_price = findTextViewById(R.id.tv_total_price);
        tv_pay_way = findTextViewById(R.id.tv_pay_way);

        tv_address_man = findTextViewById(R.id.tv_address_man);
        tv_address_name = findTextViewById(R.id.tv_address_name);
        tv_address_zip = findTextViewById(R.id.tv_address_zip);

        rl_pay.setOnClickListener(this);
        rl_peisong.setOnClickListener(this);
        ll_address.setOnClickListener(this);
        rl_tickets.setOnClickListener(this);
        btnJia.setOnClickListener(this);
        btnJian.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_xieyi.setOnClickListener(this);
        selectListView = (FuListView) findViewById(R.id.selectListView);
        selectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
            }
        });
        // If the layout checks a button up front, this listener does not run for it, so payType
        // stays null until the user changes the choice.
        rg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (group.getCheckedRadioButtonId() == R.id.rb_zai) {
                    payType = "001";// 在线支付
                    tv_pay_way.setText("在线支付");
                } else {
                    payType = "002";
                    tv_pay_way.setText("货到付款");
                }
            }
        });
        initData();
    }

    private void initData() {
        // On success the first batch is preselected and batchCount is set from it, so a one-option
        // list needs no user action. On error only a toast appears, leaving the list empty and
        // batchCount null.
        UShoppingService.getInstance().getEconomyBatchList(new ProductIdPost(goods.productId), new ServiceCallback<CommonListResult<Batch>>() {
            @Override
            public void error(String msg) {
                toast(msg);
            }

            @Override
            public void done(int what, CommonListResult<Batch> obj) {
                listDeliver.clear();
                listDeliver.addAll(obj.data);
                if (listDeliver.size() > 0) {
                    listDeliver.get(0).selected = true;
                    tv_batch_count.setText("分" + listDeliver.get(0).batchCount + "次配送");
                    batchCount = listDeliver.get(0).batchCount;
                }
                devliverAdapter = new DeveliverAdapter(listDeliver, context, handler);
                selectListView.setAdapter(devliverAdapter);
            }
        });
    }

    @Override
    public void clickLeft() {
        super.clickLeft();
        finish();
    }

    /**
     * Uses the last batch flagged as selected; if none is flagged, it returns the previous
     * batchCount unchanged.
     */
    private String getBatchCount() {
        for (Batch b : listDeliver) {
            if (b.selected) {
                batchCount = b.batchCount;
            }
        }
        return batchCount;
    }

    /**
     * The checks run in order: address, then payment, then batch. The batch check applies for any
     * non-null isProince, not only "province", so a "city" extra would also require a batch.
     */
    private void doSubmitOrder() {
        if (currentAddress == null) {
            dialogToast("请选择收货地址!");
        } else if (payType == null) {
            dialogToast("请选择支付方式!");
        } else if (isProince != null) {
            batchCount = getBatchCount();
            if (batchCount == null) {
                dialogToast("请选择配送方式!");
            } else {
                goBook();
            }
        } else {
            goBook();
        }
    }

    /**
     * Builds one product item plus one TicketItem per selected ticket. The amount is recomputed by
     * getTotalPrice at submit time, and the progress dialog is hidden in both callbacks.
     */
    private void goBook() {
        BookPost bookPost = new BookPost();
        bookPost.addressId = currentAddress.addressId;
        bookPost.amount = getTotalPrice() + "";
        bookPost.payType = payType;
        bookPost.userId = App.getInstance().getCurrentUser().userId;
        BookPost.ProductItem pi = new BookPost.ProductItem();
        pi.bookTotal = sizeEdit.getText().toString();
        pi.productType = productType;
        pi.referenceId = goods.productId;
        pi.batchCount = batchCount;
        bookPost.productList.add(pi);
        if (selectedTickets != null && selectedTickets.size() > 0) {
            for (TicketLeju t : selectedTickets) {
                BookPost.TicketItem ti = new BookPost.TicketItem();
                ti.eticketId = t.eticketId;
                bookPost.ticketList.add(ti);
            }
        }
        showProgressDialog("正在提交订单");
        UShoppingService.getInstance().book(bookPost, new ServiceCallback<BaseResult>() {

            @Override
            public void error(String msg) {
                hideProgressDialog();
                dialogToast(msg);
            }

            @Override
            public void done(int what, BaseResult obj) {
                hideProgressDialog();
                Log.i(TAG, "订单成功!");
                startActivity(new Intent(OrderCustomAttAc.this, MyOrdersAc.class));
                // Finishing removes this screen, so going back from the order list does not return
                // to a submitted order.
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 0x00001003 is the request code the ll_address click uses for MyDeliveryAc; the chosen
        // address comes back in the "addr" extra.
        if ((resultCode == RESULT_OK) && (requestCode == 0x00001003)) {
            if (data != null) {
                DeliveryAddress address = (DeliveryAddress) data.getSerializableExtra("addr");
                if (address != null) {
                    showAddress(address);
                }
            }
        } else if ((resultCode == RESULT_OK) && (requestCode == 0x00001004)) {
            if (data != null) {
                TicketLeju t = (TicketLeju) data.getSerializableExtra("ticket");
                if (t != null) {
                    // The rule is compared against the total after the tickets already chosen.
                    // With presentCost "30", buyCount 1 and a held ticket of amount "10", the
                    // total is 20, so a new ticket with useRuleAmount "25" is refused.
                    if (getTotalPrice() >= Float.valueOf(t.useRuleAmount)) {
                        toast(t.eticketName);
                        selectedTickets.add(t);
                        setTotalPrice();
                    } else {
                        dialogToast("订单总额不符合乐居券!");
                    }
                }
                // Runs even when no ticket came back, and shows the first ticket's name plus "..."
                // when more than one is held.
                if (selectedTickets.size() > 0) {
                    String tc = selectedTickets.get(0).eticketName;
                    if (selectedTickets.size() > 1) {
                        tc += "...";
                    }
                    tv_selected_tickets.setText(tc);
                } else {
                    tv_selected_tickets.setText("-未选择");
                }
            }
        }
    }

    /**
     * Treats msg.arg1 as the index of the chosen batch and flags only that entry. An index outside
     * the list clears every flag but leaves batchCount as it was.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int index = msg.arg1;
            for (int i = 0; i < listDeliver.size(); i++) {
                if (i == index) {
                    listDeliver.get(i).selected = true;
                    tv_batch_count.setText("分" + listDeliver.get(i).batchCount + "次配送");
                    batchCount = listDeliver.get(i).batchCount;
                } else {
                    listDeliver.get(i).selected = false;
                }
            }
            devliverAdapter.notifyDataSetChanged();
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_address:
                // The "select" extra is passed as true when opening the address list; the chosen
                // address returns in onActivityResult.
                Intent intent = new Intent(this, MyDeliveryAc.class);
                intent.putExtra("select", true);
                startActivityForResult(intent, 0x00001003);
                break;
            case R.id.rl_tickets:
                Intent ticketIntent = new Intent(this, TicketsAc.class);
                // The current ticket list goes to TicketsAc; a newly picked ticket comes back
                // under request code 0x00001004.
                ticketIntent.putExtra("selected", selectedTickets);
                startActivityForResult(ticketIntent, 0x00001004);
                break;
            case R.id.rl_pay:
                if (ll_payselect.getVisibility() == View.GONE) {
                    ll_payselect.setVisibility(View.VISIBLE);
                    iv_pay.setBackgroundResource(R.drawable.u_right_down_raw);
                    // For productType "002" the divider v_line is hidden each time the payment
                    // options open.
                    if ("002".equals(productType)) {
                        v_line.setVisibility(View.GONE);
                    }
                } else {
                    ll_payselect.setVisibility(View.GONE);
                    iv_pay.setBackgroundResource(R.drawable.u_right_black_raw);
                }
                break;
            case R.id.tv_submit:
                // Nothing is validated or sent until the agreement box is checked.
                if (checkBox.isChecked()) {
                    doSubmitOrder();
                } else {
                    dialogToast("请勾选同意协议!");
                }
                break;
            case R.id.btnJian:
                // At a count of 1 the count stays the same, but the total is still refreshed
                // below.
                if (buyCount > 1) {
                    buyCount--;
                    sizeEdit.setText(buyCount + "");
                    // Tickets are checked again in the order chosen; one whose useRuleAmount the
                    // lower total no longer reaches is dropped.
                    float rest = Float.valueOf(goods.presentCost) * buyCount;
                    // With presentCost "10" and tickets A (useRuleAmount "15", amount "5") and B
                    // ("12", "3"), going from 3 to 2 gives rest 20, which keeps A and leaves 15,
                    // which keeps B. Going from 2 to 1 gives rest 10, which drops both.
                    for (Iterator<TicketLeju> it = selectedTickets.iterator(); it.hasNext();) {
                        TicketLeju t = it.next();
                        if (Float.valueOf(Util.getFloatDotStr(rest + "")) >= Float.valueOf(t.useRuleAmount)) {
                            rest -= Float.valueOf(t.amount);
                        } else {
                            it.remove();
                        }
                    }
                    tv_selected_tickets.setText(selectedTickets.size() == 0 ? "-未选择"
                            : selectedTickets.get(0).eticketName + (selectedTickets.size() > 1 ? "..." : ""));
                }
                setTotalPrice();
                break;
            case R.id.btnJia:
                // business type "003" keeps the quantity fixed
                if (goods.businessType != null && goods.businessType.equals("003")) {

                } else {
                    // There is no upper limit, and the selected tickets are not rechecked because
                    // the total only grows.
                    buyCount++;
                    sizeEdit.setText(buyCount + "");
                    setTotalPrice();
                }

                break;
            case R.id.rl_peisong:
                // Toggles the batch list and its arrow icon; the selection itself is handled by
                // handler.
                if (selectListView.getVisibility() == View.GONE) {
                    selectListView.setVisibility(View.VISIBLE);
                    iv_peisong.setBackgroundResource(R.drawable.u_right_down_raw);
                } else {
                    selectListView.setVisibility(View.GONE);
                    iv_peisong.setBackgroundResource(R.drawable.u_right_black_raw);
                }
                break;
            case R.id.tv_xieyi:
                Intent agreementIntent = new Intent(this, PaymentAgreementAc.class);
                startActivity(agreementIntent);
                break;
        }
    }
}
