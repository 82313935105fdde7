/*
 * Checks the poetry search screen: a keyword lists matching poems, a poem opens its detail, and
 * the opened poem is kept in the history on the next visit. An empty keyword is refused before any
 * request is made. Results come from ToolsServer; the detail and the history are read from the
 * screens that follow.
 */
package net.evnotec.tools.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static net.evnotec.tools.misc.SmallToolsHome.nextScreen;
import static net.evnotec.tools.misc.SmallToolsHome.row;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import net.evnotec.tools.misc.poetry.PoetryActivity;
import net.evnotec.tools.misc.poetry.PoetryDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import resources.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class PoetryTest {
    @Before
    public void server() throws Exception {
        ToolsServer.start();
    }

    @Test
    public void aFoundPoemOpensAndIsKeptInTheHistory() throws Exception {
        Activity screen = Robolectric.buildActivity(PoetryActivity.class,
                SmallToolsHome.open("常用工具", "古诗词", PoetryActivity.class)).setup().get();
        ((EditText) screen.findViewById(ResourceIds.searchInput)).setText("明月");
        screen.findViewById(ResourceIds.actionButton).performClick();
        RecyclerView results = screen.findViewById(ResourceIds.resultList);
        // Result rows show the title and the poet joined by "-".
        ToolsServer.await(() -> row(results, "静夜思-李白") != null);
        assertNotNull(row(results, "水调歌头·明月几时有-苏轼"));

        // Opening a poem is also what adds it to the history checked below.
        row(results, "静夜思-李白").performClick();
        Intent detail = nextScreen(screen);
        assertEquals(PoetryDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity poem = Robolectric.buildActivity(PoetryDetailActivity.class, detail).setup().get();
        RecyclerView lines = poem.findViewById(ResourceIds.content_list);
        // The detail lines are there right after setup, with no wait, so the detail screen fills
        // them from the intent.
        assertNotNull(row(lines, "床前明月光"));
        assertNotNull(row(lines, "李白"));

        // A fresh screen with no intent; its suggestion list now holds the history.
        Activity again = Robolectric.buildActivity(PoetryActivity.class).setup().get();
        RecyclerView history = again.findViewById(ResourceIds.suggestionList);
        // Exactly one entry is expected: the poem opened above.
        ToolsServer.await(() -> history.getAdapter() != null && history.getAdapter().getItemCount() == 1);
        // History rows show the title, the dynasty and the poet, joined by " - ".
        assertNotNull(row(history, "静夜思 - 唐代 - 李白"));
    }

    @Test
    public void anEmptyKeywordIsRefused() {
        Activity screen = Robolectric.buildActivity(PoetryActivity.class).setup().get();
        screen.findViewById(ResourceIds.actionButton).performClick();
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
        // After the refusal the content area stays GONE, so no results area is shown.
        assertEquals(View.GONE, screen.findViewById(ResourceIds.contentLayout).getVisibility());
    }
}
