package app.dao;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import net.evnotec.tools.network.bean.forum.ForumBrowseHistory;

public interface ForumBrowseHistoryDao2 {
    /**
     * Removes a browse-history entry by its string key; suspends until the write finishes.
     */
    Object deleteHistoryById(String browseId, Continuation<? super Unit> continuation);

    /**
     * The browse-history entry with this key, or null; suspends until the read finishes.
     */
    Object findHistoryById(String browseId, Continuation<? super ForumBrowseHistory> continuation);

    Object insertHistory(ForumBrowseHistory forumBrowseHistory, Continuation<? super Unit> continuation);

    /**
     * Suspends until the stored entry matching this object is rewritten.
     */
    Object updateHistory(ForumBrowseHistory forumBrowseHistory, Continuation<? super Unit> continuation);
}
