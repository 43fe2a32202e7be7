package com.appbrain.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public final class ContextHelper {
    private ContextHelper() {}

    /**
     * Returns the Activity behind a context, unwrapping context wrappers, or null if there is none.
     */
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            // Activity is itself a ContextWrapper, so it is tested inside the loop; a base context
            // that wraps nothing ends the walk with null.
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
