/*
 * Robolectric tests of ColorDetectionActivity, run with native graphics so that real bitmaps can
 * be encoded and decoded. The screen opens with an offer dialog. Watching the ad means clicking
 * its view button, which starts AdActivity, and returning RESULT_OK from that screen unlocks the
 * tool. A solid red PNG is then served for a gallery pick, the window is laid out, and a touch at
 * the image's centre must name the colour. Closing the offer instead finishes the activity.
 */
package net.evnotec.tools.misc;

import static net.evnotec.tools.misc.SmallToolsHome.contains;
import static net.evnotec.tools.misc.SmallToolsHome.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import net.evnotec.tools.AdActivity;
import net.evnotec.tools.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorDetectionTest {
    @Before
    public void server() throws Exception {
        ToolsServer.start();
    }

    @Test
    public void afterTheAdATouchedPhotoSaysItsColour() throws Exception {
        Activity screen = Robolectric.buildActivity(ColorDetectionActivity.class,
                SmallToolsHome.open("常用工具", "颜色识别", ColorDetectionActivity.class)).setup().get();
        ToolsServer.await(() -> ShadowDialog.getLatestDialog() != null
                && contains(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "看1个小视频，免费使用颜色识别"));
        Dialog offer = ShadowDialog.getLatestDialog();
        offer.findViewById(R.id.button_view).performClick();
        Intent ad = nextScreen(screen);
        assertEquals(AdActivity.class.getName(), ad.getComponent().getClassName());
        shadowOf(screen).receiveResult(ad, Activity.RESULT_OK, null);

        // A 60 by 60 bitmap filled with a single colour makes every pixel the same, so the centre
        // touch cannot land on a different colour.
        Bitmap red = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The PNG bytes are served for the content URI that the gallery pick hands back.
        shadowOf(screen.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        screen.findViewById(R.id.fromGallery).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));

        View image = screen.findViewById(R.id.detectImage);
        View root = screen.getWindow().getDecorView();
        // The image view has zero size until the window is measured and laid out. The
        // global-layout callback is then dispatched by hand, because calling layout directly does
        // not run it.
        root.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 600, 1000);
        image.getViewTreeObserver().dispatchOnGlobalLayout();
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis() + 1000;
        // With the view laid out inside a 600 by 1000 window, the touch lands at half its width
        // and half its height. The same timestamp serves as both down time and event time.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, image.getWidth() / 2f, image.getHeight() / 2f, 0));
        assertEquals("红色", ((TextView) screen.findViewById(R.id.colorName)).getText().toString());
    }

    @Test
    public void closingTheOfferLeaves() throws Exception {
        Activity screen = Robolectric.buildActivity(ColorDetectionActivity.class).setup().get();
        // Waits until the latest dialog has a close button; tapping it must then finish the
        // screen.
        ToolsServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.close) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        assertTrue(screen.isFinishing());
    }
}
