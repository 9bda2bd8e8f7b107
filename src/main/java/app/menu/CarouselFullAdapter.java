/*
 * Changes only the card layout: it passes item_lista_carrossel_d_full to the protected
 * CarouselTimedAdapter constructor, so scrolling, snapping and binding stay the same.
 */
package app.menu;

import android.content.Context;

import app.ui2.GroupView.ActionPopupListener;
import app.ui2.GroupView.DefaultActionListener;
import app.ui2.GroupView.FavoriteClickListener;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.ws.PageContentDTO;
import br.com.mtmtecnologia.mobilex.R;

import java.util.List;

/**
 * Carousel of template "carousel-d-full": the timed carousel of "carousel-d" with each card as wide
 * as the list.
 */
public final class CarouselFullAdapter extends CarouselTimedAdapter {

    public CarouselFullAdapter(String title, List list, Context context, int headerLayout, DefaultActionListener cardClickListener, ActionPopupListener actionClickListener, FavoriteClickListener favoriteClickListener, String favoriteMode, CompanyInfo companyInfo, PageContentDTO pageContentDTO) {
        // The layout argument is the only difference from the parent's public constructor, which
        // passes item_lista_carrossel_d.
        super(title, list, context, headerLayout, R.layout.item_lista_carrossel_d_full, cardClickListener, actionClickListener, favoriteClickListener, favoriteMode, companyInfo, pageContentDTO);
    }
}
