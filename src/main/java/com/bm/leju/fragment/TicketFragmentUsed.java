// SKELETON
package com.bm.leju.fragment;
public class TicketFragmentUsed extends BaseFragment {}
