/*
 * Inflates activity_acupoint as its only content; the acupoint fragments call findNavController,
 * so that layout must supply their navigation host.
 */
package net.evnotec.tools.misc.acupoint

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import dagger.hilt.android.AndroidEntryPoint
import resources.R

@AndroidEntryPoint
class AcupointActivity : Hilt_AcupointActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_acupoint)
    }
}
