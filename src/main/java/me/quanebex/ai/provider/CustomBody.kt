package me.quanebex.ai.provider

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * 自定义Body参数
 */
@Serializable
data class CustomBody(
    val key: String,
    val value: JsonElement
)
