/*
 * An empty view model that adds nothing to BaseViewModel.
 */
package net.evnotec.tools.read.ui.book.search

import android.app.Application
import net.evnotec.tools.read.base.BaseViewModel

class SearchViewModel(application: Application) : BaseViewModel(application) {}
