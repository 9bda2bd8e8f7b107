/*
 * Holds the option flags and picked procedures set by the options page, recomputes every value
 * through calcular after each change, and writes the results to six text views. All prices come
 * from LibraryDbConnection: the porte value for the main procedure and for each further one, plus
 * the table's UCO and film unit values. bind must supply the item and the table first; until then
 * calcular does nothing.
 */
package br.com.bradafen.tabelas.gui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.bradafen.tabelas.gui.ValoracaoActivity;
import br.com.bradafen.tabelas.tools.ToolsData;
import br.com.bradafen.tabelas.tools.cbhpm.CBHPMData;
import br.com.bradafen.tabelas.tools.cbhpm.CBHPMDescriptor;
import br.com.bradafen.tabelas.tools.database.LibraryDbConnection;
import br.com.mtmtecnologia.mobilex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The price of a CBHPM procedure: the surgeon's fee (the porte's value, plus the additions that
 * the options switch on), further procedures (50% of their porte through the same access, 70%
 * through different ones), the assistants' share of the fees, the operating cost (UCO x the
 * table's UCO value), the film (m2 x the table's film value) and the total.
 */
public class ViewValoracao extends LinearLayout {

    public TextView tvHonorario, tvAdicionais, tvAuxiliares, tvCustoOperacional, tvFilme, tvTotal;

    public CBHPMData data;
    public CBHPMDescriptor library;
    public boolean acomodacao, criancas, urgencia;
    public List<ToolsData> adicionaisMesmaVia;
    public List<ToolsData> adicionaisDiffVias;

    public double honorario, adicionais, auxiliares, custoOperacional, filme, total;

    public ViewValoracao(Context context) {
        super(context);
        init();
    }

    public ViewValoracao(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_valoracao, this, true);
        tvHonorario = findViewById(R.id.tv_honorario);
        tvAdicionais = findViewById(R.id.tv_adicionais);
        tvAuxiliares = findViewById(R.id.tv_auxiliares);
        tvCustoOperacional = findViewById(R.id.tv_custo_operacional);
        tvFilme = findViewById(R.id.tv_filme);
        tvTotal = findViewById(R.id.tv_total);
    }

    /**
     * After the first calculation, a hosting ValoracaoActivity is told to show the breakdown.
     */
    public void bind(CBHPMData data, CBHPMDescriptor library) {
        this.data = data;
        this.library = library;
        calcular();
        if (getContext() instanceof ValoracaoActivity) {
            ((ValoracaoActivity) getContext()).showDetalhamento();
        }
    }

    public void setAcomodacao(boolean acomodacao) {
        this.acomodacao = acomodacao;
        calcular();
    }

    public void setCriancas(boolean criancas) {
        this.criancas = criancas;
        calcular();
    }

    public void setUrgencia(boolean urgencia) {
        this.urgencia = urgencia;
        calcular();
    }

    /** On with the picked procedures, or off (the option is unticked too). */
    public void setAdicionalMesmaVia(boolean ativo, ArrayList<ToolsData> procedimentos) {
        // Turning the option off drops the list whatever is passed, so calcular skips that group.
        adicionaisMesmaVia = ativo ? procedimentos : null;
        calcular();
        if (!ativo && getContext() instanceof ValoracaoActivity) {
            ((ValoracaoActivity) getContext()).uncheckOpcaoMesmaVia();
        }
    }

    public void setAdicionalDiffVias(boolean ativo, ArrayList<ToolsData> procedimentos) {
        adicionaisDiffVias = ativo ? procedimentos : null;
        calcular();
        if (!ativo && getContext() instanceof ValoracaoActivity) {
            ((ValoracaoActivity) getContext()).uncheckOpcaoDiferentesVias();
        }
    }

    /**
     * Opens a new connection on each run; if any lookup throws, the text views keep their previous
     * values.
     */
    public void calcular() {
        if (data == null || library == null) {
            return;
        }
        LibraryDbConnection db = new LibraryDbConnection(getContext());
        try {
            // Additions are summed, not compounded: with room and urgency on, the factor is 1 +
            // ACRESCIMO_ACOMODACAO + ACRESCIMO_URGENCIA. It scales the main and further fees but
            // not the operating cost or the film.
            double fator = 1 + (acomodacao ? CBHPMDescriptor.ACRESCIMO_ACOMODACAO : 0)
                    + (urgencia ? CBHPMDescriptor.ACRESCIMO_URGENCIA : 0)
                    + (criancas ? CBHPMDescriptor.ACRESCIMO_CRIANCAS : 0);
            double valorUco = db.getValorUCO(library);
            double valorFilme = db.getValorFilme(library);

            // For example, a porte value of 200 with the factor at 1 gives a fee of 200; the
            // operating cost and the film are unit counts times the table's unit values.
            honorario = db.getValorPorte(library, data.getPorte()) * fator;
            custoOperacional = data.getCustoOperacional() * valorUco;
            filme = data.getFilme() * valorFilme;
            adicionais = 0;
            // Pass 0 uses the same-access list and percentage, pass 1 the different-access ones; a
            // null list is skipped, and entries that are not CBHPMData add nothing.
            for (int i = 0; i < 2; i++) {
                List<ToolsData> lista = i == 0 ? adicionaisMesmaVia : adicionaisDiffVias;
                double percentual = i == 0 ? CBHPMDescriptor.PERCENTUAL_MESMA_VIA : CBHPMDescriptor.PERCENTUAL_DIFERENTES_VIAS;
                if (lista == null) {
                    continue;
                }
                for (ToolsData item : lista) {
                    if (item instanceof CBHPMData) {
                        CBHPMData adicional = (CBHPMData) item;
                        // A further procedure with a porte value of 100 adds 100 × the pass's
                        // percentage × the factor to the fee, while its operating cost and film
                        // are added in full.
                        adicionais += db.getValorPorte(library, adicional.getPorte()) * percentual * fator;
                        custoOperacional += adicional.getCustoOperacional() * valorUco;
                        filme += adicional.getFilme() * valorFilme;
                    }
                }
            }
            auxiliares = 0;
            // Assistant i earns PERCENTUAL_AUXILIARES[i] of the fees, further procedures included.
            // The count is capped at the array's length, so with 2 assistants only the first two
            // shares are summed, and a count of 0 adds nothing.
            for (int i = 0; i < Math.min(data.getNumeroAuxiliares(), CBHPMDescriptor.PERCENTUAL_AUXILIARES.length); i++) {
                auxiliares += (honorario + adicionais) * CBHPMDescriptor.PERCENTUAL_AUXILIARES[i];
            }
            total = honorario + adicionais + auxiliares + custoOperacional + filme;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Values are formatted only after the whole calculation has succeeded.
        tvHonorario.setText(LibraryDbConnection.formatarValor(honorario));
        tvAdicionais.setText(LibraryDbConnection.formatarValor(adicionais));
        tvAuxiliares.setText(LibraryDbConnection.formatarValor(auxiliares));
        tvCustoOperacional.setText(LibraryDbConnection.formatarValor(custoOperacional));
        tvFilme.setText(LibraryDbConnection.formatarValor(filme));
        tvTotal.setText(LibraryDbConnection.formatarValor(total));
    }
}
