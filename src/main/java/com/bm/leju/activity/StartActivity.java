/*
 * Splash screen that shows ac_start for one second, then opens MainAc if App holds a current user
 * and GuideActivity otherwise.
 */
package com.bm.leju.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.bm.leju.R;
import com.bm.leju.app.App;

/**
 * <P>
 * 延迟显示
 */

public class StartActivity extends Activity {

    private final int SPLASH_DISPLAY_LENGHT = 1000; // 延迟一秒
    private Context context;

    public static String RECEIVER_MESSAGE_ACTION = "RECEIVER_MESSAGE_ACTION";

    public static boolean result = false;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android refuses window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_start);
        context = this;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (App.getInstance().getCurrentUser() != null) {
                    Intent intent = new Intent(context, MainAc.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, GuideActivity.class);
                    startActivity(intent);
                }
                // Finishing removes the splash from the back stack, so pressing Back on the next
                // screen does not return here.
                finish();
            }
        }, SPLASH_DISPLAY_LENGHT);
    }
}
