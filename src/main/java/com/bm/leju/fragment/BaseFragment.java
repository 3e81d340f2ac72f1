// SKELETON
package com.bm.leju.fragment;
public class BaseFragment extends android.support.v4.app.Fragment {
    public boolean onBackPressed() { return false; }
}
