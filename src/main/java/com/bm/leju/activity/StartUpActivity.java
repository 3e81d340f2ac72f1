/*
 * Routes at launch with no layout or delay: MainAc when App holds a current user, LoginAc
 * otherwise, then finishes so that Back does not land on it.
 */
package com.bm.leju.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.bm.leju.app.App;

public class StartUpActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (App.getInstance().getCurrentUser() != null) {
            Intent intent = new Intent(this, MainAc.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, LoginAc.class);
            startActivity(intent);
        }
        finish();
    }
}
