/*
 * Connects five checkboxes to a ViewValoracao, and bind must run before the boxes do anything,
 * since it registers the listeners that forward each change. Room, children and urgency pass their
 * state straight on. The two further-procedure boxes forward only unticking, while a tap that
 * ticks them asks the hosting ValoracaoActivity for the picker. The activity can untick or hide
 * boxes through the methods at the end, and those run the same listeners.
 */
package br.com.bradafen.tabelas.gui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import br.com.bradafen.tabelas.gui.ValoracaoActivity;
import br.com.mtmtecnologia.mobilex.R;

/**
 * The options page of the price calculator: private room, children, urgency, and further
 * procedures through the same or different accesses. Each option recomputes the values at once;
 * ticking one of the last two opens the procedure picker.
 */
public class ViewOpcoesValoracao extends LinearLayout {

    public CheckBox ckAcomodacao, ckCriancas, ckUrgencia, ckMesmaVia, ckDiffVias;
    public ViewValoracao viewValoracao;

    public ViewOpcoesValoracao(Context context) {
        super(context);
        init();
    }

    public ViewOpcoesValoracao(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_opcoes_valoracao, this, true);
        ckAcomodacao = findViewById(R.id.ck_acomodacao);
        ckCriancas = findViewById(R.id.ck_criancas);
        ckUrgencia = findViewById(R.id.ck_urgencia);
        ckMesmaVia = findViewById(R.id.ck_mesma_via);
        ckDiffVias = findViewById(R.id.ck_diff_vias);
    }

    /**
     * Listeners are added here rather than in init, so state changes made before bind reach no
     * ViewValoracao.
     */
    public void bind(final ViewValoracao viewValoracao) {
        this.viewValoracao = viewValoracao;
        ckAcomodacao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                viewValoracao.setAcomodacao(isChecked);
            }
        });
        ckCriancas.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                viewValoracao.setCriancas(isChecked);
            }
        });
        ckUrgencia.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                viewValoracao.setUrgencia(isChecked);
            }
        });
        ckMesmaVia.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // Ticking forwards nothing here, because the procedures arrive later from the
                // picker. Unticking clears them, and setAdicionalMesmaVia then asks the activity
                // to untick again; that loop stops because setChecked on a box that is already
                // unticked fires no listener.
                if (!isChecked) {
                    viewValoracao.setAdicionalMesmaVia(false, null);
                }
            }
        });
        ckDiffVias.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (!isChecked) {
                    viewValoracao.setAdicionalDiffVias(false, null);
                }
            }
        });
        // A tap that ticks one of these opens the picker of the further procedures.
        ckMesmaVia.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // CompoundButton toggles before calling the click listener, so isChecked is
                // already the new state; setChecked from code fires no click, so only a user's tap
                // opens the picker.
                if (ckMesmaVia.isChecked() && getContext() instanceof ValoracaoActivity) {
                    ((ValoracaoActivity) getContext()).openProcedimentos(true);
                }
            }
        });
        ckDiffVias.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ckDiffVias.isChecked() && getContext() instanceof ValoracaoActivity) {
                    ((ValoracaoActivity) getContext()).openProcedimentos(false);
                }
            }
        });
    }

    /**
     * setChecked(false) runs the children listener first, so the calculation drops that addition
     * before the box is hidden.
     */
    public void hideOpcaoCriancas() {
        ckCriancas.setChecked(false);
        ckCriancas.setVisibility(GONE);
    }

    /**
     * Unticking goes through the change listener, which clears the same-access procedures in the
     * calculation.
     */
    public void uncheckOpcaoMesmaVia() {
        ckMesmaVia.setChecked(false);
    }

    public void uncheckOpcaoDiferentesVias() {
        ckDiffVias.setChecked(false);
    }
}
