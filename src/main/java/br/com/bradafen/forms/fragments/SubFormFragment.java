/*
 * Shows one level of a dynamic form inside a fragment. setFields or setRevisionFields store the
 * form DTO and its context, and when the view state is restored renderForms builds views for the
 * child items into llSubFormContainer, recording most of them in componentes. Every value change
 * goes through valueChangedListener: it writes the value into subForm, walks listaDependentes
 * through nextCombo to reload or clear the controls whose external-connection parameters name the
 * changed control, and then re-runs each component's rules. validateFields later walks the same
 * componentes list to check rules, document numbers and media counts. The lists are recreated in
 * onCreateView, so setup must come before the view is created and rendered.
 */
package br.com.bradafen.forms.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import br.com.bradafen.forms.AssignatureFormViewV2;
import br.com.bradafen.forms.AssignatureFormViewV2_;
import br.com.bradafen.forms.AudioFormViewV2;
import br.com.bradafen.forms.AudioFormViewV2_;
import br.com.bradafen.forms.BarcodeFormView;
import br.com.bradafen.forms.DateTimeFormView;
import br.com.bradafen.forms.DateTimeFormView_;
import br.com.bradafen.forms.DesenhoFormViewV2;
import br.com.bradafen.forms.DesenhoFormViewV2_;
import br.com.bradafen.forms.FileUploadFormView;
import br.com.bradafen.forms.FileUploadFormView_;
import br.com.bradafen.forms.FormDinamicoActivity;
import br.com.bradafen.forms.FormView;
import br.com.bradafen.forms.HiddenFormView;
import br.com.bradafen.forms.HiddenFormView_;
import br.com.bradafen.forms.HtmlFormView;
import br.com.bradafen.forms.HtmlFormView_;
import br.com.bradafen.forms.ImageFormViewV2;
import br.com.bradafen.forms.ImageFormViewV2_;
import br.com.bradafen.forms.MultiSelectFormView;
import br.com.bradafen.forms.MultiSelectFormView_;
import br.com.bradafen.forms.NPSFormView;
import br.com.bradafen.forms.NPSFormView_;
import br.com.bradafen.forms.Option;
import br.com.bradafen.forms.ParamComboFormQuery;
import br.com.bradafen.forms.ReviewFormView;
import br.com.bradafen.forms.ReviewFormView_;
import br.com.bradafen.forms.SimpleSelectExtensiveListFormView;
import br.com.bradafen.forms.SimpleSelectFormView;
import br.com.bradafen.forms.SimpleSelectListFormView;
import br.com.bradafen.forms.SimpleSelectView;
import br.com.bradafen.forms.SubFormView;
import br.com.bradafen.forms.SubFormView_;
import br.com.bradafen.forms.TextFormView;
import br.com.bradafen.forms.TextFormView_;
import br.com.bradafen.forms.TitleFormView;
import br.com.bradafen.forms.TitleFormView_;
import br.com.bradafen.forms.ViewMapsForm;
import br.com.bradafen.forms.ViewMapsForm_;
import br.com.bradafen.forms.ws.FormDinamicoDTO;
import br.com.bradafen.forms.ws.RuleConfig;
import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.ws.contents.FormAnswers;
import br.com.bradafen.model.ws.contents.ParameterDTO;
import br.com.bradafen.model.ws.contents.ParametersValue;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;


/**
 * Form state lives only in fields. onViewStateRestored renders only when subForm is already set,
 * so a fragment whose fields were never filled shows an empty container.
 */
public class SubFormFragment extends Fragment {

	/**
	 * Compared with getDateTimeType() when DateTime items are rendered for revision. A match
	 * formats the selected date with the "kk:mm" pattern, where kk is the hour of day from 1 to
	 * 24; any other type takes the date branch.
	 */
	public static final String DATE_TYPE_TIME = "Time";
	public static final String DATE_TYPE_DATE = "Date";
	public static final String SPINNER_TYPE = "SimpleSelectView";

	/**
	 * Receives every view built by renderForms. validateFields and scrollParentTo cast its parent
	 * to ScrollView, so the layout must place it directly inside a ScrollView.
	 */
	public LinearLayout llSubFormContainer;

 @Override
 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
  // attachToRoot is false because the fragment machinery attaches the returned view to the
  // container itself.
  View view = inflater.inflate(R.layout.frag_form_dinamico,container,false);

  llSubFormContainer = null;
  llSubFormContainer = (LinearLayout) view.findViewById(R.id.ll_sub_form_container);
  // New empty lists each time the view is created, so components of an earlier view are dropped.
  // renderForms appends to componentes and registerComponenteReceiver appends to listaDependentes,
  // so both must run after this method.
  componentes = new ArrayList<FormView>();
  listaDependentes = new ArrayList<Dependente>();
  listaParamQuery = new ArrayList<>();

  return view;
 }

 @Override
 public void onViewStateRestored(Bundle savedInstanceState) {
  super.onViewStateRestored(savedInstanceState);

  // subForm is set only by setFields or setRevisionFields. Without one of those calls nothing is
  // rendered and componentes stays empty.
  if (subForm != null) {
   renderForms();
  }
 }

	public TextViewPlus tvSubtitle;

	/**
	 * Shared by the component views that get it in renderForms. Each change stores the new values
	 * in the root subForm, refreshes the dependent controls starting at listaDependentes index 0,
	 * and then re-evaluates the rules of every built component against subForm.
	 */
	public FormView.ValueChangedListener valueChangedListener = new FormView.ValueChangedListener() {
		@Override
		public void onValueChanged(String[] valores, RuleConfig rule, String identifier) {
			subForm.setValue(valores);

			// This runs before the rule loop, so the rules see any values that nextCombo filled
			// in, such as a SimpleSelect value recovered from its label text.
			sendComponenteBroadCast(identifier, valores);

			for (FormView componente : componentes) {
				componente.analizeRules(subForm);
			}
		}
	};

	public String appCompanyId;
	/**
	 * renderForms replaces this with the activity's CompanyInfo before building any view, so the
	 * value passed to setFields is read by nothing in between.
	 */
	private CompanyInfo companyInfo;
	/**
	 * Passed to the bind calls of media, file and subform views. setFields can also fill it from
	 * an "attendanceId=" parameter when the argument is null.
	 */
	private String attendanceId;
	private boolean isAgendamento;

	/**
	 * Root DTO whose children are rendered. It is also the context passed to every bind,
	 * validateRules, analizeRules and checkVisible call.
	 */
	public SubFormDTO subForm;
	public Activity activity;

	/**
	 * Views in render order. checkIfIsGuid, nextCombo, registerComponenteReceiver and
	 * validateFields all search or walk this list. In revision mode the read-only review views are
	 * not added, so those methods never see them.
	 */
	public ArrayList<FormView> componentes;

	/**
	 * Pairs of (ruleControlId of a source control, form id of a control that depends on it),
	 * appended by registerComponenteReceiver. A control with several URL parameters gets one pair
	 * per parameter.
	 */
	public List<Dependente> listaDependentes;
	private List<ParamComboFormQuery> listaParamQuery;
	public String audioUrl;
	/**
	 * When true, renderForms takes the revision branch even if subForm is not marked as a revision
	 * screen.
	 */
	private boolean isSubFormRevision;

	private boolean contains(ParamComboFormQuery item) {
		for (int i = 0; i < listaParamQuery.size(); i++) {
			if (listaParamQuery.get(i).getFormId()
					.equalsIgnoreCase(item.getFormId())) {
				listaParamQuery.get(i)
						.setQueryString(item.getQueryString());
				listaParamQuery.get(i).setFormId(item.getFormId());
				listaParamQuery.get(i).setLista(item.getLista());
				listaParamQuery.get(i).setTitle(item.getTitle());

				return true;
			}
		}

		return false;
	}

	/**
	 * Returns false only when a component whose ruleControlId equals ritem (ignoring case) has no
	 * usable label, is not FreeText, and has a non-empty value array. A null ritem, no such
	 * component, or an IllegalArgumentException all give true. Example: ritem "abc", component id
	 * "ABC", label null, type SimpleSelect, value {"5"} gives false.
	 */
	public boolean checkIfIsGuid(String ritem){
		if (ritem == null){
			return true;
		}

		try {
			for (FormView componente : componentes) {
				if (componente.getSubForm().getRuleControlId().equalsIgnoreCase(ritem)) {
					// "No usable label" means the label array is null, has length 0, or has an
					// empty first entry.
					if (componente.getSubForm().getLabel() == null || (componente.getSubForm().getLabel() != null &&
							componente.getSubForm().getLabel().length == 0) || (componente.getSubForm().getLabel() != null &&
							componente.getSubForm().getLabel().length > 0 && componente.getSubForm().getLabel()[0].isEmpty())) {
                        if(!componente.getSubForm().getType().equalsIgnoreCase("FreeText")) {
                        	if (componente.getSubForm().getValue() != null && componente.getSubForm().getValue().length > 0) { 
                                 return false;
                             }
                        }
					}
				}
			}
		}
		catch (IllegalArgumentException e) {
			return true;
		}

	 	return true;
	};

    /**
     * True when UUID.fromString accepts the text. A null or malformed value throws, and the catch
     * turns that into false. nextCombo uses this to tell a URL parameter that names another
     * control's ruleControlId from a literal value.
     */
    private boolean validIfStringIGuid(String vValues) {
		try{
            UUID uuid = UUID.fromString(vValues);
            return true;
        }
        catch (Exception e){
            return false;
        }
    }

    /**
     * For each identifier, only the first component with an equal identifier is handled.
     * Select-type views are cleared and rebound, other types are left untouched. The break then
     * moves on to the next identifier. An exception stops the remaining identifiers.
     */
    public void clearComponentes(ArrayList<String> listaItens){
	    try{
            for (String itensClear : listaItens) {
                for (FormView componente : componentes) {
                	if(componente.getSubForm().getIdentifier().equals(itensClear)){
                		if(componente instanceof SimpleSelectFormView){
                            ((SimpleSelectFormView) componente).clearComponente();
                            ((SimpleSelectFormView) componente).rebind();
                        }
                        if(componente instanceof SimpleSelectExtensiveListFormView){
                            ((SimpleSelectExtensiveListFormView) componente).clearComponente();
                            ((SimpleSelectExtensiveListFormView) componente).rebind();
                        }
                        if(componente instanceof SimpleSelectListFormView){
                            ((SimpleSelectListFormView) componente).clearComponente();
                            ((SimpleSelectListFormView) componente).rebind();
                        }
                        if(componente instanceof MultiSelectFormView){
                            ((MultiSelectFormView) componente).clearComponente();
                            ((MultiSelectFormView) componente).rebind();
                        }

                        break;
                    }
                }
            }
        }
        catch (Exception e){
	        e.printStackTrace();
        }
    }

    /**
     * Finds the entry at Indice whose source equals ritem, then reloads the dependent control
     * named by that entry's form id. Request parameters are built from the dependent's URL
     * parameters, and every other component is shown when its visibility rule allows. Exceptions
     * propagate to sendComponenteBroadCast, which catches and prints them.
     */
    public void nextCombo(int Indice, String ritem, String[] vValores) {
		int indice = Indice;
		if(indice < listaDependentes.size()) {
			Dependente item = listaDependentes.get(indice);
			// On a match this call does not itself move on to later entries. The index, ritem and
			// values are handed to the dependent view through setComboCallback instead.
			if (item.getRuleControlIdDependido().equalsIgnoreCase(ritem)) {
				for (FormView componente : componentes) {
					if (componente.getSubForm().getId().equalsIgnoreCase(item.getFormIdDependente())) {
                             // An empty value array means the source was cleared. The else branch
                             // then blanks the dependent's value and hides and clears select-type
                             // views.
                             if(vValores.length > 0) {

                                boolean ok = true;

                                Map<String, String[]> mapMulti = new HashMap<>();

                                // Only the first parameter is checked for URL params, but the map
                                // below merges the URL params of all parameters.
                                if (componente.getSubForm().getExternalConnection().getParameters()[0].getUrlParams() != null) {
                                    Map<String,String> params = new HashMap<>();
                                    // putAll lets a later parameter overwrite an earlier one's
                                    // entry with the same key.
                                    for (ParameterDTO sopa : componente.getSubForm().getExternalConnection().getParameters()){
                                                params.putAll(sopa.getUrlParams());
                                    }

                                    for (Map.Entry<String, String> urlParam : params.entrySet()) {
                                         String vValues = urlParam.getValue();
                                         // A UUID value names another control and is replaced by
                                         // that control's current data. Any other value is sent
                                         // unchanged, as a literal.
                                         if (validIfStringIGuid(vValues)) {
                                             // The referenced control is some other source, not
                                             // the one that just changed. Its value is looked up
                                             // in componentes.
                                             if (!vValues.equalsIgnoreCase(ritem)){
                                                 for (FormView componenteDependente : componentes) {
                                                      if (componenteDependente.getSubForm().getRuleControlId().equalsIgnoreCase(vValues)) {
                                                          if (componenteDependente.getSubForm().getValue() != null && componenteDependente.getSubForm().getValue().length > 0 &&
                                                                  !componenteDependente.getSubForm().getValue()[0].isEmpty()) {

                                                                // The other control's own value array is used when
                                                                // its first entry is non-empty.
                                                                mapMulti.put(urlParam.getKey(), componenteDependente.getSubForm().getValue());
                                                          }
                                                          else{
                                                              // Otherwise the value is recovered by matching the
                                                              // first label text against the option texts. A
                                                              // SimpleSelect control also gets that option value
                                                              // written back as its value.
                                                              if(componenteDependente.getSubForm().getLabel() != null && componenteDependente.getSubForm().getLabel().length > 0 &&
                                                                  !componenteDependente.getSubForm().getLabel()[0].isEmpty() &&
                                                                  componenteDependente.getSubForm().getOptions() != null && componenteDependente.getSubForm().getOptions().size() > 0) {

                                                                       for (Option op : componenteDependente.getSubForm().getOptions()) {
                                                                                if (op.getText().equals(componenteDependente.getSubForm().getLabel()[0])) {
                                                                                    mapMulti.put(urlParam.getKey(), new String[]{op.getValue()});
                                                                                    if(componenteDependente.getSubForm().getType().equals("SimpleSelect")) {
                                                                                        componenteDependente.getSubForm().setValue(new String[]{op.getValue()});
                                                                                    }
                                                                                }
                                                                       }
                                                              }
                                                              else {
                                                                   // Without a value or a usable label, the raw id is
                                                                   // sent and ok becomes false. The dependent is then
                                                                   // cleared instead of reloaded, and the break leaves
                                                                   // the inner component search.
                                                                   mapMulti.put(urlParam.getKey(), new String[]{vValues});
                                                                   ok = false;
                                                                   break;
                                                              }
                                                          }

                                                          // Only the first component with the matching
                                                          // ruleControlId is used.
                                                          break;
                                                      }
                                                  }
                                             }
                                             else{
                                                 // The parameter names the control that changed, so
                                                 // its new values are sent. An empty first value is
                                                 // replaced by the parameter id and ok becomes false.
                                                 // sendComponenteBroadCast restores that first entry
                                                 // afterwards.
                                                 if(vValores.length > 0) {
                                                     if (vValores[0] != null &&
                                                             vValores[0].isEmpty()) {
                                                         vValores[0] = vValues;
                                                         ok = false;
                                                     }
                                                 }
                                                 mapMulti.put(urlParam.getKey(), vValores);
                                             }
                                         }
                                         else{
                                             mapMulti.put(urlParam.getKey(), new String[]{vValues});
                                         }
                                    }

                                    // null rather than an empty map tells the clear branches below
                                    // that no parameters were built.
                                    if(mapMulti.size() == 0){
                                       mapMulti = null;
                                    }
                                }

                                if (componente instanceof SimpleSelectFormView) {

                                    // Reloads only when the dependent is not the changed control
                                    // itself and every referenced value was found. Example: params
                                    // {tipo: "X"} with a literal value keep ok true, so the
                                    // request is sent with {tipo: ["X"]}.
                                    if (!componente.getSubForm().getRuleControlId().equalsIgnoreCase(ritem) &&
                                        ok) {

                                        String title = componente.getSubForm().getTitle();

                                        if (componente.getSubForm().getRuleConfig().checkVisible(componente.getSubForm(), subForm)) {
                                            componente.setVisibility(View.VISIBLE);
                                        }

                                        ((SimpleSelectFormView) componente).setComboCallback(this, indice, ritem, vValores);
                                        ((SimpleSelectFormView) componente).sendRequest(mapMulti);
                                        ((SimpleSelectFormView) componente).bindDependenteParam(mapMulti);
                                    }
                                    else{
                                        // Clearing happens only when a parameter map exists, so a
                                        // dependent without URL params keeps its current
                                        // selection.
                                        if(mapMulti != null) {
                                                ((SimpleSelectFormView) componente).clearComponente();
                                       }
                                    }
                                }

                                 if (componente instanceof SimpleSelectExtensiveListFormView) {

                                    if (!componente.getSubForm().getRuleControlId().equalsIgnoreCase(ritem) &&
                                        ok) {

                                        String title = componente.getSubForm().getTitle();

                                        if (componente.getSubForm().getRuleConfig().checkVisible(componente.getSubForm(), subForm)) {
                                            componente.setVisibility(View.VISIBLE);
                                        }

                                        ((SimpleSelectExtensiveListFormView) componente).bindDependenteParam(mapMulti);
                                    }
                                    else {

                                        if(mapMulti != null) {
                                               ((SimpleSelectExtensiveListFormView) componente).clearComponente();
                                        }
                                    }
                                }

                                if (componente instanceof SimpleSelectListFormView) {

                                        if (!componente.getSubForm().getRuleControlId().equalsIgnoreCase(ritem)
                                            && ok) {

                                            String title = componente.getSubForm().getTitle();

                                            if (componente.getSubForm().getRuleConfig().checkVisible(componente.getSubForm(), subForm)) {
                                                componente.setVisibility(View.VISIBLE);
                                            }

                                            ((SimpleSelectListFormView) componente).setComboCallback(this, indice, ritem, vValores);
                                            ((SimpleSelectListFormView) componente).sendRequest(mapMulti);
                                            ((SimpleSelectListFormView) componente).bindDependenteParam(mapMulti);
                                        }
                                        else{

                                            if(mapMulti != null) {
                                                   ((SimpleSelectListFormView) componente).clearComponente();
                                              }
                                        }
                                }

                                 // Unlike the other select types, a MultiSelectFormView is cleared
                                 // even when mapMulti is null.
                                 if (componente instanceof MultiSelectFormView) {

                                        if (!componente.getSubForm().getRuleControlId().equalsIgnoreCase(ritem) &&
                                            ok) {

                                            String title = componente.getSubForm().getTitle();

                                            if (componente.getSubForm().getRuleConfig().checkVisible(componente.getSubForm(), subForm)) {
                                                componente.setVisibility(View.VISIBLE);
                                            }

                                            ((MultiSelectFormView) componente).setComboCallback(this, indice, ritem, vValores);
                                            ((MultiSelectFormView) componente).sendRequest(mapMulti);
                                        }
                                        else {
                                            ((MultiSelectFormView) componente).clearComponente();
                                        }
                                }

                                // Text views are only reloaded. When ok is false or the view is
                                // the changed control, nothing is done to them.
                                if (componente instanceof TextFormView) {

                                    if(!componente.getSubForm().getRuleControlId().equalsIgnoreCase(ritem)
                                        && ok) {

                                        if (componente.getSubForm().getRuleConfig().checkVisible(componente.getSubForm(), subForm)) {
                                            componente.setVisibility(View.VISIBLE);
                                        }

                                        ((TextFormView) componente).setComboCallback(this, indice, ritem, vValores);
                                        ((TextFormView) componente).sendRequest(mapMulti);
                                    }
                                }
                             }
                             else{
                                // The value is blanked for every dependent type, but only
                                // select-type views are hidden and cleared.
                                componente.getSubForm().setValue(new String[]{""});

                                if(componente instanceof SimpleSelectFormView) {
                                    componente.setVisibility(View.GONE);
                                    ((SimpleSelectFormView) componente).clearComponente();
                                }
                                else if(componente instanceof SimpleSelectExtensiveListFormView) {
                                    componente.setVisibility(View.GONE);
                                    ((SimpleSelectExtensiveListFormView) componente).clearComponente();
                                }
                                else if(componente instanceof SimpleSelectListFormView) {
                                    componente.setVisibility(View.GONE);
                                    ((SimpleSelectListFormView) componente).clearComponente();
                                }
                                else if(componente instanceof MultiSelectFormView) {
                                    componente.setVisibility(View.GONE);
                                    ((MultiSelectFormView) componente).clearComponente();
                                }
                             }
                    }
                    else if(componente.getSubForm().getRuleConfig().checkVisible(componente.getSubForm(), subForm)) {
                        // Components that are not the dependent of this entry get only a
                        // visibility check. This branch can show views but never hides them.
                        componente.setVisibility(View.VISIBLE);
                    }
                }
			}
			else{
                // When the entry does not name ritem, the search goes on at the next index.
                // Example: entries [(A, f1), (B, f2)] and a change of B go from index 0 to index
                // 1, which reloads f2.
                if(indice + 1 < listaDependentes.size()){
                     nextCombo(indice + 1, ritem, vValores);
                }
            }
		}
	}

	/**
	 * Runs the dependency refresh for a changed control. A null or empty value array skips it
	 * entirely. Exceptions from nextCombo are printed, and the first value is still restored.
	 */
	public void sendComponenteBroadCast(String item, String[] vValores) {
		String[] vVal = null;

		if(vValores != null && vValores.length > 0) {
			// The first entry is saved because nextCombo can overwrite vValores[0] with a
			// parameter id when it was empty. It is written back below, so the caller's array
			// comes back with its original first entry.
			vVal = new String[]{vValores[0]};

			try {
				nextCombo(0, item, vValores);
			}
			catch (Exception e){
				e.printStackTrace();
			}
		}

		if(vValores != null && vValores.length > 0) {
			vValores[0] = vVal[0];
		}

		return;
	}

	/**
	 * One dependency pair: the ruleControlId of the source control and the form id of the control
	 * reloaded when that source changes.
	 */
	public class Dependente {

		private String ruleControlIdDependido;
		private String formIdDependente;

		public Dependente(String ruleControlIdDependido, String formIdDependente) {
			this.ruleControlIdDependido = ruleControlIdDependido;
			this.formIdDependente = formIdDependente;
		}

		public String getFormIdDependente() {
			return formIdDependente;
		}

		public String getRuleControlIdDependido() {
			return ruleControlIdDependido;
		}

		public void setFormIdDependente(String formIdDependente) {
			this.formIdDependente = formIdDependente;
		}

		public void setRuleControlIdDependido(String ruleControlIdDependido) {
			this.ruleControlIdDependido = ruleControlIdDependido;
		}

	}

	public SubFormDTO getSubForm() {
		return subForm;
	}

	/**
	 * Makes sure the value array has at least one slot, then writes the first media entry into
	 * slot 0. Other slots are kept. Callers pass only non-empty lists, since data.get(0) throws on
	 * an empty one.
	 */
	private void bindValueMedia(ArrayList<String> data, FormView component) {
		if (component.getSubForm().getValue() == null
				|| component.getSubForm().getValue().length == 0) {
			component.getSubForm().setValue(new String[1]);
		}

		(component.getSubForm().getValue())[0] = data.get(0);

	}

	/**
	 * Fails only when the first value is non-empty and Utils.isValidCPF rejects it. The error is
	 * then shown on the text view; a passing value hides it. A null or empty value array, or a
	 * null or empty first entry, passes. An exception is printed and counts as a pass.
	 */
	private boolean validateCPF(FormView component) {
		try {
			if (component.getSubForm().getValue() != null &&
					component.getSubForm().getValue().length > 0) {
				String cpf = (component.getSubForm().getValue())[0];

				if (cpf != null && cpf.length() > 0) {
					if (!Utils.isValidCPF(cpf)) {
						((TextFormView) component).showError("Documento inválido");
						return false;
					}
					else {
						((TextFormView) component).hideError();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * Same check as validateCPF but with Utils.isValidCNPJ. The first entry is read without
	 * checking the array, so a null or empty value throws, is caught and printed, and the method
	 * returns true.
	 */
	private boolean validateCNPJ(FormView component) {
		try {
			String cnpj = (component.getSubForm().getValue())[0];

			if (cnpj != null && cnpj.length() > 0) {
				if (!Utils.isValidCNPJ(cnpj)) {
					((TextFormView) component).showError("Documento inválido");
					return false;
				}
				else {
					((TextFormView) component).hideError();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * Same pattern as validateCPF, using Utils.isValidPhone and its own error message. Empty
	 * values pass.
	 */
	private boolean validatePhone(FormView component) {
		try {
			if (component.getSubForm().getValue() != null && 
					component.getSubForm().getValue().length > 0) {
			    String phone = (component.getSubForm().getValue())[0];

			    if (phone != null && phone.length() > 0) {
				    if (!Utils.isValidPhone(phone)) {
					    ((TextFormView) component).showError("Telefone inválido");
					    return false;
				    }
				    else {
					    ((TextFormView) component).hideError();
				    }
			    }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * Checks each repeated entry by putting it into the component's value; validateFields restores
	 * the value afterwards. For Cpf and Cnpj, child view i must also pass its document check.
	 * The method also fails when the rules reject the entry or when there are fewer
	 * children values than minRepetition - 1. For example, minRepetition 3 with 1 value gives 2 >
	 * 1, so it fails. An empty list is valid.
	 */
	private boolean validateFreeText(FormView component, List<String> lista) {
		int size = lista.size();

		if (size > 0) {
			for (int i = 0; i < size; i++) {
				String value = lista.get(i);

				// The component's value is replaced by a one-element array, so validateRules below
				// sees just this entry.
				component.getSubForm().setValue(new String[]{value});

				try {
					if (component.getSubForm().getTextType() != null
							&& component.getSubForm().getTextType().equals("Cpf")) {
						// Child view i of the repeat container is taken as the view for entry i.
						// When there are fewer children, getChildAt returns null; validateCPF then
						// throws inside its own try and returns true, so the entry passes the
						// document check.
						View componentcheck = ((TextFormView) component).getLlRepeatContainer().getChildAt(
								i);

						if (!validateCPF((FormView) componentcheck)) {
							return false;
						}
					} else if (component.getSubForm().getTextType() != null
							&& component.getSubForm().getTextType().equals("Cnpj")) {
						View componentcheck = ((TextFormView) component).getLlRepeatContainer().getChildAt(
								i);

						if (!validateCNPJ((FormView) componentcheck)) {
							return false;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Both checks run after every entry. Once the entry count condition fails, the
				// first entry already fails.
				if (!component.validateRules(subForm, true, component.getSubForm().getValue())
						|| component.getSubForm().getMinRepetition() - 1 > component.getSubForm().getChildrenValues().size()) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Checks media entries from index 1 onward, one at a time, as single-element values; index 0
	 * is not checked here. A rejected entry fails the whole list only when fewer than
	 * minRepetition real entries exist. Example: items ["a","b","repeat_buttom"], minRepetition 1:
	 * a rejected "b" still leaves 2 real entries, so the error is hidden and the loop goes on.
	 */
	private boolean validateMedia(FormView component, List<String> items) {
		int size = items.size();

		if (size > 1) {
			for (int i = 1; i < size; i++) {
				String url = items.get(i);
				component.getSubForm().setValue(new String[]{url});
				boolean isValid = component.validateRules(subForm, true,
						component.getSubForm().getValue());

				if (!isValid) {
					// Real entries are non-null, non-empty and not the "repeat_buttom" marker.
					// They are counted over the whole list, index 0 included.
					int realSize = 0;

					for (String item : items) {
						if (item != null && !item.isEmpty() &&
						    !item.equalsIgnoreCase("repeat_buttom")) {
							realSize++;
						}
					}

					if (realSize < component.getSubForm().getMinRepetition()) {
						return false;
					} else {
						component.hideError();
					}
				}
			}
		}

		return true;
	}

	/**
	 * In each child of items whose first external-connection parameter has URL params, replaces
	 * every param value equal to ruleControlID (ignoring case) with value. Entry.setValue writes
	 * through to the map. If the new value does not parse as a UUID, nextCombo later sends it as a
	 * literal.
	 */
	public void getHiddenValueToDependente(SubFormDTO items, String ruleControlID, String value){
		for(SubFormDTO itens : items.getChildren()) {
			if (itens.getExternalConnection() != null) {
				if (itens.getExternalConnection().getParameters()[0] != null) {
					if (itens.getExternalConnection().getParameters()[0].getUrlParams() != null) {
						Map<String, String[]> mapMulti = new HashMap<>();
						for (Map.Entry<String, String> urlParam : itens.getExternalConnection().getParameters()[0].getUrlParams().entrySet()) {
							mapMulti.put(urlParam.getKey(), new String[]{urlParam.getValue()});
							if (ruleControlID.equalsIgnoreCase(urlParam.getValue())) {
								urlParam.setValue(value);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * scrollBy moves relative to the current offset, not to an absolute position. At offset 100
	 * with a component top of 400, the target becomes 510, which ScrollView clamps to its scroll
	 * range.
	 */
	void scrollParentTo(final FormView componentCheck) {
		((ScrollView) llSubFormContainer.getParent()).scrollBy(0, componentCheck.getTop()
				+ 10);
	}

	/**
	 * Walks every built component. Each failing component makes the result false, and the first
	 * component whose rules fail gets focus and a scroll. A CPF, CNPJ or phone failure returns
	 * false at once, without checking the rest. Each component's value is put back at the end of
	 * its iteration.
	 */
	public boolean validateFields() {
		boolean isValid = true;

		try {
			if (componentes != null && componentes.size() > 0) {
				boolean checked = false;

				for (FormView component : componentes) {
					// Skips components whose visibilityOn is set, non-empty and without "android"
					// in any letter case. A null or empty visibilityOn is always checked.
					if(component.getSubForm().getVisibilityOn() != null) {
						if (component.getSubForm().getVisibilityOn() == null || !component.getSubForm().getVisibilityOn().isEmpty()) {
							if (component.getSubForm().getVisibilityOn() == null || !component.getSubForm().getVisibilityOn().toLowerCase().contains("android")) {
								continue;
							}
						}
					}

					String[] valor = component.getSubForm().getValue();

					// A SimpleSelect with an empty value but a label gets the matching option
					// value for validation only. The restore at the end of the iteration puts the
					// empty value back.
					if (component.getSubForm().getType().equals("SimpleSelect")) {
						if (valor != null && valor.length > 0 && valor[0] != null) {
							if (valor[0].isEmpty() && component.getSubForm().getLabel() != null &&
								component.getSubForm().getLabel().length > 0 &&
								!component.getSubForm().getLabel()[0].isEmpty()) {

								if(component.getSubForm().getOptions() != null && component.getSubForm().getOptions().size() > 0) {

									for (Option op : component.getSubForm().getOptions()) {
										if (op.getText().equals(component.getSubForm().getLabel()[0])) {
											component.getSubForm().setValue(new String[]{op.getValue()});
										}
									}
								}
							}
						}
					}

					// The root subForm's childrenValues is reset before each component, not the
					// component's own list.
					subForm.setChildrenValues(new ArrayList<String>());

					try {
						List<String> lista = new ArrayList<>();

						// Media lists are tried in the order drawings, audios, images, signatures.
						// Each non-empty one writes its first entry into value[0] and becomes
						// lista, so with several lists the signatures win.
						if (component.getSubForm().getListaDesenhos() != null &&
								component.getSubForm().getListaDesenhos().size() > 0) {
							bindValueMedia(component.getSubForm().getListaDesenhos(), component);

							lista = component.getSubForm().getListaDesenhos();
						}
						if (component.getSubForm().getListaAudios() != null &&
								component.getSubForm().getListaAudios().size() > 0) {
							bindValueMedia(component.getSubForm().getListaAudios(), component);

							lista = component.getSubForm().getListaAudios();
						}
						if (component.getSubForm().getListaImages() != null &&
								component.getSubForm().getListaImages().size() > 0) {
							bindValueMedia(component.getSubForm().getListaImages(), component);

							lista = component.getSubForm().getListaImages();
						}
						if (component.getSubForm().getListaAssinaturas() != null &&
								component.getSubForm().getListaAssinaturas().size() > 0) {
							bindValueMedia(component.getSubForm().getListaAssinaturas(), component);

							lista = component.getSubForm().getListaAssinaturas();
						}

						if (component.getSubForm().getTextType() != null
								&& component.getSubForm().getTextType().equals("Cpf")) {
							if (!validateCPF(component)) {
								return false;
							}
						} else if (component.getSubForm().getTextType() != null
								&& component.getSubForm().getTextType().equals("Cnpj")) {
							if (!validateCNPJ(component)) {
								return false;
							}
						}
						else if (component.getSubForm().getTextType() != null
								&& component.getSubForm().getTextType().equals("Phone")) {
							if (!validatePhone(component)) {
								return false;
							}
						}

						// A full rules check with no value override. For media types, a failure is
						// forgiven when lista holds at least minRepetition real entries. Example:
						// ["x.png","repeat_buttom"] with minRepetition 1 counts 1 and passes.
						boolean isComponentValid = component.validateRules(subForm, false, null);

						if (!isComponentValid) {
							if (component.getSubForm().getType().equalsIgnoreCase("Sketch") ||
									component.getSubForm().getType().equalsIgnoreCase("Signature") ||
									component.getSubForm().getType().equalsIgnoreCase("Image") ||
									component.getSubForm().getType().equalsIgnoreCase("Audio")) {

								int realSize = 0;

								for (String item : lista) {
									if (item != null && !item.isEmpty() &&
											!item.equalsIgnoreCase("repeat_buttom")) {
										realSize++;
									}
								}

								if (realSize < component.getSubForm().getMinRepetition()) {
									isValid = false;
								} else {
									component.hideError();
								}
							} else {
								isValid = false;
							}

							// only the first failing component receives focus and is scrolled to
							if (!checked) {
								// The focus block runs whenever validateRules failed, even for a
								// media component that the count then accepted.
								checked = true;
								component.requestFocus();

								((ScrollView) llSubFormContainer.getParent()).post(() -> scrollParentTo(component));
							}
						}

						// Once any earlier component failed, the per-entry checks below are
						// skipped for every remaining component.
						if (isValid) {
							if (component.getSubForm().getType().equalsIgnoreCase("Sketch") ||
									component.getSubForm().getType().equalsIgnoreCase("Signature") ||
									component.getSubForm().getType().equalsIgnoreCase("Image") ||
									component.getSubForm().getType().equalsIgnoreCase("Audio")) {

								if (component.getSubForm().getListaDesenhos() != null
										&& component.getSubForm().getListaDesenhos().size() > 0) {
									// The whole media list becomes the value array before
									// validateMedia checks its entries one at a time.
									String[] items = new String[component.getSubForm().getListaDesenhos().size()];
									component.getSubForm().setValue(component.getSubForm().getListaDesenhos().toArray(items));

									isValid = validateMedia(component, component.getSubForm().getListaDesenhos());
								}
								if (component.getSubForm().getListaAssinaturas() != null
										&& component.getSubForm().getListaAssinaturas().size() > 0) {
									String[] items = new String[component.getSubForm().getListaAssinaturas().size()];
									component.getSubForm().setValue(component.getSubForm().getListaAssinaturas().toArray(items));

									isValid = validateMedia(component, component.getSubForm().getListaAssinaturas());
								}
								if (component.getSubForm().getListaImages() != null
										&& component.getSubForm().getListaImages().size() > 0) {
									String[] items = new String[component.getSubForm().getListaImages().size()];
									component.getSubForm().setValue(component.getSubForm().getListaImages().toArray(items));

									isValid = validateMedia(component, component.getSubForm().getListaImages());
								}
								if (component.getSubForm().getListaAudios() != null
										&& component.getSubForm().getListaAudios().size() > 0) {
									String[] items = new String[component.getSubForm().getListaAudios().size()];
									component.getSubForm().setValue(component.getSubForm().getListaAudios().toArray(items));

									isValid = validateMedia(component, component.getSubForm().getListaAudios());
								}
							} else if (component.getSubForm().getType().equalsIgnoreCase("Location")) {
								// A hidden Location has its value blanked. valor is replaced too,
								// so the restore keeps it blank.
								if(component.getVisibility() == View.GONE){
									component.getSubForm().setValue(new String[]{""});
									valor = new String[]{""};
								}
							} else {
								// Only components with repeated child views get per-entry checks.
								// A null childrenValues becomes an empty list, which
								// validateFreeText accepts.
								ViewGroup componentCheck = ((ViewGroup) component.getChildrenRepeat());
								if (componentCheck != null && componentCheck.getChildCount() > 0) {
									if (component.getSubForm().getChildrenValues() == null) {
										component.getSubForm().setChildrenValues(new ArrayList<String>());
									}

									isValid = validateFreeText(component, component.getSubForm().getChildrenValues());
								}
							}
						}
					} catch (Exception e) {
						// The message is read and discarded. The component counts as checked, and
						// its value is still restored below.
						e.getMessage();
					}

					// puts back the value read before the validation changed it
					component.getSubForm().setValue(valor);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isValid;
	}

	/**
	 * Wraps the given items in a new root DTO marked as a revision screen, so renderForms takes
	 * the revision branch. appCompanyId, attendanceId and the flags keep whatever values they had.
	 */
	public void setRevisionFields(Activity activity, ArrayList<SubFormDTO> itens) {
		subForm = new SubFormDTO(null);
		subForm.setScreenRevision(true);
		subForm.setChildren(itens);

		this.activity = activity;
	}

	/**
	 * Each "identifier=value" entry in parametros sets the value of every child with that
	 * identifier. The split is at the first "=", so "a=b=c" gives identifier "a" and value "b=c".
	 * Entries without "=" are ignored. An exception stops the remaining entries, but the fields
	 * below are still assigned.
	 */
	public void setFields(Activity activity, SubFormDTO subForm, String[] parametros,
			String attendanceId, String appCompanyId, CompanyInfo companyInfo,
			boolean isSubFormRevision,boolean isAgendamento) {

		this.attendanceId = attendanceId;

		try {
			if (parametros != null) {
				for (String item : parametros) {
					for (SubFormDTO subform : subForm.getChildren()) {
						if (item.contains("=")) {
							if (subform.getIdentifier().equals(item.substring(
									0, item.indexOf("=")))) {
								subform.setValue(new String[]{item.substring(item.indexOf("=") + 1)});

								// The label becomes the text of the option whose value matches,
								// ignoring case. When several match, the last one wins.
								if (subform.getOptions() != null) {
									for (Option op : subform.getOptions()) {
										if (op.getValue() != null && op.getText() != null &&
												op.getValue().equalsIgnoreCase(item.substring(item.indexOf("=") + 1))) {
											subform.setLabel(new String[]{op.getText()});
										}
									}
								}

								// A Hidden child's value is copied into the URL params of the
								// controls that reference it, before any view is built.
								if (subform.getType().equalsIgnoreCase("Hidden")) {
									getHiddenValueToDependente(subForm, subform.getRuleControlId(), item.substring(item.indexOf("=") + 1));
								}
							}
						}
					}

					if (item.contains("=")) {
						// The parameter fills attendanceId only when the argument was null. The
						// check reads the argument, so an earlier parameter never blocks a later
						// one.
						if ("attendanceId".equals(item.substring(0, item
								.indexOf("=")))) {
							if (attendanceId == null) {
								this.attendanceId = item.substring(item
										.indexOf("=") + 1);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.activity = activity;
		this.subForm = subForm;
		this.appCompanyId = appCompanyId;
		this.companyInfo = companyInfo;
		this.isSubFormRevision = isSubFormRevision;
		this.isAgendamento = isAgendamento;
	}

    /**
     * Re-runs analizeRules for the components shown on Android. The filter matches renderForms,
     * except that "android" is matched in any letter case here.
     */
    public void revalidateVisibilityOnReturn(){
            if (componentes != null && componentes.size() > 0) {
                for (FormView componente : componentes) {
                    if (componente.getSubForm().getVisibilityOn() == null || componente.getSubForm().getVisibilityOn().isEmpty() ||
                         componente.getSubForm().getVisibilityOn().toLowerCase().contains("android")) {
                        componente.analizeRules(subForm);
                    }
                }
            }
        }

	/**
	 * Copies the answers in the static ParametersValue.FormAnswers into the children of subForm
	 * that have children. Each inner answer list is one repetition: it fills a clone of the
	 * children, and for a SubForm child one list is appended to subformValues. Existing entries
	 * are not cleared, so a second call appends the same repetitions again.
	 */
	public void setSubFormValues(SubFormDTO subForm){
		if (ParametersValue.FormAnswers != null  && ParametersValue.FormAnswers.size() > 0) {
			for (FormAnswers itens : ParametersValue.FormAnswers) {
				for (SubFormDTO form : subForm.getChildren()) {
					if (form.getIdentifier().equals(itens.getIdentifier())) {
						if (form.getChildren() != null && form.getChildren().size() > 0) {
							for (List<FormAnswers> subformValues : itens.getSubformValues()) {
								// A fresh clone per repetition keeps one repetition's values out
								// of the next.
								ArrayList<SubFormDTO> children = form.getChildrencloneList();

								for (SubFormDTO child : children) {

									for (int i = 0; i < subformValues.size(); i++) {
										if (child.getIdentifier().equals(subformValues.get(i).getIdentifier())) {
											child.setValue(new String[]{subformValues.get(i).getValue()});
											// Select children also get their label from the option
											// whose value equals the answer. A MultipleSelect
											// answer gets one label, not a list.
											if (child.getType().equalsIgnoreCase("SimpleSelect") || child.getType().equalsIgnoreCase("MultipleSelect")) {
												if (child.getOptions() != null && child.getOptions().size() > 0) {
													for (Option op : child.getOptions()) {
														if (op.getValue().equals(subformValues.get(i).getValue())) {
															child.setLabel(new String[]{op.getText()});
														}
													}
												}
											}
										}
									}
								}

								// The filled children are wrapped in a SubFormDTO and a
								// FormDinamicoDTO, and the children list read back from that
								// wrapper is what gets appended.
								if (form.getType().equalsIgnoreCase("SubForm")) {
									SubFormDTO subs = new SubFormDTO(children);

									ArrayList<SubFormDTO> lists = new ArrayList<>();
									lists.add(subs);

									FormDinamicoDTO formDinamicoDTO = new FormDinamicoDTO(lists);
									formDinamicoDTO.setTitle(form.getTitle());
									formDinamicoDTO.setShortTitle(form.getTitle());

									if (form.getSubformValues() == null) {
										form.setSubformValues(new ArrayList<>());
									}

									form.getSubformValues().add(formDinamicoDTO.getChildren().get(0).getChildren());
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Builds and adds views for the children shown on Android, whose visibilityOn is null, empty,
	 * or contains "Android" or "android". Types without a case produce no view. An exception stops
	 * the loop, and views added so far stay in the container.
	 */
	@SuppressWarnings("deprecation")
	public void renderForms() {
		View view = null;

		// getActivity() must be a FormDinamicoActivity, or this cast throws before anything is
		// rendered.
		companyInfo = ((FormDinamicoActivity) (getActivity())).getCompanyInfo();

		try {
			// The editable branch builds a live view for every known type and adds each to
			// componentes. The revision branch below shows mostly read-only views.
			if (!subForm.isScreenRevision() && !isSubFormRevision) {
				for (SubFormDTO itens : subForm.getChildren()) {
						if(itens.getVisibilityOn() == null || itens.getVisibilityOn().isEmpty() ||
							    itens.getVisibilityOn().contains("Android") || itens.getVisibilityOn().contains("android")) {

							view = null;
							switch (itens.getType()) {
								case "Image": {
									ImageFormViewV2 componente = ImageFormViewV2_.build(activity, companyInfo.getColor());
									view = componente;
									componente.bind(itens, subForm, appCompanyId, attendanceId, false);
									componente.setValueChangedListener(valueChangedListener);
									llSubFormContainer.addView(view);

									componentes.add(componente);

									continue;
								}
							case "DateTime": {
								DateTimeFormView componente = DateTimeFormView_.build(activity,
										companyInfo.getColor(), false, valueChangedListener);
								view = componente;
								componente.bind(itens, subForm);
								componente.setValueChangedListener(valueChangedListener);
								llSubFormContainer.addView(view);

								componentes.add(componente);

								continue;
							}
							case "MultipleSelect": {
								MultiSelectFormView componente = MultiSelectFormView_.build(activity,
										companyInfo, appCompanyId, isAgendamento);
									view = componente;
									componente.bind(itens, subForm);
									componente.setValueChangedListener(valueChangedListener);
									llSubFormContainer.addView(view);

									componentes.add(componente);

									continue;
								}
							case "Location": {
								ViewMapsForm componente = ViewMapsForm_.build(activity, companyInfo, false);
									view = componente;
									componente.bind(itens, subForm);
									llSubFormContainer.addView(view);

									componentes.add(componente);

									continue;
								}
							case "QrCode":
							case "BarCode": {
								BarcodeFormView componente = new BarcodeFormView(activity, companyInfo.getColor());
									view = componente;
									componente.bind(itens, subForm);
									llSubFormContainer.addView(view);

									componentes.add(componente);

									continue;
								}
							case "SimpleSelect": {
								FormView componente = SimpleSelectView
										.build(activity, companyInfo, appCompanyId, itens.getSelectType(), isAgendamento);
									componente.bind(itens, subForm);
									componente.setValueChangedListener(valueChangedListener);
									llSubFormContainer.addView(componente);

									componentes.add(componente);

									// Registration runs after the view was added, and it searches
									// componentes for the source controls. Only sources rendered
									// earlier in the form are found and send the initial request.
									registerComponenteReceiver(itens.getRuleControlId(), componente);
									continue;
								}
							case "FreeText":
							case "Number": {
								TextFormView componente = TextFormView_.build(activity, companyInfo.getColor(),
										false, false, appCompanyId, isAgendamento);
								componente.setValueChangedListener(valueChangedListener);
									componente.bind(itens, subForm);
									componente.setValueChangedListener(valueChangedListener);
									llSubFormContainer.addView(componente);

									componentes.add(componente);

									registerComponenteReceiver(itens.getRuleControlId(), (FormView) componente);
									continue;
								}
							case "Signature": {
								AssignatureFormViewV2 componente = AssignatureFormViewV2_.build(activity,
										companyInfo.getColor());
									view = componente;
									componente.bind(itens, subForm, appCompanyId, attendanceId, false);
									llSubFormContainer.addView(view);

									componentes.add(componente);

									continue;
								}
							case "Sketch": {
								DesenhoFormViewV2 componente = DesenhoFormViewV2_.build(activity,
										companyInfo.getColor());
									view = componente;
									componente.bind(itens, subForm, appCompanyId, attendanceId, false);
									llSubFormContainer.addView(view);

									componentes.add(componente);

									continue;
								}
							case "Audio": {
								AudioFormViewV2 componente = AudioFormViewV2_.build(activity,
										((FormDinamicoActivity) activity).getCompanyInfo().getColor());
									view = componente;
									componente.bind(itens, subForm, appCompanyId, attendanceId, false);
									componente.setValueChangedListener(valueChangedListener);
									llSubFormContainer.addView(view);

									componentes.add(componente);

									continue;
								}
							case "SubForm": {
								SubFormView componente = SubFormView_.build(activity,
										companyInfo.getColor(), false, false, attendanceId);
								view = componente;
								componente.setValueChangedListener(valueChangedListener);
								componente.bind(itens, subForm);
								llSubFormContainer.addView(view);

									componentes.add(componente);

									continue;
								}
							case "File": {
								FileUploadFormView componente = FileUploadFormView_.build(activity,
										companyInfo.getColor());
									view = componente;
									componente.bind(itens, subForm, appCompanyId,  attendanceId, false);
									componente.setValueChangedListener(valueChangedListener);
									llSubFormContainer.addView(view);

									componentes.add(componente);

									continue;
								}
							case "Hidden": {
								HiddenFormView componente = HiddenFormView_.build(activity,
										companyInfo.getColor(), false);
								view = componente;
								componente.bind(itens, subForm);
								llSubFormContainer.addView(view);

									componentes.add(componente);

									continue;
								}
							case "Title": {
								TitleFormView componente = TitleFormView_.build(activity);
								view = componente;
								componente.bind(itens, subForm);
								llSubFormContainer.addView(view);

									componentes.add(componente);

									continue;
								}
							case "NpsSelect": {
								NPSFormView componente = NPSFormView_.build(activity,
										companyInfo.getColor());
									view = componente;
									componente.bind(itens, subForm);
									componente.setValueChangedListener(valueChangedListener);
									llSubFormContainer.addView(view);

									componentes.add(componente);

									continue;
								}
							}
						}
				}
			} else {
				// Most types are rendered only when their rule config marks them for the revision
				// screen. SubForm and Hidden are always rendered. Only some of these views are
				// added to componentes.
				for (SubFormDTO itens : subForm.getChildren()) {
					if (itens.getVisibilityOn() == null || itens.getVisibilityOn().isEmpty() ||
							itens.getVisibilityOn().contains("Android") || itens.getVisibilityOn().contains("android")) {
						switch (itens.getType()) {
							case "Image": {
								if (itens.getRuleConfig().isScreenRevision()) {
									ImageFormViewV2 componente = ImageFormViewV2_
											.build(activity, companyInfo.getColor());
									view = componente;
									componente
											.bind(itens, subForm, appCompanyId, attendanceId, true);
									componente.setValueChangedListener(valueChangedListener);
									llSubFormContainer.addView(view);
								}
								continue;
							}
							case "DateTime": {
								if (itens.getRuleConfig().isScreenRevision()) {
									ReviewFormView componente = ReviewFormView_.build(activity);
									view = componente;

									String time = "";

									boolean ok = true;

									// For a time item, the scan stops at the first SimpleSelect
									// named "Unidade". The item is hidden when that control's
									// first value differs from the right-hand operand of the
									// item's first visibility rule. Before that point, a
									// "ResponsavelIgualPaciente" control with value "Sim" hides
									// items whose identifier contains "Responsavel".
									if (itens.getDateTimeType().equals(DATE_TYPE_TIME)) {
										for (SubFormDTO ch : subForm.getChildren()) {
											if (ch.getType().equals("SimpleSelect") &&
													ch.getIdentifier().equalsIgnoreCase("Unidade")) {
												try {
													// A missing rule set or value throws here; the
													// exception is printed and leaves ok unchanged.
													if (!itens.getRuleConfig().getVisibleRuleSet()[0].getComponentOrderRight().
															equalsIgnoreCase(ch.getValue()[0])) {
														ok = false;
													}
												}
												catch (Exception e) {
													e.printStackTrace();
												}

												break;
											} else {
												if (itens.getIdentifier().contains("Responsavel")) {
													if (ch.getIdentifier().equals("ResponsavelIgualPaciente")) {
														if (ch.getValue()[0].equalsIgnoreCase("Sim")) {
															ok = false;
														}
													}
												}
											}
										}

										if (itens.getSelectedDate() != null) {
											time = DateFormat.format("kk:mm",
													itens.getSelectedDate()).toString();
										}

										componente.bind(itens.getTitle(), time, itens, subForm);
									} else {
										// For a date item, the scan stops at the first
										// SimpleSelect "Sexo" when the item is "Menstruacao". A
										// value of "Masculino" hides the item. The same
										// "Responsavel" rule as above applies to the children
										// before it.
										for (SubFormDTO ch : subForm.getChildren()) {
											if (ch.getType().equals("SimpleSelect") &&
													ch.getIdentifier().equalsIgnoreCase("Sexo") &&
													itens.getIdentifier().equalsIgnoreCase("Menstruacao")) {
												try {
													if (ch.getValue() != null && ch.getValue()[0] != null &&
															ch.getValue()[0].equalsIgnoreCase("Masculino")) {
														ok = false;
													}
												}
												catch (Exception e) {
													e.printStackTrace();
												}

												break;
											} else {
												if (itens.getIdentifier().contains("Responsavel")) {
													if (ch.getIdentifier().equals("ResponsavelIgualPaciente")) {
														if (ch.getValue()[0].equalsIgnoreCase("Sim")) {
															ok = false;
														}
													}
												}
											}
										}

										String date = "";

										if (itens.getSelectedDate() != null) {
											date = DateFormat.format("dd/MM/yyyy",
													itens.getSelectedDate()).toString();
										}

										if (itens.getChildrenValues() != null &&
												itens.getChildrenValues().size() > 0) {

											if (itens.getValue() != null &&
													itens.getValue().length > 0) {
												// The item's own value is put first only for this
												// bind, then removed. Example: value {"x"} and
												// childrenValues ["y"] show ["x","y"], and the list
												// goes back to ["y"].
												itens.getChildrenValues().add(0,
														itens.getValue()[0]);

												componente.bind(itens.getTitle(),
														itens.getChildrenValues().toArray(
																new String[itens
																		.getChildrenValues().size()]),
														itens, subForm);

												itens.getChildrenValues().remove(0);
											} else {
												componente.bind(itens.getTitle(),
														itens.getChildrenValues().toArray(
																new String[itens
																		.getChildrenValues().size()]),
														itens, subForm);
											}
										} else {
											componente.bind(itens.getTitle(), date, itens, subForm);
										}
									}

									// A hidden item is still built and bound but never added to
									// the container.
									if (ok) {
										llSubFormContainer.addView(view);
									}
								}
								continue;
							}
							case "MultipleSelect": {
								if (itens.getRuleConfig().isScreenRevision()) {
									ReviewFormView componente = ReviewFormView_.build(activity);
									view = componente;

									// Checked options are collected as texts, and the review view
									// shows the item's current label.
									List<String> itensChecked = new ArrayList<String>();

									if (itens.getOptions() != null) {
										for (Option item : itens.getOptions()) {

											if (item.isChecked()) {
												itensChecked.add(item.getText());

												item.setChecked(true);
											}
										}
									}

									String[] itensCheck = new String[itensChecked.size()];
									itensCheck = itensChecked.toArray(itensCheck);


									if(itens.getLabel() == null){
										if(itens.getType().equalsIgnoreCase("SimpleSelect") &&
												itens.getRuleConfig().getReadOnlyBehavior().equalsIgnoreCase("Always")) {
											itens.setLabel(itensCheck);
										}
									}

									componente.bind(itens.getTitle(),
											itens.getLabel(), itens, subForm);

									llSubFormContainer.addView(view);

								}
								continue;
							}
							case "Location": {
								if (itens.getRuleConfig().isScreenRevision()) {
									ViewMapsForm componente = ViewMapsForm_.build(activity,
											companyInfo, false);
									view = componente;

									componente.bindRevision(itens, subForm, true);
									llSubFormContainer.addView(view);

                                    componentes.add(componente);
								}
								continue;
							}
							case "QrCode":
							case "BarCode": {
								if (itens.getRuleConfig().isScreenRevision()) {
									ReviewFormView componente = ReviewFormView_.build(activity);
									view = componente;
									componente.bind(itens.getTitle(), itens.getValue() != null &&
											itens.getValue().length > 0 ? itens.getValue()[0] : "",
											itens, subForm);
									llSubFormContainer.addView(view);
								}

								continue;
							}
							case "SimpleSelect": {
								if (itens.getRuleConfig().isScreenRevision()) {
									ReviewFormView componente = ReviewFormView_.build(activity);
									view = componente;

									List<String> itensChecked = new ArrayList<String>();

									if (itens.getOptions() != null) {
										for (Option item : itens.getOptions()) {

											if (item.isChecked()) {
												itensChecked.add(item.getText());

												item.setChecked(true);
											}
										}
									}

									String[] itensCheck = new String[itensChecked.size()];
									itensCheck = itensChecked.toArray(itensCheck);

									// When no label is set and the read-only behavior is "Always",
									// the checked option texts become the label shown in the
									// review.
									if(itens.getLabel() == null){
										if(itens.getType().equalsIgnoreCase("SimpleSelect") &&
												itens.getRuleConfig().getReadOnlyBehavior().equalsIgnoreCase("Always")) {
											itens.setLabel(itensCheck);
										}
									}

									componente
											.bind(itens.getTitle(), itens.getLabel(), itens, subForm);
									llSubFormContainer.addView(view);
								}
								continue;
							}
							case "FreeText":
							case "Number": {
								if (itens.getRuleConfig().isScreenRevision()) {
									boolean ok = true;

								// Text items with "Responsavel" in their identifier are left out
								// when "ResponsavelIgualPaciente" is "Sim".
								if (itens.getIdentifier().contains("Responsavel")) {
									for (SubFormDTO ch : subForm.getChildren()) {
										if (ch.getIdentifier().equals("ResponsavelIgualPaciente")) {
											if (ch.getValue()[0].equalsIgnoreCase("Sim")) {
												ok = false;
											}
										}
									}
								}

								if (ok) {
									// Password fields get an editable TextFormView that is added
									// to componentes. Other text shows its first value, or "" when
									// there is none, in a read-only review view.
									if (itens.getTextType() != null &&
											itens.getTextType().equalsIgnoreCase("Password")) {
										TextFormView componente = TextFormView_.build(activity,
												companyInfo.getColor(), true, false, null, isAgendamento);
										view = componente;
										componente.bind(itens, subForm);
										componente.setValueChangedListener(valueChangedListener);
										llSubFormContainer.addView(view);

										componentes.add(componente);
									} else {
										ReviewFormView componente = ReviewFormView_
												.build(activity);
										view = componente;
										componente.bind(itens.getTitle(),
												itens.getValue() != null &&
														itens.getValue().length > 0 ?
														itens.getValue()[0] : "", itens, subForm);
										llSubFormContainer.addView(view);
									}
								}
							}

								continue;
							}
							case "Signature": {
								if (itens.getRuleConfig().isScreenRevision()) {
									AssignatureFormViewV2 componente = AssignatureFormViewV2_
											.build(activity, companyInfo.getColor());
									view = componente;
									componente
											.bind(itens, subForm, appCompanyId, attendanceId, true);
									llSubFormContainer.addView(view);

                                    componentes.add(componente);
								}
								continue;
							}
							case "Sketch": {
								if (itens.getRuleConfig().isScreenRevision()) {
									DesenhoFormViewV2 componente = DesenhoFormViewV2_.build(activity,
											companyInfo.getColor());
									view = componente;
									componente
											.bind(itens, subForm, appCompanyId, attendanceId, true);
									llSubFormContainer.addView(view);

                                    componentes.add(componente);
								}
								continue;
							}
							case "Audio": {
								if (itens.getRuleConfig().isScreenRevision()) {
									AudioFormViewV2 componente = AudioFormViewV2_
											.build(activity, ((FormDinamicoActivity) activity)
													.getCompanyInfo().getColor());
									view = componente;
									componente.bind(itens, subForm, appCompanyId, attendanceId, true);
									componente.setValueChangedListener(valueChangedListener);
									llSubFormContainer.addView(view);

                                    componentes.add(componente);
								}
								continue;
							}
							case "SubForm": {
								SubFormView componente = SubFormView_.build(activity,
										companyInfo.getColor(), true, false, attendanceId);
								view = componente;
								componente.setValueChangedListener(valueChangedListener);
								componente.bind(itens, subForm);
								llSubFormContainer.addView(view);

								componentes.add(componente);

								continue;
							}
							case "File": {
								if (itens.getRuleConfig().isScreenRevision()) {
									FileUploadFormView componente = FileUploadFormView_.build(activity,
											companyInfo.getColor());
									view = componente;
									componente.bind(itens, subForm, appCompanyId, attendanceId, true);
									componente.setValueChangedListener(valueChangedListener);
									llSubFormContainer.addView(view);
								}
								continue;
							}
							case "Hidden": {
								HiddenFormView componente = HiddenFormView_.build(activity,
										companyInfo.getColor(), false);
								view = componente;
								componente.bind(itens, subForm);
								llSubFormContainer.addView(view);

                                    componentes.add(componente);
								continue;
							}
							case "Html": {
								if (itens.getRuleConfig().isScreenRevision()) {
									HtmlFormView componente = HtmlFormView_
											.build(activity);
									view = componente;
									componente.bind(itens.getTitle(), itens.getValue() != null ?
											itens.getValue()[0] : "", itens, subForm);
									llSubFormContainer.addView(view);
								}
								continue;
							}
							case "Title": {
								if (itens.getRuleConfig().isScreenRevision()) {
									boolean ok = true;

									// The "Responsável:" title is left out when "NomeResponsavel"
									// has an empty value array or "ResponsavelIgualPaciente" is
									// "Sim".
									if (itens.getTitle().trim().equalsIgnoreCase("Responsável:")) {
										for (SubFormDTO ch : subForm.getChildren()) {
											if (ch.getIdentifier().trim().equalsIgnoreCase("NomeResponsavel")) {
												if (ch.getValue().length <= 0) {
													ok = false;
												}
											}
											if (ch.getIdentifier().equals("ResponsavelIgualPaciente")) {
												if (ch.getValue()[0].equalsIgnoreCase("Sim")) {
													ok = false;
												}
											}
										}
									}

									if (ok) {
										TitleFormView componente = TitleFormView_.build(activity);
										view = componente;
										componente.setRevisionScreen(true);
										componente.bind(itens, subForm);
										llSubFormContainer.addView(view);
									}
								}
								continue;
							}
							case "NpsSelect": {
								if (itens.getRuleConfig().isScreenRevision()) {
									NPSFormView componente = NPSFormView_
											.build(activity, companyInfo.getColor());
									view = componente;
									componente.bindRevision(itens, subForm);
									componente.setValueChangedListener(valueChangedListener);
									llSubFormContainer.addView(view);

                                    componentes.add(componente);
								}
								continue;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.getMessage();
			e.printStackTrace();
		}

		return;
	}

	/**
	 * Reads the first parameter's URL params of componente. For every param value equal to an
	 * already built control's ruleControlId, it links that source to componente and sends an
	 * initial request keyed by the param name. It then records one Dependente per param for
	 * nextCombo.
	 */
	public void registerComponenteReceiver(String item, FormView componente) {
		if (componente.getSubForm().getExternalConnection() != null) {
			if(componente.getSubForm().getExternalConnection().getParameters() != null){

				if (componente.getSubForm().getExternalConnection().getParameters()[0].getUrlParams() != null) {

					Map<String, String> params = componente.getSubForm().getExternalConnection().getParameters()[0].getUrlParams();
					Iterator it = params.entrySet().iterator();

					ParamComboFormQuery item2 = new ParamComboFormQuery();
					item2.setFormId(componente.getSubForm().getId());
					item2.setTitle(componente.getSubForm().getTitle());
					item2.setRuleControlId(componente.getSubForm().getRuleControlId());

					if(params != null && params.size() > 0) {
						for (Iterator iterator = it; iterator.hasNext(); ) {
							Map.Entry entry = (Map.Entry) iterator.next();
							String combo = (String) entry.getValue();

							// Inside this loop the name componentes refers to one FormView of the
							// iteration, not the field list.
							for (FormView componentes : componentes) {
								try {
									if (componentes.getSubForm().getRuleControlId().equalsIgnoreCase((String) entry.getValue())) {
										// Replaces the source's dependencies with a single id, so
										// when several controls depend on one source, the last one
										// registered is kept.
										componentes.getSubForm().getRuleConfig().setDependencies(new String[]{componente.getSubForm().getRuleControlId()});

										Map<String, String[]> params2;

										// The source's current value is sent when its first entry
										// is non-empty. Otherwise the raw parameter value is sent.
										// Example: key "uf" with source value {"SP"} gives {uf:
										// ["SP"]}.
										if(componentes.getSubForm().getValue() != null && componentes.getSubForm().getValue().length > 0 &&
												!componentes.getSubForm().getValue()[0].isEmpty()) {
											params2 = java.util.Collections.singletonMap((String) entry.getKey(), componentes.getSubForm().getValue());
											}
											else{
											params2 = java.util.Collections.singletonMap((String) entry.getKey(), new String[]{(String) entry.getValue()});
										}

										// Only SimpleSelect, ExtensiveList and List views get the
										// visibility check. ExtensiveList views are bound with the
										// parameters rather than sent a request.
										if (componente instanceof SimpleSelectFormView) {

											if (componente.getSubForm().getRuleConfig().checkVisible(componente.getSubForm(), subForm)) {
												componente.setVisibility(View.VISIBLE);
											}

											((SimpleSelectFormView) componente).sendRequest(params2);
										}
										else if (componente instanceof MultiSelectFormView) {
											((MultiSelectFormView) componente).sendRequest(params2);
										}
										else if (componente instanceof TextFormView) {
											((TextFormView) componente).sendRequest(params2);
										}
										else if (componente instanceof SimpleSelectExtensiveListFormView) {

											if (componente.getSubForm().getRuleConfig().checkVisible(componente.getSubForm(), subForm)) {
												componente.setVisibility(View.VISIBLE);
											}

											((SimpleSelectExtensiveListFormView) componente).bindDependenteParam(params2);
										}
										else if (componente instanceof SimpleSelectListFormView) {

											if (componente.getSubForm().getRuleConfig().checkVisible(componente.getSubForm(), subForm)) {
												componente.setVisibility(View.VISIBLE);
											}

											((SimpleSelectListFormView) componente).sendRequest(params2);
										}
									}

                                 }
                               catch (Exception e) {
                                  e.printStackTrace();
                                }
							}

							// One entry is added per URL param, whether or not a matching source
							// was found. A literal param therefore gets an entry that only a
							// control with that exact identifier can match.
							listaDependentes.add(new Dependente(combo, componente.getSubForm().getId()));
						}
					} else {
						// With an empty param map the entry's source is "", so it matches only a
						// change whose identifier is empty.
						listaDependentes.add(new Dependente("", componente.getSubForm().getId()));
					}
				}
			}
 		 }
		}

}
