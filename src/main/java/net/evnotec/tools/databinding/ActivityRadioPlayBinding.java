/*
 * Exposes the fourteen child views of the activity_radio_play layout, whose root is a
 * LinearLayout. Among them are an AppBarLayout, a TabLayout with a ViewPager2, a CustomSeekBar for
 * progress, and several text and image views. The inflate overloads create the view tree and call
 * bind, and bind can also be used alone on a tree that already exists. bind looks up each id in a
 * fixed order and builds the binding only when all fourteen are present; otherwise it throws with
 * the name of the first missing id.
 */
package net.evnotec.tools.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import net.evnotec.tools.R;
import net.evnotec.tools.view.CustomSeekBar;

public final class ActivityRadioPlayBinding {
    public final LinearLayout rootView;

    public final AppBarLayout appBar;

    public final ImageView close;

    public final ImageView cover;

    public final LinearLayout header;

    public final ImageView play;

    public final TextView programName;

    public final CustomSeekBar progress;

    public final TextView radioName;

    public final TextView scheduleTime;

    public final TextView switchRadio;

    public final TabLayout tabs;

    public final TextView timer;

    public final TextView title;

    public final ViewPager2 viewPager;

    /**
     * Takes the root and then the fourteen views in the same alphabetical order that bind checks
     * them. The constructor stores them without any check, so only bind guarantees non-null
     * fields.
     */
    public ActivityRadioPlayBinding(LinearLayout rootView, AppBarLayout appBar, ImageView close,
            ImageView cover, LinearLayout header, ImageView play, TextView programName,
            CustomSeekBar progress, TextView radioName, TextView scheduleTime,
            TextView switchRadio, TabLayout tabs, TextView timer, TextView title,
            ViewPager2 viewPager) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.close = close;
        this.cover = cover;
        this.header = header;
        this.play = play;
        this.programName = programName;
        this.progress = progress;
        this.radioName = radioName;
        this.scheduleTime = scheduleTime;
        this.switchRadio = switchRadio;
        this.tabs = tabs;
        this.timer = timer;
        this.title = title;
        this.viewPager = viewPager;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityRadioPlayBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view is inflated detached and attached by hand, so the value bind receives is the
     * LinearLayout root. Setting attachToParent true with a null parent fails at addView.
     */
    public static ActivityRadioPlayBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_radio_play, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityRadioPlayBinding bind(View rootView) {
        // Leaves the block at the first missing view, whose id is then reported.
        int id;
        missingId:
        {
            // Snake-case resource ids map to camelCase locals and fields. app_bar becomes appBar,
            // and program_name, radio_name, schedule_time and switch_radio follow the same pattern
            // below.
            id = R.id.app_bar;
            AppBarLayout appBar = rootView.findViewById(id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.close;
            ImageView close = rootView.findViewById(id);
            if (close == null) {
                break missingId;
            }

            id = R.id.cover;
            ImageView cover = rootView.findViewById(id);
            if (cover == null) {
                break missingId;
            }

            id = R.id.header;
            LinearLayout header = rootView.findViewById(id);
            if (header == null) {
                break missingId;
            }

            id = R.id.play;
            ImageView play = rootView.findViewById(id);
            if (play == null) {
                break missingId;
            }

            id = R.id.program_name;
            TextView programName = rootView.findViewById(id);
            if (programName == null) {
                break missingId;
            }

            id = R.id.progress;
            // A view with the progress id that is not a CustomSeekBar fails the implied cast with
            // ClassCastException, not with the missing-id error.
            CustomSeekBar progress = rootView.findViewById(id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.radio_name;
            TextView radioName = rootView.findViewById(id);
            if (radioName == null) {
                break missingId;
            }

            id = R.id.schedule_time;
            TextView scheduleTime = rootView.findViewById(id);
            if (scheduleTime == null) {
                break missingId;
            }

            id = R.id.switch_radio;
            TextView switchRadio = rootView.findViewById(id);
            if (switchRadio == null) {
                break missingId;
            }

            id = R.id.tabs;
            TabLayout tabs = rootView.findViewById(id);
            if (tabs == null) {
                break missingId;
            }

            id = R.id.timer;
            TextView timer = rootView.findViewById(id);
            if (timer == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager2 viewPager = rootView.findViewById(id);
            if (viewPager == null) {
                break missingId;
            }

            // The root is cast only after every child has been found, so a root of the wrong type
            // is detected only when all fourteen ids exist.
            return new ActivityRadioPlayBinding((LinearLayout) rootView, appBar, close, cover,
                    header, play, programName, progress, radioName, scheduleTime, switchRadio, tabs,
                    timer, title, viewPager);
        }
        // Only the first missing view is named. If both tabs and viewPager are absent, the message
        // carries the tabs id name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
