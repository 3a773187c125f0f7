package stubs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import sigma.alive.ACTIVITY.LoginActivity;
import sigma.alive.ACTIVITY.ServidorActivity;
import sigma.alive.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (stubs/inicio.sh): Robolectric stands in for the phone. It brings up the photo server
 * stand-in, launches the activity the manifest names as launcher, types this machine's address on
 * the server screen (from the login menu) on a first start, and when the login screen has loaded the companies
 * from the database, prints the texts on the screen and writes target/inicio.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Inicio {

    @Test
    public void iniciar() throws Exception {
        new ServidorFotos(Files.createTempDirectory("fotos").toFile()).iniciar();
        Intent lancador = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("sigma.alive");
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, lancador).setup();
        Spinner empresas = (Spinner) login.get().findViewById(R.id.login_spiEmpresa);
        esperar(empresas);

        if (empresas.getCount() < 2) {
            shadowOf(login.get()).clickMenuItem(R.id.menulogin_configuracao);
            Intent proxima = shadowOf(login.get()).getNextStartedActivity();
            Activity servidor = Robolectric.buildActivity(ServidorActivity.class, proxima).setup().get();
            ((TextView) servidor.findViewById(R.id.servidor_txtServidor)).setText("127.0.0.1");
            servidor.findViewById(R.id.servidor_btnConectar).performClick();
            TextView status = (TextView) servidor.findViewById(R.id.servidor_txtStatus);
            for (int i = 0; i < 200 && !status.getText().toString().startsWith("Conectado"); i++) {
                rodar();
            }
            System.out.println("Servidor: " + status.getText());
            login.pause().resume();
            esperar(empresas);
        }

        StringBuilder textos = new StringBuilder();
        textos(login.get().getWindow().getDecorView(), textos);
        System.out.println("Tela de login:" + textos);
        View tela = login.get().getWindow().getDecorView();
        Bitmap imagem = Bitmap.createBitmap(tela.getWidth(), tela.getHeight(), Bitmap.Config.ARGB_8888);
        tela.draw(new Canvas(imagem));
        File png = new File("target/inicio.png");
        FileOutputStream saida = new FileOutputStream(png);
        imagem.compress(Bitmap.CompressFormat.PNG, 100, saida);
        saida.close();
        System.out.println("Imagem da tela: " + png.getAbsolutePath());
    }

    private static void esperar(Spinner empresas) throws Exception {
        for (int i = 0; i < 400 && empresas.getCount() < 2; i++) {
            rodar();
        }
        rodar();
    }

    private static void rodar() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(50);
    }

    private static void textos(View view, StringBuilder textos) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            textos.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof Spinner) {
            textos.append("\n  lista:");
            for (int i = 0; i < ((Spinner) view).getCount(); i++) {
                textos.append(" [").append(((Spinner) view).getItemAtPosition(i)).append("]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                textos(((ViewGroup) view).getChildAt(i), textos);
            }
        }
    }
}
