/*
 * Checks that BookReadActivity's ad dialog routes its two buttons: the view button starts
 * AdActivity for a result, and the VIP button starts VipActivity with a plain start. The activity
 * is only created, not resumed, because showAdDialog is called directly with a hand-built Ad.
 */
package net.evnotec.tools.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import net.evnotec.tools.AdActivity;
import net.evnotec.tools.R;
import net.evnotec.tools.read.ui.BookReadActivity;
import net.evnotec.tools.user.VipActivity;
import net.evnotec.tools.vo.Ad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BookReadAdTest {
    @Test
    public void theAdDialogOpensTheAdOrVip() {
        BookReadActivity a = Robolectric.buildActivity(BookReadActivity.class).create().get();
        Ad ad = new Ad();
        ad.setId(7);
        ad.setTitle("新品推荐");
        a.showAdDialog(ad);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.button_view).performClick();
        // The ad screen is started for a result, so it is read from the for-result record.
        Intent next = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(AdActivity.class.getName(), next.getComponent().getClassName());
        // A fresh dialog is shown for the second branch, and getLatestDialog returns that newest
        // instance.
        a.showAdDialog(ad);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_vip).performClick();
        assertEquals(VipActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
