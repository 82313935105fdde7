/* Stand-in for Google Play services' OnCanceledListener (play-services-tasks, not served). */
package com.google.android.gms.tasks;

public interface OnCanceledListener {
    void onCanceled();
}
