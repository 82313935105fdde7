/*
 * Constant holder: provide always returns true, and the private constructor means no instance of
 * it is ever made.
 */
package replacerule;

import dagger.internal.DaggerGenerated;

/**
 * The view-model key of ReplaceRuleViewModel in the Hilt graph: it is a @HiltViewModel, so the key is
 * present (true) in the activity component's view-model keys.
 */
@DaggerGenerated
public final class ReplaceRuleViewModelKey {
  private ReplaceRuleViewModelKey() {
  }

  public static boolean provide() {
    return true;
  }
}
