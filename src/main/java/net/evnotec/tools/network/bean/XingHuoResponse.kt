/*
 * Holds a reply with a nullable header and payload, both reassignable.
 */
package net.evnotec.tools.network.bean

data class XingHuoResponse(var header: Header?, var payload: Payload?)
