/*
 * Countdown that writes the remaining days, hours, minutes and seconds to a TextView on each tick,
 * and 已结束 when it ends.
 */
package com.bm.leju.helper;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 倒计时, 每次把剩余时间写到 TextView 上
 */
public class TimeCount extends CountDownTimer {

	private TextView tv_time;

	public TimeCount(long millisInFuture, long countDownInterval, TextView tv_time) {
		super(millisInFuture, countDownInterval);
		this.tv_time = tv_time;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// E.g. 90061000 ms is 90061 s, shown as 1天1小时1分1秒; leftover milliseconds are dropped.
		long seconds = millisUntilFinished / 1000;
		long day = seconds / 86400;
		long hour = seconds % 86400 / 3600;
		long minute = seconds % 3600 / 60;
		long second = seconds % 60;
		tv_time.setText("剩余" + day + "天" + hour + "小时" + minute + "分" + second + "秒");
	}

	/**
	 * 倒计时结束; 界面关闭时也调用它来停止
	 */
	@Override
	public void onFinish() {
		// cancel stops any further ticks when onFinish is called directly to stop the timer.
		cancel();
		tv_time.setText("已结束");
	}
}
