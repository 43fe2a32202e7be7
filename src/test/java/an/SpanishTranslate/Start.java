package an.SpanishTranslate;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test: launches FactorialX in its host, Robolectric. Given -Dtext and -Dbutton
 * (spanish or english) it types the text into input, presses the button, waits until the button
 * is enabled again and prints what output shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        FactorialX activity = Robolectric.buildActivity(FactorialX.class).setup().get();
        String text = System.getProperty("text");
        if (text != null) {
            String button = System.getProperty("button", "spanish");
            // getIdentifier turns the -Dbutton name into a view id; a name with no such id gives
            // 0.
            waitFor(press(activity, text, activity.getResources().getIdentifier(button, "id", activity.getPackageName())));
        }
        System.out.println("output: " + ((TextView) activity.findViewById(R.id.output)).getText());
    }

    /** Types text into input and presses the button. */
    static Button press(FactorialX activity, String text, int buttonId) {
        ((TextView) activity.findViewById(R.id.input)).setText(text);
        Button button = (Button) activity.findViewById(buttonId);
        button.performClick();
        return button;
    }

    /** Waits until the button is enabled again and the report that follows is sent. */
    static void waitFor(Button button) throws InterruptedException {
        // Background tasks and main-looper messages are drained in turn, because a task's result
        // is handled on the main thread before the button is enabled.
        while (!button.isEnabled()) {
            finishTasks();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Runs the report queued when the button came back before returning.
        finishTasks();
    }

    /** Waits until every task queued on AsyncTask's serial executor has run. */
    static void finishTasks() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        // The serial executor runs tasks one at a time in order, so this marker runs only after
        // everything queued before it.
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            public void run() {
                done.countDown();
            }
        });
        // Capped at 60 seconds, after which it returns even if the queue has not drained.
        done.await(60, TimeUnit.SECONDS);
    }
}
