/*
 * Plain holder for a custom share logo: its label, bitmap and click listener.
 */
package com.bm.leju.share;

import android.graphics.Bitmap;
import android.view.View;

/** 自定义的logo */
public class CustomerLogo {
   public String label;

   /** 点击logo时调用 */
   public View.OnClickListener listener;

   /** logo的bitmap */
   public Bitmap logo;
}
