package viewbinding

import androidx.fragment.app.Fragment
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
            val current = thisRef.requireView()
            if (binding == null || view !== current) {
                binding = binder(thisRef)
                view = current
            }
            return binding!!
        }
    }
