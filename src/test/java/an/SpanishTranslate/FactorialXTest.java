/*
 * Drives the FactorialX activity under Robolectric and checks the launch count file, the
 * interstitial timestamp, speech input and what back does on a first and a later launch. Every
 * test builds new activities through launch(), while the static lastAdTime is shared by all
 * launches in the process. translateAndGoBack relies on Start's press and waitFor helpers and
 * returns the latest alert dialog, so what it returns depends on how many launches came before it
 * in the same test.
 */
package an.SpanishTranslate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Start, voice input and back, with no server. */
@RunWith(RobolectricTestRunner.class)
public class FactorialXTest {

    /**
     * The static field outlives every activity instance, so without this reset one test's shown
     * interstitial would change what the next test sees.
     */
    @Before
    public void noAdShownYet() {
        FactorialX.lastAdTime = 0;
    }

    static FactorialX launch() {
        // setup() takes the activity through create, start and resume, so its launch counting and
        // ad request have already run when this returns.
        return Robolectric.buildActivity(FactorialX.class).setup().get();
    }

    static String counter(Context context) throws Exception {
        // Reads only the first line of the private file spantrans_count; if no launch has written
        // the file yet, openFileInput throws FileNotFoundException.
        BufferedReader in = new BufferedReader(new InputStreamReader(context.openFileInput("spantrans_count")));
        try {
            return in.readLine();
        } finally {
            in.close();
        }
    }

    @Test
    public void startCountsLaunchesAndShowsTheInterstitialOnce() throws Exception {
        FactorialX first = launch();
        // On the first launch the file holds 1 and zaehler stays empty; the second launch below
        // sets zaehler to "2".
        assertEquals("1", counter(first));
        assertEquals("", first.zaehler);
        assertNotNull(first.findViewById(R.id.output));
        // A positive lastAdTime shows an interstitial was shown during the first launch; the value
        // is kept to compare after the second launch.
        long shown = FactorialX.lastAdTime;
        assertTrue(shown > 0);

        FactorialX second = launch();
        assertEquals("2", second.zaehler);
        assertEquals("2", counter(second));
        // The second launch creates no interstitial and leaves lastAdTime untouched, which is the
        // "once" the test name promises.
        assertNull(second.interstitial);
        assertEquals(shown, FactorialX.lastAdTime);
    }

    @Test
    public void micFillsInputWithTheRecognizersFirstResult() {
        FactorialX activity = launch();
        activity.findViewById(R.id.ivMic).performClick();
        // The shadow records the request for a result rather than starting a recognizer, so its
        // intent and prompt can be checked.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        assertEquals("Record", asked.intent.getStringExtra(RecognizerIntent.EXTRA_PROMPT));

        // Two candidates come back, and only the first, "good evening", must end up in the input
        // field.
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<String>(Arrays.asList("good evening", "good heaven")));
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, heard);
        assertEquals("good evening", ((TextView) activity.findViewById(R.id.input)).getText().toString());
    }

    @Test
    public void micWithoutRecognizerSaysSo() {
        FactorialX activity = launch();
        // With checkActivities(true), Robolectric refuses intents that no activity resolves, so
        // the click cannot reach a recognizer and the toast is expected instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.ivMic).performClick();
        assertEquals("Speech not supported", ShadowToast.getTextOfLatestToast());
    }

    /** Translates text holding "¿", which needs no server, and presses back. */
    static AlertDialog translateAndGoBack(FactorialX activity) throws Exception {
        Start.waitFor(Start.press(activity, "¿qué tal?", R.id.spanish));
        // The output has to equal the input exactly before back is pressed.
        assertEquals("¿qué tal?", ((TextView) activity.findViewById(R.id.output)).getText().toString());
        activity.onBackPressed();
        // getLatestAlertDialog returns null when back opened no dialog, which
        // backOnALaterLaunchMinimizesAtOnce asserts.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static List<Notification> notifications(Activity activity) {
        // Lists every notification posted through the shadow NotificationManager; the minimize
        // tests read the ticker text of the first one.
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void backOnFirstLaunchAsksForRatingAndYesOpensTheMarket() throws Exception {
        FactorialX activity = launch();
        AlertDialog rate = translateAndGoBack(activity);
        assertEquals("Rate this App!", shadowOf(rate).getTitle().toString());
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the click posted before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Yes opens the market page for this package and leaves the activity running.
        assertEquals(Uri.parse("market://details?id=an.SpanishTranslate"), shadowOf(activity).getNextStartedActivity().getData());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void noOnTheRatingMinimizes() throws Exception {
        FactorialX activity = launch();
        translateAndGoBack(activity).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No posts the minimized notification and finishes the activity.
        assertEquals("Spanish Translator minimized", notifications(activity).get(0).tickerText.toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnALaterLaunchMinimizesAtOnce() throws Exception {
        // This earlier launch raises the count to 2, so back on the next launch skips the rating
        // dialog.
        launch();
        FactorialX activity = launch();
        assertNull(translateAndGoBack(activity));
        assertEquals("Spanish Translator minimized", notifications(activity).get(0).tickerText.toString());
        assertTrue(activity.isFinishing());
    }
}
