/*
 * Checks the camera request flow of PermissionController. requestPermissions starts
 * PermissionRequestActivity from the application context with a rationale, a request code and two
 * callbacks. The test rebuilds that activity from the recorded intent, and its explanation dialog
 * decides whether the system request is made. Both callbacks write into result, so each test reads
 * which one ran; the activity finishes either way.
 */
package net.evnotec.tools.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import net.evnotec.tools.ui.PermissionController;
import net.evnotec.tools.ui.PermissionRequestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {
    /**
     * JUnit creates a fresh instance for every test, so result starts out null in each one.
     */
    private final AtomicReference<String> result = new AtomicReference<>();

    private PermissionRequestActivity request(int code) {
        android.content.Context app = RuntimeEnvironment.getApplication();
        PermissionController.INSTANCE.requestPermissions(app, new String[]{Manifest.permission.CAMERA}, "识别需要相机", code,
                true, () -> result.set("granted"), () -> result.set("denied"));
        // The controller starts the activity itself; rebuilding it from this intent gives it the
        // same extras.
        Intent started = shadowOf((android.app.Application) app).getNextStartedActivity();
        return Robolectric.buildActivity(PermissionRequestActivity.class, started).setup().get();
    }

    @Test
    public void explainThenGrant() {
        PermissionRequestActivity activity = request(21);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("识别需要相机", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // onRequestPermissionsResult is invoked by hand below, so the permission is granted
        // separately for the final hasCameraPermission check.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(21, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Moves the looper clock forward 600 ms, so work posted with a delay after the result also
        // runs; idle() alone only runs tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("granted", result.get());
        assertTrue(activity.isFinishing());
        assertTrue(PermissionController.INSTANCE.hasCameraPermission(activity));
    }

    @Test
    public void cancelExplanationDenies() {
        PermissionRequestActivity activity = request(22);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("denied", result.get());
        assertTrue(activity.isFinishing());
    }
}
