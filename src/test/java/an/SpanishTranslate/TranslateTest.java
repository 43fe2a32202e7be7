/*
 * Runs translations through FactorialX with Start.press and Start.waitFor, then checks the output
 * field, the button's label and enabled state, and the backend's request log. backend() reads
 * target/stubs/servers.log, where each handled request is one line holding the script name and its
 * decoded form; requests() counts the lines for one script and one aktion value. The assertions
 * count requests for a given text or compare line totals before and after an action, rather than
 * expecting an empty log.
 */
package an.SpanishTranslate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Translating both ways, reporting to the backend and speaking, against the stand-in servers that
 * stubs/servers/run starts.
 */
@RunWith(RobolectricTestRunner.class)
public class TranslateTest {

    static String output(FactorialX activity) {
        return ((TextView) activity.findViewById(R.id.output)).getText().toString();
    }

    /** The own backend's lines, one for each request it handled. */
    static List<String> backend() throws Exception {
        return Files.readAllLines(Paths.get("target/stubs/servers.log"), StandardCharsets.UTF_8);
    }

    /** How many requests for this text the own backend's script handled. */
    static int requests(String script, String text) throws Exception {
        int count = 0;
        for (String line : backend()) {
            // The form prints as a sorted map with aktion as the first key here, so a matching
            // line either goes on with a comma and more fields or closes right after the text;
            // testing both forms keeps a text from matching a longer one, so "the red car" does
            // not count "the red carpet".
            if (line.startsWith(script + " {aktion=" + text + ",") || line.equals(script + " {aktion=" + text + "}")) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void translatesToSpanish() throws Exception {
        FactorialX activity = FactorialXTest.launch();
        Button spanish = Start.press(activity, "good morning", R.id.spanish);
        // While the request runs the button is disabled and shows the trans_name label; once
        // waitFor returns it shows span_name again.
        assertFalse(spanish.isEnabled());
        assertEquals(activity.getString(R.string.trans_name), spanish.getText().toString());
        Start.waitFor(spanish);
        assertEquals("buenos días", output(activity));
        assertEquals(activity.getString(R.string.span_name), spanish.getText().toString());
    }

    @Test
    public void translatesToEnglish() throws Exception {
        FactorialX activity = FactorialXTest.launch();
        Button english = Start.press(activity, "la casa verde", R.id.english);
        Start.waitFor(english);
        assertEquals("The green house", output(activity));
        assertEquals(activity.getString(R.string.eng_name), english.getText().toString());
    }

    @Test
    public void onlineResultIsInsertedThenServedByTheBackend() throws Exception {
        FactorialX first = FactorialXTest.launch();
        Start.waitFor(Start.press(first, "the red car", R.id.spanish));
        // The first lookup ends with typ 0 and inserts the pair with exactly one
        // spanish_new_aktion.php request.
        assertEquals(0, first.typ);
        assertEquals(1, requests("spanish_new_aktion.php", "the red car"));

        // Repeating the same text in the same activity gives typ 4 and adds no backend line at
        // all.
        int lines = backend().size();
        Start.waitFor(Start.press(first, "the red car", R.id.spanish));
        assertEquals(4, first.typ);
        assertEquals(lines, backend().size());

        // A new launch has to ask the backend: it ends with typ 5, shows the same output as the
        // first activity and sends one spanish_update_aktion.php request.
        FactorialX second = FactorialXTest.launch();
        Start.waitFor(Start.press(second, "the red car", R.id.spanish));
        assertEquals(5, second.typ);
        assertEquals(output(first), output(second));
        assertEquals(1, requests("spanish_update_aktion.php", "the red car"));
    }

    @Test
    public void aTranslationQueuedBehindAnotherKeepsItsReport() throws Exception {
        FactorialX activity = FactorialXTest.launch();
        // The English press is not awaited, so the Spanish press queues behind it; the English
        // insert must still carry its own translation, "The black dog".
        Start.press(activity, "el perro negro", R.id.english);
        Start.waitFor(Start.press(activity, "el perro negro", R.id.spanish));
        assertEquals(1, requests("spanish_new_aktion_es.php", "el perro negro"));
        for (String line : backend()) {
            if (line.startsWith("spanish_new_aktion_es.php {aktion=el perro negro,")) {
                assertTrue(line, line.contains("translate=The black dog,"));
            }
        }
    }

    @Test
    public void longOrEmptyInputIsNotInserted() throws Exception {
        FactorialX activity = FactorialXTest.launch();
        // The comma-laden text is translated but, as the loop below checks, never reaches the
        // backend; the empty input clears the output and inserts nothing.
        String text = "buenas noches, mi amigo, hasta mañana";
        Start.waitFor(Start.press(activity, text, R.id.english));
        assertTrue(output(activity).startsWith("Good nights, my fellow"));
        Start.waitFor(Start.press(activity, "", R.id.english));
        assertEquals("", output(activity));
        for (String line : backend()) {
            assertFalse(line, line.contains("mañana"));
        }
        // With empty text, requests() matches "aktion=," or "aktion=}" only.
        assertEquals(0, requests("spanish_new_aktion_es.php", ""));
    }

    @Test
    public void speaksTheSpanishTranslation() throws Exception {
        final List<DataSource> played = new ArrayList<DataSource>();
        // Records every data source handed to a MediaPlayer; the MediaInfo gives each a duration
        // of 1000 ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                played.add(source);
                return new ShadowMediaPlayer.MediaInfo(1000, 0);
            }
        });
        FactorialX activity = FactorialXTest.launch();
        // Speaking before anything has been translated must play nothing.
        activity.findViewById(R.id.ivSpeakTranslated).performClick();
        Start.finishTasks();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(played.isEmpty());

        Start.waitFor(Start.press(activity, "good night", R.id.spanish));
        activity.findViewById(R.id.ivSpeakTranslated).performClick();
        Start.finishTasks();
        shadowOf(Looper.getMainLooper()).idle();
        // The played URL is the one the Speak endpoint built from language es-mx and the
        // translation "Noche buena", form-encoded.
        assertEquals(Arrays.asList(DataSource.toDataSource(
                "http://api.microsofttranslator.com/V2/speech.mp3?language=es-mx&text=Noche+buena")), played);
    }
}
