/*
 * Chooses a status colour for a process. The rules run in order and each later match overwrites
 * the colour, so the last rules win. The default is dark green, then come a lighter green when
 * isOSFeita holds in stage 2 or 3, gold for client type 4, red when isSituacaoOficina is false,
 * two stage-5 colours and the pending blues. Orange follows unless view is 1, and dark purple
 * applies whenever a priority is set.
 */
package sigma.alive.REGRA;

import android.graphics.Color;

import sigma.alive.POJO.Processo;

public class ProcessoCores {

    public ProcessoCores() {
    }

    public int coresVeiculos(Processo p, int view) {

        int corStatus = Color.rgb(0,100,0);

        if (p.getCodEstagio() == 2 || p.getCodEstagio() == 3 ) {
            if (p.isOSFeita() == true) {
                corStatus = Color.rgb(50,205,50);
            }
        }

        if (p.getTipoCliente() == 4) {
            corStatus = Color.rgb(255, 215,0);
        }

        if (p.isSituacaoOficina() == false) {
            corStatus = Color.rgb(178,34,34);
        }

        //Volar Faturado Compensado
        if (p.getCodEstagio() == 5 && p.isFaturado()) {
            corStatus = Color.rgb(120,82,45);
        } else {
            if (p.getCodEstagio() == 5 && p.getCodTipoEntrega() > 0) {
                corStatus = Color.rgb(128,0,128);
            }
        }

        if (p.isPendenteRecebimento()) {
            corStatus = Color.rgb(0,0,102);     //Azul Escuro
        }

        if (p.isPendenteCompras()) {
            corStatus = Color.rgb(65,105,255);      //Azul Marinho (Compras)
        }

        // && binds tighter than ||, so this reads (receipt pending and non-essential) or
        // (purchases pending and non-essential).
        if (p.isPendenteRecebimento() && p.isPendenteRecebimentoNEssencial()
                || p.isPendenteCompras() && p.isPendenteRecebimentoNEssencial()) {

            corStatus = Color.rgb(159,179,221);     //Azul Cinza
        }


        if (p.isPendenteComplemento() && view != 1) {
            corStatus = Color.rgb(255,165,0);   //Laranja
        }


        // getPrioridade must be non-null; only the empty string means no priority.
        if (!p.getPrioridade().equals("")) {
            corStatus = Color.rgb(108,0,108);   //Roxo Escuro
        };

        return corStatus;
    }

    public int getCorForaProgramacao() {
        return Color.rgb(157,157,157);
    }

}
