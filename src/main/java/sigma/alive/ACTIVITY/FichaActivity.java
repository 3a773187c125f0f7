/*
 * Shows the summary of one processo received in the launching intent under "processo". onCreate
 * binds the header views and fills them through povoaDados. It also sets up a three-page ViewPager
 * whose fragments each get the same processo, with a circle indicator bound to it. The buttons
 * either open another screen with that processo in the "processo" extra or show a fixed notice
 * dialog. The processo field is the shared state: read once in onCreate, then passed on by the
 * adapter, the two navigation buttons and povoaDados.
 */
package sigma.alive.ACTIVITY;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import sigma.alive.POJO.Processo;
import sigma.alive.R;
import sigma.alive.REGRA.SeparaCaracteres;

public class FichaActivity extends FragmentActivity {

    /**
     * Header views filled once by povoaDados; nothing in this class changes them afterwards.
     */
    private TextView txtEmpresa, txtProcesso, txtPlaca, txtPrisma, txtVeiculo, txtSeguradora, txtConsultor, txtOrcamentista;

    private ViewPager viewPager;

    private Button btnCliente;

    /**
     * Set only when the intent carries the "processo" extra; the click listeners read it at click
     * time, not when they are created.
     */
    Processo processo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ficha);


        btnCliente = (Button) findViewById(R.id.ficha_btnCliente);

        txtEmpresa = (TextView) findViewById(R.id.ficha_txtEmpresa);
        txtProcesso = (TextView) findViewById(R.id.ficha_txtProcesso);
        txtPlaca = (TextView) findViewById(R.id.ficha_txtPlaca);
        txtPrisma = (TextView) findViewById(R.id.ficha_txtPrisma);
        txtVeiculo = (TextView) findViewById(R.id.ficha_txtVeiculo);
        txtSeguradora = (TextView) findViewById(R.id.ficha_txtSeguradora);
        txtConsultor = (TextView) findViewById(R.id.ficha_txtConsultor);
        txtOrcamentista = (TextView) findViewById(R.id.ficha_txtOrcamentista);

        viewPager = (ViewPager) findViewById(R.id.ficha_ViewPager);

        Button btnAndamento = (Button) findViewById(R.id.ficha_btnAndamento);
        Button btnFicha = (Button) findViewById(R.id.ficha_btnFicha);
        Button btnOS = (Button) findViewById(R.id.ficha_btnOS);
        Button btnOrcamento = (Button) findViewById(R.id.ficha_btnOrcamento);
        Button btnFechamento = (Button) findViewById(R.id.ficha_btnFechamento);
        Button btnRecursos = (Button) findViewById(R.id.ficha_btnRecursos);

        // Pegando o processo
        Intent intent = getIntent();
        // Without the extra, the pager gets no adapter and the indicator is not bound.
        if (intent.hasExtra("processo")) {
            //Obtenho o processo da intent
            processo = (Processo) intent.getSerializableExtra("processo");

            // Set the pager with an adapter
            viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), 3, processo));

            //Pega o indicator
            CirclePageIndicator indicator = (CirclePageIndicator)findViewById(R.id.ficha_indicator);
            // Bind the indicator to the adapter
            indicator.setViewPager(viewPager);
        }

        // Both navigation buttons put the same processo under the "processo" key for the screen
        // they start.
        btnAndamento.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Na chamada desta intent, deve sempre vir o processo
                Intent intent = new Intent(FichaActivity.this, ProcessoAndamentoActivity.class);
                intent.putExtra("processo", processo);
                startActivity(intent);
            }
        });

        btnFicha.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FichaActivity.this, ProcessoFichaActivity.class);
                intent.putExtra("processo", processo);
                startActivity(intent);
            }
        });

        // The four remaining buttons all open the same notice dialog through
        // alertaDesenvolvimento.
        btnOrcamento.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                alertaDesenvolvimento();
            }
        });

        btnOS.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                alertaDesenvolvimento();
            }
        });

        btnRecursos.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                alertaDesenvolvimento();
            }
        });

        btnFechamento.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                alertaDesenvolvimento();
            }
        });

        // Runs last, after processo has been read from the intent, since every value it shows
        // comes from that object.
        povoaDados();
    }

    /**
     * Gives every page the same processo, building a new fragment per position through each
     * fragment class's newInstance.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        private final Processo processo;
        private final int pages;

        public MyPagerAdapter(FragmentManager fm, int pages, Processo p) {
            super(fm);
            processo = p;
            this.pages = pages;
        }

        @Override
        public Fragment getItem(int position)
        {
            // The default label falls through to case 0, so any position other than 1 or 2 yields
            // the first fragment; getCount limits the pager to positions 0 to 2.
            switch(position)
            {
                default:
                case 0:
                    return Ficha1Fragment.newInstance(processo);
                case 1:
                    return Ficha2Fragment.newInstance(processo);
                case 2:
                    return Ficha3Fragment.newInstance(processo);
            }
        }

        @Override
        public int getCount() {
            return pages;
        }
    }

    /**
     * The positive button's listener is empty, so tapping it only closes the dialog.
     */
    private void alertaDesenvolvimento() {
        new AlertDialog.Builder(this)
                .setTitle("Em desenvolvimento...")
                .setMessage("Por favor aguarde a próxima versão.")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {}
                })
                .show();
    }

    /**
     * Copies processo fields into the header; the cliente name goes on the button rather than a
     * text view.
     */
    private void povoaDados() {

        SeparaCaracteres sp = new SeparaCaracteres();

        btnCliente.setText(processo.getCliente().getNome());
        txtEmpresa.setText(processo.getEmpresa());
        // The codigo is narrowed to an int before mascaraCS formats it.
        txtProcesso.setText(sp.mascaraCS(processo.getCodigo().intValue()));
        txtPlaca.setText(processo.getPlaca());
        txtPrisma.setText(processo.getPrisma().toString());
        // A prisma of 0 shows an empty field, while 15 shows "15", since the check compares the
        // displayed toString with "0".
        if (txtPrisma.getText().toString().equals("0"))
            txtPrisma.setText("");

        txtVeiculo.setText(processo.getVeiculo());
        txtSeguradora.setText(processo.getSeguradora());
        txtConsultor.setText(processo.getConsultor());
        txtOrcamentista.setText(processo.getOrcamentista());
        // Consultor and orcamentista fall back to "Não informado" when the text read back equals
        // the empty string.
        if(txtConsultor.getText().equals(""))
            txtConsultor.setText("Não informado");
        if(txtOrcamentista.getText().equals(""))
            txtOrcamentista.setText("Não informado");

    }


}
