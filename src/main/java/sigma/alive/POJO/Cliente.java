/*
 * A serializable data holder that extends Pessoa with three string fields, one Integer and one
 * Boolean flag, each reached through a plain getter and setter with no checks.
 */
package sigma.alive.POJO;

import java.io.Serializable;

public class Cliente extends Pessoa implements Serializable {

    private String placa;
    private Integer midiaCodigo;
    private String midia;
    private String veiculo;
    private Boolean isPW;

    public String getPlaca() {
        return placa;
    }

    public void setPlaca(String placa) {
        this.placa = placa;
    }

    public Integer getMidiaCodigo() {
        return midiaCodigo;
    }

    public void setMidiaCodigo(Integer midiaCodigo) {
        this.midiaCodigo = midiaCodigo;
    }

    public String getMidia() {
        return midia;
    }

    public void setMidia(String midia) {
        this.midia = midia;
    }

    public String getVeiculo() {
        return veiculo;
    }

    public void setVeiculo(String veiculo) {
        this.veiculo = veiculo;
    }

    /**
     * Returns the Boolean object, so a caller gets null when setPW was never called, and unboxing
     * it then throws.
     */
    public Boolean getPW() {
        return isPW;
    }

    public void setPW(Boolean PW) {
        isPW = PW;
    }
}
