/*
 * Abstract grouped-list adapter whose header rows come from createHeaderHolder. It inflates either
 * a supplied header layout or an invisible one, then tints the header with the page content's
 * background and text colour. The page content is static, so the most recently constructed adapter
 * decides the colours used by every adapter's headers. The three ItemClickListener fields are
 * stored here and not read in this class.
 */
package app.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.GroupContainer;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.model.ws.PageContentDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import grouplist.GroupItemsHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class HeaderAdapter extends GroupItemsHolder<HeaderViewHolder, ItemViewHolder> {

    public HeaderMarker marker;
    public boolean hasVisibleLayout;
    public int visibleLayout;
    public static PageContentDTO pageContent;
    public String title;
    public int initialPosition;
    public ItemClickListener firstListener;
    public ItemClickListener secondListener;
    public ItemClickListener thirdListener;

    public HeaderAdapter(String title, List items, int visibleLayout ,int initialPosition, ItemClickListener firstListener, ItemClickListener secondListener, ItemClickListener thirdListener,PageContentDTO pageContent) {
        super(items);
        this.visibleLayout = visibleLayout;
        // A layout id of zero or less means no header layout, so createHeaderHolder falls back to
        // the invisible one.
        this.hasVisibleLayout = visibleLayout  > 0 ? true : false;
        this.initialPosition = initialPosition;
        this.firstListener = firstListener;
        this.secondListener = secondListener;
        this.thirdListener = thirdListener;
        this.title = title;
        this.pageContent = pageContent;
    }

    public HeaderAdapter(ArrayList items, int initialPosition, ItemClickListener firstListener, ItemClickListener secondListener, ItemClickListener thirdListener) {

        super(items);
        visibleLayout = -1;
        this.hasVisibleLayout = false ;
        this.initialPosition = initialPosition;
        this.firstListener = firstListener;
        this.secondListener = secondListener;
        this.thirdListener = thirdListener;
        // This constructor has no header layout and uses the fixed title "A". It also clears the
        // shared page content, which turns off tinting for all headers created afterwards.
        this.title = "A";
        pageContent = null;
    }

    @Override
    public HeaderViewHolder createViewHolder(ViewGroup parent) {
        return createHeaderHolder(parent);
    }

    public HeaderViewHolder createHeaderHolder(ViewGroup parent) {
        View view = null;
        int layout = R.layout.item_header_invisivel;

        if(hasVisibleLayout)
            layout = visibleLayout;

        view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);

        HeaderViewHolder headerViewHolder = null;

        try {

            // Each colour is applied only when present and non-empty. A value Utils.parseColor
            // cannot read is logged, and the holder is still created with the colours applied so
            // far.
            if(pageContent != null && pageContent.getBackground() != null && !pageContent.getBackground().isEmpty())
                view.setBackgroundColor(Utils.parseColor(pageContent.getBackground()));

            if(pageContent != null && pageContent.getColor() != null && !pageContent.getColor().isEmpty())
            {
                String color = pageContent.getColor();

                // The three text views are optional, so each is tinted only when the inflated
                // layout has it.
                if(view.findViewById(R.id.tv_options) != null)
                    ((TextViewPlus)view.findViewById(R.id.tv_options)).setTextColor(Utils.parseColor(color));
                if(view.findViewById(R.id.tv_arrow) != null)
                    ((TextViewPlus)view.findViewById(R.id.tv_arrow)).setTextColor(Utils.parseColor(color));
                if(view.findViewById(R.id.field_title) != null)
                    ((TextViewPlus)view.findViewById(R.id.field_title)).setTextColor(Utils.parseColor(color));
            }
        }catch (Exception e) { e.printStackTrace();
        }


        headerViewHolder = new HeaderViewHolder(view);

        return headerViewHolder;
    }

    /** Keeps the view that holds the list and sets the first group's starting state. */
    public void setCallback(GroupContainer callback, boolean startsCollapsed) {
        // Only group 0 is collapsed or expanded, whatever the list holds.
        if (startsCollapsed) collapseGroup(0);
        else expandGroup(0);
    }

    public interface HeaderMarker { }
    public interface ItemClickListener {
        /**
         * Receives the clicked item together with the holder of its row.
         */
        public void onClick2(Item group, ItemViewHolder viewHolder);
    }



}
