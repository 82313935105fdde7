/*
 * Error callback for table-of-contents loading. Security and missing-file errors are dropped
 * without a trace. Any other throwable is logged together with its stack trace, and its message is
 * passed to ReadBook.upMsg.
 */
package net.evnotec.tools.read.ui.read

import app.log.AppLogger
import java.io.FileNotFoundException
import kotlinx.coroutines.CoroutineScope
import net.evnotec.tools.read.model.ReadBook

class TocErrorHandler : suspend (CoroutineScope, Throwable) -> Unit {
    override suspend fun invoke(scope: CoroutineScope, error: Throwable) {
        if (error !is SecurityException && error !is FileNotFoundException) {
            AppLogger.instance.log("LoadTocError:${error.localizedMessage}", error, false)
            ReadBook.upMsg("LoadTocError:${error.localizedMessage}")
        }
    }
}
