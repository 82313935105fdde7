/*
 * Tests the shared date picker through the horoscope screen's date button. Setup stores a day in
 * April, waits until the button shows it, and opens the picker. Each test changes the date a
 * different way: the day's + button, picking from the month and day lists, or typing into the
 * input dialog. It then confirms and waits for the button to show the new day and its sign. The
 * dateButton field carries the button from setup into the tests.
 */
package net.evnotec.tools.misc;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.util2.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.GregorianCalendar;

import net.evnotec.tools.R;
import resources.ResourceIds;
import resources.ResourceIds3;

/** The shared date picker (datepicker.DatePickerDialog), as the horoscope's date button opens it. */
@RunWith(RobolectricTestRunner.class)
public class DatePickerTest {
    private TextView dateButton;

    @Before
    public void openPicker() throws Exception {
        ToolsServer.start();
        Context app = RuntimeEnvironment.getApplication();
        long april = new GregorianCalendar(2026, 3, 1).getTimeInMillis();
        PrefsUtils.getDefaultPrefs(app).edit().putLong(app.getString(ResourceIds3.key_misc_constellation), april).commit();
        Activity screen = Robolectric.buildActivity(ConstellateActivity.class).setup().get();
        dateButton = screen.findViewById(ResourceIds.constellateBackButton);
        ToolsServer.await(() -> dateButton.getText().toString().contains("白羊座"));
        dateButton.performClick();
    }

    /** The day's + icon moves the date a day on; OK gives it to the screen. */
    @Test
    public void dayIconStepsTheDate() throws Exception {
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.day_increase).performClick();
        // Stepping on from the 1st shows the 2nd on the day label.
        assertEquals("2日", ((TextView) picker.findViewById(ResourceIds.firstLabelId)).getText().toString());
        picker.findViewById(R.id.positive_action).performClick();
        ToolsServer.await(() -> dateButton.getText().toString().startsWith("04月02日"));
        assertEquals("04月02日白羊座", dateButton.getText().toString());
    }

    /** Picking a shorter month on the 31st keeps that month and ends on its last day. */
    @Test
    public void shorterMonthOnThe31st() throws Exception {
        Dialog picker = ShadowDialog.getLatestDialog();
        // Indices are zero-based list positions. Month index 2 is March and day index 30 is the
        // 31st. Switching to index 3, April, which has 30 days, must pull the day back to 30, as
        // both the label and the final button text show.
        pick(picker, ResourceIds.fourthLabelId, 2);
        pick(picker, ResourceIds.firstLabelId, 30);
        pick(picker, ResourceIds.fourthLabelId, 3);
        assertEquals("30日", ((TextView) picker.findViewById(ResourceIds.firstLabelId)).getText().toString());
        picker.findViewById(R.id.positive_action).performClick();
        ToolsServer.await(() -> dateButton.getText().toString().startsWith("04月30日"));
        assertEquals("04月30日金牛座", dateButton.getText().toString());
    }

    /** Opens a label's list and taps the entry at index. */
    private static void pick(Dialog picker, int label, int index) {
        picker.findViewById(label).performClick();
        ListView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        list.performItemClick(null, index, index);
    }

    /**
     * Depth-first search that returns the first ListView under view, or null if there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** "输入日期" takes a typed year, month and day. */
    @Test
    public void typedDateIsTaken() throws Exception {
        // The title label opens the typed-input dialog, which then becomes the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.titleTextId).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_year)).setText("2026");
        ((EditText) input.findViewById(R.id.et_month)).setText("5");
        ((EditText) input.findViewById(R.id.et_day)).setText("10");
        // Month and day are typed without padding, and the button shows them zero-padded.
        input.findViewById(R.id.positive_action).performClick();
        ToolsServer.await(() -> dateButton.getText().toString().startsWith("05月10日"));
        assertEquals("05月10日金牛座", dateButton.getText().toString());
    }
}
