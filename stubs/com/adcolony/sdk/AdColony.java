// Stand-in for the AdColony SDK (ad services are not rebuilt): fills requests for the configured zones.
package com.adcolony.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;

public class AdColony {
	private static AdColonyAppOptions options;
	private static List<String> zones;

	/**
	 * This stub ignores the context and app id and only records the zone list, unlike the real
	 * SDK, which registers the app id with its ad service.
	 */
	public static void configure(Context context, AdColonyAppOptions appOptions, String appId, String... zoneIds) {
		options = appOptions;
		zones = Arrays.asList(zoneIds);
	}

	public static AdColonyAppOptions getAppOptions() {
		return options;
	}

	public static void setAppOptions(AdColonyAppOptions appOptions) {
		options = appOptions;
	}

	public static boolean requestInterstitial(final String zone, final AdColonyInterstitialListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (zones.contains(zone)) {
					listener.onRequestFilled(new AdColonyInterstitial());
				} else {
					listener.onRequestNotFilled(new AdColonyZone());
				}
			}
		});
		return true;
	}
}
