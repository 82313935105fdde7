/*
 * Shows a splash ad's local file full-screen on a white background: the constructor adds a
 * GIF-capable image view that fills the layout, and showSplashFile picks a decoder by file
 * extension. GIFs are decoded as an animated Movie and other listed formats as a Bitmap. On
 * success it sends a show broadcast keyed by the ad unit's UUID and returns true; otherwise it
 * returns false.
 */
package com.norrotra.sdk.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Movie;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norrotra.sdk.base.common.BaseBroadcastReceiver;
import com.norrotra.sdk.base.models.BaseAdUnit;
import com.norrotra.sdk.base.views.GifImageView;
import com.norrotra.sdk.common.utils.FileHelper;
import com.norrotra.sdk.common.utils.FileNameUtils;

import java.util.Arrays;
import java.util.List;

public class SplashAdImageContentView extends SplashAdContentView {

    public GifImageView imageView;

    public SplashAdImageContentView(Context context) {
        super(context);
        RelativeLayout.LayoutParams rbl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        imageView = new GifImageView(context);
        // FIT_XY stretches the image to fill the whole view and ignores its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        setBackgroundColor(Color.WHITE);
        addView(imageView, rbl);
    }

    @Override
    public boolean showSplashFile(BaseAdUnit unit) {
        String filePath = unit.getSplashFilePath();
        List<String> imgList = Arrays.asList("git", "jpeg", "jpg", "png", "bmp", "webp", "tif");
        String subfix = FileNameUtils.getExtension(filePath);

        // Without an extension no decoder can be chosen, so the ad is not shown.
        if (TextUtils.isEmpty(subfix)) {
            return false;
        }

        // The match is case-sensitive, so an extension such as "GIF" skips this branch, is not in
        // the list, and returns false.
        if (subfix.equals("gif")) {
            Movie asset = Movie.decodeByteArray(FileHelper.readFileBytes(filePath), 0, FileHelper.readFileBytes(filePath).length);
            if (asset == null) {
                return false;
            } else {
                imageView.setMovie(asset);
                BaseBroadcastReceiver.broadcastAction(getContext(), unit.getUuid(), "com.sigmob.action.interstitial.show");
                return true;
            }
        } else if (imgList.contains(subfix)) {
            // decodeFile returns null for a missing or undecodable file, which is treated as
            // failure.
            Bitmap bm = BitmapFactory.decodeFile(filePath);
            if (bm == null) {
                return false;
            } else {
                BaseBroadcastReceiver.broadcastAction(getContext(), unit.getUuid(), "com.sigmob.action.interstitial.show");
                imageView.setImageBitmap(bm);
                return true;
            }
        } else {
            // An unlisted extension is rejected without reading the file.
            return false;
        }
    }
}
