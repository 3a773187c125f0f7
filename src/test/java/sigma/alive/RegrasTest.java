/*
 * Checks the board's rules without opening the board. Data.diasUteis counts days between two dates
 * using a holiday list written as day/month. SeparaCaracteres.moeda turns a comma-decimal amount
 * into dot form. ProcessoCores picks a process colour by precedence, and LegendaActivity lists
 * those colours.
 */
package sigma.alive;

import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import sigma.alive.ACTIVITY.LegendaActivity;
import sigma.alive.POJO.Processo;
import sigma.alive.REGRA.Data;
import sigma.alive.REGRA.ProcessoCores;
import sigma.alive.REGRA.SeparaCaracteres;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The rules the board rests on: waiting days, the colours of a process, and their legend. */
@RunWith(RobolectricTestRunner.class)
public class RegrasTest {

    @Test
    public void diasDeEsperaDescontamFimDeSemanaEFeriados() {
        Data d = new Data();
        // 4 Dec 2026 is a Friday and 7 Dec a Monday. Of the days after the start up to the end,
        // only Monday counts, which gives 1.
        assertEquals(1, d.diasUteis(new ArrayList<String>(), d.toDate("2026-12-04"), d.toDate("2026-12-07")));
        // From 14 to 28 Dec there are 14 days after the start. Removing the four weekend days (19,
        // 20, 26, 27) and the holiday on Friday 25 gives 9.
        assertEquals(9, d.diasUteis(Arrays.asList("25/12"), d.toDate("2026-12-14"), d.toDate("2026-12-28")));
        assertEquals(25, d.diasUteis(Arrays.asList("25/12"), d.toDate("2026-12-01"), d.toDate("2026-12-26")));
        // From Saturday 12 to Thursday 17, days 13 to 17 make five. Removing Sunday 13 and the
        // holiday on Tuesday 15 gives 3.
        assertEquals(3, d.diasUteis(Arrays.asList("15/12"), d.toDate("2026-12-12"), d.toDate("2026-12-17")));
    }

    @Test
    public void valorComVirgulaDecimal() {
        // The thousands dot is dropped and the decimal comma becomes a point.
        assertEquals("1234.56", new SeparaCaracteres().moeda("1.234,56"));
    }

    private static Processo processo() {
        // A base case that meets no special rule: stage 3, no pending flags, workshop situation on
        // and an empty priority. It gives the default rgb(0, 100, 0).
        Processo p = new Processo();
        p.setCodEstagio(3);
        p.setTipoCliente(0);
        p.setCodTipoEntrega(0);
        p.setSituacaoOficina(true);
        p.setPendenteRecebimentoNEssencial(false);
        p.setPrioridade("");
        return p;
    }

    @Test
    public void coresDoProcessoSeguemAOrdemDasRegras() {
        ProcessoCores cores = new ProcessoCores();
        Processo p = processo();
        assertEquals(Color.rgb(0, 100, 0), cores.coresVeiculos(p, 0));
        p.setOSFeita(true);
        assertEquals(Color.rgb(50, 205, 50), cores.coresVeiculos(p, 0));
        // Each step adds one flag to show which rule wins. Here situação oficina false overrides
        // the colour of a finished OS.
        p.setSituacaoOficina(false);
        assertEquals(Color.rgb(178, 34, 34), cores.coresVeiculos(p, 0));
        p = processo();
        p.setCodEstagio(5);
        p.setCodTipoEntrega(1);
        assertEquals(Color.rgb(128, 0, 128), cores.coresVeiculos(p, 0));
        // Stage 5 with delivery type 1 gives rgb(128, 0, 128), and being invoiced then overrides
        // it.
        p.setFaturado(true);
        assertEquals(Color.rgb(120, 82, 45), cores.coresVeiculos(p, 0));
        p = processo();
        p.setPendenteCompras(true);
        assertEquals(Color.rgb(65, 105, 255), cores.coresVeiculos(p, 0));
        // The non-essential receipt flag turns the purchases colour into its lighter form.
        p.setPendenteRecebimentoNEssencial(true);
        assertEquals(Color.rgb(159, 179, 221), cores.coresVeiculos(p, 0));
        p = processo();
        p.setPendenteComplemento(true);
        // With 1 as the second argument, the complement flag is ignored and the default colour
        // returns. With 0 it shows orange.
        assertEquals(Color.rgb(0, 100, 0), cores.coresVeiculos(p, 1));
        assertEquals(Color.rgb(255, 165, 0), cores.coresVeiculos(p, 0));
        // Priority URGENTE outranks the complement colour.
        p.setPrioridade("URGENTE");
        assertEquals(Color.rgb(108, 0, 108), cores.coresVeiculos(p, 0));
    }

    @Test
    public void legendaMostraAsCoresEOsIconesDoQuadro() {
        LegendaActivity legenda = Robolectric.buildActivity(LegendaActivity.class).setup().get();
        LinearLayout lista = (LinearLayout) legenda.findViewById(R.id.legenda_lista);
        // There are fifteen entries. Index 10 uses the priority colour, index 11 the
        // out-of-schedule colour, and index 14 carries a left icon instead of relying only on its
        // text colour.
        assertEquals(15, lista.getChildCount());
        TextView primeira = (TextView) lista.getChildAt(0);
        assertEquals(Color.rgb(0, 100, 0), primeira.getCurrentTextColor());
        assertEquals("Com prioridade", ((TextView) lista.getChildAt(10)).getText().toString());
        assertEquals(Color.rgb(108, 0, 108), ((TextView) lista.getChildAt(10)).getCurrentTextColor());
        assertEquals(new ProcessoCores().getCorForaProgramacao(), ((TextView) lista.getChildAt(11)).getCurrentTextColor());
        assertNotNull(((TextView) lista.getChildAt(14)).getCompoundDrawables()[0]);
    }
}
