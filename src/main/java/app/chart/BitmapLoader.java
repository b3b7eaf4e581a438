/*
 * Decodes an image file into a Bitmap, returning null when the file cannot be opened, when
 * decoding fails or when memory runs out, and closes the stream in every case.
 */
package app.chart;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class BitmapLoader {

    public static Bitmap decodeFile(String path) {
        Bitmap b = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            b = BitmapFactory.decodeStream(fis);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        } finally {
            try {
                // If opening the file failed, fis is still null, so this call throws and the empty
                // catch below swallows it.
                fis.close();
            } catch (Exception ignore) {
            }
        }
        return b;

    }
}
