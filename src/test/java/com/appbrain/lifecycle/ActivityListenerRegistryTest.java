/*
 * Registers Recorder listeners on one activity in several ways, on a second activity, and once
 * followed by unregistering, then drives the first activity's lifecycle and compares what each
 * recorded. Because Recorder logs every callback as a word, each expected list checks both which
 * callbacks arrived and their order. A second test checks that a view with no activity behind it
 * gets its listener handed back and one log line under the AppBrain tag.
 */
package com.appbrain.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** Listeners for an activity's pause, resume and destroy. */
@RunWith(RobolectricTestRunner.class)
public class ActivityListenerRegistryTest {

    /**
     * Appends each callback's name to heard, so a test can compare both the events and their
     * order.
     */
    static class Recorder implements ActivityListenerRegistry.LifecycleListener {
        final List<String> heard = new ArrayList<String>();

        public void onDestroyed() {
            heard.add("destroyed");
        }

        public void onPaused() {
            heard.add("paused");
        }

        public void onResumed() {
            heard.add("resumed");
        }
    }

    @Test
    public void listenersHearTheirActivityUntilUnregistered() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        Recorder direct = new Recorder();
        Recorder wrapped = new Recorder();
        Recorder throughParent = new Recorder();
        Recorder unregistered = new Recorder();
        Recorder otherActivity = new Recorder();
        ActivityListenerRegistry.registerListener(activity, direct);
        // The view's context only wraps the activity, yet the listener must still hear that
        // activity.
        ActivityListenerRegistry.registerListenerForView(new View(new ContextThemeWrapper(activity, 0)), wrapped);
        FrameLayout parent = new FrameLayout(activity);
        // The child's own context is the application, so its activity can be reached only through
        // the parent it is added to.
        View child = new View(RuntimeEnvironment.getApplication());
        parent.addView(child);
        ActivityListenerRegistry.registerListenerForView(child, throughParent);
        ActivityListenerRegistry.registerListener(activity, unregistered);
        ActivityListenerRegistry.unregisterListener(unregistered);
        ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
        ActivityListenerRegistry.registerListener(other.get(), otherActivity);

        // Stop gives no entry because Recorder has no callback for it; only pause, resume and
        // destroy appear, in the order driven.
        controller.pause().resume().pause().stop().destroy();
        List<String> lifecycle = Arrays.asList("paused", "resumed", "paused", "destroyed");
        assertEquals(lifecycle, direct.heard);
        assertEquals(lifecycle, wrapped.heard);
        assertEquals(lifecycle, throughParent.heard);
        assertEquals(Arrays.asList(), unregistered.heard);
        assertEquals(Arrays.asList(), otherActivity.heard);

        // After destroy, a listener registered on the same activity hears nothing, even when the
        // application dispatches a pause for that activity directly.
        Recorder late = new Recorder();
        ActivityListenerRegistry.registerListener(activity, late);
        ReflectionHelpers.callInstanceMethod(activity.getApplication(), "dispatchActivityPaused",
                ReflectionHelpers.ClassParameter.from(Activity.class, activity));
        assertEquals(Arrays.asList(), late.heard);
    }

    @Test
    public void withoutAnActivityItOnlyLogs() {
        Recorder listener = new Recorder();
        // With no activity behind the view, the same listener object is returned and exactly one
        // log line is written under the AppBrain tag.
        assertSame(listener, ActivityListenerRegistry.registerListenerForView(new View(RuntimeEnvironment.getApplication()), listener));
        assertEquals(1, ShadowLog.getLogsForTag("AppBrain").size());
    }
}
