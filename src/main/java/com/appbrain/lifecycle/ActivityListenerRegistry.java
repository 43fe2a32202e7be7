/*
 * Routes Activity lifecycle events to listeners registered per Activity, through one lazily
 * created registry. The first registration with a non-null Activity creates that registry and
 * subscribes it once to the Application's lifecycle callbacks. After that, pause, resume and
 * destroy events look up the Activity's listener set in a weak-keyed map. Listeners can be
 * attached directly to an Activity or through a View whose context chain leads to one.
 * Unregistering removes a listener from every Activity's set.
 */
package com.appbrain.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;

import com.appbrain.util.ContextHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Registers listeners to get notified when Activity Lifecycle events happen, like onPause() and onResume().
 */
public final class ActivityListenerRegistry {
    private static ActivityListenerRegistry instance;
    /**
     * Keys are held weakly, so an Activity that is collected without a destroy callback drops its
     * entry. Each value is a HashSet, so registering the same listener twice for one Activity
     * keeps it once.
     */
    private WeakHashMap<Activity, Set<LifecycleListener>> listenersByActivity = new WeakHashMap<>();

    public static LifecycleListener registerListener(Activity activity, final LifecycleListener listener) {
        if (activity == null) {
            // The listener is returned but never notified.
            Log.println(Log.WARN, "AppBrain", "Activity not found from Context, couldn't register lifecycle listener. Mediated ads may not work optimally.");
            return listener;
        }
        // Callbacks are registered on the Application of whichever Activity arrives first. Later
        // calls reuse the instance, so the subscription happens at most once.
        if (instance == null) {
            instance = new ActivityListenerRegistry();
            instance.subscribeToActivities(activity.getApplication());
        }
        instance.addListenerForActivity(activity, listener);
        return listener;
    }

    public static LifecycleListener registerListenerForView(View view, LifecycleListener listener) {
        // Walk up the view hierarchy until a view with an Activity context is found
        while (true) {
            // The loop stops at the first View whose context yields an Activity, or when the
            // parent is not a View, for example at the root or when detached. In that case
            // registerListener receives null, logs a warning and returns the listener
            // unregistered.
            Activity activity = ContextHelper.getActivity(view.getContext());
            ViewParent parent = view.getParent();
            if (activity == null && parent instanceof View) {
                view = (View) parent;
            } else {
                return registerListener(activity, listener);
            }
        }
    }

    private void subscribeToActivities(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public final void onActivityDestroyed(Activity activity) {
                // Removing the entry before notifying means a listener that calls
                // unregisterListener inside onDestroyed no longer reaches this set while it is
                // being iterated.
                Set<LifecycleListener> lifecycleListeners = listenersByActivity.remove(activity);
                if (lifecycleListeners != null) {
                    Iterator<LifecycleListener> it = lifecycleListeners.iterator();
                    while (it.hasNext()) {
                        it.next().onDestroyed();
                    }
                }
            }

            @Override
            public final void onActivityPaused(Activity activity) {
                Set<LifecycleListener> lifecycleListeners = listenersByActivity.get(activity);
                // The set is copied so that listeners which register or unregister during onPaused
                // do not modify the collection being iterated.
                Iterable<LifecycleListener> listeners = lifecycleListeners == null ? Collections.emptyList() : new ArrayList<>(lifecycleListeners);

                for (Iterator<LifecycleListener> iterator = listeners.iterator(); iterator.hasNext(); ) {
                    LifecycleListener listener = iterator.next();
                    listener.onPaused();
                }
            }

            @Override
            public final void onActivityResumed(Activity activity) {
                Set<LifecycleListener> lifecycleListeners = listenersByActivity.get(activity);
                // This copy serves the same purpose as the one in onActivityPaused, here for
                // onResumed callbacks.
                Collection<LifecycleListener> listenersCopy = lifecycleListeners == null ? Collections.emptyList() : new ArrayList<>(lifecycleListeners);
                Iterator<LifecycleListener> it = listenersCopy.iterator();
                while (it.hasNext()) {
                    it.next().onResumed();
                }
            }

            @Override
            public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public final void onActivityStarted(Activity activity) {
            }

            @Override
            public final void onActivityStopped(Activity activity) {
            }
        });
    }

    public static void unregisterListener(final LifecycleListener listener) {
        if (instance == null) {
            return;
        }
        // Sets emptied here stay in the map until their Activity is destroyed or collected.
        Iterator<Set<LifecycleListener>> it = instance.listenersByActivity.values().iterator();
        while (it.hasNext()) {
            it.next().remove(listener);
        }
    }

    private void addListenerForActivity(Activity activity, LifecycleListener listener) {
        // An Activity that is already destroyed gets no further onActivityDestroyed call, so its
        // entry would never be removed. Skipping it leaves the returned listener without
        // notifications.
        if (activity.isDestroyed()) {
            return;
        }
        Set<LifecycleListener> listeners = this.listenersByActivity.get(activity);
        if (listeners == null) {
            listeners = new HashSet<>();
            this.listenersByActivity.put(activity, listeners);
        }
        listeners.add(listener);
    }

    public interface LifecycleListener {
        void onDestroyed();

        void onPaused();

        void onResumed();
    }
}
