/*
 * Checks how FileImportActivity routes an ACTION_VIEW URI by its file name. Install packages go to
 * AppInstallActivity, audio to MusicActivity and books to BookShelfActivity. Anything else gets a
 * dialog that offers a chooser. The URI is passed on unchanged as the started intent's data, and
 * the activity finishes once it has routed the file. open() runs only create, so each routing
 * decision except the dialog click is expected to happen there.
 */
package net.evnotec.tools.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import net.evnotec.tools.misc.AppInstallActivity;
import net.evnotec.tools.music.ui.MusicActivity;
import net.evnotec.tools.read.ui.BookShelfActivity;
import net.evnotec.tools.ui.FileImportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import resources.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class FileImportTest {
    private static FileImportActivity open(String uri) {
        // A null uri gives an intent with no data, which is the nothing-to-open case.
        Intent view = new Intent(Intent.ACTION_VIEW, uri == null ? null : Uri.parse(uri))
                .setClass(RuntimeEnvironment.getApplication(), FileImportActivity.class);
        return Robolectric.buildActivity(FileImportActivity.class, view).create().get();
    }

    @Test
    public void anInstallPackageGoesToTheInstaller() {
        // A name ending in .apk.1 still counts as a package, so the match is not only on the final
        // extension. The plain .apk name is checked after it.
        FileImportActivity a = open("file:///sdcard/Download/tools.apk.1");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AppInstallActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("file:///sdcard/Download/tools.apk.1", next.getDataString());
        assertTrue(a.isFinishing());
        // Only the target class is checked for the plain name; its data and finishing are covered
        // by the first case.
        Intent plain = shadowOf(open("file:///sdcard/Download/tools.apk")).getNextStartedActivity();
        assertEquals(AppInstallActivity.class.getName(), plain.getComponent().getClassName());
    }

    @Test
    public void anAudioFileGoesToTheMusicPlayer() {
        // The upper-case MP3 extension is still matched, so case does not matter for this name.
        FileImportActivity a = open("file:///sdcard/Music/song.MP3");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MusicActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("file:///sdcard/Music/song.MP3", next.getDataString());
        assertTrue(a.isFinishing());
    }

    @Test
    public void aBookFileGoesToTheBookShelfImport() {
        // The upper-case EPUB extension is matched the same way as the audio case.
        FileImportActivity a = open("file:///sdcard/Books/novel.EPUB");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BookShelfActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("file:///sdcard/Books/novel.EPUB", next.getDataString());
        assertTrue(a.isFinishing());
    }

    @Test
    public void anUnknownFileOffersOtherApps() {
        // The xyz extension matches no handler, so a dialog is shown instead of starting a screen
        // at once.
        FileImportActivity a = open("file:///sdcard/Download/notes.xyz");
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("无法识别的文件", ((TextView) d.findViewById(ResourceIds.title)).getText().toString());
        TextView other = d.findViewById(ResourceIds.positiveButton);
        assertEquals("用其他应用打开", other.getText().toString());
        other.performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("*/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // Finishing is asserted only after the chooser click.
        assertTrue(a.isFinishing());
    }

    @Test
    public void nothingToOpenCloses() {
        // With no data URI the activity finishes during create.
        assertTrue(open(null).isFinishing());
    }
}
