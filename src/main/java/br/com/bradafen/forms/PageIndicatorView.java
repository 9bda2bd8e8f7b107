/*
 * Page-list entry that shows a page number and description. The number takes the company colour
 * when CompanyInfo has one.
 */
package br.com.bradafen.forms;

import android.content.Context;
import android.widget.LinearLayout;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * One page of a form in its page list: the page number and title, in the company colour.
 */
@EViewGroup(R.layout.page_indicator_view)
public class PageIndicatorView extends LinearLayout {

    @ViewById
    public TextViewPlus tvNumber;
    @ViewById
    public TextViewPlus tvDesc;

    /**
     * Set in the constructor, before the views exist. init reads it once the views are bound.
     */
    public CompanyInfo companyInfo;

    public PageIndicatorView(Context context, CompanyInfo companyInfo) {
        super(context);
        this.companyInfo = companyInfo;
    }

    public void init() {
        // No CompanyInfo, or one without a colour, leaves the number in its layout colour.
        if (companyInfo != null && companyInfo.getColor() != null) {
            tvNumber.setTextColor(Utils.parseColor(companyInfo.getColor()));
        }
    }

    public void setDescription(String description) {
        // A null description shows as empty text.
        tvDesc.setText(description != null ? description : "");
    }

    public void setNumber(int number) {
        tvNumber.setText(String.valueOf(number));
    }
}
