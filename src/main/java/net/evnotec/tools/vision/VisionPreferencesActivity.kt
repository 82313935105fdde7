/*
 * Hosts the vision settings screen: the activity replaces its content view with a preference
 * fragment, and the fragment inflates the vision preferences and refreshes two of them on every
 * resume. The TTS engine list is rebuilt from installed engines that have a label, with the system
 * default engine as the fallback value. The SVIP switch is forced off and guarded by a change
 * listener unless UserManager reports VIP. Because the refresh runs in onResume, system changes
 * made while away show on return.
 */
package net.evnotec.tools.vision

import android.os.Bundle
import android.provider.Settings
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import net.evnotec.tools.ui.DisplayHomeAsUpActivity
import resources.R
import resources.UserManager
import app.tts.TtsUtils
import app.ui.DialogHelper
import app.ui.findPreferenceByResource
import app.ui.PreferenceInflater
import net.evnotec.tools.utils.LogUtils

class VisionPreferencesActivity : DisplayHomeAsUpActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    supportFragmentManager
        .beginTransaction()
        .replace(android.R.id.content, VisionPreferencesFragment())
        .commit()
  }

  class VisionPreferencesFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
      PreferenceInflater.inflate(this, R.xml.vision_preferences)
    }

    override fun onResume() {
      super.onResume()
      val engines = mutableListOf<String>()
      val enginesDesc = mutableListOf<String>()
      val systemEngines = mutableListOf<String>()
      TtsUtils.listEngines(requireActivity().packageManager, systemEngines)
      for (engine in systemEngines) {
        // Engines whose label lookup returns null are skipped for both lists, so entries and
        // entryValues stay the same length and index-aligned.
        val label = TtsUtils.getEngineLabel(context, engine) ?: continue
        engines.add(engine)
        enginesDesc.add(label.toString())
      }
      // 获取当前 TTS 引擎
      val currentTtsEngine =
          Settings.Secure.getString(
              requireActivity().contentResolver, Settings.Secure.TTS_DEFAULT_SYNTH)
      // 设置 Preference
      (findPreferenceByResource(R.string.pref_tts_engine_key)
          as ListPreference?)?.apply {
        setDefaultValue(currentTtsEngine)
        entries = enginesDesc.toTypedArray()
        entryValues = engines.toTypedArray()
        // 当前值无效
        if (value == null || value.isEmpty()) {
          // Only a null or empty stored value falls back to the system default; a saved engine
          // that is no longer installed is left as it is.
          value = currentTtsEngine
        }
      }
      // SVIP
      val svip =
          findPreferenceByResource(R.string.pref_vision_svip_key)
              as SwitchPreference?
      svip?.let {
        LogUtils.i("VisionPreferencesActivity", "tools svip = ${UserManager.isVip()}")
        // For non-VIP users the switch is unchecked again on each resume and the listener vetoes
        // turning it on; for VIP users the listener is cleared so toggling is free.
        if (!UserManager.isVip()) {
          it.isChecked = false
          it.onPreferenceChangeListener =
              Preference.OnPreferenceChangeListener { preference, newValue ->
                return@OnPreferenceChangeListener onSvipToggle(preference, newValue)
              }
        } else {
          it.onPreferenceChangeListener = null
        }
      }
    }

    fun onSvipToggle(preference: Preference?, newValue: Any?): Boolean {
      // Turning on (true) shows the VIP message and returns false, so the preference keeps its old
      // value; turning off or any non-Boolean value is accepted.
      if ((newValue as? Boolean) == true) {
        DialogHelper.showMessageAlertFragment(this, getString(R.string.vip_dialog_message))
        return false
      }
      return true
    }
  }
}
