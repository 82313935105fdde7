package net.evnotec.tools.network.bean

/**
 * The AI gateway token the tools back end hands out.
 */
class AiGatewayToken
