/*
 * Runs inside a composition: it opens an outer and an inner group, checks two keys against the
 * stored ones, rebuilds the info only when needed, then closes both groups in reverse order.
 */
package app.ai.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import java.util.List;

import app.ai.AIConversation;

/**
 * Remembers an [AIConversationSizeInfo] for a conversation, recomputed only
 * when the conversation id or its message count changes.
 */
public abstract class AIChatSizeCheckerKt {

   public static final AIConversationSizeInfo rememberAIConversationSizeInfo(AIConversation conversation, Composer $composer, int $changed) {
      $composer.startReplaceableGroup(-32866473);
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventStart(-32866473, $changed, -1, "net.evnotec.tools.AI.ui.chat.rememberAIConversationSizeInfo (AIChatSizeChecker.kt:14)");
      }

      // With a null conversation or message list, both keys stay null and the size below becomes
      // 0, so no warning is shown.
      Integer messageCount = null;
      String conversationId = conversation != null ? conversation.getId() : null;
      if (conversation != null) {
         List messages = conversation.getMessages();
         if (messages != null) {
            messageCount = messages.size();
         }
      }
      $composer.startReplaceableGroup(-2121030633);
      // The non-short-circuit | makes both changed calls run every time, so each key is recorded
      // on every composition.
      boolean changed = $composer.changed(conversationId) | $composer.changed(messageCount);
      Object remembered = $composer.rememberedValue();
      // The empty sentinel means nothing is stored yet, so the first composition builds the info
      // even if no key changed.
      if (changed || remembered == Composer.Companion.getEmpty()) {
         List messages;
         int size;
         // With 768 messages the warning stays off; with 769 it turns on.
         if (conversation != null && (messages = conversation.getMessages()) != null) {
            size = messages.size();
         } else {
            size = 0;
         }
         // Warn once the conversation holds more than 768 messages
         remembered = new AIConversationSizeInfo(size, size > 768);
         $composer.updateRememberedValue(remembered);
      }

      AIConversationSizeInfo sizeInfo = (AIConversationSizeInfo)remembered;
      $composer.endReplaceableGroup();
      if (ComposerKt.isTraceInProgress()) {
         ComposerKt.traceEventEnd();
      }

      $composer.endReplaceableGroup();
      return sizeInfo;
   }
}
