/*
 * Moves a process between stages, transfers its service, or sets or clears its schedule or
 * forecast, picked by `tipo` in the constructor. All of the work starts inside the constructor, so
 * `ic` must be ready to receive a result before the object is built. Each path changes the
 * `Processo`, then hands it to a new `DaoProcessoOperacoes` with this object as its callback.
 * Whatever that DAO reports comes back through `callBackDaoProcessoOperacoes` and is passed on
 * unchanged to `ic`. Stage moves first check the user's rights stage by stage through
 * `verificaDireito`.
 */
package sigma.alive.REGRA;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import sigma.alive.DAO.DaoDireitos;
import sigma.alive.DAO.DaoProcessoOperacoes;
import sigma.alive.POJO.Processo;

public class ProcessoMudaSetor implements DaoProcessoOperacoes.ICallBackDaoProcessoOperacoes {
    private final Context context;
    /**
     * Receives every result that the DAO operations started here report back.
     */
    private final ProcessoMudaSetor.ICallBackProcessoMudaSetor ic;

    public ProcessoMudaSetor(Context context, ProcessoMudaSetor.ICallBackProcessoMudaSetor ic, Processo processo, Integer tipo, Integer codSetor, String servico, String parecer) {
        this.context = context;
        this.ic = ic;
        // History kind passed to the DAO: 1 when a value is set for the first time, 2 when an
        // existing value is replaced, 3 when the value is cleared.
        Integer tipoHistorico = 1;
        Data data;
        PreferencesLogin pl;

        switch (tipo) {
            case 0: //Administrativo
                administrativo(processo, codSetor);
                break;

            case 1: //Produtivo: transferir servico
                produtivo(processo, codSetor, servico);
                break;

            case 2: //Agendamento
                // In this case `codSetor` is a flag: 0 clears the schedule. `servico` carries the
                // date, of which only the first ten characters are kept, and `parecer` carries the
                // time.
                if (codSetor.equals(0)) {
                    processo.setAgendamento("");
                    processo.setAgendamentoHora("");
                    tipoHistorico = 3;
                } else {
                    if (!processo.getAgendamento().equals("")) tipoHistorico = 2;
                    processo.setAgendamento(servico.substring(0, 10));
                    processo.setAgendamentoHora(parecer);
                }
                new DaoProcessoOperacoes(context, this, processo, false).opAgendamento(tipoHistorico);
                break;

            case 3:  //Previsao
                String previsaoHist = "";
                if (codSetor.equals(0)) {
                    processo.setPrevisao("");
                    processo.setPrevisao2("");
                    processo.setPrevisaoHora("");
                    tipoHistorico = 3;
                } else {
                    // The previous forecast is kept in `previsaoHist` so that the DAO can record
                    // what was replaced.
                    if (!processo.getPrevisao2().equals("")) {
                        tipoHistorico = 2;
                        previsaoHist = processo.getPrevisao2();
                    }
                    data = new Data();
                    pl = new PreferencesLogin(context);
                    processo.setPrevisao(servico.substring(0, 10));
                    // The second forecast is the chosen date plus the slack days from the login
                    // preferences. The date is converted with `dataUS` and `toDate`, shifted by
                    // `dataSoma`, then formatted back with `toString` and `dataBR`.
                    processo.setPrevisao2(data.dataBR(data.toString(data.dataSoma(data.toDate(data.dataUS(servico.substring(0, 10))), pl.getPrazoFolga()))));
                    processo.setPrevisaoHora(parecer);
                }
                new DaoProcessoOperacoes(context, this, processo, false).opPrevisao(tipoHistorico, previsaoHist);
                break;
        }
    }

    /**
     * Builds the list of stages to pass through and calls the DAO only if that list is not empty.
     * When it is empty, no callback reaches `ic`. Going forward needs right 1 on each stage, and
     * going back or staying needs right 3.
     */
    private void administrativo(Processo processo, Integer codSetor) {
        List<Integer> estagios = new ArrayList<>();
        Boolean realizado = false;
        Integer codDireito = 1;
        if (codSetor > processo.getCodEstagio()) {

            // Going forward to any stage but 6 walks each stage after the current one, up to the
            // target, and stops at the first stage without the right. For example, going from 2 to
            // 5 with rights on 3 and 4 but not on 5 gives [3, 4].
            if (!codSetor.equals(6)) {
                Integer index = processo.getCodEstagio();
                while (true) {
                    index++;
                    if (index <= codSetor) {
                        realizado = true;
                        if (verificaDireito(index, codDireito)) {
                            estagios.add(index);
                        } else break;
                    } else {
                        break;
                    }
                }
            } else {
                // Stage 6 is reached in one step: only 6 itself is checked and added, and no
                // stages in between.
                realizado = true;
                if (verificaDireito(6, codDireito)) {
                    estagios.add(codSetor);
                }
            }
        } else {
            // Leaving stage 6 needs right 3 on it. Without that right, the method returns before
            // anything is queued.
            if (processo.getCodEstagio().equals(6)) {
                codDireito = 3;
                if (!verificaDireito(6, codDireito)) {
                    return;
                }
                estagios.add(6);
            }
            codDireito = 3;

            boolean boolDireito;
            // stage 6, when left, is already in the list
            Integer index = estagios.contains(6) ? 5 : processo.getCodEstagio();
            while (true) {
                boolDireito = false;
                if (index >= codSetor) {
                    if (verificaDireito(index, codDireito))
                        boolDireito = true;
                    if (boolDireito) {
                        estagios.add(index);
                        index = index - 1;
                    } else  break;
                } else {
                    break;
                }
            }
        }
        if (estagios.size() >0) {

            // The last argument is true only here, so administrative moves are the only operations
            // that ask the DAO for a message. `realizado` is true only for forward moves.
            new DaoProcessoOperacoes(context, this, processo, true).opAdministrativo(estagios, realizado, codSetor);
        }

    }

    /**
     * Maps a stage to the rights code checked with `DaoDireitos`. Stages 1 and 2 share the same
     * code, and any stage outside 1 to 6 is denied.
     */
    private Boolean verificaDireito(Integer setor, Integer direito) {
        Boolean permitido = false;
        DaoDireitos daoDireitos = new DaoDireitos(context);

        switch (setor) {
            case 1:
                permitido = daoDireitos.isAllow(38, direito);
                break;

            case 2:
                permitido = daoDireitos.isAllow(38, direito);
                break;

            case 3:
                permitido = daoDireitos.isAllow(40, direito);
                break;

            case 4:
                permitido = daoDireitos.isAllow(41, direito);
                break;

            case 5:
                permitido = daoDireitos.isAllow(42, direito);
                break;

            case 6:
                permitido = daoDireitos.isAllow(43, direito);
                break;
        }

        return permitido;
    }

    /**
     * `usuario` is the constructor's `servico` text. -2 marks the process as ready without
     * touching its sector. Any other value, -1 included, becomes the new sector before the service
     * transfer.
     */
    private void produtivo(Processo processo, Integer codSetor, String usuario) {
        Boolean exibeMensagem = false;
        if (codSetor.equals(-2)) {
            new DaoProcessoOperacoes(context, this, processo, exibeMensagem).opPronto(1);
        } else if (codSetor.equals(-1)) {
            processo.setCodSetor(codSetor);
            new DaoProcessoOperacoes(context, this, processo, exibeMensagem).opServico(usuario);
        } else {
            processo.setCodSetor(codSetor);
            new DaoProcessoOperacoes(context, this, processo, exibeMensagem).opServico(usuario);
        }
    }

    @Override
    public void callBackDaoProcessoOperacoes(Integer codProcesso, String msg, Boolean opIsComplete) {
        ic.callBackProcessoMudaSetor(codProcesso, msg, opIsComplete);
    }

    public interface ICallBackProcessoMudaSetor {
        void callBackProcessoMudaSetor(Integer codProcesso, String msg, Boolean retorno);
    }
}
