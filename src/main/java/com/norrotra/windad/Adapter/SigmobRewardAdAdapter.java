/*
 * Connects the SDK's reward-video loader to the mediation layer's connector, acting as its
 * RewardVideoListener. A single RewardVideoLoader is created when the connector is attached;
 * before that, isReady returns false and loadAd reports a request error. loadAd stores the
 * strategy and the built LoadAdRequest per placement id, then starts the load. SDK callbacks carry
 * only a placement id, so each one looks up the strategy in strategyMap before forwarding the
 * event to the connector, and presentVideoAd reuses the stored request for that placement.
 * onCreate and onDestroy track the SDK's current AdActivity.
 */
package com.norrotra.windad.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.norrotra.logger.SigmobLog;
import com.norrotra.sdk.SigmobSdk;
import com.norrotra.sdk.base.common.AdActivity;
import com.norrotra.sdk.base.models.LoadAdRequest;
import com.norrotra.sdk.common.CommonSettings;
import com.norrotra.sdk.common.models.ADStrategy;
import com.norrotra.sdk.common.models.SigmobError;
import com.norrotra.sdk.rewardVideoAd.RewardVideoInfo;
import com.norrotra.sdk.rewardVideoAd.RewardVideoListener;
import com.norrotra.sdk.rewardVideoAd.RewardVideoLoader;
import com.norrotra.windad.WindAdAdapterError;
import com.norrotra.windad.WindAdRequest;
import com.norrotra.windad.WindAds;
import com.norrotra.windad.base.WindAdAdapter;
import com.norrotra.windad.base.WindAdBaseConnector;
import com.norrotra.windad.base.WindAdConnector;
import com.norrotra.windad.interstitial.WindInterstitialAdRequest;
import com.norrotra.windad.rewardedVideo.WindRewardAdRequest;

import java.util.HashMap;
import java.util.Map;

public class SigmobRewardAdAdapter extends WindAdAdapter implements RewardVideoListener {
    private RewardVideoLoader rewardVideoLoader;
    private WindAdConnector connector;
    private Activity activity;
    private LoadAdRequest loadRequest;
    /**
     * Keyed by placement id; a later load for the same placement replaces the earlier strategy,
     * and entries are never removed here.
     */
    private HashMap<String, ADStrategy> strategyMap = new HashMap<>();
    /**
     * Keyed the same way; presentVideoAd reads and updates the request stored for a placement.
     */
    private HashMap<String, LoadAdRequest> loadRequestMap = new HashMap<>();
    private int version = 3100;

    @Override
    public int getAdapterVersion() {
        return this.version;
    }

    @Override
    public boolean isInit() {
        return SigmobSdk.isInitialized();
    }

    @Override
    public void initializeSdk(Context context, ADStrategy adStrategy) {
        // Starts the SDK with the context held by WindAds; the context argument and strategy are
        // not used.
        SigmobSdk.init(WindAds.sharedAds().getContext());
        SigmobLog.i(getClass().getName() + " initializeSdk Success");

    }

    @Override
    public void initWithAdConnector(WindAdBaseConnector windAdBaseConnector) {
        this.connector = (WindAdConnector) windAdBaseConnector;
        // A new loader each time a connector is attached; loads, readiness checks, shows and
        // destroy all act on it.
        this.rewardVideoLoader = new RewardVideoLoader();
    }

    @Override
    public boolean isReady(ADStrategy adStrategy) {

        if (rewardVideoLoader != null) {
            // Readiness is asked per placement id, so several placements can be loaded through the
            // one loader.
            return rewardVideoLoader.isReady(adStrategy.getPlacement_id());
        }
        return false;
    }

    @Override
    public void loadAd(Activity activity, ViewGroup viewGroup, WindAdRequest adRequest, ADStrategy adStrategy) {

        boolean enableKeepOn = false;
        boolean enableScreenLockDisPlayAd = false;

        // Keep-on and screen-lock flags are read only from interstitial or reward requests; any
        // other request type leaves both false.
        if (adRequest instanceof WindInterstitialAdRequest) {
            enableKeepOn = ((WindInterstitialAdRequest) adRequest).isEnableKeepOn();
            enableScreenLockDisPlayAd = ((WindInterstitialAdRequest) adRequest).isEnableScreenLockDisPlayAd();
        } else if (adRequest instanceof WindRewardAdRequest) {
            enableKeepOn = ((WindRewardAdRequest) adRequest).isEnableKeepOn();
            enableScreenLockDisPlayAd = ((WindRewardAdRequest) adRequest).isEnableScreenLockDisPlayAd();
        }


        // Stored before the load starts so that any callback for this placement can find its
        // strategy.
        strategyMap.put(adStrategy.getPlacement_id(), adStrategy);

        // The load id comes from the strategy's getSig_load_id, and presentVideoAd later
        // overwrites it on the stored request.
        loadRequest = new LoadAdRequest(adStrategy.isUseMediation(), adStrategy.getBidToken(), adRequest.getUserId(), adStrategy.getPlacement_id(),
                adStrategy.getAdType(), adStrategy.getSig_load_id(), adRequest.getOptions());

        loadRequest.setEnable_keep_on(enableKeepOn);
        loadRequest.setEnable_screen_lock_displayad(enableScreenLockDisPlayAd);
        // The maps are updated before the try block, so they hold this request even when the load
        // then throws.
        loadRequestMap.put(adStrategy.getPlacement_id(), loadRequest);
        try {
            Map options = adStrategy.getOptions();
            Object object = options.get("showDownloadDialog");
            // Only the String "1" turns the download dialog on; a missing key or any other value
            // turns it off.
            if (object != null && object.equals("1")) {
                CommonSettings.getInstance().setShowDownloadDialog(true);
            } else {
                CommonSettings.getInstance().setShowDownloadDialog(false);
            }
            // The listener is set on every load, and this adapter receives the loader's events for
            // all placements.
            rewardVideoLoader.setListener(this);
            rewardVideoLoader.loadAd(loadRequest);
        } catch (Throwable e) {
            if (connector != null) {
                // Anything thrown from the options lookup or the loader is reported as a load
                // failure with the SDK's request error code.
                connector.adapterDidFailToLoadAd(this, adStrategy,
                        buildError(SigmobError.ERROR_SIGMOB_REQUEST.getErrorCode(), e.getMessage()));
            }
        }
    }

    @Override
    public void presentVideoAd(Activity activity, ViewGroup viewGroup, ADStrategy adStrategy) {
        try {
            // Show reuses the last load request for the strategy's placement, updated with the load
            // id and scene of the strategy being shown; if no load has happened the request is null
            // and the failure is reported.
            LoadAdRequest request = loadRequestMap.get(adStrategy.getPlacement_id());
            // Updates the stored request in place, so it keeps the shown load id and scene
            // afterwards.
            request.setLoadId(adStrategy.getSig_load_id());
            request.setAdScene(adStrategy.getAdScene());
            rewardVideoLoader.showAd(activity, request);
        } catch (Throwable e) {
            SigmobLog.e(e.getMessage());
            // Show failures are reported through the load-failure callback with code 0 and the
            // throwable's message.
            connector.adapterDidFailToLoadAd(this, adStrategy, buildError(0, e.getMessage()));
        }
    }

    @Override
    public void destroy() {
        if (rewardVideoLoader != null) {
            // Destroys the loader but keeps its reference and both maps; isReady still asks this
            // loader afterwards.
            rewardVideoLoader.destroy();
        }
    }

    private WindAdAdapterError buildError(int errorCode, String message) {
        return new WindAdAdapterError(errorCode, message);
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onCreate(Activity activity) {
        // Only the SDK's own AdActivity is tracked; other activities' lifecycle events are
        // ignored.
        if (activity instanceof AdActivity) {
            this.activity = activity;
        }
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        if (activity instanceof AdActivity) {
            this.activity = null;
        }
    }

    @Override
    public void onVideoAdLoadSuccess(String placementId) {
        SigmobLog.i("onVideoAdLoadSuccess() called with: placementId = [" + placementId + "]");
        // A placement with no stored strategy is forwarded with a null strategy.
        ADStrategy strategy = strategyMap.get(placementId);
        if (connector != null) {
            connector.adapterDidLoadAdSuccessAd(this, strategy);
        }
    }

    @Override
    public void onVideoAdPreLoadSuccess(String placementId) {
        SigmobLog.i("onVideoAdPreLoadSuccess() called with: placementId = [" + placementId + "]");
        ADStrategy strategy = strategyMap.get(placementId);
        if (connector != null) {
            connector.adapterDidPreLoadSuccessAd(this, strategy);
        }
    }

    @Override
    public void onVideoAdPreLoadFail(int error, String message, String placementId) {
        SigmobLog.i("onVideoAdPreLoadFail() called with: placementId = [" + placementId + "]");
        ADStrategy strategy = strategyMap.get(placementId);
        if (connector != null) {
            // The error code and message are neither logged nor passed on; the connector receives
            // only the strategy.
            connector.adapterDidPreLoadFailAd(this, strategy);
        }
    }

    @Override
    public void onVideoAdLoadError(int error, String message, String placementId) {
        SigmobLog.e("onVideoAdLoadError() called with: error = [" + error + "], placementId = [" + placementId + "]");
        if (connector != null) {
            ADStrategy strategy = strategyMap.get(placementId);
            connector.adapterDidFailToLoadAd(this, strategy, buildError(error, message));
        }
    }

    @Override
    public void onVideoAdPlayStart(String placementId) {
        SigmobLog.i("onVideoAdPlayStart() called with: placementId = [" + placementId + "]");
        ADStrategy strategy = strategyMap.get(placementId);
        if (connector != null) {
            connector.adapterDidStartPlayingAd(this, strategy);
        }
    }

    @Override
    public void onVideoAdPlayEnd(String placementId) {
        SigmobLog.i("onVideoAdPlayEnd() called with: placementId = [" + placementId + "]");
        ADStrategy strategy = strategyMap.get(placementId);
        if (connector != null) {
            connector.adapterDidPlayEndAd(this, strategy);
        }
    }

    @Override
    public void onVideoAdClosed(RewardVideoInfo rewardVideoInfo, String placementId) {
        SigmobLog.i("onVideoAdClosedWithInfo() called with: info = [" + rewardVideoInfo + "], placementId = [" + placementId + "]");
        if (connector != null) {
            ADStrategy strategy = strategyMap.get(placementId);
            // The connector receives the video info's completed flag as the close argument.
            connector.adapterDidCloseAd(this, strategy, rewardVideoInfo.isCompleted());
        }
    }

    @Override
    public void onVideoAdClicked(String placementId) {
        SigmobLog.i("onVideoAdClicked() called with: placementId = [" + placementId + "]");
        ADStrategy strategy = strategyMap.get(placementId);
        if (connector != null) {
            connector.adapterDidAdClick(this, strategy);
        }
    }

    @Override
    public void onVideoAdPlayComplete(String placementId) {
        SigmobLog.i("onVideoAdPlayComplete() called with: placementId = [" + placementId + "]");
        ADStrategy strategy = strategyMap.get(placementId);
        if (connector != null) {
            // Play completion, not play end, is what the connector receives as the reward event.
            connector.adapterDidRewardAd(this, strategy);
        }
    }

    @Override
    public void onVideoAdPlayError(int error, String message, String placementId) {
        SigmobLog.e("onVideoAdPlayError() called with: error = [" + error + "], placementId = [" + placementId + "]");
        if (connector != null) {
            ADStrategy strategy = strategyMap.get(placementId);
            connector.adapterDidFailToPlayingAd(this, strategy, buildError(error, message));
        }
    }


}
