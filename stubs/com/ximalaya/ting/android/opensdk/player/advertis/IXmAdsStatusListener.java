/*
 * Stand-in for the Ximalaya open SDK (outside code with no registry): only the members the app calls.
 */
package com.ximalaya.ting.android.opensdk.player.advertis;

import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.advertis.AdvertisList;

public interface IXmAdsStatusListener {
    void onAdsStartBuffering();
    void onAdsStopBuffering();
    void onGetAdsInfo(AdvertisList advertisList);
    void onStartGetAdsInfo();
    void onStartPlayAds(Advertis advertis, int index);
    void onCompletePlayAds();
    void onError(int what, int extra);
}
