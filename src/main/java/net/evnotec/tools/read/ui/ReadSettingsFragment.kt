/*
 * Shows the reading settings screen: a top bar whose navigation button pops the back stack, and a
 * nested preference fragment placed into R.id.fragment through the child fragment manager.
 */
package net.evnotec.tools.read.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.preference.PreferenceFragmentCompat
import net.evnotec.tools.R
import net.evnotec.tools.databinding.FragmentReadSettingsBinding

class ReadSettingsFragment : Fragment() {

    private var _binding: FragmentReadSettingsBinding? = null

    /**
     * Valid only after onCreateView has inflated the binding; any earlier access throws.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentReadSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.topAppBar.setNavigationOnClickListener {
            findNavController().popBackStack()
        }
        // Uses replace, not add, so a recreated view does not stack a second preference fragment.
        childFragmentManager.beginTransaction().let { transaction ->
            transaction.replace(
                R.id.fragment, ReadSettingsPreferenceFragment()
            )
            transaction.commit()
        }
    }

    class ReadSettingsPreferenceFragment : PreferenceFragmentCompat() {

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            // Set before loading the resource so these values live in device-protected storage,
            // which is readable before the user unlocks the device.
            preferenceManager.setStorageDeviceProtected()
            addPreferencesFromResource(R.xml.read_settings_preferences)
        }
    }
}
