/*
 * Derives a conversation's generation status from its UI messages. resolvePhase forwards to
 * computePhase, which finds the newest assistant message and classifies it by the kinds of parts
 * it holds.
 */
package app.ai.chat;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

import me.quanebex.ai.core.MessageRole;
import me.quanebex.ai.ui.UIMessage;
import me.quanebex.ai.ui.UIMessagePart;

/**
 * Pure-logic helpers for conversation state.
 */
public abstract class ConversationStateKt {
   public static final GenerationStatus resolvePhase(List messages) {
      return computePhase(messages);
   }

   // Status of the last assistant message: ANSWERING once it has a part other than
   // reasoning or tool parts, THINKING while it only has such parts, otherwise null.
   public static final GenerationStatus computePhase(List reverseMessages) {
      // Walks a reversed view from the end, so trailing user or other non-assistant messages are
      // skipped and the newest assistant message is found first.
      Iterable reversed = CollectionsKt.asReversed(reverseMessages);
      UIMessage answeringMessage;
      UIMessage lastAssistant;
      Iterator iterator;
      Object element;
      findAnswer: {
         iterator = reversed.iterator();

         while(true) {
            if (iterator.hasNext()) {
               element = iterator.next();
               UIMessage it = (UIMessage)element;
               if (it.getRole() != MessageRole.ASSISTANT) {
                  continue;
               }

               break;
            }

            element = null;
            break;
         }

         lastAssistant = (UIMessage)element;
         // No assistant message anywhere, including an empty list, gives null.
         if (lastAssistant == null) {
            return null;
         }

         Iterable parts = lastAssistant.getParts();
         iterator = parts.iterator();

         while(true) {
            if (iterator.hasNext()) {
               Object partElement = iterator.next();
               UIMessagePart it = (UIMessagePart)partElement;
               // The first part that is neither reasoning nor tool marks the message as answering
               // and leaves the labelled block.
               if (it instanceof UIMessagePart.Reasoning || it instanceof UIMessagePart.Tool) {
                  continue;
               }

               answeringMessage = lastAssistant;
               break findAnswer;
            }

            answeringMessage = null;
            break;
         }
      }

      // Example: parts [Reasoning, Text] give ANSWERING, [Reasoning, Tool] give THINKING, and an
      // empty part list gives null.
      if (answeringMessage != null) {
         return GenerationStatus.ANSWERING;
      } else {
         // Reached only when no part is outside reasoning and tool, so this loop finds a match
         // unless the part list is empty.
         Iterable parts = lastAssistant.getParts();
         iterator = parts.iterator();

         while(true) {
            if (iterator.hasNext()) {
               element = iterator.next();
               UIMessagePart part = (UIMessagePart)element;
               if (!(part instanceof UIMessagePart.Reasoning) && !(part instanceof UIMessagePart.Tool)) {
                  continue;
               }
            } else {
               element = null;
            }

            if (element != null) {
               return GenerationStatus.THINKING;
            } else {
               return null;
            }
         }
      }
   }
}
