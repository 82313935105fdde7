package net.evnotec.tools

import app.util2.PrefsUtils
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import resources.ResourceIds3

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun firstStartAsksForConsentAndAgreeingIsKept() {
        val app = RuntimeEnvironment.getApplication() as ToolsApplication
        // onCreate ran: both token stores answer, and no consent is on record yet
        TokenManager.getInstance()
        resources.TokenManager.getInstance().clearTokens()
        assertFalse(SdkInitializer.isPrivacyAccepted())

        SdkInitializer.initServices(app)

        assertTrue(SdkInitializer.isPrivacyAccepted())
        val prefs = PrefsUtils.getDefaultPrefs(app)
        assertTrue(prefs.getBoolean(app.getString(ResourceIds3.key_privacy), false))
        // analytics stays off unless asked for
        assertFalse(prefs.getBoolean(app.getString(ResourceIds3.key_um), true))
    }
}
