/*
 * Displays one image file in a single ImageView, decoding the file path passed in the intent as
 * the activity is created.
 */
package sigma.alive.ACTIVITY;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import sigma.alive.R;

/**
 * Shows the image file named by the extra "pathImagem".
 */
public class FotosImagemActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fotos_imagem);

        ImageView imagem = (ImageView) findViewById(R.id.fotosImagem_imagem);
        // BitmapFactory.decodeFile returns null when the file cannot be decoded, and a null bitmap
        // leaves the view empty.
        imagem.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("pathImagem")));
    }
}
