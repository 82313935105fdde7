/*
 * Robolectric tests of CloudSpaceActivity against ToolsServer walk a member through a full file
 * round trip and check the gates for non-members and visitors. A picked document is mocked by
 * registering an input stream for its URI, and the activity's document request is answered with
 * that URI. Each confirmation, rename and delete then goes through the dialog whose text matches.
 * Download is driven directly through the activity's model, using a folder whose output stream is
 * registered, and the bytes written there are compared with what was uploaded. The login token is
 * a shared singleton, so it is reset after every test.
 */
package net.evnotec.tools.misc;

import static net.evnotec.tools.misc.SmallToolsHome.contains;
import static net.evnotec.tools.misc.SmallToolsHome.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.charset.StandardCharsets;

import net.evnotec.tools.R;
import net.evnotec.tools.filepicker.FilePickerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import resources.TokenManager;

@RunWith(RobolectricTestRunner.class)
public class CloudSpaceTest {
    @Before
    public void server() throws Exception {
        ToolsServer.start();
    }

    @After
    public void logOut() {
        TokenManager.getInstance().setToken("");
    }

    /**
     * Keeps the last showing dialog whose window holds text. If none is found, the test fails with
     * the text in the message, so a missing dialog gives a clear error instead of a null pointer
     * later on.
     */
    private static Dialog dialogWith(String text) throws InterruptedException {
        Dialog[] found = new Dialog[1];
        ToolsServer.await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && contains(d.getWindow().getDecorView(), text)) found[0] = d;
            }
            return found[0] != null;
        });
        if (found[0] == null) throw new AssertionError("no dialog " + text);
        return found[0];
    }

    /** Taps the row of [file] and, in its options, [option]. */
    private static void option(RecyclerView list, String file, int option) throws InterruptedException {
        ToolsServer.await(() -> row(list, file) != null);
        row(list, file).performClick();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
    }

    @Test
    public void aMemberUploadsRenamesDownloadsAndDeletesAFile() throws Exception {
        TokenManager.getInstance().setToken(ToolsServer.user("13900000031", true));
        Uri picked = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt"));
        // Reading the picked URI through the content resolver yields these text bytes, so the
        // upload has known content to compare at the end.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(picked,
                () -> new java.io.ByteArrayInputStream("hello cloud".getBytes(StandardCharsets.UTF_8)));

        CloudSpaceActivity screen = Robolectric.buildActivity(CloudSpaceActivity.class,
                SmallToolsHome.open("常用工具", "云空间", CloudSpaceActivity.class)).setup().get();
        shadowOf(screen).clickMenuItem(R.id.upload);
        Intent[] pick = new Intent[1];
        // Other started activities are skipped until the ACTION_OPEN_DOCUMENT request shows up,
        // because that is the request the result must answer.
        ToolsServer.await(() -> {
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && Intent.ACTION_OPEN_DOCUMENT.equals(next.getAction())) pick[0] = next;
            return pick[0] != null;
        });
        // Answers that request as if the user had picked the file. The upload then asks for
        // confirmation by file name.
        shadowOf(screen).receiveResult(pick[0], Activity.RESULT_OK, new Intent().setData(picked));
        dialogWith("确定要上传 notes.txt 吗？").findViewById(R.id.button_ok).performClick();
        RecyclerView list = screen.findViewById(R.id.fileList);
        ToolsServer.await(() -> row(list, "notes.txt") != null);

        option(list, "notes.txt", R.id.rename);
        Dialog rename = dialogWith("重命名");
        ((EditText) rename.findViewById(R.id.edit_code)).setText("plan.txt");
        rename.findViewById(R.id.button_ok).performClick();
        ToolsServer.await(() -> row(list, "plan.txt") != null);
        assertNotNull(row(list, "plan.txt"));

        // download asks for the export folder (the file picker), then writes the file there
        option(list, "plan.txt", R.id.download);
        // Tapping download only opens FilePickerActivity. The test does not complete that screen;
        // it calls the model's download with the folder directly.
        assertEquals(FilePickerActivity.class.getName(), SmallToolsHome.nextScreen(screen).getComponent().getClassName());
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "export");
        folder.mkdirs();
        java.io.ByteArrayOutputStream saved = new java.io.ByteArrayOutputStream();
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerOutputStream(Uri.fromFile(new File(folder, "plan.txt")), saved);
        boolean[] done = new boolean[1];
        // The callback is a Kotlin function returning Unit, hence the explicit Unit.INSTANCE. It
        // sets done so the test can tell that the write has finished.
        screen.getModel().download(screen, DocumentFile.fromFile(folder), () -> {
            done[0] = true;
            return kotlin.Unit.INSTANCE;
        });
        ToolsServer.await(() -> done[0]);
        assertEquals("hello cloud", saved.toString(StandardCharsets.UTF_8));

        option(list, "plan.txt", R.id.delete);
        dialogWith("确定要删除 plan.txt 吗？").findViewById(R.id.button_ok).performClick();
        // Deletion is complete once the row has disappeared from the list.
        ToolsServer.await(() -> row(list, "plan.txt") == null);
        assertTrue(row(list, "plan.txt") == null);
    }

    @Test
    public void aNonMemberIsOfferedMembershipInsteadOfUploading() throws Exception {
        TokenManager.getInstance().setToken(ToolsServer.user("13900000032", false));
        Activity screen = Robolectric.buildActivity(CloudSpaceActivity.class).setup().get();
        shadowOf(screen).clickMenuItem(R.id.upload);
        assertTrue(contains(dialogWith("云空间仅限会员使用").getWindow().getDecorView(), "开通会员"));
    }

    @Test
    public void withoutLoginTheLoginPromptShows() throws Exception {
        Activity screen = Robolectric.buildActivity(CloudSpaceActivity.class).setup().get();
        shadowOf(screen).clickMenuItem(R.id.upload);
        assertTrue(contains(dialogWith("请先登录").getWindow().getDecorView(), "去登录"));
    }
}
