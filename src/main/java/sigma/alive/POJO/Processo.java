/*
 * Holds the data of one record as plain mutable fields that callers fill and read through getters
 * and setters, with no validation, parsing or derived values. Text values, dates included, are
 * Strings. Numeric codes are nullable Integers, and status flags are mostly primitive booleans. A
 * Cliente object is attached from construction, and two Bitmap images travel with the object but
 * are transient, so Java serialization leaves them null in a deserialized copy. Several flags have
 * both a get-prefixed and an is-prefixed reader of the same field, so either name gives the same
 * answer.
 */
package sigma.alive.POJO;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Android's Bitmap does not implement Serializable, which is why the two image fields below are
 * marked transient; without that, writing a Processo through an ObjectOutputStream would fail on
 * the images.
 */
public class Processo extends ItemData implements Serializable,Comparable<Processo>{

    /**
     * Starts as an empty Cliente, so getCliente on a fresh object returns a usable instance rather
     * than null; setCliente stores whatever it is given, null included.
     */
    private Cliente cliente = new Cliente();
    /**
     * Every one of these Strings starts null, and dates and times such as agendamento, previsao
     * and dataLiberacao are kept as text exactly as the caller supplied them, so any format rule
     * lives with the code that fills them.
     */
    private String placa,veiculo,prisma,seguradora, empresa,consultor,orcamentista,cor,agendamento,agendamentoHora,
            previsao,previsao2,previsaoHora, ultimaInteracao, setor, fab, vei, mod, ano, ano2, dataLiberacao,
            prioridade, tipoEntrega, CNPJFuncTrabalhando,CNPJEmpresa,detalhe;
    /**
     * Boxed so that an unset code stays null instead of 0; unboxing one, as in int s =
     * p.getCodSetor(), throws NullPointerException until the matching setter has stored a value.
     */
    private Integer color, codAno, codVeiculo, codFabricante, codModelo, codEstagio, codOrcamentista, codEmpresa,
            codSeguradora,codSetor,codConsultor,tipoCliente, codTipoEntrega,cliCodigo;
    /**
     * Primitive flags default to false, so a flag never set reads the same as one explicitly
     * cleared.
     */
    private boolean  pt,previsaoAlterada,pendenteCompras,
            pendenteRecebimento, OSFeita, pendenteComplemento, faturado,retReclamacao, retRevisao;
    /**
     * No access modifier, so other classes in sigma.alive.POJO can read and write these three
     * directly, skipping the setters; each also has both a get and an is reader.
     */
    boolean situacaoOficina, situacaoProprietario,exibirTrabalhando;
    private String tempoEspera,sinistro;
    /**
     * Transient, so this image is not written by serialization and is null after deserialization
     * until setFoto is called again.
     */
    private transient Bitmap foto;
    private transient Bitmap fotoFuncionarioTrabalhando;
    /**
     * Money-like values such as franquia, desconto and pagamento are Strings too; nothing here
     * converts them to numbers.
     */
    private String dataCadastro,dataVistoriaMarcada, dataVistoria, dataServico, dataPronto, dataEntregue,franquia,avarias,desconto,pagamento;
    private String situacaoData;
    /**
     * Boxed Boolean with three states: null until set, then true or false; unboxing it in a
     * condition, for example if (p.isPendenteRecebimentoNEssencial()), throws NullPointerException
     * while it is still null.
     */
    private Boolean pendenteRecebimentoNEssencial;
    /**
     * Package-private int that defaults to 0, so an unset value cannot be told apart from an
     * explicit 0.
     */
    int tipoRetorno;

    public String getCNPJEmpresa() {
        return CNPJEmpresa;
    }

    public void setCNPJEmpresa(String CNPJEmpresa) {
        this.CNPJEmpresa = CNPJEmpresa;
    }

    public String getCNPJFuncTrabalhando() {
        return CNPJFuncTrabalhando;
    }

    public void setCNPJFuncTrabalhando(String CNPJFuncTrabalhando) {
        this.CNPJFuncTrabalhando = CNPJFuncTrabalhando;
    }

    /**
     * cliCodigo is stored on Processo itself and is not linked to the cliente object; changing one
     * leaves the other as it was.
     */
    public Integer getCliCodigo() {
        return cliCodigo;
    }

    public void setCliCodigo(Integer cliCodigo) {
        this.cliCodigo = cliCodigo;
    }

    /**
     * Same field as isSituacaoOficina; the single setter is setSituacaoOficina, so both readers
     * always agree.
     */
    public boolean getSituacaoOficina() {
        return situacaoOficina;
    }

    public boolean getSituacaoProprietario() {
        return situacaoProprietario;
    }

    public boolean getExibirTrabalhando() {
        return exibirTrabalhando;
    }

    /**
     * These get-prefixed readers mirror the is-prefixed ones further down and return the same
     * fields, so swapping one name for the other changes nothing.
     */
    public boolean getPendenteCompras() {
        return pendenteCompras;
    }

    public boolean getPendenteRecebimento() {
        return pendenteRecebimento;
    }

    public boolean getOSFeita() {
        return OSFeita;
    }

    public boolean getPendenteComplemento() {
        return pendenteComplemento;
    }

    public boolean getRetReclamacao() {
        return retReclamacao;
    }

    public boolean getRetRevisao() {
        return retRevisao;
    }



    /**
     * Returns the stored reference itself, so changes made through the returned Cliente show up in
     * this Processo.
     */
    public Cliente getCliente() {
        return cliente;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    public String getPlaca() {
        return placa;
    }

    public void setPlaca(String placa) {
        this.placa = placa;
    }

    public String getPrisma() {
        return prisma;
    }

    public void setPrisma(String prisma) {
        this.prisma = prisma;
    }

    /**
     * veiculo and vei are separate fields with separate setters; nothing here keeps them in step,
     * and codVeiculo is independent of both as well.
     */
    public String getVeiculo() {
        return veiculo;
    }

    public void setVeiculo(String veiculo) {
        this.veiculo = veiculo;
    }

    public String getSeguradora() {
        return seguradora;
    }

    public void setSeguradora(String seguradora) {
        this.seguradora = seguradora;
    }

    public String getEmpresa() {
        return empresa;
    }

    public void setEmpresa(String empresa) {
        this.empresa = empresa;
    }

    public String getConsultor() {
        return consultor;
    }

    public void setConsultor(String consultor) {
        this.consultor = consultor;
    }

    public String getOrcamentista() {
        return orcamentista;
    }

    public void setOrcamentista(String orcamentista) {
        this.orcamentista = orcamentista;
    }

    public String getCor() {
        return cor;
    }

    public void setCor(String cor) {
        this.cor = cor;
    }

    /**
     * Code setters accept null, which restores the unset state described for the Integer fields.
     */
    public Integer getCodSeguradora() {
        return codSeguradora;
    }

    public void setCodSeguradora(Integer codSeguradora) {
        this.codSeguradora = codSeguradora;
    }

    public Integer getCodEmpresa() {
        return codEmpresa;
    }

    public void setCodEmpresa(Integer codEmpresa) {
        this.codEmpresa = codEmpresa;
    }

    public Integer getCodOrcamentista() {
        return codOrcamentista;
    }

    public void setCodOrcamentista(Integer codOrcamentista) {
        this.codOrcamentista = codOrcamentista;
    }

    public Integer getCodConsultor() {
        return codConsultor;
    }

    public void setCodConsultor(Integer codConsultor) {
        this.codConsultor = codConsultor;
    }

    public Integer getCodFabricante() {
        return codFabricante;
    }

    public void setCodFabricante(Integer codFabricante) {
        this.codFabricante = codFabricante;
    }

    public Integer getCodVeiculo() {
        return codVeiculo;
    }

    public void setCodVeiculo(Integer codVeiculo) {
        this.codVeiculo = codVeiculo;
    }

    public Integer getCodModelo() {
        return codModelo;
    }

    public void setCodModelo(Integer codModelo) {
        this.codModelo = codModelo;
    }

    public Integer getCodAno() {
        return codAno;
    }

    public void setCodAno(Integer codAno) {
        this.codAno = codAno;
    }

    public String getFab() {
        return fab;
    }

    public void setFab(String fab) {
        this.fab = fab;
    }

    public String getVei() {
        return vei;
    }

    public void setVei(String vei) {
        this.vei = vei;
    }

    public String getMod() {
        return mod;
    }

    public void setMod(String mod) {
        this.mod = mod;
    }

    public String getAno() {
        return ano;
    }

    public void setAno(String ano) {
        this.ano = ano;
    }

    /**
     * ano and ano2 are independent strings; setting one does not touch the other or codAno.
     */
    public String getAno2() {
        return ano2;
    }

    public void setAno2(String ano2) {
        this.ano2 = ano2;
    }

    public boolean isSituacaoOficina() {
        return situacaoOficina;
    }

    public void setSituacaoOficina(boolean situacaoOficina) {
        this.situacaoOficina = situacaoOficina;
    }

    public boolean isSituacaoProprietario() {
        return situacaoProprietario;
    }

    public void setSituacaoProprietario(boolean situacaoProprietario) {
        this.situacaoProprietario = situacaoProprietario;
    }

    public boolean isExibirTrabalhando() {
        return exibirTrabalhando;
    }

    public void setExibirTrabalhando(boolean exibirTrabalhando) {
        this.exibirTrabalhando = exibirTrabalhando;
    }

    public String getAgendamento() {
        return agendamento;
    }

    public void setAgendamento(String agendamento) {
        this.agendamento = agendamento;
    }

    public String getAgendamentoHora() {
        return agendamentoHora;
    }

    public void setAgendamentoHora(String agendamentoHora) {
        this.agendamentoHora = agendamentoHora;
    }

    /**
     * previsao, previsao2 and previsaoHora are stored independently, and changing any of them does
     * not set previsaoAlterada, which has to be updated through its own setter.
     */
    public String getPrevisao() {
        return previsao;
    }

    public void setPrevisao(String previsao) {
        this.previsao = previsao;
    }

    public String getPrevisao2() {
        return previsao2;
    }

    public void setPrevisao2(String previsao2) {
        this.previsao2 = previsao2;
    }

    public String getPrevisaoHora() {
        return previsaoHora;
    }

    public void setPrevisaoHora(String previsaoHora) {
        this.previsaoHora = previsaoHora;
    }

    public String getUltimaInteracao() {
        return ultimaInteracao;
    }

    public void setUltimaInteracao(String ultimaInteracao) {
        this.ultimaInteracao = ultimaInteracao;
    }

    public Integer getCodSetor() {
        return codSetor;
    }

    public void setCodSetor(Integer codSetor) {
        this.codSetor = codSetor;
    }

    public Integer getCodEstagio() {
        return codEstagio;
    }

    public void setCodEstagio(Integer codEstagio) {
        this.codEstagio = codEstagio;
    }

    public String getDetalhe() {
        return detalhe;
    }

    public void setDetalhe(String detalhe) {
        this.detalhe = detalhe;
    }

    public String getPrioridade() {
        return prioridade;
    }

    public void setPrioridade(String prioridade) {
        this.prioridade = prioridade;
    }

    public Integer getTipoCliente() {
        return tipoCliente;
    }

    public void setTipoCliente(Integer tipoCliente) {
        this.tipoCliente = tipoCliente;
    }

    public boolean isFaturado() {
        return faturado;
    }

    public void setFaturado(boolean faturado) {
        this.faturado = faturado;
    }

    public String getTipoEntrega() {
        return tipoEntrega;
    }

    public void setTipoEntrega(String tipoEntrega) {
        this.tipoEntrega = tipoEntrega;
    }

    public Integer getCodTipoEntrega() {
        return codTipoEntrega;
    }

    public void setCodTipoEntrega(Integer codTipoEntrega) {
        this.codTipoEntrega = codTipoEntrega;
    }

    public boolean isPendenteCompras() {
        return pendenteCompras;
    }

    public void setPendenteCompras(boolean pendenteCompras) {
        this.pendenteCompras = pendenteCompras;
    }

    public boolean isPendenteRecebimento() {
        return pendenteRecebimento;
    }

    /**
     * Same plain assignment as the other setters, just written on one line.
     */
    public void setPendenteRecebimento(boolean pendenteRecebimento) { this.pendenteRecebimento = pendenteRecebimento; }

    public boolean isOSFeita() {
        return OSFeita;
    }

    public void setOSFeita(boolean OSFeita) {
        this.OSFeita = OSFeita;
    }

    public boolean isPendenteComplemento() {
        return pendenteComplemento;
    }

    public void setPendenteComplemento(boolean pendenteComplemento) {
        this.pendenteComplemento = pendenteComplemento;
    }

    /**
     * Reads the same field as isPrevisaoAlterada.
     */
    public boolean getPrevisaoAlterada() {
        return previsaoAlterada;
    }

    public void setPrevisaoAlterada(boolean previsaoAlterada) {
        this.previsaoAlterada = previsaoAlterada;
    }

    public String getSituacaoData() {
        return situacaoData;
    }

    public void setSituacaoData(String situacaoData) {
        this.situacaoData = situacaoData;
    }

    public String getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(String dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    public String getDataVistoriaMarcada() {
        return dataVistoriaMarcada;
    }

    public void setDataVistoriaMarcada(String dataVistoriaMarcada) {
        this.dataVistoriaMarcada = dataVistoriaMarcada;
    }

    public String getDataVistoria() {
        return dataVistoria;
    }

    public void setDataVistoria(String dataVistoria) {
        this.dataVistoria = dataVistoria;
    }

    public String getDataLiberacao() {
        return dataLiberacao;
    }

    public void setDataLiberacao(String dataLiberacao) {
        this.dataLiberacao = dataLiberacao;
    }

    public String getDataServico() {
        return dataServico;
    }

    public void setDataServico(String dataServico) {
        this.dataServico = dataServico;
    }

    public String getDataPronto() {
        return dataPronto;
    }

    public void setDataPronto(String dataPronto) {
        this.dataPronto = dataPronto;
    }

    public String getDataEntregue() {
        return dataEntregue;
    }

    public void setDataEntregue(String dataEntregue) {
        this.dataEntregue = dataEntregue;
    }

    public String getFranquia() {
        return franquia;
    }

    public void setFranquia(String franquia) {
        this.franquia = franquia;
    }

    public String getAvarias() {
        return avarias;
    }

    public void setAvarias(String avarias) {
        this.avarias = avarias;
    }

    public String getDesconto() {
        return desconto;
    }

    public void setDesconto(String desconto) {
        this.desconto = desconto;
    }

    public String getPagamento() {
        return pagamento;
    }

    public void setPagamento(String pagamento) {
        this.pagamento = pagamento;
    }

    public boolean isRetRevisao() {
        return retRevisao;
    }

    public void setRetRevisao(boolean retRevisao) {
        this.retRevisao = retRevisao;
    }

    public boolean isRetReclamacao() {
        return retReclamacao;
    }

    public void setRetReclamacao(boolean retReclamacao) {
        this.retReclamacao = retReclamacao;
    }

    /**
     * Returns the package-private int, which is 0 for a fresh object.
     */
    public int getTipoRetorno() {
        return tipoRetorno;
    }

    public void setTipoRetorno(int tipoRetorno) {
        this.tipoRetorno = tipoRetorno;
    }

    /**
     * getPt and isPt both read pt, so either form may be called.
     */
    public boolean getPt() {
        return pt;
    }

    public boolean isPt() {
        return pt;
    }

    public void setPt(boolean pt) {
        this.pt = pt;
    }

    /**
     * Integer, so null until setColor stores a value; callers that unbox it need a null check
     * first.
     */
    public Integer getColor() {
        return color;
    }

    public void setColor(Integer color) {
        this.color = color;
    }

    public String getTempoEspera() {
        return tempoEspera;
    }

    public void setTempoEspera(String tempoEspera) {
        this.tempoEspera = tempoEspera;
    }

    /**
     * Null on a new object and after deserialization; setFoto stores the Bitmap reference it
     * receives directly.
     */
    public Bitmap getFoto() {
        return foto;
    }

    public void setFoto(Bitmap foto) {
        this.foto = foto;
    }

    /**
     * Follows the same transient rule as foto, so it is null after deserialization and must be set
     * again.
     */
    public Bitmap getFotoFuncionarioTrabalhando() {
        return fotoFuncionarioTrabalhando;
    }

    public void setFotoFuncionarioTrabalhando(Bitmap fotoFuncionarioTrabalhando) {
        this.fotoFuncionarioTrabalhando = fotoFuncionarioTrabalhando;
    }

    public String getSetor() {
        return setor;
    }

    public void setSetor(String setor) {
        this.setor = setor;
    }

    public String getSinistro() {
        return sinistro;
    }

    public void setSinistro(String sinistro) {
        this.sinistro = sinistro;
    }

    public boolean isPrevisaoAlterada() {
        return previsaoAlterada;
    }

    /**
     * Returns the boxed value, null until set, so unboxing it directly can throw
     * NullPointerException.
     */
    public Boolean isPendenteRecebimentoNEssencial() {
        return pendenteRecebimentoNEssencial;
    }

    public void setPendenteRecebimentoNEssencial(Boolean pendenteRecebimentoNEssencial) {
        this.pendenteRecebimentoNEssencial = pendenteRecebimentoNEssencial;
    }

    /**
     * Same field and same null behaviour as isPendenteRecebimentoNEssencial.
     */
    public Boolean getPendenteRecebimentoNEssencial() {
        return pendenteRecebimentoNEssencial;
    }

    @Override
    public int compareTo(Processo processo) {
        return 0;
    }
}
