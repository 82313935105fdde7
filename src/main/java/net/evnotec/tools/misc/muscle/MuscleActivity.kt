/*
 * Screen that only inflates activity_muscle; super.onCreate runs first so the Hilt base class can
 * inject before the layout is set.
 */
package net.evnotec.tools.misc.muscle

import android.os.Bundle
import dagger.hilt.android.AndroidEntryPoint
import resources.ResourceIds2

@AndroidEntryPoint
class MuscleActivity : Hilt_MuscleActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIds2.activity_muscle)
    }
}
