/*
 * Connects the SDK's splash loader to the mediation layer's connector and acts as its
 * SplashAdListener. The adapter holds one strategy, set by initializeSdk and replaced on each
 * loadAd, and every listener callback reports against it; any callback from a replaced loader is
 * therefore reported with the newest strategy. loadAd builds a new SplashAdLoader each time,
 * presentVideoAd shows that loader's ad in the given ViewGroup, and onResume, onPause and
 * onDestroy forward to it.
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
import com.norrotra.sdk.common.models.SigmobError;
import com.norrotra.sdk.common.mta.PointEntitySigmobError;
import com.norrotra.sdk.splash.SplashAdListener;
import com.norrotra.sdk.splash.SplashAdLoader;
import com.norrotra.windad.WindAdAdapterError;
import com.norrotra.windad.WindAdRequest;
import com.norrotra.windad.WindAds;
import com.norrotra.windad.base.WindAdAdapter;
import com.norrotra.windad.base.WindAdBaseConnector;
import com.norrotra.windad.base.WindAdConnector;

import java.util.Map;

public class SigmobSplashAdAdapter extends WindAdAdapter implements SplashAdListener {

    private SplashAdLoader splashLoader;
    private WindAdConnector connector;

    /**
     * The single strategy all listener callbacks pass to the connector.
     */
    private ADStrategy strategy;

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
        this.strategy = adStrategy;
        // Starts the SDK only when it is not already initialized, using the context held by
        // WindAds rather than the argument.
        if (SigmobSdk.isInitialized() == false) {
            SigmobSdk.init(WindAds.sharedAds().getContext());
        }
        SigmobLog.i(getClass().getName() + "initializeSdk Success");
    }

    @Override
    public void initWithAdConnector(WindAdBaseConnector windAdBaseConnector) {
        this.connector = (WindAdConnector) windAdBaseConnector;
    }

    @Override
    public void loadAd(Activity activity, ViewGroup viewGroup, WindAdRequest adRequest, ADStrategy adStrategy) {
        try {
            strategy = adStrategy;
            // The SDK's pre-load check runs only when an activity is given; with a null activity
            // the load goes ahead unchecked.
            if (activity != null) {
                SigmobError error = SigmobSdk.getInstance().checkLoadError();
                if (error != null) {
                    SigmobLog.e("check loadAd error " + error.toString());
                    // A failed check is recorded through PointEntitySigmobError, reported to the
                    // connector, and stops the load.
                    PointEntitySigmobError.SigmobError("load", error.getErrorCode(), error.getMessage()).commit();
                    if (connector != null) {
                        connector.adapterDidFailToLoadAd(this, adStrategy, buildError(error.getErrorCode(), error.getMessage()));
                    }
                    return;
                }
            }
            Map options = adStrategy.getOptions();
            Object object = options.get("showDownloadDialog");
            if (object != null && object.equals("1")) {
                CommonSettings.getInstance().setShowDownloadDialog(true);
            } else {
                CommonSettings.getInstance().setShowDownloadDialog(false);
            }
        } catch (Exception e) {
            // Exceptions from the check or the options lookup are only printed; the load
            // continues, and the dialog setting keeps its previous value if the throw came before
            // it was set.
            e.printStackTrace();
        }

        SigmobLog.i(getClass().getName() + "loadAd: " + adStrategy.getPlacement_id());

        // Unlike the reward adapter, the load id here comes from the caller's request, not the
        // strategy.
        splashLoader = new SplashAdLoader(activity, new LoadAdRequest(adStrategy.isUseMediation(), adStrategy.getBidToken(), adRequest.getUserId(), adStrategy.getPlacement_id(),
                adStrategy.getAdType(), adRequest.getLoadId(), adRequest.getOptions()), this);
        // A false return is reported as a load failure with code 0; a true return leaves the
        // outcome to the listener callbacks.
        if (!splashLoader.loadAd()) {
            if (connector != null) {
                connector.adapterDidFailToLoadAd(this, adStrategy, buildError(0, "sigmob load adManager is null"));
            }
        }
    }

    @Override
    public boolean isReady(ADStrategy adStrategy) {
        if (splashLoader != null) {
            // Ignores the strategy argument and reflects only the loader from the latest loadAd.
            return splashLoader.isReady();
        }
        return false;
    }

    @Override
    public void presentVideoAd(Activity activity, ViewGroup viewGroup, ADStrategy adStrategy) {
        SigmobLog.i(getClass().getName() + " show");
        if (splashLoader != null) {
            // A false return from showAd is reported as a play failure with code 0.
            boolean readly = splashLoader.showAd(viewGroup);
            if (!readly) {
                String error = "sigmob show adManager is null";
                if (connector != null) {
                    connector.adapterDidFailToPlayingAd(this, adStrategy, buildError(0, error));
                }
            }
        } else {
            // Showing before any loadAd reports a play failure instead of throwing.
            String error = "mSplashAd is null";
            if (connector != null) {
                connector.adapterDidFailToPlayingAd(this, adStrategy, buildError(0, error));
            }
        }

    }

    @Override
    public void destroy() {

    }

    @Override
    public void onResume(Activity activity) {
        if (splashLoader != null) {
            splashLoader.onResume(activity);
        }

    }

    @Override
    public void onPause(Activity activity) {
        if (splashLoader != null) {
            splashLoader.onPause(activity);
        }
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
        if (splashLoader != null) {
            splashLoader.onDestroy(activity);
        }
    }

    private WindAdAdapterError buildError(int errorCode, String message) {
        return new WindAdAdapterError(errorCode, message);
    }


    @Override
    public void onSplashAdLoadSuccess() {

        if (connector != null) {
            connector.adapterDidLoadAdSuccessAd(this, strategy);
        }
    }

    @Override
    public void onSplashAdLoadFail(int error, String message) {
        if (connector != null) {
            connector.adapterDidFailToLoadAd(this, strategy, buildError(error, message));
        }
    }

    @Override
    public void onSplashAdSuccessPresentScreen() {
        if (connector != null) {
            connector.adapterDidStartPlayingAd(this, strategy);
        }
    }

    @Override
    public void onSplashAdFailToPresent(int error, String message) {
        if (connector != null) {
            connector.adapterDidFailToPlayingAd(this, strategy, buildError(error, message));
        }
    }

    @Override
    public void onSplashAdClicked() {
        if (connector != null) {
            connector.adapterDidAdClick(this, strategy);
        }
    }

    @Override
    public void onSplashClosed() {
        if (connector != null) {
            // Always passes true as the completed flag, unlike the reward adapter, which passes
            // the video info's flag.
            connector.adapterDidCloseAd(this, strategy, true);
        }
    }

    @Override
    public void onSplashAdSkip() {
        if (connector != null) {
            // A skip is reported through its own callback, separately from close.
            connector.adapterDidSkipAd(this, strategy);
        }
    }


}
