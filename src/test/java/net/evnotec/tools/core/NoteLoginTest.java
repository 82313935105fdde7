/*
 * Opens NoteListActivity with every token cleared and taps the positive button of the dialog it
 * raises. The test then checks that LoginActivity is started and that the note list finishes.
 */
package net.evnotec.tools.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import net.evnotec.tools.note.ui.NoteListActivity;
import net.evnotec.tools.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import resources.TokenManager;

@RunWith(RobolectricTestRunner.class)
public class NoteLoginTest {
    @Test
    public void notesWithoutSignInLeadToLogin() {
        TokenManager.getInstance().clearTokens();
        NoteListActivity a = Robolectric.buildActivity(NoteListActivity.class).setup().get();
        // setup() has already shown the dialog, so the latest dialog is the note list's own
        // prompt.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the click before the queue of started activities is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
