package net.evnotec.tools.course

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.ui.setupActionBarWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import dagger.hilt.android.AndroidEntryPoint
import net.evnotec.tools.R
import net.evnotec.tools.setupWithNavController

@AndroidEntryPoint
class MedicalExaminationActivity : Hilt_MedicalExaminationActivity(){

    private var currentNavController: LiveData<NavController>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_medical_examination)
        // Setting up navigation before the bottom bar restores its selected item would reset the
        // tab; the restored case is handled in onRestoreInstanceState.
        if (savedInstanceState == null) {
            setupBottomNavigationBar()
        } // Else, need to wait for onRestoreInstanceState
        // Runs on every creation, including recreation after a configuration change, so purchase
        // state is re-fetched each time.
        CourseVipManager.refreshPurchaseList()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Now that BottomNavigationBar has restored its instance state and its selectedItemId,
        // we can proceed with setting up the BottomNavigationBar with Navigation
        setupBottomNavigationBar()
    }

    /**
     * Called on first creation and when restoring state.
     */
    private fun setupBottomNavigationBar() {
        val bottomNavigationView = findViewById<BottomNavigationView>(R.id.bottom_nav)
        val graphIds = listOf(R.xml.course, R.xml.exercise)
        window.navigationBarColor = resources.getColor(R.color.colorSurface)
        // Setup the bottom navigation view with a list of navigation graphs
        val controller = bottomNavigationView.setupWithNavController(
            navGraphIds = graphIds,
            fragmentManager = supportFragmentManager,
            containerId = R.id.nav_host_container,
            intent = intent
        )

        // Whenever the selected controller changes, setup the action bar.
        controller.observe(this, Observer { navController ->
            setupActionBarWithNavController(navController)
        })
        // Kept so onSupportNavigateUp acts on whichever tab's controller is currently selected.
        currentNavController = controller
    }


    override fun onSupportNavigateUp(): Boolean {
        // Returns false when setup has not run yet or no controller has been emitted.
        return currentNavController?.value?.navigateUp() ?: false
    }
}
