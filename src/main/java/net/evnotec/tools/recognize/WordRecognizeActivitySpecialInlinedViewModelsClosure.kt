package net.evnotec.tools.recognize

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Returns the activity's default ViewModelProvider.Factory each time it is called, for use as a
 * factory-producing lambda.
 */
class WordRecognizeActivitySpecialInlinedViewModelsClosure(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
