/*
 * Finds the device position once and resolves its city. locate takes the newest last-known fix
 * across the enabled providers. When none has one, it requests updates from every enabled
 * non-passive provider and keeps only the first fix. findCity then geocodes on a worker thread and
 * posts to the main thread. There the static cache is updated before the listener is called, so
 * getCacheLocation inside the callback already returns the new result.
 */
package com.bm.leju.helper;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 定位: 取一次位置 (系统最近一次的位置, 没有时请求一次更新), 再由 Geocoder 得到城市名.
 * 结果先存为缓存, 再通知调用者.
 */
public class BDLocationHelper {

	/**
	 * Copy of the latest result: the city plus latitude and longitude.
	 */
	public static class LocationInfo {
		public String city;
		public double lat;
		public double lng;
	}

	public interface MyLocationListener {
		/**
		 * Called on the main thread with the coordinates and a non-null city, which is empty when
		 * none could be found.
		 */
		void success(BDLocation location);
	}

	/** 最近一次定位的结果, 还没有定位时为 null */
	private static LocationInfo cacheLocation;

	private static Geocoder geocoder;

	public static LocationInfo getCacheLocation() {
		return cacheLocation;
	}

	public static void locate(Context context, final MyLocationListener listener) {
		// The application context keeps the geocoder and the pending location listener from
		// holding an Activity.
		final Context appContext = context.getApplicationContext();
		final LocationManager lm = (LocationManager) appContext
				.getSystemService(Context.LOCATION_SERVICE);
		// Only enabled providers are used; if none is enabled, no request is made and the listener
		// is never called.
		List<String> providers = lm.getProviders(true);
		Location last = null;
		for (String provider : providers) {
			Location location = lm.getLastKnownLocation(provider);
			// Keeps the newest fix by its time; e.g. a network fix from a minute ago wins over an
			// older GPS fix.
			if (location != null && (last == null || location.getTime() > last.getTime())) {
				last = location;
			}
		}
		if (last != null) {
			findCity(appContext, last, listener);
			return;
		}
		// 没有最近的位置: 向各个定位方式请求更新, 第一个结果到了就停止
		LocationListener locationListener = new LocationListener() {
			// Several providers may deliver fixes before removeUpdates takes effect; this flag
			// lets only the first one through.
			private boolean located = false;

			@Override
			public void onLocationChanged(Location location) {
				if (located) {
					return;
				}
				located = true;
				// One listener object is registered with every provider, so this single call stops
				// all of them.
				lm.removeUpdates(this);
				findCity(appContext, location, listener);
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		};
		for (String provider : providers) {
			if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
				// Zero time and distance ask for the first available fix at once. Callbacks run on
				// the main looper, so the calling thread needs no Looper.
				lm.requestLocationUpdates(provider, 0, 0, locationListener, Looper.getMainLooper());
			}
		}
	}

	/**
	 * 在工作线程中查城市名, 然后在主线程存缓存并通知
	 */
	private static void findCity(final Context context, final Location location,
			final MyLocationListener listener) {
		// Bound to the main looper, so the post below lands on the main thread whichever thread
		// called findCity.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				final BDLocation bdLocation = new BDLocation();
				bdLocation.setLatitude(location.getLatitude());
				bdLocation.setLongitude(location.getLongitude());
				try {
					// Runs on the worker thread because getFromLocation may block on the network,
					// and it asks for at most one address. An IOException or an empty result
					// leaves the city unset.
					List<Address> addresses = getGeocoder(context).getFromLocation(
							location.getLatitude(), location.getLongitude(), 1);
					if (addresses != null && !addresses.isEmpty()) {
						bdLocation.setCity(addresses.get(0).getLocality());
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				// 查不到城市时为 "", 调用者比较城市时不会遇到 null
				if (bdLocation.getCity() == null) {
					bdLocation.setCity("");
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						LocationInfo info = new LocationInfo();
						info.city = bdLocation.getCity();
						info.lat = bdLocation.getLatitude();
						info.lng = bdLocation.getLongitude();
						// The cache is written on the main thread before the listener, so code
						// there sees it inside the callback.
						cacheLocation = info;
						listener.success(bdLocation);
					}
				});
			}
		}.start();
	}

	/**
	 * Synchronized because several findCity threads may ask at once; the first one creates the
	 * shared Geocoder with Locale.CHINA.
	 */
	private static synchronized Geocoder getGeocoder(Context context) {
		if (geocoder == null) {
			geocoder = new Geocoder(context, Locale.CHINA);
		}
		return geocoder;
	}
}
