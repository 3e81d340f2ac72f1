/*
 * Hosts four coupon tabs, each a fragment class, in one container and switches between them with
 * the matching buttons. showFragment keeps at most one instance per class, tagged with the class
 * name: it hides the current fragment and adds or shows the target, while switchButton marks the
 * matching button as selected. When the launch extra province equals province, the activity opens
 * on the delivery tab instead of the first one. Back presses go to the current fragment first.
 */
package com.bm.leju.activity.user;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.bm.leju.R;
import com.bm.leju.activity.BaseFragmentActivity;
import com.bm.leju.fragment.BaseFragment;
import com.bm.leju.fragment.TicketDeliveryFragment;
import com.bm.leju.fragment.TicketFragmentUnused;
import com.bm.leju.fragment.TicketFragmentUsed;
import com.bm.leju.fragment.TicketLejuFragment;

/***
 * 我的卡券
 * 
 */
public class MyTicketAc extends BaseFragmentActivity implements View.OnClickListener {
	private FragmentManager fragmentManager;
	/**
	 * The fragment last shown by showFragment; onBackPressed relies on it being set, which
	 * onCreate does.
	 */
	private BaseFragment currentFragment;

	private Button btn_ticket_leju, btn_ticket_delivery, btn_ticket_unused, btn_ticket_used;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rl_top.setBackgroundResource(R.color.title_bar_background_pink);
		contentView(R.layout.ac_my_ticket);
		setTitleName("我的券");

		fragmentManager = getSupportFragmentManager();

		btn_ticket_leju = (Button) findViewById(R.id.btn_ticket_leju);
		btn_ticket_delivery = (Button) findViewById(R.id.btn_ticket_delivery);
		btn_ticket_unused = (Button) findViewById(R.id.btn_ticket_unused);
		btn_ticket_used = (Button) findViewById(R.id.btn_ticket_used);

		// Read by switchButton, so it must be filled before any tab switch.
		allButtons = new Button[] { btn_ticket_leju, btn_ticket_delivery,
				btn_ticket_unused, btn_ticket_used };

		// The first tab starts selected to match the fragment shown by default below.
		btn_ticket_leju.setSelected(true);

		btn_ticket_leju.setOnClickListener(this);
		btn_ticket_delivery.setOnClickListener(this);
		btn_ticket_unused.setOnClickListener(this);
		btn_ticket_used.setOnClickListener(this);

		// After a recreate the fragment manager brings back the tab that was showing; it is taken
		// as current so that showFragment hides it.
		for (Class<?> c : new Class<?>[] { TicketLejuFragment.class, TicketDeliveryFragment.class,
				TicketFragmentUnused.class, TicketFragmentUsed.class }) {
			BaseFragment f = (BaseFragment) fragmentManager.findFragmentByTag(c.getName());
			if (f != null && !f.isHidden()) {
				currentFragment = f;
			}
		}
		showFragment(TicketLejuFragment.class);
		
		isProince();
	}

	/**
	 * Runs after the default tab has been shown, so a province launch first adds the first tab and
	 * then hides it behind the delivery tab.
	 */
	private void isProince() {
		if (getIntent().getExtras() != null
				&& "province".equals(getIntent().getExtras().getString("province"))) {
			showFragment(TicketDeliveryFragment.class);
			switchButton(btn_ticket_delivery);
		}
	}
	@Override
	public void clickLeft() {
		super.clickLeft();
		finish();
	}
	/**
	 * 切换Fragment
	 */
	public boolean showFragment(Class<? extends BaseFragment> clazz) {
		try {
			FragmentTransaction t = fragmentManager.beginTransaction();
			if (currentFragment != null && currentFragment.getClass() != clazz) {
				t.hide(currentFragment);
			}
			BaseFragment f = (BaseFragment) fragmentManager
					.findFragmentByTag(clazz.getName());
			if (f == null) {
				f = clazz.newInstance();
			}
			if (!f.isAdded()) {
				// Added with its class name as the tag so that later calls, and a recreated
				// activity, find it again.
				t.add(R.id.fragment_container, f, f.getClass().getName());
				t.show(f);
			} else {
				t.show(f);
			}
			boolean isSame = (currentFragment == f);
			currentFragment = f;
			t.commit();
			return isSame;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private Button[] allButtons;

	/**
	 * Exactly the given button ends up selected, and the others are cleared.
	 */
	public void switchButton(Button currentbutton) {
		for (Button button : allButtons) {
			if (button == currentbutton) {
				button.setSelected(true);
			} else {
				button.setSelected(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ticket_leju:// 乐居券
			showFragment(TicketLejuFragment.class);
			switchButton(btn_ticket_leju);
			break;
		case R.id.btn_ticket_delivery:
			showFragment(TicketDeliveryFragment.class);
			switchButton(btn_ticket_delivery);
			break;
		case R.id.btn_ticket_unused:// 未用
			showFragment(TicketFragmentUnused.class);
			switchButton(btn_ticket_unused);
			break;
		case R.id.btn_ticket_used:// 已用
			showFragment(TicketFragmentUsed.class);
			switchButton(btn_ticket_used);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// A fragment that returns true has consumed the back press; otherwise the activity handles
		// it as usual.
		if (!currentFragment.onBackPressed()) {
			super.onBackPressed();
		}
	}

}
