/*
 * Manages the user's delivery addresses or, when started with the boolean extra select, returns
 * the chosen address to the caller. Each onResume reloads the list from the shopping service and
 * replaces data and the adapter. The same load copies the address the server flags isDefault into
 * the shared user before drawing the default-address header. A tapped row opens an
 * EditCommunityDialog with set-as-default, delete and edit actions, which read the row from data
 * through currentPosition. In select mode a row tap, or a header tap when a default exists, puts
 * the address in the result under addr and finishes.
 */
package com.bm.leju.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.leju.R;
import com.bm.leju.activity.BaseActivity;
import com.bm.leju.adapter.MyDeliveryAddressAdapter;
import com.bm.leju.app.App;
import com.bm.leju.dialog.EditCommunityDialog;
import com.bm.leju.entity.DeliveryAddress;
import com.bm.leju.entity.User;
import com.bm.leju.entity.post.SetDefaultAddressPost;
import com.bm.leju.entity.res.BaseResult;
import com.bm.leju.entity.res.CommonListResult;
import com.bm.leju.service.ServiceCallback;
import com.bm.leju.service.UShoppingService;
import com.bm.leju.service.UserService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 管理收货地址
 */
public class MyDeliveryAc extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	static final String TAG = MyDeliveryAc.class.getSimpleName();
	private Button btn_add;

	/**
	 * Replaced wholesale by each list load, and the same callback builds a new adapter around the
	 * new list.
	 */
	private List<DeliveryAddress> data = new ArrayList<DeliveryAddress>();
	private Context context;
	private MyDeliveryAddressAdapter adapter;

	private EditCommunityDialog communityDialog;

	/**
	 * Index into data of the tapped row, read by the dialog listeners. It is reset to -1 when the
	 * dialog is cancelled.
	 */
	private int currentPosition = -1;
	private LinearLayout ll_moren;
	private TextView tv_address_man;
	private TextView tv_address_name;
	private TextView tv_address_zip;
	private LinearLayout ll_default_address;
	/**
	 * True when a caller asked to pick an address. In that mode taps return a result instead of
	 * opening the dialog.
	 */
	private boolean chooseDeliveryAddress;
	private ListView lv_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.contentView(R.layout.ac_my_deliver_address);
		context = this;
		rl_top.setBackgroundResource(R.color.title_bar_background_pink);

		setTitleName("管理收货地址");
		ll_moren = (LinearLayout) findViewById(R.id.ll_moren);
		// Without the extra this defaults to false, which is plain management mode.
		chooseDeliveryAddress = getIntent().getBooleanExtra("select", false);
		initView();
		Log.i(TAG, "进入 管理收货地址..");

		communityDialog = new EditCommunityDialog(this).autoHide()
				.setCancelListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						currentPosition = -1;
					}
				}).setDelListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						showProgressDialog();
						HashMap<String, String> map = new HashMap<String, String>();
						// The row is looked up by the stored index when the request is built, and
						// that same index is removed on success.
						map.put("addressId", data.get(currentPosition).addressId);
						map.put("userId", App.getInstance().getCurrentUser().userId);
						UShoppingService.getInstance().delDeliveryAddressNotice(map, new ServiceCallback<CommonListResult<DeliveryAddress>>() {
									@Override
									public void error(String msg) {
										toast(msg);
										hideProgressDialog();
									}

									@Override
									public void done(int what, CommonListResult<DeliveryAddress> obj) {
										hideProgressDialog();
										// This uses the int overload, so the element at
										// currentPosition is removed by index, not by equality.
										data.remove(currentPosition);
										adapter.notifyDataSetChanged();

									}
								});
					}
				}).setDefaultListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						showProgressDialog();
						UserService.getInstance().setDefaultAddress( new SetDefaultAddressPost(App.getInstance().getCurrentUser().userId,data.get(currentPosition).addressId), new ServiceCallback<BaseResult>() {
									@Override
									public void error(String msg) {
										hideProgressDialog();
										dialogToast(msg);
									}

									@Override
									public void done(int what, BaseResult obj) {
										hideProgressDialog();
										User user = App.getInstance().getCurrentUser();
										// The tapped entry becomes the default on the shared user
										// and in the rows' isDefault flags, is stored through
										// setUser, and the header and rows are redrawn from it.
										user.defaultAddr = data.get(currentPosition);
										for (DeliveryAddress a : data) {
											// Compares by identity, so exactly the chosen object
											// is flagged true and every other row false.
											a.isDefault = a == user.defaultAddr;
										}
										App.getInstance().setUser(user);
										showDefaultAddress();
										adapter.notifyDataSetChanged();
									}
								});
					}
				}).setFirstButtonText("设为默认地址")
				.setEditListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// Passing the address as an extra requires DeliveryAddress to be
						// Serializable or Parcelable. onResume reloads the list when the editor
						// returns.
						DeliveryAddress addr = data.get(currentPosition);
						Intent intent = new Intent(MyDeliveryAc.this,AddDeliveryAc.class);
						intent.putExtra("address",addr);
						startActivity(intent);
					}
				});
		// Draws the header from the stored user before the list request has answered.
		showDefaultAddress();
	}

	private void showDefaultAddress() {
		DeliveryAddress a = App.getInstance().getCurrentUser().defaultAddr;
		// Each line fills a format string resource. With no default, all three fields show the
		// same fallback text.
		tv_address_man.setText(String.format(getString(R.string.format_address_man),a == null ? "无" : a.userName));
		tv_address_name.setText(String.format(getString(R.string.format_address_name),a == null ? "无" : a.addressDetail));
		tv_address_zip.setText(String.format(getString(R.string.format_address_zip),a == null ? "无" : a.zipCode));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs on return from AddDeliveryAc, so added or edited addresses appear in the list.
		getAddressList();
	}

	@Override
	public void clickLeft() {
		super.clickLeft();
		finish();
	}

	private void initView() {
		lv_content = findListViewById(R.id.lv_content);
		btn_add = findButtonById(R.id.btn_add);
		tv_address_man = (TextView) findViewById(R.id.tv_address_man);
		tv_address_name = (TextView) findViewById(R.id.tv_address_name);
		tv_address_zip = (TextView) findViewById(R.id.tv_address_zip);
		ll_default_address = findLinearLayoutById(R.id.ll_default_address);

		lv_content.setOnItemClickListener(this);
		btn_add.setOnClickListener(this);
		ll_default_address.setOnClickListener(this);
		initData();
	}

	private void initData() {
		getAddressList();
	}

	private void getAddressList() {
		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", App.getInstance().getCurrentUser().userId);
		UShoppingService.getInstance().deliveryAddressNotice(map,new ServiceCallback<CommonListResult<DeliveryAddress>>() {

					@Override
					public void error(String msg) {
						toast(msg);
						hideProgressDialog();
					}

					@Override
					public void done(int what,
							CommonListResult<DeliveryAddress> obj) {
						data = obj.data;
						hideProgressDialog();
						// The stored default follows the row the server marks, so an edited or a
						// first address shows in the header and on the order screens.
						User user = App.getInstance().getCurrentUser();
						// Cleared first so that a list with no flagged row leaves no default. If
						// several rows are flagged, the last one in list order wins.
						user.defaultAddr = null;
						if (data != null) {
							for (DeliveryAddress a : data) {
								if (a.isDefault) {
									user.defaultAddr = a;
								}
							}
						}
						App.getInstance().setUser(user);
						showDefaultAddress();
						adapter = new MyDeliveryAddressAdapter(data, context);
						// The default-address section is hidden when the list is null or empty.
						if (data != null && data.size() > 0) {
							ll_moren.setVisibility(View.VISIBLE);
						} else {
							ll_moren.setVisibility(View.GONE);
						}
						lv_content.setAdapter(adapter);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_default_address:
			// Outside select mode a header tap does nothing.
			if (chooseDeliveryAddress) {
				if (App.getInstance().getCurrentUser().defaultAddr != null) {
					selectAddress(App.getInstance().getCurrentUser().defaultAddr);
				} else {
					dialogToast("请在下边选择收货地址!");
				}
			}
			break;
		case R.id.btn_add:
			startActivity(new Intent(this, AddDeliveryAc.class));
			break;
		}
	}

	private void selectAddress(DeliveryAddress a) {
		Log.i(TAG, "选择了地址:" + a.addressDetail);
		Intent intent = new Intent();
		intent.putExtra("addr", a);
		// The caller receives RESULT_OK with the address under the key addr.
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Set in both modes, but only the dialog listeners read it.
		currentPosition = pos;
		if (chooseDeliveryAddress) {
			DeliveryAddress a = data.get(pos);
			selectAddress(a);
		} else {
			 // For the default row, the set-default and delete buttons are hidden. Other rows show
			 // them again, because the one dialog is reused for every row.
			 if (data.get(pos).isDefault) {
			 //默认地址
					
			 communityDialog.hideDefaultButton().hideDeleteButton();
					 
			 } else {
					
			 communityDialog.showDefaultButton().showDeleteButton();}
			 
			communityDialog.show();
		}
	}

	@Override
	public void finish() {
		communityDialog.dismiss();
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Also when the system destroys the activity without finish, e.g. on rotation.
		communityDialog.dismiss();
		super.onDestroy();
	}
}
