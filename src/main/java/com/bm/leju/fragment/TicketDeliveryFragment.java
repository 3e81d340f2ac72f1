// SKELETON
package com.bm.leju.fragment;
public class TicketDeliveryFragment extends BaseFragment {}
