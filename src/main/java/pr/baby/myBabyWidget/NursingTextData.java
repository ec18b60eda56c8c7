/*
 * Reads a whole asset file into a String, decoded with the platform default charset, and returns
 * null if opening or reading throws an IOException.
 */
package pr.baby.myBabyWidget;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class NursingTextData {
    public static String getString(Context context, String FileName) {
        AssetManager am = context.getAssets();
        String body = null;
        try {
            InputStream is = am.open(FileName);
            byte[] bytes = new byte[is.available()];
            // Keeps reading until the buffer is full or the stream ends.
            for (int n = 0, r; n < bytes.length && (r = is.read(bytes, n, bytes.length - n)) != -1; n += r) ;
            is.close();
            body = new String(bytes);
        } catch (IOException e) {
        }
        return body;
    }
}
