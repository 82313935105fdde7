/*
 * Swaps one navigation host per bottom-bar item into a single container. The local show function
 * runs for the bar's current item at setup and again on each selection, and publishes the shown
 * host's controller.
 */
package net.evnotec.tools

import android.content.Intent
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * One navigation graph per bottom-bar item (the i-th item shows navGraphIds[i]), each in its own
 * NavHostFragment that keeps its back stack while another tab is shown. A host is made the first
 * time its tab is selected. The returned LiveData holds the selected tab's NavController.
 */
fun BottomNavigationView.setupWithNavController(
    navGraphIds: List<Int>,
    fragmentManager: FragmentManager,
    containerId: Int,
    intent: Intent
): LiveData<NavController> {
    val selectedNavController = MutableLiveData<NavController>()

    fun show(index: Int) {
        val tag = "bottomNavigation#$index"
        var host = fragmentManager.findFragmentByTag(tag) as NavHostFragment?
        val transaction = fragmentManager.beginTransaction()
        // Detach, not remove, so hidden hosts keep their fragment state and back stack; the
        // current host stays attached when its own tab is picked again.
        fragmentManager.fragments
            .filter { it.tag?.startsWith("bottomNavigation#") == true && it !== host }
            .forEach { transaction.detach(it) }
        if (host == null) {
            host = NavHostFragment.create(navGraphIds[index])
            transaction.add(containerId, host, tag)
        } else {
            transaction.attach(host)
        }
        transaction.setPrimaryNavigationFragment(host)
        // commitNow runs the transaction at once, so the host is added before its navController is
        // read below.
        transaction.commitNow()
        selectedNavController.value = host.navController
    }

    // An id not in the menu maps to 0, the first tab; navGraphIds needs an entry for every menu
    // position.
    fun indexOf(itemId: Int) = (0 until menu.size()).firstOrNull { menu.getItem(it).itemId == itemId } ?: 0

    show(indexOf(selectedItemId))
    setOnItemSelectedListener { item ->
        show(indexOf(item.itemId))
        true
    }
    return selectedNavController
}
