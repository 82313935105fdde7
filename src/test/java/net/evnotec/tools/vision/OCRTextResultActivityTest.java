/*
 * Tests OCRTextResultActivity, started through open with an optional EXTRA_TEXT. One test edits
 * the recognized text in the input field, then checks that copy and share both use the edited text
 * rather than the extra. The other test starts with no extra and expects both buttons to be
 * disabled.
 */
package net.evnotec.tools.vision;

import static org.junit.Assert.*;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import resources.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class OCRTextResultActivityTest {
    /**
     * Builds the intent and adds the text only when it is non-null, so the null case carries no
     * extra at all. setup() then runs the activity through create, start and resume.
     */
    private OCRTextResultActivity open(String text) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OCRTextResultActivity.class);
        if (text != null) intent.putExtra(Intent.EXTRA_TEXT, text);
        return Robolectric.buildActivity(OCRTextResultActivity.class, intent).setup().get();
    }

    @Test
    public void editedTextIsCopiedAndShared() {
        OCRTextResultActivity activity = open("识别结果");
        EditText edit = activity.findViewById(ResourceIds.result_input);
        assertEquals("识别结果", edit.getText().toString());
        edit.setText("改过的文字");
        activity.findViewById(ResourceIds.copy_button).performClick();
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("改过的文字", cm.getPrimaryClip().getItemAt(0).getText().toString());
        activity.findViewById(ResourceIds.share_button).performClick();
        // Share starts a chooser. The send intent it wraps is read from the chooser's
        // EXTRA_INTENT.
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("改过的文字", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void noTextLeavesButtonsDisabled() {
        OCRTextResultActivity activity = open(null);
        assertFalse(activity.findViewById(ResourceIds.copy_button).isEnabled());
        assertFalse(activity.findViewById(ResourceIds.share_button).isEnabled());
    }
}
