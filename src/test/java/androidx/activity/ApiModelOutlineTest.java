/*
 * Calls the outline helpers directly and checks each result against the matching platform call
 * made by hand, or against the arguments passed in.
 */
package androidx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kotlin.io.path.LinkFollowing$$ExternalSyntheticApiModelOutline0;

/** Each outline method forwards to one platform call. */
@RunWith(RobolectricTestRunner.class)
public class ApiModelOutlineTest {

    @Test
    public void componentDialogOutline() {
        ComponentDialog dialog = new ComponentDialog(Robolectric.buildActivity(Activity.class).setup().get());
        assertSame(dialog.getOnBackInvokedDispatcher(), ComponentDialog$$ExternalSyntheticApiModelOutline0.m(dialog));
        // The test expects a NotificationChannel carrying exactly the id, name and importance
        // passed in.
        NotificationChannel channel = ComponentDialog$$ExternalSyntheticApiModelOutline0.m("news", "News", NotificationManager.IMPORTANCE_LOW);
        assertEquals("news", channel.getId());
        assertEquals("News", channel.getName());
        assertEquals(NotificationManager.IMPORTANCE_LOW, channel.getImportance());
    }

    @Test
    public void linkFollowingOutline() {
        // The test expects getFile() on the result to return the given path unchanged.
        assertEquals("/tmp/gone", LinkFollowing$$ExternalSyntheticApiModelOutline0.m("/tmp/gone").getFile());
    }
}
