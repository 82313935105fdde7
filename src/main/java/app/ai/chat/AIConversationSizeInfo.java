/*
 * Immutable value pairing a message count with a warning flag, where equality and hashing cover
 * both fields, so two instances with the same count and flag are interchangeable.
 */
package app.ai.chat;

/**
 * Message count of a conversation and whether a size warning should be shown.
 */
public final class AIConversationSizeInfo {
   public final int messageCount;
   public final boolean showWarning;

   public AIConversationSizeInfo(int messageCount, boolean showWarning) {
      this.messageCount = messageCount;
      this.showWarning = showWarning;
   }

   public final int getMessageCount() {
      return this.messageCount;
   }

   public final boolean getShowWarning() {
      return this.showWarning;
   }

   @Override
   public String toString() {
      return "AIConversationSizeInfo(messageCount=" + this.messageCount + ", showWarning=" + this.showWarning + ")";
   }

   @Override
   public int hashCode() {
      // Example: a count of 3 with no warning gives 3 * 31 + Boolean.hashCode(false), that is 93 +
      // 1237 = 1330.
      int result = Integer.hashCode(this.messageCount);
      result = result * 31 + Boolean.hashCode(this.showWarning);
      return result;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof AIConversationSizeInfo)) {
         return false;
      } else {
         AIConversationSizeInfo otherInfo = (AIConversationSizeInfo)other;
         // Counts are compared first, and the flag is checked only when the counts match.
         if (this.messageCount != otherInfo.messageCount) {
            return false;
         } else {
            return this.showWarning == otherInfo.showWarning;
         }
      }
   }
}
