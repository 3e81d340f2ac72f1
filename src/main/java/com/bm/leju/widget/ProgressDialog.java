// SKELETON
package com.bm.leju.widget;
public class ProgressDialog extends android.app.Dialog {
    public ProgressDialog(android.content.Context ctx) { super(ctx); }
    public void show(String msg) {}
}
