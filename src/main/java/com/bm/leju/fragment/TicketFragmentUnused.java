// SKELETON
package com.bm.leju.fragment;
public class TicketFragmentUnused extends BaseFragment {}
