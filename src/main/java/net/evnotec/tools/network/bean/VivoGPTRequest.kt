/*
 * Holds a chat request body; each instance defaults to a new random session id and an empty,
 * mutable message list.
 */
package net.evnotec.tools.network.bean

import java.util.UUID

data class VivoGPTRequest(
    val model: String = "vivo-BlueLM-Vision-Aid",
    var sessionId: String = UUID.randomUUID().toString(),
    val messages: MutableList<Message> = mutableListOf()
) {
    data class Message(
        val role: String,
        var content: String,
        val contentType: String
    )
}
