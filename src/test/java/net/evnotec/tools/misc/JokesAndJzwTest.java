/*
 * Covers two screens that show server content one entry at a time: the jokes screen and the brain
 * teaser screen. Each test opens its screen from the home list, waits for the first entry to load
 * from ToolsServer, and then checks what the buttons change. Some checks follow a click with no
 * wait, which shows that those buttons act without a new request.
 */
package net.evnotec.tools.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import resources.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class JokesAndJzwTest {
    @Before
    public void server() throws Exception {
        ToolsServer.start();
    }

    @Test
    public void nextShowsTheNextJokeOfTheBatch() throws Exception {
        Activity screen = Robolectric.buildActivity(JokesActivity.class,
                SmallToolsHome.open("常用工具", "笑话大全", JokesActivity.class)).setup().get();
        TextView joke = screen.findViewById(ResourceIds.jokes_text);
        // Waits until the first joke has been filled in from the server response.
        ToolsServer.await(() -> joke.getText().length() > 0);
        String first = joke.getText().toString();
        // The first joke is passed as the assertion message, so a failure prints it.
        assertTrue(first, first.length() > 10);
        assertEquals(View.VISIBLE, screen.findViewById(ResourceIds.content_layout).getVisibility());
        screen.findViewById(ResourceIds.jokes_button).performClick();
        // There is no wait before this check, so the next joke must already be held from the batch
        // loaded earlier.
        assertNotEquals(first, joke.getText().toString());
    }

    @Test
    public void aBrainTeaserKeepsItsAnswerUntilAsked() throws Exception {
        Activity screen = Robolectric.buildActivity(JzwActivity.class,
                SmallToolsHome.open("常用工具", "脑筋急转弯", JzwActivity.class)).setup().get();
        TextView question = screen.findViewById(ResourceIds.jzw_second_text);
        TextView answer = screen.findViewById(ResourceIds.jzw_text);
        ToolsServer.await(() -> question.getText().length() > 0);
        // The question text is expected to end with a full-width question mark.
        assertTrue(question.getText().toString().endsWith("？"));
        // The answer is INVISIBLE, not GONE, until the reveal button is pressed.
        assertEquals(View.INVISIBLE, answer.getVisibility());
        screen.findViewById(ResourceIds.jzw_second_button).performClick();
        // Revealing the answer happens at once, with no request.
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertTrue(answer.getText().length() > 0);

        String before = question.getText().toString();
        // This button loads a new question, which does need the server, so the test waits for the
        // text to change.
        screen.findViewById(ResourceIds.jzw_button).performClick();
        ToolsServer.await(() -> !before.contentEquals(question.getText()));
        assertNotEquals(before, question.getText().toString());
        // A new question hides the answer again.
        assertEquals(View.INVISIBLE, answer.getVisibility());
    }
}
