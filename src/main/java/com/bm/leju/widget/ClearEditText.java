// SKELETON
package com.bm.leju.widget;
public class ClearEditText extends android.widget.EditText {
    public ClearEditText(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
}
