package net.evnotec.tools.network.bean

/** The AI gateway's access token reply. */
class AiGatewayToken
