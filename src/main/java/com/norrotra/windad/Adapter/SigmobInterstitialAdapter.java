/*
 * Connects the WindAd mediation layer to the Sigmob reward-video loader so that interstitial and
 * reward placements can be loaded and shown. initWithAdConnector must run first, because it stores
 * the connector and creates the single loader that every other method uses. loadAd records the
 * strategy and the built request under the placement id, then starts the load with this adapter as
 * the listener. Each loader callback looks up the strategy by placement id and forwards the event
 * to the connector. presentVideoAd reuses the stored request for the placement.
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

public class SigmobInterstitialAdapter  extends WindAdAdapter implements RewardVideoListener  {


    /**
     * Shared by load errors, play errors and caught exceptions, so every failure reaches the
     * connector as a code plus message pair.
     */
    private WindAdAdapterError createError(int errorcode, String message) {
        WindAdAdapterError error = new WindAdAdapterError(errorcode, message);
        return error;
    }


    /**
     * The null check covers destroy being called before initWithAdConnector has created the
     * loader.
     */
    @Override
    public void destroy() {
        if(videoAd!=null){
            videoAd.destroy();
        }
    }

    @Override
    public int getAdapterVersion() {
        return adapterVersion;
    }

    @Override
    public void initWithAdConnector(WindAdBaseConnector connector) {
        // The connector must be a WindAdConnector, or this cast throws ClassCastException. If
        // loadAd runs before this method, videoAd is null and the resulting NullPointerException
        // is caught there and reported as a load failure.
        this.connector = (WindAdConnector) connector;

        videoAd = new RewardVideoLoader();
    }

    @Override
    public void initializeSdk(Context context, ADStrategy strategy) {
        // The context argument is ignored; the SDK is initialised with the context held by
        // WindAds.
        SigmobSdk.init(WindAds.sharedAds().getContext());
        SigmobLog.i(getClass().getName()+"initializeSdk Success");

    }


    /**
     * One loader serves every placement this adapter handles, and this adapter is its listener.
     */
    private RewardVideoLoader videoAd;

    @Override
    public boolean isInit() {
        // Reports the SDK-wide initialisation state, not anything specific to this adapter.
        return SigmobSdk.isInitialized();
    }

    @Override
    public boolean isReady(ADStrategy strategy) {

        // Before initWithAdConnector there is no loader, so this returns false.
        if (videoAd!=null)
            return videoAd.isReady(strategy.getPlacement_id());

        return false;
    }

    @Override
    public void loadAd(Activity act, ViewGroup walterfallBottomContainer, WindAdRequest adRequest, ADStrategy strategy) {
        // Both flags stay false unless the request is one of the two request types below; any
        // other WindAdRequest loads with both options off.
        boolean useScreenLockDisPlayAd = false; // enableScreenLock
        boolean keepOn = false;
        if (adRequest instanceof WindInterstitialAdRequest) {
            keepOn = ((WindInterstitialAdRequest) adRequest).isEnableKeepOn();
            useScreenLockDisPlayAd = ((WindInterstitialAdRequest) adRequest).isEnableScreenLockDisPlayAd();
        } else if (adRequest instanceof WindRewardAdRequest) {
            keepOn = ((WindRewardAdRequest) adRequest).isEnableKeepOn();
            useScreenLockDisPlayAd = ((WindRewardAdRequest) adRequest).isEnableScreenLockDisPlayAd();
        }

        // A second load for the same placement replaces the earlier strategy, so later callbacks
        // report the newest one.
        strategies.put(strategy.getPlacement_id(), strategy);

        // Kept by placement id; presentVideoAd reuses the request of the placement it shows.
        loadRequest = new LoadAdRequest(strategy.isUseMediation(),
                strategy.getBidToken(),
                adRequest.getUserId(),
                strategy.getPlacement_id(),
                strategy.getAdType(),
                strategy.getSig_load_id(),
                adRequest.getOptions());

        // These two flags are not constructor arguments, so they are set after the request is
        // built and before it is stored and loaded.
        loadRequest.setEnable_keep_on(keepOn);
        loadRequest.setEnable_screen_lock_displayad(useScreenLockDisPlayAd);
        loadRequests.put(strategy.getPlacement_id(), loadRequest);

        try {
            // Only the String "1" enables the dialog; a missing key, any other string or a
            // non-String value such as Integer 1 disables it. A null options map throws and is
            // reported through the catch below.
            Object showDialogObj = strategy.getOptions().get("showDownloadDialog");

            if (showDialogObj != null && showDialogObj.equals("1")) {
                // The setting lives in a process-wide singleton, so whichever placement loaded
                // last decides it for all placements.
                CommonSettings.getInstance().setShowDownloadDialog(true);
            } else {
                CommonSettings.getInstance().setShowDownloadDialog(false);
            }

            // The listener is attached before loading so that a result delivered during loadAd
            // still reaches this adapter.
            videoAd.setListener(this);
            videoAd.loadAd(loadRequest);

        } catch (Throwable e) {
            // Any throwable from the options lookup, the settings call or the loader is reported
            // as a request failure. Without a connector it is silently dropped.
            if (connector != null) {
                connector.adapterDidFailToLoadAd(this,
                        strategy, createError(SigmobError.ERROR_SIGMOB_REQUEST.getErrorCode(),
                                e.getMessage()));
            }
        }

    }

    private Activity activity;
    @Override
    public void onCreate(Activity activity) {
        // Only AdActivity instances are tracked; lifecycle calls from other activities leave the
        // field unchanged.
        if (activity instanceof AdActivity) {
            this.activity = activity;
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (activity instanceof AdActivity) {
            this.activity = null;
        }

    }

    /**
     * No work is done for pause, resume, start or stop.
     */
    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onVideoAdClicked(String placementId) {
        // The strategy is null if this placement was never passed to loadAd; it is forwarded to
        // the connector as is.
        ADStrategy strategy = strategies.get(placementId);

        SigmobLog.i("onVideoAdClicked() called with: placementId = [" + placementId + "]");
        if (connector != null) {
            connector.adapterDidAdClick(this, strategy);
        }

    }

    @Override
    public void onVideoAdClosed(RewardVideoInfo info, String placementId) {
        SigmobLog.i("onVideoAdClosedWithInfo() called with: info = [" + info + "], placementId = [" + placementId + "]");
        if (connector != null) {
            ADStrategy strategy = strategies.get(placementId);
            // The connector's completion flag comes from the close info, so a close after a
            // partial view reports false.
            connector.adapterDidCloseAd(this, strategy, info.isComplete());
        }

    }

    @Override
    public void onVideoAdLoadError(int errorCode, String message, String placementId) {
        SigmobLog.e("onVideoAdLoadError() called with: error = [" + errorCode + "], placementId = [" + placementId + "]");

        if (connector != null) {
            ADStrategy strategy = strategies.get(placementId);

            connector.adapterDidFailToLoadAd(this, strategy, createError(errorCode, message));
        }
    }

    @Override
    public void onVideoAdLoadSuccess(String placementId) {
        SigmobLog.i("onVideoAdLoadSuccess() called with: placementId = [" + placementId + "]");
        ADStrategy strategy = strategies.get(placementId);

        if (connector != null) {
            connector.adapterDidLoadAdSuccessAd(this, strategy);
        }
    }

    @Override
    public void onVideoAdPlayComplete(String placementId) {
        SigmobLog.i("onVideoAdPlayComplete() called with: placementId = [" + placementId + "]");

        ADStrategy strategy = strategies.get(placementId);
        if (connector != null) {
            // Full playback is reported to the connector as a reward.
            connector.adapterDidRewardAd(this, strategy);
        }
    }

    @Override
    public void onVideoAdPlayEnd(String placementId) {
        SigmobLog.i("onVideoAdPlayEnd() called with: placementId = [" + placementId + "]");

        ADStrategy strategy = strategies.get(placementId);
        if (connector != null) {
            // End of playback is reported separately from completion.
            connector.adapterDidPlayEndAd(this, strategy);
        }
    }

    @Override
    public void onVideoAdPlayError(int errorCode, String message, String placementId) {
        SigmobLog.e("onVideoAdPlayError() called with: error = [" + errorCode + "], placementId = [" + placementId + "]");
        if (connector != null) {
            ADStrategy strategy = strategies.get(placementId);

            connector.adapterDidFailToPlayingAd(this, strategy, createError(errorCode, message));
        }
    }

    @Override
    public void onVideoAdPlayStart(String placementId) {
        SigmobLog.i("onVideoAdPlayStart() called with: placementId = [" + placementId + "]");

        ADStrategy strategy = strategies.get(placementId);

        if (connector != null) {
            connector.adapterDidStartPlayingAd(this, strategy);
        }
    }

    @Override
    public void onVideoAdPreLoadFail(int errorCode, String message, String placementId) {
        // The connector receives only the strategy; the error code and message are not passed on.
        SigmobLog.i("onVideoAdPreLoadFail() called with: placementId = [" + placementId + "]");

        ADStrategy strategy = strategies.get(placementId);

        if (connector != null) {
            connector.adapterDidPreLoadFailAd(this, strategy);
        }
    }

    @Override
    public void onVideoAdPreLoadSuccess(String placementId) {
        SigmobLog.i("onVideoAdPreLoadSuccess() called with: placementId = [" + placementId + "]");
        ADStrategy strategy = strategies.get(placementId);
        if (connector != null) {
            connector.adapterDidPreLoadSuccessAd(this, strategy);
        }
    }

    @Override
    public void presentVideoAd(Activity activity, ViewGroup walterfallBottomContainer, ADStrategy adStrategy) {
        try{
            // The load id and scene come from the strategy being shown, overwriting the values
            // from load; the request is null if loadAd never ran for this placement, and that
            // NullPointerException is caught below.
            LoadAdRequest request = loadRequests.get(adStrategy.getPlacement_id());
            request.setLoadId(adStrategy.getSig_load_id());
            request.setAdScene(adStrategy.getAdScene());

            videoAd.showAd(activity, request);
        }catch (Throwable e){
            if(connector!=null){
                // Failures while showing carry code 0 and the exception's message.
                connector.adapterDidFailToPlayingAd(this,adStrategy,createError(0,e.getMessage()));
            }
        }

    }

    private WindAdConnector connector;

    /**
     * Filled only by loadAd and keyed by placement id; nothing here removes entries.
     */
    private HashMap<String, ADStrategy> strategies = new HashMap<>();

    private HashMap<String, LoadAdRequest> loadRequests = new HashMap<>();

    /**
     * Holds the most recently built request; the per-placement copy in loadRequests is the one
     * presentVideoAd reads.
     */
    private LoadAdRequest loadRequest;
    private int adapterVersion = 3100;

}
