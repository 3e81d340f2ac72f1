/*
 * Order confirmation screen: it lists the goods passed in the intent, shows a delivery address,
 * lets the user pick coupon tickets and a payment type, and submits the order. onCreate reads the
 * "products" and "totalPrice" extras, inflates one row per goods item and shows the user's default
 * address. The address comes back from MyDeliveryAc under request 4099 and each ticket from
 * TicketsAc under 4100; both results feed the shared fields currentAddress and selectedTickets.
 * Payment type is set only by the radio group. Submitting needs the agreement checkbox, an address
 * and a payment type; it then builds a BookPost and calls UShoppingService.book, which opens
 * MyOrdersAc and finishes on success.
 */
package com.bm.leju.activity.ushopping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.bm.leju.app.App;
import com.bm.leju.entity.DeliveryAddress;
import com.bm.leju.entity.Goods;
import com.bm.leju.entity.TicketLeju;
import com.bm.leju.entity.post.BookPost;
import com.bm.leju.entity.res.BaseResult;
import com.bm.leju.service.ServiceCallback;
import com.bm.leju.service.UShoppingService;
import com.bm.leju.util.Util;
import com.bm.leju.widget.FuListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 订单确认
 */
public class OrderCustomAttArrayAc extends BaseActivity implements View.OnClickListener {
	/**
	 * Used as the log tag when an order succeeds.
	 */
	static final String TAG = OrderCustomAttArrayAc.class.getSimpleName();
	private Context context;
	private TextView tv_submit, tv_address_man, tv_address_name, tv_address_zip, tv_pay_way, tv_xieyi;
	private ImageView iv_pay;
	private ImageView iv_peisong;
	private CheckBox checkBox;
	private TextView tv_total_price, tv_selected_tickets;
	private LinearLayout ll_address;
	private LinearLayout ll_goods_list, ll_payselect;
	private RadioButton rb_zai, rb_huo;

	/**
	 * Tickets added one per accepted 4100 result, and nothing here removes them; each one lowers
	 * the shown total by its amount and is sent by eticketId on submit.
	 */
	private ArrayList<TicketLeju> selectedTickets = new ArrayList<TicketLeju>();
	/**
	 * Stays null until showAddress gets an address; doSubmitOrder refuses to submit while it is
	 * null.
	 */
	private DeliveryAddress currentAddress = null;
	/**
	 * Null until the radio group fires; "001" goes with the online label and "002" with cash on
	 * delivery.
	 */
	private String payType = null;
	private ArrayList<Goods> goods = new ArrayList<Goods>();
	/**
	 * Pre-discount total from the intent, defaulting to 0; it is both the submitted amount and the
	 * figure checked against each ticket's useRuleAmount.
	 */
	private float totalPrice = 0;
	private RelativeLayout rl_pay, rl_tickets;
	private RadioGroup rg_group;
	private FuListView selectListView;
	private View v_line;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		contentView(R.layout.ac_u_shopping_cutom_att_array);
		rl_top.setBackgroundResource(R.color.u_gou_topcolor);
		setTitleName("订单确认");
		// If the "products" extra is absent, goods is null, so no rows are added and the total
		// text is never set.
		goods = (ArrayList<Goods>) getIntent().getSerializableExtra("products");
		totalPrice = getIntent().getFloatExtra("totalPrice", 0);
		initView();

		if (goods != null) {
			for (Goods g : goods) {
				addGoodsItemView(g);
			}
			setTotalPrice();
		}

		// 默认地址
		showAddress(App.getInstance().getCurrentUser().defaultAddr);
	}

	private void setTotalPrice() {
		// The selected tickets are taken off the total shown, rounded to cents; totalPrice itself
		// is sent as it is. 12.5f shows as "12.5" inside the format_yuan_total pattern.
		float total = totalPrice;
		for (TicketLeju t : selectedTickets) {
			total -= Float.valueOf(t.amount);
		}
		tv_total_price.setText(String.format(getString(R.string.format_yuan_total),
				Float.valueOf(Util.getFloatDotStr(total + "")) + ""));
	}

	/**
	 * 显示地址
	 */
	private void showAddress(DeliveryAddress address) {
		// Kept so doSubmitOrder can send its addressId.
		currentAddress = address;

		tv_address_man.setText(String.format(getString(R.string.format_address_man), address == null ? "无"
				: address.userName));
		tv_address_name.setText(String.format(getString(R.string.format_address_name), address == null ? "无"
				: address.addressDetail));
		tv_address_zip.setText(String
				.format(getString(R.string.format_address_zip), address == null ? "无" : address.zipCode));
	}

	private void initView() {
		tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
		ll_goods_list = findLinearLayoutById(R.id.ll_goods_list);
		ll_payselect = (LinearLayout) findViewById(R.id.ll_payselect);
		rb_zai = (RadioButton) findViewById(R.id.rb_zai);
		rl_pay = (RelativeLayout) findViewById(R.id.rl_pay);
		rg_group = (RadioGroup) findViewById(R.id.rg_group);
		iv_pay = (ImageView) findViewById(R.id.iv_pay);
		iv_peisong = (ImageView) findViewById(R.id.iv_peisong);
		// Starts on the collapsed arrow, the same icon onClick restores when the payment panel is
		// hidden again.
		iv_pay.setBackgroundResource(R.drawable.u_right_black_raw);
		checkBox = (CheckBox) findViewById(R.id.checkBox);
		tv_submit = findTextViewById(R.id.tv_submit);

		ll_address = findLinearLayoutById(R.id.ll_address);
		rl_tickets = findRelativeLayoutById(R.id.rl_tickets);
		tv_selected_tickets = findTextViewById(R.id.tv_selected_tickets);
		tv_total_price = findTextViewById(R.id.tv_total_price);
		tv_pay_way = findTextViewById(R.id.tv_pay_way);
		tv_address_man = findTextViewById(R.id.tv_address_man);
		tv_address_name = findTextViewById(R.id.tv_address_name);
		tv_address_zip = findTextViewById(R.id.tv_address_zip);
		v_line = findViewById(R.id.v_line);
		rl_pay.setOnClickListener(this);
		findViewById(R.id.rl_peisong).setOnClickListener(this);
		ll_address.setOnClickListener(this);
		rl_tickets.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
		tv_xieyi.setOnClickListener(this);

		selectListView = (FuListView) findViewById(R.id.selectListView);
		selectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});

		// Any checked button other than rb_zai counts as cash on delivery ("002").
		rg_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (group.getCheckedRadioButtonId() == R.id.rb_zai) {
					payType = "001";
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
	}

	@Override
	public void clickLeft() {
		super.clickLeft();
		finish();
	}

	/**
	 * 提交订单
	 */
	private void doSubmitOrder() {
		// Address is checked before payment type, so with neither set only the address prompt
		// shows; the agreement checkbox was already checked in onClick.
		if (currentAddress == null) {
			dialogToast("请选择收货地址!");
			return;
		}
		if (payType == null) {
			dialogToast("请选择支付方式!");
			return;
		}

		BookPost bookPost = new BookPost();
		bookPost.addressId = currentAddress.addressId;
		// The undiscounted total is sent; discounts go along only as ticket ids in ticketList.
		bookPost.amount = totalPrice + "";
		bookPost.payType = payType;
		bookPost.userId = App.getInstance().getCurrentUser().userId;

		// One ProductItem per goods entry, in list order, with the buy count sent as a string.
		for (int i = 0; i < goods.size(); i++) {
			Goods g = goods.get(i);
			BookPost.ProductItem pi = new BookPost.ProductItem();
			pi.bookTotal = g.totalBuyCount + "";
			pi.productType = g.productType;
			pi.referenceId = g.referenceId;
			bookPost.productList.add(pi);
		}

		if (selectedTickets != null && selectedTickets.size() > 0) {
			for (TicketLeju t : selectedTickets) {
				BookPost.TicketItem ti = new BookPost.TicketItem();
				ti.eticketId = t.eticketId;
				bookPost.ticketList.add(ti);
			}
		}

		showProgressDialog("正在提交订单");
		// On error the progress dialog closes and the user stays here to retry; on success the
		// orders list opens and this screen finishes, so back does not return to a submitted
		// order.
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
				startActivity(new Intent(OrderCustomAttArrayAc.this, MyOrdersAc.class));
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 4099 is the request code used when opening the address picker in onClick.
		if (resultCode == RESULT_OK && requestCode == 4099) {
			if (data != null) {
				DeliveryAddress address = (DeliveryAddress) data.getSerializableExtra("addr");
				if (address != null) {
					showAddress(address);
				}
			}
		} else if (resultCode == RESULT_OK && requestCode == 4100) {
			if (data != null) {
				TicketLeju t = (TicketLeju) data.getSerializableExtra("ticket");

				if (t != null) {
					// Each ticket is checked alone against the full pre-discount total: with
					// totalPrice 100, a ticket with useRuleAmount "80" is added and one with "120"
					// is rejected, even after other tickets are applied.
					if (totalPrice >= Float.valueOf(t.useRuleAmount)) {
						toast(t.eticketName);
						selectedTickets.add(t);
						setTotalPrice();
					} else {
						dialogToast("订单总额不符合乐居券!");
					}
				}

				// Runs even when the ticket was missing or rejected; shows the first ticket's
				// name, plus "..." when there is more than one.
				if (selectedTickets.size() > 0) {
					String tc = selectedTickets.get(0).eticketName;
					if (selectedTickets.size() > 1)
						tc += "...";
					tv_selected_tickets.setText(tc);
				} else {
					tv_selected_tickets.setText("-未选择");
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_address:
			Intent intent = new Intent(this, MyDeliveryAc.class);
			intent.putExtra("select", true);
			startActivityForResult(intent, 4099);
			break;
		case R.id.rl_tickets:
			// 我的乐居券
			Intent ticketIntent = new Intent(this, TicketsAc.class);
			// Passes the tickets already chosen so the ticket screen can see them.
			ticketIntent.putExtra("selected", selectedTickets);
			startActivityForResult(ticketIntent, 4100);
			break;
		case R.id.rl_pay:
			// Toggles the payment panel from its current visibility; on opening, the divider is
			// hidden when the first goods item has type "002".
			if (ll_payselect.getVisibility() == View.GONE) {
				ll_payselect.setVisibility(View.VISIBLE);
				iv_pay.setBackgroundResource(R.drawable.u_right_down_raw);
				if (isHasticket()) {
					v_line.setVisibility(View.GONE);
				}
			} else {
				ll_payselect.setVisibility(View.GONE);
				iv_pay.setBackgroundResource(R.drawable.u_right_black_raw);
			}
			break;
		case R.id.tv_submit:
			// Unchecked agreement blocks submission before any other validation.
			if (!checkBox.isChecked()) {
				dialogToast("请勾选同意协议!");
				return;
			}
			doSubmitOrder();
			break;
		case R.id.rl_peisong:
			if (selectListView.getVisibility() == View.GONE) {
				selectListView.setVisibility(View.VISIBLE);
				iv_peisong.setBackgroundResource(R.drawable.u_right_down_raw);
			} else {
				selectListView.setVisibility(View.GONE);
				iv_peisong.setBackgroundResource(R.drawable.u_right_black_raw);
			}
			break;
		case R.id.tv_xieyi:
			Intent agreementIntent = new Intent(OrderCustomAttArrayAc.this, PaymentAgreementAc.class);
			startActivity(agreementIntent);
			break;
		}
	}

	/**
	 * Holds one row's views only while addGoodsItemView fills them; it is not kept.
	 */
	class GoodsViewHolder {
		public ImageView imgView;
		public TextView tv_goods_name;
		public TextView tv_goods_count;
		public TextView tv_price;
		public TextView tv_price_old;
	}

	private void addGoodsItemView(Goods goods) {
		// Inflated with no parent and appended, so rows appear in the order of the goods list.
		View view = LayoutInflater.from(this).inflate(R.layout.v_order_goods_item, null);
		GoodsViewHolder holder = new GoodsViewHolder();
		holder.imgView = (ImageView) view.findViewById(R.id.imgView);
		holder.tv_goods_count = (TextView) view.findViewById(R.id.tv_goods_count);
		holder.tv_goods_name = (TextView) view.findViewById(R.id.tv_goods_name);
		holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
		holder.tv_price_old = (TextView) view.findViewById(R.id.tv_price_old);
		ImageLoader.getInstance().displayImage(goods.titleMultiUrl, holder.imgView,
				App.getInstance().getListViewDisplayImageOptions());
		holder.tv_goods_name.setText(goods.productName);
		holder.tv_goods_count.setText("x" + goods.totalBuyCount);
		holder.tv_price.setText(String.format(getString(R.string.format_price), goods.presentCost));
		holder.tv_price_old.setText(String.format(getString(R.string.format_price), goods.originalCost));
		ll_goods_list.addView(view);
	}

	/**
	 * 只看第一个商品的类型
	 */
	private boolean isHasticket() {
		Iterator<Goods> iterator = goods.iterator();
		// Looks only at the first item; an empty list gives false.
		return iterator.hasNext() && "002".equals(iterator.next().productType);
	}
}
