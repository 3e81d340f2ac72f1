// SKELETON
package com.bm.leju.dialog;
import android.view.View;
public class ThreeButtonDialog extends android.app.Dialog {
    public ThreeButtonDialog(android.content.Context c){super(c);}
    public ThreeButtonDialog setFirstButtonText(String s) { return this; }
    public ThreeButtonDialog setThecondButtonText(String s) { return this; }
    public ThreeButtonDialog setBtn1Listener(View.OnClickListener l) { return this; }
    public ThreeButtonDialog setBtn2Listener(View.OnClickListener l) { return this; }
    public ThreeButtonDialog autoHide() { return this; }
}
