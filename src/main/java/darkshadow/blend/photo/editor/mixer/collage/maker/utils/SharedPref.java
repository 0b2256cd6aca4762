/*
 * Reads and writes strings in the private "MyPref" preferences file; a missing key reads as "0",
 * and commit saves a write before the setter returns.
 */
package darkshadow.blend.photo.editor.mixer.collage.maker.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {
    public static final String MyPref = "MyPref";

    public static String getSharedPrefData(Context context, String key_id) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        return sharedpreferences.getString(key_id, "0");
    }

    public static void setSharedPrefData(Context context, String key_id, String value) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(MyPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(key_id, value);
        editor.commit();
    }
}
