/*
 * Places a card-binding order in the background and hands the reply to the payment screen.
 * doInBackground starts an HttpTask on a fresh TaskExecutor and polls the shared
 * UmsGlobalInfo.netResult until it is set. onPostExecute runs on the UI thread, clears that field,
 * and either opens Initialize with the reply or shows a toast.
 */
package com.bm.leju.activity.pay;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.hxcr.umspay.activity.Initialize;

public class AsyncAddCard extends AsyncTask<Integer, Integer, String> {
	String key;

	public AsyncAddCard(String key) {
		this.key = key;
	}
	@Override
	protected String doInBackground(Integer... params) {
		String result = null;
		// 请求加卡数据
		HttpTask httpTask = Utilss.getHttpTask("https://203.0.113.10:8602/umspaysh/infControlor!testOrder.ac",
				key);
		// the previous request's pool is shut down before a new one is made
		if (UmsGlobalInfo.taskExecutor != null) {
			UmsGlobalInfo.taskExecutor.shutdown();
		}
		UmsGlobalInfo.taskExecutor = new TaskExecutor(Utilss.activity);
		UmsGlobalInfo.currentHttpTask = httpTask;
		UmsGlobalInfo.taskExecutor.execute(httpTask);
		int index = 0;
		// Polls every 200 ms; if currentHttpTask turns null while waiting, the wait ends at once
		// with a null result.
		while (UmsGlobalInfo.netResult == null) {
			if (UmsGlobalInfo.currentHttpTask == null) {
				UmsGlobalInfo.currentHttpTask = null;
				return result;
			}
			// index passes 100 after 101 sleeps, so the wait gives up after about 20.2 s and
			// returns whatever netResult holds, possibly null.
			if (index > 100) {
				break;
			}
			index++;
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {

				e.printStackTrace();
			}
		}
		if (UmsGlobalInfo.netResult != null) {
			result = UmsGlobalInfo.netResult;
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		// Cleared here so the next order's polling loop waits for a new reply instead of reading
		// this one.
		UmsGlobalInfo.netResult = null;
		Utilss.closeProgressDialog();

		if (result != null) {
			// The reply is '|'-separated, and field 2 is the TransId. A reply with fewer than
			// three fields has none.
			String[] temp = result.split("\\|");
			if(temp.length > 2 && !temp[2].equals("")&&temp[2]!=null){
				Intent intent = new Intent(Utilss.activity,
						Initialize.class);
				intent.putExtra("xml", result);
				intent.putExtra("istest", "1");
				Utilss.activity.startActivityForResult(intent, 0);
			}else{
				Toast.makeText(Utilss.activity,"TransId为空",Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(Utilss.activity, "下单失败！~~~~", Toast.LENGTH_LONG)
					.show();
		}
	};
	@Override
	protected void onPreExecute() {
		Utilss.showProgressDialog();
	}

	

}
