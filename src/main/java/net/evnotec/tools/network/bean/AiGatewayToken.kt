package net.evnotec.tools.network.bean

/**
 * The AI gateway token the tools back end hands out.
 */
class AiGatewayToken(
    val baseUrl: String? = null,
    val chatCompletionsPath: String? = null,
    val token: String? = null,
    val expiredTime: Long? = null,
)
