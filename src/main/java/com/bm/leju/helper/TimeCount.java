// SKELETON
package com.bm.leju.helper;
public class TimeCount extends android.os.CountDownTimer {
    public TimeCount(long millisInFuture, long countDownInterval, android.widget.TextView target) { super(millisInFuture, countDownInterval); }
    public void onTick(long millisUntilFinished) {}
    public void onFinish() {}
}
