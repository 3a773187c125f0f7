package sigma.alive.REGRA;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Turns a Bitmap into bytes (PNG) for a BLOB, and into text (Base64 of those bytes) and back.
 */
public class CtypeBitmap {

    public byte[] BitmapToByte(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public String BitMapToString(Bitmap bitmap) {
        return Base64.encodeToString(BitmapToByte(bitmap), Base64.DEFAULT);
    }

    public Bitmap StringToBitmap(String texto) {
        byte[] bytes = Base64.decode(texto, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
