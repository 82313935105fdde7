/*
 * Provides the shared test helpers. open reaches a tool through the home screen's list, group
 * popup and tool row, and checks which activity the tap starts. row and contains search laid-out
 * views for text. nextScreen returns the next started activity intent that has a component. open
 * writes preferences before building HomeActivity so that the home screen shows its navigation as
 * a list and passes the privacy step. Its lookups use exact text matches, while row and contains
 * match substrings.
 */
package net.evnotec.tools.misc;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util2.PrefsUtils;
import net.evnotec.tools.R;
import net.evnotec.tools.SdkInitializer;
import net.evnotec.tools.ui.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import resources.ResourceIds3;

/** Opens a tool of this part as a user does: the home list, its group, the tool's entry. */
final class SmallToolsHome {
    private SmallToolsHome() {
    }

    /**
     * Returns the intent that the tool's row started, for the caller to build the screen with. It
     * throws if nothing was started or if the intent names a class other than screen.
     */
    static <T> Intent open(String group, String tool, Class<T> screen) throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the values are stored before loadPrivacyState reads them
        // and before HomeActivity is built.
        PrefsUtils.getDefaultPrefs(app).edit()
                .putBoolean(app.getString(ResourceIds3.key_privacy), true)
                .putString(app.getString(R.string.pref_home_page_display_type_key), app.getString(R.string.pref_home_page_display_type_list))
                .commit();
        SdkInitializer.INSTANCE.loadPrivacyState(app);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.navigation_list);
        clickRow(list, group);
        // Tapping a group opens a popup window, and its tool list is the first RecyclerView found
        // inside it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView tools = findRecycler(popup.getContentView());
        clickRow(tools, tool);
        Intent started = shadowOf(home).getNextStartedActivity();
        if (started == null) throw new AssertionError(tool + " started nothing");
        if (!screen.getName().equals(started.getComponent().getClassName())) throw new AssertionError(tool + " started " + started);
        return started;
    }

    /**
     * Depth-first search that returns the first RecyclerView in the tree, or null when there is
     * none.
     */
    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecycler(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Polls for up to 10 seconds, sleeping 20 ms and idling the main looper each round, until the
     * list has an adapter. It then clicks the first bound row that has a TextView whose text
     * equals the given text. If the adapter never arrives, the loop below throws on the null
     * adapter.
     */
    private static void clickRow(RecyclerView list, String text) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (list.getAdapter() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A list without a layout manager lays out no children, so one is added.
        if (list.getLayoutManager() == null) {
            list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(list.getContext()));
        }
        list.measure(0, 0);
        // The 20000-pixel height gives most lists a bound view holder for every position, so rows
        // far down can still be found.
        list.layout(0, 0, 1080, 20000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && hasText(holder.itemView, text)) {
                holder.itemView.performClick();
                // Idles the main looper so that work posted by the click, such as showing the
                // popup or starting an activity, runs before returning.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static boolean hasText(View view, String text) {
        // Exact match: the whole text must be equal. A row whose text merely contains the given
        // text is not chosen.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The row of [list] that shows [text], once the list is laid out; null when none does. */
    static View row(RecyclerView list, String text) {
        // Measures at an exact width of 1080 and at most 5000 pixels high, so only the rows that
        // fit in that height exist as children to search.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (contains(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * Substring search over every TextView in the tree, depth first.
     */
    static boolean contains(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (contains(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The next screen [from] starts (other intents, such as permission requests, are skipped). */
    static Intent nextScreen(android.app.Activity from) throws InterruptedException {
        // The lambda cannot assign a local variable, so a one-element array carries the result
        // out.
        Intent[] found = new Intent[1];
        ToolsServer.await(() -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            // getNextStartedActivity removes each intent as it is read. Intents without a
            // component are dropped for good, and the first one that has a component is kept.
            if (next != null && next.getComponent() != null) found[0] = next;
            return found[0] != null;
        });
        // Reached when the wait returns without ever finding an intent that names a component.
        if (found[0] == null) throw new AssertionError("no screen started");
        return found[0];
    }
}
