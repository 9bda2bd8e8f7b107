/*
 * Shows one read-only review row: a gray description and the field's value formatted by subform
 * type. The String overload gathers the main value plus any child values into an array and passes
 * it to the array overload. That overload hides the row when the subform's rule reports the field
 * invisible, builds the display text and masks it for password fields. bind must run after the
 * layout's views are bound, since it writes to tvDescricaoForm and tvValor.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.text.InputType;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.review_form)
public class ReviewFormView extends LinearLayout {

    @ViewById
    public TextViewPlus tvIcon;

    @ViewById
    public TextViewPlus tvValor;

    @ViewById
    public TextView tvDescricaoForm;

    public ReviewFormView(Context context) {
        super(context);
    }

    /**
     * The list holds the value first, then each child value in order: value "a" with children
     * ["b"] becomes ["a","b"]. subForm is dereferenced, so it must not be null.
     */
    public void bind(String descricao, String value, SubFormDTO subForm, SubFormDTO subFormLocal) {
        List<String> valores = new ArrayList<>();
        valores.add(value);
        //pega os valores filhos do subForm
        if (subForm.getChildrenValues() != null && subForm.getChildrenValues().size() > 0) {
            for (String valor : subForm.getChildrenValues()) valores.add(valor);
        }
        String[] valoresTemp = new String[valores.size()];
        valoresTemp = valores.toArray(valoresTemp);
        bind(descricao, valoresTemp, subForm, subFormLocal);
    }

    public void bind(String descricao, String[] value, SubFormDTO subForm, SubFormDTO subFormLocal) {
        if (subForm.getRuleConfig() != null) {
            //se o campo for invisivel na tela, deve ser sumido no componente de revisao tambem
            boolean visible = subForm.getRuleConfig().checkVisible(subForm, subFormLocal);
            // Only GONE is ever set here, so a row hidden on one bind stays hidden on any later
            // bind.
            if (!visible) {
                this.setVisibility(GONE);
            }
        }

        String typeDate = subForm.getType();
        tvDescricaoForm.setTextColor(this.getResources().getColor(R.color.gray_9));
        tvDescricaoForm.setText(descricao);

        // A null or empty array clears the text and skips the password check.
        if (value == null || value.length == 0) {
            tvValor.setText("");
        } else {
            String valor = "";
            // For both select types the text comes from the subform's labels; the value array only
            // decides that this branch is reached.
            if (typeDate.equalsIgnoreCase("SimpleSelect")) {
                // The first label is shown unless it equals "Selecione..." ignoring case, in which
                // case the text stays empty.
                if (subForm.getLabel() != null && subForm.getLabel().length != 0 && !subForm.getLabel()[0].equalsIgnoreCase("Selecione...")) {
                    valor = subForm.getLabel()[0];
                }
            } else if (typeDate.equalsIgnoreCase("MultipleSelect")) {
                if (subForm.getLabel() != null && subForm.getLabel().length != 0) {
                    // Labels become bullet lines: ["X","Y"] gives "• X\n• Y". When the first label
                    // is "Selecione...", every label but the last is skipped, and an empty last
                    // label adds nothing.
                    for (int i = 0; i < subForm.getLabel().length; i++) {
                        if (i == subForm.getLabel().length - 1) {
                            if (!subForm.getLabel()[i].isEmpty()) {
                                valor += "\u2022 " + subForm.getLabel()[i];
                            } else {
                                valor += "";
                            }
                        } else {
                            if (!subForm.getLabel()[0].equalsIgnoreCase("Selecione...")) {
                                valor += "\u2022 " + subForm.getLabel()[i] + "\n";
                            }
                        }
                    }
                }
            } else {
                // Entries are joined with " \n ", null counts as empty, and nothing precedes the
                // first text: ["a","b"] gives "a \n b", while [null,"b"] gives just "b".
                for (String item : value) {
                    if (!valor.equals("")) {
                        valor += " \n ";
                    }
                    if (item == null) {
                        item = "";
                    }
                    valor += item;
                }
            }

            // Campos de data sem valor exibem os valores do proprio subform.
            if (typeDate.equalsIgnoreCase("DateTime") && valor.isEmpty()) {
                // Uses the same joining rule as the generic branch above.
                for (String item : subForm.getValue()) {
                    if (!valor.equals("")) {
                        valor += " \n ";
                    }
                    if (item == null) {
                        item = "";
                    }
                    valor += item;
                }
            }

            tvValor.setText(valor);

            // Descobre se o tipo de campo deve ser tratado como senha.
            if (subForm.getTextType() != null) {
                // Caso seja uma senha, esconde o texto da revisao.
                if (subForm.getTextType().equals("Password")) {
                    tvValor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        }
    }

    /**
     * Returns true only for type "List" (case-insensitive) when the option text contains
     * "Selecione". Any exception while reading the text is printed and yields false.
     */
    public boolean isDefaultOptionList(Option option, String typeData) {
        boolean result = false;
        if ("List".equalsIgnoreCase(typeData)) {
            try {
                if (option.getText().contains("Selecione")) {
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
