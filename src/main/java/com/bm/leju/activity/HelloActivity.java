/*
 * Shows an activity whose only content is an empty TextView created in code, without a layout
 * resource.
 */
package com.bm.leju.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class HelloActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView tv = new TextView(this);
        setContentView(tv);
    }
}
