/*
 * Each method wraps one Android platform call: it reads a dialog's back dispatcher, builds a
 * platform object, casts to a back callback, or sets a color mode. The object keeps no state, so
 * the methods can be called in any order. The overloads named m differ only by their parameter
 * lists.
 */
package androidx.activity

import android.app.NotificationChannel
import android.app.job.JobWorkItem
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.res.Configuration
import android.view.inspector.InspectionCompanion
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher

object `ComponentDialog$$ExternalSyntheticApiModelOutline0` {
    @JvmStatic
    fun m(dialog: ComponentDialog): OnBackInvokedDispatcher {
        return dialog.onBackInvokedDispatcher
    }

    @JvmStatic
    fun noOp() {
    }

    @JvmStatic
    fun m(): InspectionCompanion.UninitializedPropertyMapException {
        return InspectionCompanion.UninitializedPropertyMapException()
    }

    @JvmStatic
    fun m(id: String?, name: CharSequence?, importance: Int): NotificationChannel {
        return NotificationChannel(id, name, importance)
    }

    @JvmStatic
    fun m(intent: Intent?): JobWorkItem {
        return JobWorkItem(intent)
    }

    @JvmStatic
    fun m(context: Context?, id: String?): ShortcutInfo.Builder {
        return ShortcutInfo.Builder(context, id)
    }

    /**
     * A null argument returns null, and a non-null object of any other type throws
     * ClassCastException.
     */
    @JvmStatic
    fun m(obj: Any?): OnBackInvokedCallback? {
        return obj as OnBackInvokedCallback?
    }

    /**
     * Changes the given Configuration in place and returns nothing, so the caller keeps the
     * reference it passed in.
     */
    @JvmStatic
    fun m(configuration: Configuration, colorMode: Int) {
        configuration.colorMode = colorMode
    }
}
