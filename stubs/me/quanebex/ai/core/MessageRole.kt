/*
 * Stand-in for the LLM provider library me.quanebex.ai (no registry serves it): who wrote a message.
 */
package me.quanebex.ai.core

enum class MessageRole {
    SYSTEM, USER, ASSISTANT, TOOL
}
