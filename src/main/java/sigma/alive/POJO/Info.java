/*
 * Mutable record of one history or note entry, read by InfoAdapter to fill a row. Date and time
 * are kept as separate strings and joined only for display.
 */
package sigma.alive.POJO;

/**
 * One entry of a process's history or notes: when, what, its title and type, who wrote it and for
 * which process.
 */
public class Info {
    private String data;
    private String hora;
    private String info;
    private String titulo;
    /**
     * tipo and codTitulo are boxed, so an unset value is null rather than 0.
     */
    private Integer tipo;
    private Integer codTitulo;
    /**
     * Created with the Info and never replaced, since there is no setter; callers fill it through
     * the Pessoa's own setters.
     */
    private Pessoa funcionario = new Pessoa();
    /**
     * Starts as an empty Processo, but setProcesso can replace it with any value, null included.
     */
    private Processo processo = new Processo();

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public Integer getTipo() {
        return tipo;
    }

    public void setTipo(Integer tipo) {
        this.tipo = tipo;
    }

    public Integer getCodTitulo() {
        return codTitulo;
    }

    public void setCodTitulo(Integer codTitulo) {
        this.codTitulo = codTitulo;
    }

    public Pessoa getFuncionario() {
        return funcionario;
    }

    public Processo getProcesso() {
        return processo;
    }

    public void setProcesso(Processo processo) {
        this.processo = processo;
    }
}
