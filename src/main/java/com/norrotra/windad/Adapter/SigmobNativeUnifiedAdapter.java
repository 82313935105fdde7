/*
 * Connects the SDK's native-ad loader to the mediation layer's connector. initializeSdk stores the
 * context and starts the SDK, initWithAdConnector stores the connector, and loadAd builds a
 * LoadAdRequest from the strategy and caller request and starts a NativeAdLoader with the stored
 * context. The loader's listener wraps each returned NativeAd in a SigmobNativeAdData, marks the
 * adapter ready and hands the list to the connector, or reports a load failure. Show and lifecycle
 * hooks do nothing here.
 */
package com.norrotra.windad.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.norrotra.logger.SigmobLog;
import com.norrotra.sdk.SigmobSdk;
import com.norrotra.sdk.base.models.LoadAdRequest;
import com.norrotra.sdk.common.CommonSettings;
import com.norrotra.sdk.common.models.ADStrategy;
import com.norrotra.sdk.nativead.NativeAd;
import com.norrotra.sdk.nativead.NativeAdListener;
import com.norrotra.sdk.nativead.NativeAdLoader;
import com.norrotra.windad.WindAdAdapterError;
import com.norrotra.windad.WindAdRequest;
import com.norrotra.windad.base.WindAdAdapter;
import com.norrotra.windad.base.WindAdBaseConnector;
import com.norrotra.windad.base.WindAdNativeConnector;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SigmobNativeUnifiedAdapter extends WindAdAdapter {

    /**
     * Lets the anonymous listener below pass this adapter to the connector, because inside that
     * listener `this` is the listener itself.
     */
    private WindAdAdapter selfAdapter = this;

    private int version = 3400;

    private WindAdNativeConnector connector;

    private Context context;

    private NativeAdLoader nativeAdLoader;

    /**
     * Set to false at the start of every load and to true only when a non-empty ad list arrives;
     * isReady returns it whatever strategy is passed.
     */
    private boolean adLoaded = false;


    private LoadAdRequest loadRequest;

    /**
     * The same list object is cleared and refilled on each successful load and handed to the
     * connector each time.
     */
    private List<SigmobNativeAdData> adDataList = new ArrayList<>();

    @Override
    public int getAdapterVersion() {
        return version;
    }

    @Override
    public boolean isInit() {
        return SigmobSdk.isInitialized();
    }

    @Override
    public void initializeSdk(Context context, ADStrategy adStrategy) {
        // Kept for loadAd, which builds the NativeAdLoader with it, so this call must come before
        // any load.
        this.context = context;
        SigmobSdk.init(context);
    }

    @Override
    public void initWithAdConnector(WindAdBaseConnector windAdBaseConnector) {
        // Assumes the mediation layer passes a native connector; any other connector type throws
        // ClassCastException here.
        this.connector = (WindAdNativeConnector) windAdBaseConnector;
    }

    @Override
    public boolean isReady(ADStrategy adStrategy) {
        return adLoaded;
    }

    @Override
    public void loadAd(Activity activity, ViewGroup viewGroup, WindAdRequest adRequest, final ADStrategy adStrategy) {
        try {
            // Reset first so a pending or failed load no longer reports the previous batch as
            // ready.
            adLoaded = false;
            final String placeId = adStrategy.getPlacement_id();
            SigmobLog.i(getClass().getSimpleName() + " loadAd " + placeId);
            Map options = adStrategy.getOptions();
            Object object = options.get("showDownloadDialog");
            // Only the String "1" turns the download dialog on; a missing key or any other value,
            // such as Integer 1, turns it off.
            if (object != null && object.equals("1")) {
                CommonSettings.getInstance().setShowDownloadDialog(true);
            } else {
                CommonSettings.getInstance().setShowDownloadDialog(false);
            }

            loadRequest = new LoadAdRequest(adStrategy.isUseMediation(), adStrategy.getBidToken(), adRequest.getUserId(), adStrategy.getPlacement_id(),
                    adStrategy.getAdType(), adStrategy.getSig_load_id(), adRequest.getOptions());
            // The number of ads asked for comes from the caller's request, not from the strategy.
            loadRequest.setAdCount(adRequest.getAdCount());
            nativeAdLoader = new NativeAdLoader(context, loadRequest, new NativeAdListener() {

                @Override
                public void onNativeAdLoaded(List<NativeAd> response) {
                    SigmobLog.i(selfAdapter.getClass().getSimpleName() + " onNativeAdLoaded()");
                    // A null or empty list is reported as a load failure with code 0 and the
                    // placement id in the message.
                    if (response != null && !response.isEmpty()) {
                        adLoaded = true;
                        // Clearing first keeps only the latest batch: a load returning 3 ads after
                        // one returning 2 leaves 3 entries, not 5.
                        adDataList.clear();
                        for (int i = 0; i < response.size(); i++) {
                            SigmobNativeAdData ad = new SigmobNativeAdData(response.get(i), selfAdapter, adStrategy, connector);
                            adDataList.add(ad);
                        }
                        if (connector != null) {
                            connector.adapterDidLoadNativeAdSuccessAd(selfAdapter, adStrategy, adDataList);
                        }
                    } else {
                        if (connector != null) {
                            WindAdAdapterError error = new WindAdAdapterError(0, "list is null or size be 0 " + placeId);
                            connector.adapterDidFailToLoadAd(selfAdapter, adStrategy, error);
                        }
                    }
                }


                @Override
                public void onNativeAdLoadFail(int error, String message) {
                    SigmobLog.i(selfAdapter.getClass().getSimpleName() + " onNativeAdLoadFail " + error + ":" + message);
                    if (connector != null) {
                        WindAdAdapterError adError = new WindAdAdapterError(error, message);
                        connector.adapterDidFailToLoadAd(selfAdapter, adStrategy, adError);
                    }
                }
            });
            nativeAdLoader.loadAd();
        } catch (Throwable e) {
            SigmobLog.i(getClass().getSimpleName() + " catch throwable " + e);
            if (connector != null) {
                connector.adapterDidFailToLoadAd(selfAdapter, adStrategy, new WindAdAdapterError(0, e.getMessage()));
            }
        }
    }

    @Override
    public void destroy() {
        if (nativeAdLoader != null) {
            // Only drops the loader reference; adLoaded and adDataList keep their values, so
            // isReady can still return true afterwards.
            nativeAdLoader = null;
        }
    }

    @Override
    public void presentVideoAd(Activity activity, ViewGroup viewGroup, ADStrategy adStrategy) {

    }


    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

}
