/*
 * Builds one tab lazily. The constructor only stores the company info. onFinishInflate, which code
 * that creates the tab has to call itself, inflates view_tab, finds the name and bar, tints the
 * bar and starts the tab unselected. setNome and setTabSelected use views that exist only after
 * that call, so calling them earlier throws NullPointerException.
 */
package app.ui3;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

/**
 * One tab of a content page's tab row (R.layout.view_tab): its name over a bar that shows in the
 * company colour while the tab is selected. The screens build it in code and call onFinishInflate.
 */
public class TabView extends LinearLayout {

    public CompanyInfo companyInfo;
    public TextViewPlus nameView;
    public View selectedBar;
    public boolean alreadyInflated = false;

    public TabView(Context context, CompanyInfo companyInfo) {
        super(context);
        this.companyInfo = companyInfo;
    }

    @Override
    public void onFinishInflate() {
        // Guards against a second call adding the layout again.
        if (!alreadyInflated) {
            alreadyInflated = true;
            setOrientation(VERTICAL);
            inflate(getContext(), R.layout.view_tab, this);
            nameView = (TextViewPlus) findViewById(R.id.tab_name);
            selectedBar = findViewById(R.id.tab_selected_bar);
            // Without a company colour the bar keeps the background given by the layout.
            if (companyInfo != null && companyInfo.getColor() != null) {
                selectedBar.setBackgroundColor(Utils.parseColor(companyInfo.getColor()));
            }
            setTabSelected(false);
        }
        super.onFinishInflate();
    }

    public void setNome(String nome) {
        nameView.setText(nome);
    }

    public void setTabSelected(boolean selected) {
        // Falls back to a fixed colour when there is no company colour, so a selected tab's text
        // is always tinted, even though the bar then keeps its layout colour.
        String color = companyInfo != null && companyInfo.getColor() != null ? companyInfo.getColor() : "#6811CA";
        nameView.setTextColor(selected ? Utils.parseColor(color) : getResources().getColor(R.color.tab_text));
        // INVISIBLE rather than GONE keeps the bar's space, so the tab's height does not change on
        // selection.
        selectedBar.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        // Also sets the view's own selected state, which state-based drawables react to.
        setSelected(selected);
    }
}
