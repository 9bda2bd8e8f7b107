/*
 * A list row with no bound child views. ItemSimpleSelectFormView_ inflates item_simple_select_form
 * into it, and the public companyColor field is not read in this class.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import br.com.bradafen.model.CompanyInfo;
import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.item_simple_select_form)
public class ItemSimpleSelectFormView extends RelativeLayout {

  public CompanyInfo companyColor;

  public ItemSimpleSelectFormView(Context context) {
    super(context);
  }

  public ItemSimpleSelectFormView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
