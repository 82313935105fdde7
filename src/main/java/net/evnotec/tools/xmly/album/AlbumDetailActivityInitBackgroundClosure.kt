/*
 * This Glide target receives the loaded album cover bitmap and shows it in the activity's header
 * image. It then derives a swatch from the bitmap to recolor the app bar, the collapsing header,
 * the short intro, the tabs and the status bar. The swatch is also stored on the activity.
 * Clearing the load does nothing. If no palette or swatch is produced, every color stays as it
 * was.
 */
package net.evnotec.tools.xmly.album

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import androidx.palette.graphics.Palette

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import net.evnotec.tools.R
import net.evnotec.tools.getBestSwatch
import net.evnotec.tools.getColorCompat
import net.evnotec.tools.utils.StatusBarUtils

class AlbumDetailActivityInitBackgroundClosure(val activity: AlbumDetailActivity) : CustomTarget<Bitmap>() {
    override fun onLoadCleared(placeholder: Drawable?) {

    }

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        activity.binding.albumImage.setImageBitmap(resource);
        // Palette generation runs asynchronously and the listener is called later, so the cover
        // appears before any colors change.
        Palette.from(resource).generate(object : Palette.PaletteAsyncListener {
            override fun onGenerated(palette: Palette?) {
                if (palette == null) {
                    return
                }
                val swatch = palette.getBestSwatch();
                if (swatch == null) {
                    return;
                }
                // This is set only when a swatch exists; otherwise activity.swatch keeps its
                // earlier value.
                activity.swatch = swatch;
                activity.binding.appBar.setBackgroundColor(swatch.rgb);
                //背景颜色
                activity.binding.headerContainer.setContentScrimColor(swatch.rgb);
                //标题颜色
                activity.binding.headerContainer.setCollapsedTitleTextColor(activity.getColorCompat(R.color.white));
                //副标题颜色
                activity.binding.shortIntro.setTextColor(swatch.bodyTextColor);
                //Tab背景色
                activity.binding.tabs.setBackgroundColor(swatch.rgb);
                //Tab前景色
                activity.binding.tabs.setTabTextColors(swatch.bodyTextColor, activity.getColorCompat(R.color.white));
                //状态栏颜色
                StatusBarUtils.setColor(activity, swatch.rgb, 0);
            }
        })

    }
}
