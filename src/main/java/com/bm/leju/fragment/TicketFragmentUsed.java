/*
 * Used-ticket tab that reuses the unused tab's paging and swaps only the request. Every returned
 * ticket is flagged as used before the shared callback adds it.
 */
package com.bm.leju.fragment;

import com.bm.leju.entity.Ticket;
import com.bm.leju.entity.res.CommonListResult;
import com.bm.leju.service.ServiceCallback;
import com.bm.leju.service.UserService;

import java.util.HashMap;

/**
 * 我的券: 已使用的券, 和未使用的列表一样分页, 每张都显示"已使用"标记
 */
public class TicketFragmentUsed extends TicketFragmentUnused {

	@Override
	protected void load(HashMap<String, String> map, final ServiceCallback<CommonListResult<Ticket>> callback) {
		UserService.getInstance().UsedTicketList(map, new ServiceCallback<CommonListResult<Ticket>>() {
			@Override
			public void error(String msg) {
				// Errors are passed on unchanged.
				callback.error(msg);
			}

			@Override
			public void done(int what, CommonListResult<Ticket> obj) {
				// Set before handing on, so the adapter already sees the flag when the list is
				// refreshed.
				for (Ticket t : obj.data) {
					t.used = true;
				}
				callback.done(what, obj);
			}
		});
	}
}
