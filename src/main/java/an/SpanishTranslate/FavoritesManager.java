/*
 * Keeps a list of saved word pairs (original and translation) as one JSON array string under a
 * single key in the app's default SharedPreferences. Every method reads the whole array, changes
 * it in memory and writes the full string back with apply(), so the stored value is only ever
 * replaced whole. Reads fall back to "[]" when the key is absent, so an empty or cleared store
 * behaves as an empty list.
 */
package an.SpanishTranslate;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoritesManager {
    /**
     * The stored value is an array of objects, each with "original" and "translation" string
     * fields, in insertion order.
     */
    private static final String PREF_KEY = "favorites";

    // Adds a favorite word to the list
    public static void addFavorite(Context context, String original, String translation) {
        try {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            String favoritesJson = sharedPref.getString(PREF_KEY, "[]");
            JSONArray favoritesArray = new JSONArray(favoritesJson);

            // Create new favorite entry
            JSONObject newFavorite = new JSONObject();
            newFavorite.put("original", original);
            newFavorite.put("translation", translation);
            // No duplicate check is made, so adding the same pair twice stores two entries, and a
            // later removeFavorite call drops both.
            favoritesArray.put(newFavorite);

            // Save back to SharedPreferences
            sharedPref.edit().putString(PREF_KEY, favoritesArray.toString()).apply();
        } catch (JSONException e) {
            // The exception is thrown before the write, so on a parse failure the stored string is
            // left unchanged.
            e.printStackTrace();
        }
    }

    // Removes a favorite word from the list
    public static void removeFavorite(Context context, String original, String translation) {
        try {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            String favoritesJson = sharedPref.getString(PREF_KEY, "[]");
            JSONArray favoritesArray = new JSONArray(favoritesJson);

            // Create a new JSONArray without the item to remove
            JSONArray newFavoritesArray = new JSONArray();
            for (int i = 0; i < favoritesArray.length(); i++) {
                JSONObject obj = favoritesArray.getJSONObject(i);
                // getString throws when an entry lacks a field, which aborts the whole removal and
                // leaves the stored list untouched.
                String origText = obj.getString("original");
                String transText = obj.getString("translation");
                // An entry is kept if either field differs, and equals() is case-sensitive;
                // removing ("hola", "hello") drops every ("hola", "hello") but keeps ("hola",
                // "hi").
                if (!origText.equals(original) || !transText.equals(translation)) {
                    newFavoritesArray.put(obj); // Re-add items that should not be removed
                }
            }

            // Save back to SharedPreferences
            sharedPref.edit().putString(PREF_KEY, newFavoritesArray.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Retrieves a list of the saved favorites
    public static List<String[]> getFavorites(Context context) {
        // The list is created outside the try, so a parse error returns the pairs read before the
        // failure, or an empty list, rather than null.
        List<String[]> favorites = new ArrayList<>();
        try {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            String favoritesJson = sharedPref.getString(PREF_KEY, "[]");
            JSONArray favoritesArray = new JSONArray(favoritesJson);

            for (int i = 0; i < favoritesArray.length(); i++) {
                JSONObject obj = favoritesArray.getJSONObject(i);
                // Index 0 holds the original and index 1 the translation.
                String[] pair = new String[2];
                pair[0] = obj.getString("original");
                pair[1] = obj.getString("translation");
                favorites.add(pair);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return favorites;
    }

    // Deletes all saved favorites
    public static void clearFavorites(Context context) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // Removing the key, rather than writing "[]", is enough because every reader defaults to
        // "[]".
        sharedPref.edit().remove(PREF_KEY).apply();
    }
}
