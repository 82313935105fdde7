/*
 * Lazily creates a fragment's view binding and caches it per view. The first read after a view
 * exists calls the binder. The cached binding is cleared when that view's lifecycle is destroyed,
 * so a recreated view gets a fresh binding.
 */
package viewbinding

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A fragment's view binding, bound from its view on first use and dropped with the view.
 */
fun <F : Fragment, T : ViewBinding> F.viewBinding(binder: (F) -> T): ReadOnlyProperty<F, T> =
    object : ReadOnlyProperty<F, T> {
        private var binding: T? = null
        private var view: android.view.View? = null

        override fun getValue(thisRef: F, property: KProperty<*>): T {
            // Throws when the fragment has no view, so reads belong between onCreateView and
            // onDestroyView.
            val current = thisRef.requireView()
            // Rebinding also happens when the fragment's view was replaced, even if the observer
            // has not yet cleared the old binding.
            if (binding == null || view !== current) {
                val bound = binder(thisRef)
                val lifecycle = thisRef.viewLifecycleOwner.lifecycle
                // A destroyed lifecycle sends no further events to a new observer, so a cached
                // binding would never be cleared; the fresh one is returned uncached instead.
                if (lifecycle.currentState == Lifecycle.State.DESTROYED) return bound
                binding = bound
                view = current
                // The observer nulls both fields so the destroyed view and its binding are no
                // longer held by this property.
                lifecycle.addObserver(object : DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) {
                        binding = null
                        view = null
                    }
                })
            }
            return binding!!
        }
    }
