/*
 * Feeds alias command results straight into PushIntentService and checks the client id stored
 * under pref_push_cid_key. An unbind result of "1" leaves the id in place, an unbind result of "0"
 * replaces it with an empty string, and a bind result of "0" leaves the key absent.
 */
package net.evnotec.tools.core;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;

import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;

import net.evnotec.tools.PushIntentService;
import net.evnotec.tools.R;
import net.evnotec.tools.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Test
    public void unbindClearsTheStoredClientIdAndAFailedOneKeepsIt() {
        PushIntentService service = Robolectric.setupService(PushIntentService.class);
        SharedPreferences prefs = SharedPreferencesUtils.getSharedPreferences(service);
        String key = service.getString(R.string.pref_push_cid_key);
        // Seeded synchronously, so the first check starts from a known value.
        prefs.edit().putString(key, "cid-1").commit();

        service.onReceiveCommandResult(service, new UnBindAliasCmdMessage("1"));
        assertEquals("cid-1", prefs.getString(key, null));
        service.onReceiveCommandResult(service, new UnBindAliasCmdMessage("0"));
        assertEquals("", prefs.getString(key, null));
        // a bound alias stores the SDK's client id: the stand-in hands none out
        service.onReceiveCommandResult(service, new BindAliasCmdMessage("0"));
        // Getting the default "none" back shows the key was removed, not just emptied; storing a
        // null string in SharedPreferences removes the entry.
        assertEquals("none", prefs.getString(key, "none"));
    }
}
