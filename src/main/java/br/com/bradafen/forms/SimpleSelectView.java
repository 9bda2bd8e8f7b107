/*
 * Chooses the form view class for a select-type sub-form from its select type string.
 */
package br.com.bradafen.forms;

import android.content.Context;

import br.com.bradafen.model.CompanyInfo;

public class SimpleSelectView
{

	public static final String SELECT_TYPE_LIST           = "List";
	public static final String SELECT_TYPE_SWITCH         = "YesOrNo";
	public static final String SELECT_TYPE_CHECK          = "CheckBox";
	public static final String SELECT_TYPE_RADIO          = "Radio";
	public static final String SELECT_TYPE_AUTOCOMPLETE   = "AutoComplete";
	public static final String SELECT_TYPE_SLIDER         = "Slider";
	public static final String SELECT_TYPE_BUTTON         = "Button";
	public static final String SELECT_TYPE_SCHEDULE       = "Schedule";
	public static final String SELECT_TYPE_EXTENSE_LIST   = "ExtensiveList";

	/**
	 * Only "List", "YesOrNo" and "ExtensiveList" get their own views; every other value, including
	 * "Radio", "CheckBox" and "Slider", falls to SimpleSelectFormView_, the only branch that
	 * passes isEditable on. The list views always get false, and a null selectType throws
	 * NullPointerException from the string switch.
	 */
	public static FormView build(Context context, CompanyInfo subForm, String formType, String selectType, boolean isEditable){
		FormView v ;
		switch (selectType) {
			case SELECT_TYPE_LIST:
				v = new SimpleSelectListFormView(context, subForm, formType, false);
				break;
			case SELECT_TYPE_SWITCH:
				v = SwitchFormView_.build(context, subForm, formType);
				break;
			case SELECT_TYPE_EXTENSE_LIST:
				v =SimpleSelectExtensiveListFormView_.build(context, subForm, formType, false);
				break;
			default:
				v = SimpleSelectFormView_.build(context, subForm, formType, isEditable);
				break;
		}

		return v;
	}
}
