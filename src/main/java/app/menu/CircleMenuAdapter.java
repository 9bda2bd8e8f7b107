/*
 * Adapts a list of menu groups and items into a staggered grid in which each item is drawn as a
 * circular button. Groups become full-width headers. Each item's details become either a thumbnail
 * image or HTML text, which is shown in two HtmlDetailView areas through the shared loadHtml
 * helper. The item cell's circle is sized once when its holder is created, from menuType and the
 * device layout. Each bind first resets the recycled views and then fills them from the item's
 * details, background colour and actions.
 */
package app.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.ui2.GroupView.ActionPopupListener;
import app.ui2.GroupView.DefaultActionListener;
import app.ui2.GroupView.FavoriteClickListener;
import app.ui3.HtmlDetailView;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.ws.Detail;
import br.com.bradafen.model.ws.Group;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.model.ws.PageContentDTO;
import br.com.mtmtecnologia.mobilex.R;

import de.hdodenhof.circleimageview.CircleImageView;

import app.html.HtmlRenderer;

import groups.ItemData;
import holders.ViewHolderBase;
import holders.ViewHolderGroupBase;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CircleMenuAdapter extends HeaderAdapter {

    /**
     * Context handed to every CircleMenuHolder; its resources supply the circle drawable at bind
     * time.
     */
    public Context context;
    /**
     * Chooses how many dp are taken off the circle's base size in createItemViewHolder.
     */
    public int menuType;
    /**
     * Static, so every constructor call replaces the value that all adapters and holders share;
     * loadHtml reads it to build the page head.
     */
    public static CompanyInfo companyInfo;

    /**
     * Hands the given layout and R.layout.cell_menu_circle to HeaderAdapter together with the
     * three listeners and the page content, then keeps the context, company info and menu type.
     */
    public CircleMenuAdapter(String title, List items, Context context,
                             int layout, DefaultActionListener firstListener, ActionPopupListener secondListener,
                             FavoriteClickListener thirdListener, String filterKey, CompanyInfo companyInfo,
                             PageContentDTO content, int menuType) {
        super(title, items, layout, R.layout.cell_menu_circle, firstListener, secondListener, thirdListener, content);
        this.context = context;
        this.companyInfo = companyInfo;
        this.menuType = menuType;
    }

    // Joins the lines into a centred html page and shows it in the view's renderer.
    public static void loadHtml(HtmlDetailView view, List<String> lines, Context context, String color) {
        String body = "";
        for (String line : lines) {
            body += line;
        }
        String html = "<html>" + Utils.getHtmlHead(context, companyInfo, color)
                + "<body align=\"center\">" + body + "</body></html>";
        try {
            ((HtmlRenderer) ((LinearLayout) view.getChildAt(0)).getChildAt(0)).loadHtml(html);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public HeaderViewHolder createViewHolder(ViewGroup viewGroup) {
        // Group cells use the same header holder as createHeaderHolder.
        return createHeaderHolder(viewGroup);
    }

    @Override
    public ViewHolderBase createItemViewHolder(ViewGroup viewGroup) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View view = layoutInflater.inflate(this.initialPosition, viewGroup, false);
        View fab = view.findViewById(R.id.fab);
        boolean isTabTablet = fab.findViewById(R.id.tab720) != null;
        int paramResize = isTabTablet ? 150 : 95;
        FrameLayout.LayoutParams fabLayout = (FrameLayout.LayoutParams) fab.getLayoutParams();
        int heightResize = menuType == 2 ? 0 : menuType == 3 ? 5 : menuType == 4 ? 15 : menuType == 5 ? 25 : 2;
        fabLayout.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paramResize - heightResize, fab.getContext().getResources().getDisplayMetrics());
        int widthResize = menuType == 2 ? 0 : menuType == 3 ? 5 : menuType == 4 ? 15 : menuType == 5 ? 25 : 2;
        fabLayout.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paramResize - widthResize, fab.getContext().getResources().getDisplayMetrics());
        fab.setLayoutParams(fabLayout);
        return new CircleMenuHolder(view, title, context);
    }

    @Override
    public void bindItem(ViewHolderBase holder, Object obj) {
        ItemViewHolder vh = (ItemViewHolder)holder;
        Item item = (Item) obj;
        if(vh instanceof CircleMenuHolder) {
            CircleMenuHolder cmholder = (CircleMenuHolder)vh;

            // Holders are recycled, so the image and texts from the previous item are reset before
            // the holder fills them again.
            if (cmholder.thumbnail != null) {
                cmholder.thumbnail.setImageResource(R.color.white);
            }
            if (cmholder.titleView != null) {
                cmholder.titleView.setText("");
            }

            if (cmholder.priceView != null) {
                cmholder.priceView.setText("");
            }

            if (cmholder.dateView != null) {
                cmholder.dateView.setText("");
            }

            if (cmholder.statusView != null) {
                cmholder.statusView.setText("");
            }
            cmholder.bindItem(item, firstListener, secondListener, thirdListener);
        }
    }

    @Override
    public void bindGroup(ViewHolderGroupBase holder, ItemData data) {
        Group group = (Group)data;
        HeaderViewHolder h = (HeaderViewHolder)holder;
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams)h.itemView.getLayoutParams();
        params.setFullSpan(true);
        h.bindGroup(group, context);
    }

    @Override
    public HeaderViewHolder createHeaderHolder(ViewGroup parent) {
        // When no visible header layout is set, an invisible header layout is inflated instead, so
        // groups still get a holder.
        int layout = hasVisibleLayout ? visibleLayout : R.layout.item_header_invisivel;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new HeaderViewHolder(view);
    }

    public static final class CircleMenuHolder extends ItemViewHolder {

        public ArrayList<String> htmlLines = new ArrayList<>();
        public Context context;

        /**
         * Each view is looked up only when its id exists, so layouts that lack some views still
         * bind. The favourite view is always hidden. The fab view becomes the clickable container.
         * Both HTML areas are assigned only when the layout has ll_container.
         */
        public CircleMenuHolder(View itemView, String title, Context context) {
            super(itemView);
            this.context = context;
            if (itemView.findViewById(R.id.fl_back) != null) {
                FrameLayout backGround = (FrameLayout) itemView.findViewById(R.id.fl_back);
            }
            if (itemView.findViewById(R.id.card_menu) != null) {
                CardView card = (CardView) itemView.findViewById(R.id.card_menu);
            }
            if (itemView.findViewById(R.id.fieldImg) != null)
                this.thumbnail = (ImageView) itemView.findViewById(R.id.fieldImg);
            if (itemView.findViewById(R.id.tv_favorito) != null) {
                this.favoriteView = (TextView) itemView.findViewById(R.id.tv_favorito);
                this.favoriteView.setVisibility(View.GONE);
            }
            if (itemView.findViewById(R.id.fab) != null)
                this.container = (androidx.constraintlayout.widget.ConstraintLayout) itemView.findViewById(R.id.fab);
            if (itemView.findViewById(R.id.ll_container) != null)
                this.htmlDetail = (HtmlDetailView) itemView.findViewById(R.id.view_html_detail_menu_b);
            if (itemView.findViewById(R.id.ll_container) != null)
                this.htmlSecondary = (HtmlDetailView) itemView.findViewById(R.id.view_html_detail_menu_b2);
            }

        @Override
        public void bindItem(final Item item, final ItemClickListener firstListener,
                             final ItemClickListener secondListener, ItemClickListener thirdListener) {

            htmlLines.clear();
            // Items without their own colour take the main activity's company colour, and the HTML
            // calls below use it.
            if(item.getColor() == null){
                item.setColor(NewMenuPrincipalActivity.companyInfo.getColor());
            }
            // A recycled holder's secondary text is cleared; a detail past order 0 fills it again.
            loadHtml(htmlSecondary, htmlLines, context, item.getColor());
            if (item.getDetails() != null) {
                for (Detail meta : item.getDetails()) {
                    if (meta != null) {
                        // Order 0 is the main detail. An http value becomes the thumbnail, and any
                        // other non-empty value becomes a coloured italic line. Every other order
                        // replaces the whole secondary HTML.
                        switch (meta.getOrder()) {
                            case 0:
                                if (meta.getValue() != null && meta.getValue().startsWith("http")) {
                                    if (thumbnail != null && !meta.getValue().equals("")) {
                                        CircleImageView civ = (CircleImageView) thumbnail;
                                        civ.setCircleBackgroundColor(Utils.parseColor("#FFEAEAEA"));
                                        thumbnail.setVisibility(View.VISIBLE);
                                        // Glide loads the URL asynchronously into the circular
                                        // image, on a light grey circle background.
                                        Glide.with(thumbnail.getContext()).load(meta.getValue()).into(thumbnail);
                                    }
                                } else {
                                    if (htmlDetail != null && meta.getValue() != null && !meta.getValue().equals("")){
                                        // The value is escaped by nothing and is inserted as raw
                                        // HTML. A line break follows only when order 0 is below
                                        // size - 1, that is, when the item has more than one
                                        // detail. For example, with 3 details 0 < 2, so the break
                                        // is added.
                                        htmlLines.add(meta.getOrder() < item.getDetails().size() - 1 ? "<i style='color:" + (item.getColor() != null ? item.getColor() : "#444") + "'>" + meta.getValue() + "</i></br>" : "<i style='color:" + (item.getColor() != null ? item.getColor() : "#444") + "'>" + meta.getValue() + "</i>");
                                    }
                                }
                                break;
                            default:
                                // Each loadHtml call here replaces the previous content, so the
                                // last non-zero detail in the list is the one shown. Its wrapping
                                // tags depend on whether its order is below the detail count minus
                                // one.
                                if(meta.getOrder() < item.getDetails().size() - 1){
                                    loadHtml(htmlSecondary,Collections.singletonList("<center><div style='font-size:14px;color:" +
                                            (item.getColor() != null ? item.getColor() : "#444") + "'>" +
                                            meta.getValue() + "</p>"), context, item.getColor());
                                }else{
                                    loadHtml(htmlSecondary,Collections.singletonList("<p style='font-size:14px;color:"
                                            + (item.getColor() != null ? item.getColor() : "#444") + "'>" +
                                            meta.getValue() + "</div>"), context, item.getColor());
                                }
                                break;
                        }
                    }
                }
            }

            // Montagem do HTML

            loadHtml(htmlDetail,htmlLines, context, item.getColor());

            GradientDrawable bgShape = null;

                try {
                    // mutate() gives this holder its own drawable state, so setting the colour
                    // does not recolour other circles that use the same resource. A null
                    // background gives a white circle. An empty string leaves the previous
                    // background in place. Parse errors, or a missing container, are printed and
                    // the bind continues.
                    if (item.getBackground() != null) {
                        if (!item.getBackground().isEmpty()) {
                            bgShape = (GradientDrawable)context.getResources().getDrawable(R.drawable.circle_white);
                            bgShape.mutate();
                            bgShape.setColor(Utils.parseColor(item.getBackground()));
                            container.setBackgroundDrawable(bgShape);
                        }
                    } else {
                        bgShape = (GradientDrawable)context.getResources().getDrawable(R.drawable.circle_white);
                        bgShape.mutate();
                        bgShape.setColor(Color.WHITE);
                        container.setBackgroundDrawable(bgShape);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            if (container != null) {
                // The circle is shown only for items that have at least one action. Tapping it
                // passes the item and this holder to secondListener.onClick2.
                if (item.getActions() != null && item.getActions().size() > 0) {
                    if (secondListener != null) {
                        container.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                secondListener.onClick2(item, CircleMenuHolder.this);
                            }
                        });
                    }
                    container.setVisibility(View.VISIBLE);
                } else {
                    container.setVisibility(View.GONE);
                }
            }
        }
    }
}
