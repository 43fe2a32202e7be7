/*
 * Checks FavoritesManager's static helpers against the application context's default
 * SharedPreferences: adding, listing, removing and clearing pairs, and how a stored value that is
 * not valid JSON is treated.
 */
package an.SpanishTranslate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Favorites kept as one JSON array in the default SharedPreferences. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void addListRemoveAndClear() {
        FavoritesManager.addFavorite(context, "hello", "hola");
        FavoritesManager.addFavorite(context, "hello", "buenas");
        // Duplicates are kept: adding hello/hola twice gives three entries, and a single
        // removeFavorite then drops both copies, leaving only hello/buenas.
        FavoritesManager.addFavorite(context, "hello", "hola");
        assertEquals(3, FavoritesManager.getFavorites(context).size());

        FavoritesManager.removeFavorite(context, "hello", "hola");
        List<String[]> left = FavoritesManager.getFavorites(context);
        assertEquals(1, left.size());
        assertEquals("hello", left.get(0)[0]);
        assertEquals("buenas", left.get(0)[1]);

        FavoritesManager.clearFavorites(context);
        assertTrue(FavoritesManager.getFavorites(context).isEmpty());
    }

    @Test
    public void corruptStoredValueIsLeftAsItIs() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // commit() writes synchronously, so the broken value is in place before FavoritesManager
        // reads it.
        preferences.edit().putString("favorites", "[{\"original\":").commit();
        FavoritesManager.addFavorite(context, "cat", "gato");
        FavoritesManager.removeFavorite(context, "cat", "gato");
        // An unparseable value reads as an empty list, and neither the add nor the remove
        // overwrites it.
        assertTrue(FavoritesManager.getFavorites(context).isEmpty());
        assertEquals("[{\"original\":", preferences.getString("favorites", null));
    }
}
