/*
 * Hands out the device's utdid and an app-specific aid. getAid returns a stored aid or fetches one
 * synchronously, and requestAid starts a background HTTP POST whose outcome goes to a callback.
 * Both aid paths need the AidManager to have a context and appName and token to be non-empty. They
 * read the stored aid value and its generation time from AidStorage, keyed by appName and token.
 */
package com.ut.device;

import android.content.Context;
import android.util.Log;

import com.ta.utdid2.aid.AidManager;
import com.ta.utdid2.aid.AidRequester;
import com.ta.utdid2.aid.AidStorage;
import com.ta.utdid2.android.utils.DebugUtils;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.ta.utdid2.android.utils.StringUtils;
import com.ta.utdid2.android.utils.TimeUtils;
import com.ta.utdid2.device.UtdidProvider;

import org.apache.http.client.methods.HttpPost;

/* *** This class is a programmable interface for utdid & aid */
public final class DeviceAidHelper {

	/* *** Get utdid's value.
	 * param: context
	 * return: utdid's value
	 */
	public static String getUtdid(Context context) {
		return UtdidProvider.getUtdid(context);
	}
	
	/* *** Get aid's value.
	 * param: appName, token, context
	 * return: aid's value
	 */
	public static String getAid(String appName, String token, Context context) {
		AidManager aidManager = AidManager.getInstance(context);
		String utdid = UtdidProvider.getUtdid(context);
		if (aidManager.mContext != null && !StringUtils.isEmpty(appName) && !StringUtils.isEmpty(token)) {
			String cachedAid = AidStorage.getAidValue(aidManager.mContext, appName, token);
			// the stored aid is used while it is still fresh or when there is no network
			if (!StringUtils.isEmpty(cachedAid) && TimeUtils.isUpToDate(AidStorage.getAidGenTime(aidManager.mContext, appName, token)) || !NetworkUtils.isConnected(aidManager.mContext)) {
				// Because && binds tighter than ||, being offline returns cachedAid as it is, even
				// if it is empty or its generation time is stale.
				return cachedAid;
			}
			// Blocks the calling thread until AidManager's synchronous request finishes and
			// returns its value.
			return aidManager.requestAidSync(appName, token, utdid);
		}
		Log.e(AidManager.TAG, "mContext:" + aidManager.mContext + "; has appName:" + !StringUtils.isEmpty(appName) + "; has token:" + !StringUtils.isEmpty(token));
		// An empty string is the result whenever the context, appName or token is missing; the log
		// line shows which.
		return "";
	}
	
	/* *** Request aid from aid's server
	 * param: appName, token, context, callback
	 */
	public static void requestAid(String appName, String token, Context context, BaseConnection callback) {
		AidManager aidManager = AidManager.getInstance(context);
		String utdid = UtdidProvider.getUtdid(context);
		// A null callback ends the call before the arguments are checked, so nothing is requested.
		if (callback == null) {
			Log.e(AidManager.TAG, "callback is null!");
			return;
		}
		if (aidManager.mContext != null && !StringUtils.isEmpty(appName) && !StringUtils.isEmpty(token)) {
			String cachedAid = AidStorage.getAidValue(aidManager.mContext, appName, token);
			// A request starts only when the stored aid is missing or stale and the device is
			// online; a fresh stored aid returns without calling the callback at all.
			if ((StringUtils.isEmpty(cachedAid) || !TimeUtils.isUpToDate(AidStorage.getAidGenTime(aidManager.mContext, appName, token))) && NetworkUtils.isConnected(aidManager.mContext)) {
				AidRequester requester = AidRequester.getInstance(aidManager.mContext);
				// The stored aid, possibly empty or stale, is passed to the URL builder and to the
				// request thread along with appName and token.
				String url = AidRequester.buildPostUrl(appName, token, utdid, cachedAid);
				if (DebugUtils.isDebug) {
					Log.d(AidRequester.TAG, "url:" + url + "; len:" + url.length());
				}
				HttpPost post = new HttpPost(url);
				// RequestThread is an inner class of the requester instance, so the POST runs on
				// its own thread and the callback is invoked from there.
				requester.new RequestThread(post, callback, cachedAid, appName, token).start();
			}
			return;
		}
		Log.e(AidManager.TAG,
				"mContext:" + aidManager.mContext + "; callback:" + callback + "; has appName:" + !StringUtils.isEmpty(appName) + "; has token:" + !StringUtils.isEmpty(token));
	}

}
