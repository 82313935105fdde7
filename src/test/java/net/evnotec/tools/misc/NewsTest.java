/*
 * Robolectric tests that drive the news screens against the local ToolsServer: the channel screen,
 * an article list, an article's text, the voice reader, a channel switch after the list screen is
 * recreated, and the settings screen before and after recreation. Each test builds an activity,
 * hands ToolsServer.await a condition on views that fill in asynchronously, then clicks a row or
 * button. It then reads the started Intent back with nextScreen and builds the next activity from
 * it. Screens are chained through their intents rather than started by the system.
 */
package net.evnotec.tools.misc;

import static net.evnotec.tools.misc.SmallToolsHome.contains;
import static net.evnotec.tools.misc.SmallToolsHome.nextScreen;
import static net.evnotec.tools.misc.SmallToolsHome.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.function.IntSupplier;
import java.util.stream.IntStream;

import net.evnotec.tools.R;
import net.evnotec.tools.network.ToolsApi.NewsSummary;
import net.evnotec.tools.news.NewsActivity;
import net.evnotec.tools.news.NewsAdapter;
import net.evnotec.tools.news.NewsContentActivity;
import net.evnotec.tools.news.NewsListActivity;
import net.evnotec.tools.news.NewsSettingsActivity;
import net.evnotec.tools.news.NewsSourceController;
import net.evnotec.tools.news.VoiceNewsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    @Before
    public void server() throws Exception {
        // Runs before every test, so each screen below has a server to load channels and articles
        // from.
        ToolsServer.start();
    }

    @Test
    public void aChannelListsArticlesAndAnArticleOpens() throws Exception {
        // Unlike the other tests, this one builds NewsActivity from the Intent returned by
        // SmallToolsHome.open rather than with no Intent.
        Activity sites = Robolectric.buildActivity(NewsActivity.class,
                SmallToolsHome.open("常用工具", "新闻", NewsActivity.class)).setup().get();
        ListView channels = sites.findViewById(R.id.channels);
        // The adapter can still be null before the first load, so it is checked before its count;
        // 2 is the number of channels this test expects from the server.
        ToolsServer.await(() -> channels.getAdapter() != null && channels.getAdapter().getCount() == 2);
        assertEquals("综合新闻", ((TextView) sites.findViewById(R.id.title)).getText().toString());
        assertEquals("国内", channels.getAdapter().getItem(0));
        // A click with no view and id 0 on position 0 is enough for the item click listener, which
        // starts the list screen for the first channel.
        channels.performItemClick(null, 0, 0);

        Intent list = nextScreen(sites);
        assertEquals(NewsListActivity.class.getName(), list.getComponent().getClassName());
        // The list screen is built from the Intent the channel screen started, so the chosen
        // channel reaches it the same way it would on a device.
        Activity articles = Robolectric.buildActivity(NewsListActivity.class, list).setup().get();
        RecyclerView news = articles.findViewById(R.id.newsList);
        // Rows can only be found by text once the RecyclerView has bound them, so the wait comes
        // before the source row is checked and the article row is clicked.
        ToolsServer.await(() -> row(news, "多地迎来今冬首场降雪（国内第1条）") != null);
        assertNotNull(row(news, "来源：国内频道"));
        row(news, "国内第1条").performClick();

        Intent article = nextScreen(articles);
        assertEquals(NewsContentActivity.class.getName(), article.getComponent().getClassName());
        Activity content = Robolectric.buildActivity(NewsContentActivity.class, article).setup().get();
        RecyclerView lines = content.findViewById(R.id.contentList);
        ToolsServer.await(() -> row(lines, "相关工作正在有序推进") != null);
        assertTrue(contains(lines, "多地迎来今冬首场降雪"));

        // The listen button is on the list screen, not the article screen, so the next Intent is
        // read from articles again.
        articles.findViewById(R.id.listenNews).performClick();
        Intent voice = nextScreen(articles);
        assertEquals(VoiceNewsActivity.class.getName(), voice.getComponent().getClassName());
        Activity reader = Robolectric.buildActivity(VoiceNewsActivity.class, voice).setup().get();
        assertEquals("语速1.0倍", ((TextView) reader.findViewById(R.id.speed)).getText().toString());
        // getNextStartedService only returns the recorded Intent; the media service is not created
        // here, so only the action it was sent is checked.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("net.evnotec.tools.media.ACTION_SET_SPEED", service.getAction());
        TextView playing = reader.findViewById(R.id.newsTitle);
        // The title stays empty until the reader has loaded its articles, so any text is awaited
        // before it is compared with the first article.
        ToolsServer.await(() -> playing.getText().length() > 0);
        assertEquals("多地迎来今冬首场降雪（国内第1条）", playing.getText().toString());
    }

    @Test
    public void aTurnedChannelListStillSwitchesChannel() throws Exception {
        Activity sites = Robolectric.buildActivity(NewsActivity.class).setup().get();
        ListView channels = sites.findViewById(R.id.channels);
        ToolsServer.await(() -> channels.getAdapter() != null && channels.getAdapter().getCount() == 2);
        channels.performItemClick(null, 0, 0);
        ActivityController<NewsListActivity> controller = Robolectric.buildActivity(NewsListActivity.class, nextScreen(sites)).setup();
        RecyclerView first = controller.get().findViewById(R.id.newsList);
        ToolsServer.await(() -> row(first, "国内第1条") != null);

        // recreate() rebuilds the list screen as a rotation would and returns a new instance, so
        // every later view is looked up on turned, never on the first activity.
        Activity turned = controller.recreate().get();
        // the turned screen reloads its channel: that load lands before another channel is picked
        ToolsServer.await(() -> !NewsSourceController.INSTANCE.getNewsList().isEmpty());
        // The others button opens a dialog whose custom frame holds a ListView of channels;
        // position 1 picks the second channel.
        turned.findViewById(R.id.others).performClick();
        ViewGroup custom = ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.custom);
        ((ListView) custom.getChildAt(0)).performItemClick(null, 1, 1);
        RecyclerView news = turned.findViewById(R.id.newsList);
        // the new channel's rows follow those already listed: scroll down to its first article
        List<NewsSummary> listed = ((NewsAdapter) news.getAdapter()).getList();
        // at searches the adapter's list again on every call, because the new channel's rows are
        // appended after its load and their index is unknown until then; -1 means not listed yet.
        IntSupplier at = () -> IntStream.range(0, listed.size()).filter(i -> listed.get(i).getTitle().contains("国际第1条")).findFirst().orElse(-1);
        ToolsServer.await(() -> at.getAsInt() >= 0);
        // Scrolling makes the RecyclerView bind that row, since row only finds bound rows even
        // when the item is already in the list.
        news.scrollToPosition(at.getAsInt());
        assertNotNull(row(news, "国际第1条"));
    }

    @Test
    public void settingsOfferTheSitesAsDefault() throws Exception {
        Activity sites = Robolectric.buildActivity(NewsActivity.class).setup().get();
        // Settings is opened only after the others button is enabled, which this test takes as the
        // sign that the screen's own load has finished.
        ToolsServer.await(() -> sites.findViewById(R.id.others).isEnabled());
        sites.findViewById(R.id.settings).performClick();
        Intent settings = nextScreen(sites);
        assertEquals(NewsSettingsActivity.class.getName(), settings.getComponent().getClassName());
        ActivityController<NewsSettingsActivity> controller = Robolectric.buildActivity(NewsSettingsActivity.class, settings).setup();
        Activity screen = controller.get();
        // The settings rows appear after an asynchronous load, so the first text is awaited and
        // the second is only asserted.
        ToolsServer.await(() -> contains(screen.getWindow().getDecorView(), "默认新闻源"));
        assertTrue(contains(screen.getWindow().getDecorView(), "无图模式"));

        // turning the device rebuilds the settings screen with its sites
        Activity turned = controller.recreate().get();
        ToolsServer.await(() -> contains(turned.getWindow().getDecorView(), "默认新闻源"));
        assertTrue(contains(turned.getWindow().getDecorView(), "默认新闻源"));
    }
}
