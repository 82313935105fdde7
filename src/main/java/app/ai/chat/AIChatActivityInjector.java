/*
 * Stores the given AiChatService in the activity's settings field, exactly as passed, through one
 * static helper.
 */
package app.ai.chat;

import dagger.MembersInjector;

import app.ai2.AiChatService;
import net.evnotec.tools.AI.ui.chat.AIChatActivity;

public abstract class AIChatActivityInjector implements MembersInjector {
  public static void injectChatService(AIChatActivity instance, AiChatService settings) {
    instance.settings = settings;
  }
}
