/*
 * Chat switch: isEnabled returns true unconditionally and holds no state.
 */
package app.ai.chat;

public abstract class ChatFlags {
   public static boolean isEnabled() {
      return true;
   }
}
