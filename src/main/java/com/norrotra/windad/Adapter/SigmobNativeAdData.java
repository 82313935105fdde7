/*
 * Wraps one Sigmob native ad so that the WindAd layer can render it, read its text and images, and
 * control its video. The constructor stamps the strategy with an offer id derived from the ad. The
 * bind methods register anonymous Sigmob listeners that forward each event both to the caller's
 * listener and to the connector, together with the adapter and strategy. bindViewForInteraction
 * must run before setDislikeInteractionCallback, because it stores the dislike view that the
 * latter attaches its click handler to. The text getters fall back to an empty string when there
 * is no ad.
 */
package com.norrotra.windad.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norrotra.sdk.common.models.ADStrategy;
import com.norrotra.sdk.nativead.DislikeDialog;
import com.norrotra.sdk.nativead.NativeAd;
import com.norrotra.sdk.nativead.NativeAdListener;
import com.norrotra.sdk.nativead.NativeVideoListener;
import com.norrotra.windad.WindAdAdapterError;
import com.norrotra.windad.WindAdError;
import com.norrotra.windad.base.WindAdAdapter;
import com.norrotra.windad.base.WindAdNativeConnector;
import com.norrotra.windad.natives.NativeADData;
import com.norrotra.windad.natives.NativeADEventListener;
import com.norrotra.windad.natives.WindNativeAdContainer;
import com.norrotra.windad.natives.WindNativeAdRender;

import java.util.List;

/**
 * Sigmob的原生广告对象封装
 */
public class SigmobNativeAdData implements NativeADData {

    private NativeAd nativeAd;
    private WindAdAdapter adapter;
    private WindAdNativeConnector connector;
    private  NativeADEventListener eventListener;
    private ADStrategy strategy;

    public SigmobNativeAdData(NativeAd value, WindAdAdapter adapter,
                              ADStrategy strategy, WindAdNativeConnector connector){
        this.nativeAd = value;
        this.adapter = adapter;
        this.strategy = strategy;
        this.connector = connector;

        if(strategy!=null && value!=null){
            // The offer id is the ad object's hash code in decimal; for example, a hash code of
            // 305419896 gives "305419896". It is skipped when either argument is null.
            strategy.setOffer_id(String.valueOf(value.hashCode()));
        }
    }


    @Override
    public void bindImageViews(Context context, List<ImageView> imageViews, int logo) {
        // 将 ImageView 与广告 Bitmap 数据相关联
        if (nativeAd != null && !imageViews.isEmpty()) {
            // Reached only with a non-empty list; a null list throws at the isEmpty check above.
            nativeAd.bindImageViews(imageViews, logo);
        }

    }

    @Override
    public void bindMediaView(Context context, ViewGroup videoContainer, NativeADMediaListener mediaListener) {
        if (nativeAd != null) {
            // Each Sigmob video event is forwarded to mediaListener when one is given. Progress
            // updates are dropped, and the context argument is not used.
            nativeAd.bindMediaView(videoContainer, new NativeVideoListener() {
                @Override
                public void onProgressUpdate(long l, long l1) {
                }

                @Override
                public void onVideoAdComplete() {
                    if(mediaListener !=null){
                        mediaListener.onVideoCompleted();
                    }
                }

                @Override
                public void onVideoAdPaused() {
                    if(mediaListener !=null){
                        mediaListener.onVideoPause();
                    }
                }

                @Override
                public void onVideoAdResume() {
                    if(mediaListener !=null){
                        mediaListener.onVideoResume();
                    }
                }

                @Override
                public void onVideoAdStartPlay() {
                    if(mediaListener !=null){
                        mediaListener.onVideoStart();
                    }
                }

                @Override
                public void onVideoError(int errorCode, int extraCode) {
                    if(mediaListener !=null) {
                        // The message embeds both codes; for example, errorCode 1 and extraCode -2
                        // give "onVideoError errorCode 1 extraCode  -2".
                        WindAdError error = WindAdError.ERROR_SIGMOB_AD_PLAY;
                        error.setMessage("onVideoError errorCode "+errorCode+
                                " extraCode  "+extraCode);
                        mediaListener.onVideoError(error);
                    }
                }

                @Override
                public void onVideoLoad() {
                    if(mediaListener !=null){
                        mediaListener.onVideoLoad();
                    }
                }
            });
        }
    }

    private View clickView ;
    @Override
    public void bindViewForInteraction(Context context, View container,
                                       List<View> clickViews, List<View> creativeViews,
                                       View dislike, NativeADEventListener listener) {

        // Kept in a field so that the anonymous listener reads whichever listener was bound last.
        // The dislike view is saved for setDislikeInteractionCallback.
        eventListener = listener;
        this.clickView = dislike;
        if (nativeAd != null) {
            // Only creativeViews is registered with Sigmob; clickViews is not passed on. A
            // container that is not a ViewGroup throws ClassCastException here.
            nativeAd.registerViewForInteraction((ViewGroup) container, creativeViews, new NativeAdListener() {
                @Override
                public void onAdClicked(NativeAd nativeAd) {
                    if(eventListener!=null){
                        eventListener.onADClicked();
                    }

                    if (getConnector(SigmobNativeAdData.this) != null) {
                        getConnector(SigmobNativeAdData.this).adapterDidAdClick(getAdapter(SigmobNativeAdData.this), getStrategy(SigmobNativeAdData.this));
                    }
                }

                // CTA text changes reach the caller as a status string; the connector is not told.
                public void onAdCtaChanged(String s, NativeAd nativeAd) {
                    if(eventListener!=null){
                        eventListener.onADStatusChanged(s);
                    }
                }

                @Override
                public void onAdDetailDismiss(NativeAd nativeAd) {
                }

                @Override
                public void onAdDetailShow(NativeAd nativeAd) {
                    // A detail page being shown is reported to the connector as a landing page
                    // display.
                    if (getConnector(SigmobNativeAdData.this) != null) {
                        getConnector(SigmobNativeAdData.this).adapterDidShowLangPageAd(getAdapter(SigmobNativeAdData.this), getStrategy(SigmobNativeAdData.this));
                    }
                }

                @Override
                public void onAdError(int i, String s, NativeAd nativeAd) {

                    // The caller gets the request error carrying Sigmob's message, while the
                    // connector gets a play failure that carries Sigmob's raw code.
                    if(eventListener!=null){

                        WindAdError error = WindAdError.ERROR_SIGMOB_REQUEST;
                        error.setMessage(s);

                        eventListener.onADError(error);
                    }

                    if (getConnector(SigmobNativeAdData.this) != null) {
                        WindAdAdapterError adapterError = new WindAdAdapterError(i, s);
                        getConnector(SigmobNativeAdData.this).adapterDidFailToPlayingAd(getAdapter(SigmobNativeAdData.this), getStrategy(SigmobNativeAdData.this), adapterError);
                    }
                }

                @Override
                public void onAdShow(NativeAd nativeAd) {
                    // Exposure is reported to the connector as the start of playback.
                    if(eventListener!=null){
                        eventListener.onADExposed();
                    }

                    if (getConnector(SigmobNativeAdData.this) != null) {
                        getConnector(SigmobNativeAdData.this).adapterDidStartPlayingAd(getAdapter(SigmobNativeAdData.this), getStrategy(SigmobNativeAdData.this));
                    }
                }
            });
        }
    }

    @Override
    public void connectAdToView(Activity activity, WindNativeAdContainer container, WindNativeAdRender windNativeAdRender) {
        // Without a renderer nothing happens. Otherwise the view is created for the mapped pattern
        // type and rendered from this object. It is attached only if a container is given,
        // replacing the container's children with width match_parent (-1) and height wrap_content
        // (-2).
        if(windNativeAdRender!=null){
            View ad_view = windNativeAdRender.createView(activity, getAdPatternType());
            windNativeAdRender.renderAdView(ad_view,this);

            if (container != null) {
                container.removeAllViews();
                container.addView(ad_view, new ViewGroup.LayoutParams(-1, -2));
            }


        }
    }

    /**
     * Only FrameLayout, RelativeLayout and LinearLayout parents are handled; any other parent, or
     * no parent, leaves the view untouched. Each cast assumes the view's layout params match its
     * parent's type.
     */
    public static void setViewSize(View view, int width, int height) {

        ViewGroup.MarginLayoutParams params2;

        if (view.getParent() instanceof FrameLayout) {

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();

            params2 = params;
            params.width = width;
            params.height = height;
        } else if (view.getParent() instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            params2 = params;
            params.width = width;
            params.height = height;
        } else if (view.getParent() instanceof LinearLayout) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params2 = params;
            params.width = width;
            params.height = height;
        } else {
            return;
        }

        view.setLayoutParams(params2);

        // requestLayout makes the new size take effect on the next layout pass.
        view.requestLayout();
    }

    @Override
    public void destroy() {
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
        }
    }

    @Override
    public Bitmap getAdLogo() {
        if (this.nativeAd != null) {
            return this.nativeAd.getAdLogo();
        }
        return null;

    }

    @Override
    public int getAdPatternType() {
        // Sigmob type 1 maps to 4, while 2 and 3 keep their values. Any other type, or a missing
        // ad, gives 0, which is also what connectAdToView passes to the renderer.
        int  patternType = 0;
        if(this.nativeAd!=null) {
            int type = nativeAd.getAdPatternType();
            switch (type){
                case 1:
                    patternType = 4;
                    break;
                case 2:
                    patternType = 2;
                    break;
                case 3:
                    patternType = 3;
                    break;
            }

        }
        return patternType;

    }

    @Override
    public String getCTAText() {

        if (this.nativeAd != null) {
            String nativeBtn = this.nativeAd.getCTAText();
            // A null or empty CTA is normalised to "", unlike the getters below, which return the
            // ad's value unchanged.
            if (TextUtils.isEmpty(nativeBtn)) {
                return "";
            } else {
                return nativeBtn;
            }

        } else return "";
    }

    @Override
    public String getDesc() {

        if (this.nativeAd != null) {
            // "" is returned only when there is no ad; a null from the ad passes through.
            return this.nativeAd.getDesc();
        } else return "";
    }

    @Override
    public String getIconUrl() {
        if (this.nativeAd != null) {
            return this.nativeAd.getIconUrl();

        } else return "";
    }

    @Override
    public String getTitle() {

        if (this.nativeAd != null) {
            return this.nativeAd.getTitle();
        } else return "";
    }


    @Override
    public void pauseVideo() {
        if (this.nativeAd != null) {
            this.nativeAd.pauseVideo();
        }
    }

    /**
     * Does nothing; resumeVideo is the method that forwards to the ad.
     */
    public void resume() {

    }

    @Override
    public void resumeVideo() {
        if (this.nativeAd != null) {
            this.nativeAd.resumeVideo();
        }
    }

    @Override
    public void setDislikeInteractionCallback(Activity activity,final DislikeInteractionCallback dislikeCallback) {

        // Works only after bindViewForInteraction has stored a dislike view and an ad exists;
        // otherwise the call has no effect.
        if(clickView!=null && nativeAd!=null){
            DislikeDialog dislikeDialog = this.nativeAd.getDislikeDialog(activity);
            if(dislikeDialog!=null){
                // The dialog's cancel, select and show events are relayed to dislikeCallback when
                // it is non-null.
                dislikeDialog.setDislikeListener(new DislikeDialog.DislikeListener() {
                    @Override
                    public void onCancel() {
                        if(dislikeCallback!=null){
                            dislikeCallback.onCancel();
                        }
                    }

                    @Override
                    public void onSelected(int i, String s, boolean b) {
                        if(dislikeCallback!=null){
                            dislikeCallback.onSelected(i,s,b);
                        }
                    }

                    @Override
                    public void onShow() {
                        if(dislikeCallback!=null){
                            dislikeCallback.onShow();
                        }
                    }
                });
            }
            // The click handler is set even when no dialog was created; in that case a click does
            // nothing.
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(dislikeDialog!=null){
                        dislikeDialog.show();
                    }
                }
            });


        }

    }

    @Override
    public void startVideo() {
        if (this.nativeAd != null) {
            this.nativeAd.startVideo();
        }
    }

    @Override
    public void stopVideo() {
        if (this.nativeAd != null) {
            this.nativeAd.stopVideo();
        }
    }


    /**
     * These static accessors let the anonymous listeners read the outer instance's fields at event
     * time, so they see the current values rather than copies taken at bind time.
     */
    public static NativeADEventListener getEventListener(SigmobNativeAdData self) {
        return self.eventListener;
    }

    public static WindAdNativeConnector getConnector(SigmobNativeAdData self) {
        return self.connector;
    }

    public static WindAdAdapter getAdapter(SigmobNativeAdData self) {
        return self.adapter;
    }

    public static ADStrategy getStrategy(SigmobNativeAdData self) {
        return self.strategy;
    }

}
