/*
 * An app-owned subclass of the push SDK's service that overrides nothing.
 */
package net.evnotec.tools

import com.igexin.sdk.PushService

class ToolsPushService : PushService()
