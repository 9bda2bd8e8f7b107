/*
 * A list row holding a single CheckBox. ItemMultiSelectFormView_ inflates item_multi_select_form
 * and assigns chItem. The public companyColor field is never read in this class.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import br.com.bradafen.model.CompanyInfo;
import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_multi_select_form)
public class ItemMultiSelectFormView extends RelativeLayout {

  public CompanyInfo companyColor;
  @ViewById(R.id.ch_item)
  public CheckBox chItem;

  public ItemMultiSelectFormView(Context context) {
    super(context);
  }

  public ItemMultiSelectFormView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
