/*
 * Base class for the reader's services; onBind returns null, so clients cannot bind to them.
 */
package net.evnotec.tools.read.base

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** Base of the started (not bound) services: binding is not offered. */
abstract class BaseService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null
}
