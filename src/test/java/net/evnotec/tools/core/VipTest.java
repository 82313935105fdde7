/*
 * Exercises VipActivity and FuLiViewModel against CoreServer. Product combos load from the server.
 * Alipay and WeChat purchases come back unfinished and leave the account without VIP. A redeem
 * code makes the server report VIP once and is refused the second time. Redeeming while signed out
 * goes to login, and the daily welfare is granted only once. Each test signs up its own phone
 * number so accounts on the server never mix, and VIP status is read from the server through
 * tool/user/info.
 */
package net.evnotec.tools.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.evnotec.tools.R;
import net.evnotec.tools.ui.login.LoginActivity;
import net.evnotec.tools.user.FuLiViewModel;
import net.evnotec.tools.user.VipActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import resources.TokenManager;

@RunWith(RobolectricTestRunner.class)
public class VipTest {
    @BeforeClass
    public static void server() {
        CoreServer.url(); // before the app starts: ServiceLocator's ToolsApi reads the setting once
    }

    /**
     * Waits for the combo adapter, then lays the list out with an unconstrained measure and 1000
     * pixels of height so both combo rows are bound and can be clicked.
     */
    private static VipActivity open() throws Exception {
        VipActivity a = Robolectric.buildActivity(VipActivity.class).setup().get();
        RecyclerView combos = a.findViewById(R.id.comboList);
        CoreServer.await(() -> combos.getAdapter() != null);
        combos.measure(0, 0);
        combos.layout(0, 0, 1080, 1000);
        return a;
    }

    private static String latestText(int id) {
        TextView v = ShadowDialog.getLatestDialog().findViewById(id);
        // Returning null instead of throwing lets await keep polling until a dialog holding that
        // view appears.
        return v == null ? null : v.getText().toString();
    }

    @Test
    public void productsFromTheServerAndPayingLeavesTheUserUnpaid() throws Exception {
        String token = CoreServer.signUp("13800005555");
        TokenManager.getInstance().setToken(token);
        VipActivity a = open();
        RecyclerView combos = a.findViewById(R.id.comboList);
        assertEquals(2, combos.getAdapter().getItemCount());
        assertEquals("月度会员", ((TextView) combos.getChildAt(0).findViewById(R.id.subject)).getText().toString());
        assertEquals("每月仅￥8", ((TextView) combos.getChildAt(1).findViewById(R.id.remark)).getText().toString());
        combos.getChildAt(1).performClick();
        // Clicking the second combo selects it, and the price view shows that combo's price.
        assertEquals("￥98", ((TextView) a.findViewById(R.id.price)).getText().toString());
        a.findViewById(R.id.buttonBuy).performClick(); // Alipay: the stand-in never pays
        // String.valueOf turns a missing toast into "null", so the check is false instead of
        // throwing while nothing has shown yet.
        CoreServer.await(() -> "支付未完成".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        // The server still reports isVip false for the original token.
        assertFalse(CoreServer.post("tool/user/info", "", token).getAsJsonObject("data").get("isVip").getAsBoolean());
    }

    @Test
    public void weChatPayGoesToWeChatAndComesBackUnpaid() throws Exception {
        String token = CoreServer.signUp("13800005556");
        TokenManager.getInstance().setToken(token);
        VipActivity a = open();
        ((RadioButton) a.findViewById(R.id.payWeChat)).setChecked(true);
        a.findViewById(R.id.buttonBuy).performClick();
        CoreServer.await(() -> "支付未完成".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // the server's signed order reached the WeChat stand-in, whose result the screen heard
        Intent result = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "net.evnotec.soundback.action_WECHAT_PAY_RESULT".equals(i.getAction())).findFirst().orElse(null);
        // The extra is read with a default of 0, so a broadcast lacking the code fails this check.
        assertEquals(-2, result.getIntExtra("code", 0));
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertFalse(CoreServer.post("tool/user/info", "", token).getAsJsonObject("data").get("isVip").getAsBoolean());
    }

    @Test
    public void redeemCodeMakesTheServerSayVip() throws Exception {
        String token = CoreServer.signUp("13800006666");
        TokenManager.getInstance().setToken(token);
        // Creates the code GIFT30, worth 30 days, through the admin endpoint without a token.
        CoreServer.post("tool/admin/redeemCode", "code=GIFT30&days=30", null);
        VipActivity a = open();
        a.findViewById(R.id.useCode).performClick();
        // The input dialog opens only after the login check returns, so the test waits until a
        // dialog with edit_code exists.
        CoreServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.edit_code) != null);
        Dialog input = ShadowDialog.getLatestDialog();
        assertNotEquals(token, TokenManager.getInstance().getToken()); // the login check's refreshed token is the one sent next
        ((EditText) input.findViewById(R.id.edit_code)).setText("GIFT30");
        input.findViewById(R.id.button_ok).performClick();
        CoreServer.await(() -> latestText(R.id.title) != null);
        assertEquals("兑换成功", latestText(R.id.title));
        // Queried with the first token, which the server still accepts after the refresh.
        assertTrue(CoreServer.post("tool/user/info", "", token).getAsJsonObject("data").get("isVip").getAsBoolean());
        // a used code fails
        a.exchange("GIFT30");
        // Waits on the message text, since that is set from the failure the server returns.
        CoreServer.await(() -> "兑换码无效".equals(latestText(R.id.message)));
        assertEquals("兑换失败", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void redeemWhenLoggedOutOpensLogin() throws Exception {
        TokenManager.getInstance().setToken("");
        VipActivity a = open();
        a.findViewById(R.id.useCode).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line still returns it.
        CoreServer.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dailyWelfareIsTakenOnce() throws Exception {
        TokenManager.getInstance().setToken(CoreServer.signUp("13800007777"));
        // The view model is created directly, and its LiveData values are polled instead of
        // observed.
        FuLiViewModel model = new FuLiViewModel();
        model.fuLiLogin();
        CoreServer.await(() -> model.getMsg().getValue() != null);
        assertEquals("成功领取新用户福利！", model.getMsg().getValue());
        model.fuLiLogin();
        CoreServer.await(() -> model.getError().getValue() != null);
        // The error holds a pair; its second value is the message text.
        assertEquals("已经领取过了", model.getError().getValue().getSecond());
        model.getStatus();
        CoreServer.await(() -> model.getStatusFirstOrder().getValue() != null);
        // After both claims, the status reports the login welfare taken and the first-order
        // welfare not taken.
        assertTrue(model.getStatusLogin().getValue());
        assertFalse(model.getStatusFirstOrder().getValue());
    }
}
