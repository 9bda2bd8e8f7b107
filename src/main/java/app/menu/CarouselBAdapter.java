/*
 * Binds menu items into carousel-style cards. Each card gets a background image or colour, an
 * optional round thumbnail, an HTML block built from the item's details, an actions icon, a
 * favourite star and a card click. The adapter blanks a recycled holder's shared views and then
 * hands the item and its three listeners to the holder, which does all the drawing. Group headers
 * are bound through HeaderViewHolder, and each header bind removes the first entry of
 * parentItemList. Company settings sit in a static field, so the adapter constructed last supplies
 * them to every holder.
 */
package app.menu;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.exam.ImageTransformation;
import app.ui3.HtmlDetailView;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.realmobjects.ActionRealm;
import br.com.bradafen.model.ws.Detail;
import br.com.bradafen.model.ws.Group;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.model.ws.PageContentDTO;
import br.com.mtmtecnologia.mobilex.R;

import de.hdodenhof.circleimageview.CircleImageView;

import app.html.HtmlRenderer;

import java.util.ArrayList;
import java.util.List;

import groups.ItemData;
import holders.ViewHolderBase;
import holders.ViewHolderGroupBase;
import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableRequestBuilder;
import app.ui2.GroupView.DefaultActionListener;
import app.ui2.GroupView.ActionPopupListener;
import app.ui2.GroupView.FavoriteClickListener;

public final class CarouselBAdapter extends HeaderAdapter {
    /**
     * Static and overwritten by every constructor, so all instances and their holders read the
     * settings of the adapter built most recently. The holder uses it for the HTML head and for
     * the actions text colour fallbacks.
     */
    public static CompanyInfo companyInfo;
    public Context context;
    /**
     * Handed to every holder, which calls equals on it during each bind, so it must not be null.
     */
    public String favoriteMode;

    public CarouselBAdapter(String template, List list, Context context2, int headerResource, DefaultActionListener cardClickListener, ActionPopupListener actionClickListener, FavoriteClickListener favoriteClickListener, String filter, CompanyInfo companyInfo2, PageContentDTO pageContentDTO) {
        // The superclass receives the carousel B item layout. The listeners given here come back
        // from it as firstListener, secondListener and thirdListener.
        super(template, list, headerResource, R.layout.item_lista_carrossel_b, cardClickListener, actionClickListener, favoriteClickListener, pageContentDTO);
        this.favoriteMode = filter;
        this.context = context2;
        companyInfo = companyInfo2;
    }

    @Override // app.menu.HeaderAdapter
    public final void bindItem(ViewHolderBase holder, Object item) {
        // Blanks every shared view first, so a recycled holder never shows the previous item's
        // image or text while this item's content loads. Views this item lacks stay blank.
        ItemViewHolder pHolder = (ItemViewHolder) holder;
        Item link = (Item) item;
        if (pHolder.thumbnail != null) {
            pHolder.thumbnail.setImageResource(R.color.white);
        }
        if (pHolder.icon != null) {
            pHolder.icon.setImageResource(R.color.white);
        }
        if (pHolder.titleView != null) {
            pHolder.titleView.setText("");
        }
        if (pHolder.priceView != null) {
            pHolder.priceView.setText("");
        }
        if (pHolder.dateView != null) {
            pHolder.dateView.setText("");
        }
        if (pHolder.statusView != null) {
            pHolder.statusView.setText("");
        }
        // The listener order is card click, action, favourite, matching the holder's aoClicar,
        // acao and favorito parameters.
        pHolder.bindItem(link, this.firstListener, this.secondListener, this.thirdListener);
    }

    @Override // app.menu.HeaderAdapter
    public final void bindGroup(ViewHolderGroupBase holder, ItemData item) {
        HeaderViewHolder pHolder = (HeaderViewHolder) holder;
        pHolder.bindGroup((Group) item, this.context);
        // only once: a header bound again (the list redrawn) has nothing left to drop
        if (!this.parentItemList.isEmpty()) this.parentItemList.remove(0);
    }

    @Override // app.menu.HeaderAdapter
    public final ViewHolderBase createItemViewHolder(ViewGroup parent) {
        // Inflates the resource id held in initialPosition without attaching it to the parent, and
        // passes the title, favourite mode and context to the holder; the holder does not keep the
        // title.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(this.initialPosition, parent, false), this.title, this.favoriteMode, this.context);
    }

    /**
     * Holds the carousel B card views. htmlParts collects one HTML fragment per detail during a
     * bind and is emptied at the start of the next.
     */
    public static final class ViewHolder extends ItemViewHolder {
        public Context context;
        public CardView cardView3;
        public String favoriteMode;
        public ArrayList<String> htmlParts = new ArrayList<>();

        /**
         * Every view is optional: each is looked up by id and left null when the layout lacks it.
         * The thumbnail and favourite star start hidden, and only bindItem shows them again.
         */
        public ViewHolder(View itemView, String titulo, String modeFavorite, Context context2) {
            super(itemView);
            this.favoriteMode = modeFavorite;
            this.context = context2;
            if (itemView.findViewById(R.id.fieldactions) != null) {
                this.actionsView = (TextView) itemView.findViewById(R.id.fieldactions);
            }
            if (itemView.findViewById(R.id.fieldImg) != null) {
                this.thumbnail = (CircleImageView) itemView.findViewById(R.id.fieldImg);
                this.thumbnail.setVisibility(View.GONE);
            }
            if (itemView.findViewById(R.id.tv_favorito) != null) {
                this.favoriteView = (TextView) itemView.findViewById(R.id.tv_favorito);
                this.favoriteView.setVisibility(View.GONE);
            }
            if (itemView.findViewById(R.id.img_background) != null) {
                this.icon = (ImageView) itemView.findViewById(R.id.img_background);
            }
            if (itemView.findViewById(R.id.img_background) != null) {
                RelativeLayout layout = (RelativeLayout) itemView.findViewById(R.id.rl_container);
            }
            // htmlDetail is taken from view_html_detail, but only when the layout also contains
            // ll_container.
            if (itemView.findViewById(R.id.ll_container) != null) {
                this.htmlDetail = (HtmlDetailView) itemView.findViewById(R.id.view_html_detail);
            }
            // cardView3 receives the card click. bindItem uses it without a null check whenever a
            // click listener is given, so such layouts need this view.
            if (itemView.findViewById(R.id.card_carrossel_b) != null) {
                this.cardView3 = (CardView) itemView.findViewById(R.id.card_carrossel_b);
            }
        }

        @Override // app.menu.ItemViewHolder
        public final void bindItem(Item link, HeaderAdapter.ItemClickListener aoClicar, HeaderAdapter.ItemClickListener acao, HeaderAdapter.ItemClickListener favorito) {
            String html = "";
            // Clearing first stops fragments from the item bound earlier on this reused holder
            // from appearing in this one.
            this.htmlParts.clear();
            // Hidden at the start of every bind; only an order-0 detail whose value starts with
            // "http" makes it visible again.
            if (this.thumbnail != null) this.thumbnail.setVisibility(View.GONE);
            // A background starting with "http" is loaded into icon through Glide with a rounded
            // transformation, and one starting with "#" becomes a rounded solid GradientDrawable.
            // Anything else, or null, leaves icon as the white placeholder the adapter set.
            if (link.getBackground() != null) {
                if (link.getBackground().startsWith("http")) {
                    String url = link.getBackground();
                    DrawableRequestBuilder builder = Glide.with(this.context).load(Uri.parse(url));
                    // Both branches take the corner radius from the carouselb_radius dimension, so
                    // image and colour backgrounds get the same shape.
                    builder.transform(new ImageTransformation(this.context, (int) this.context.getResources().getDimension(R.dimen.carouselb_radius), 5));
                    builder.into(this.icon);
                    this.icon.setVisibility(View.VISIBLE);
                } else if (link.getBackground().startsWith("#")) {
                    String url2 = link.getBackground();
                    // A colour string that Utils.parseColor rejects is caught and logged, and icon
                    // keeps its placeholder.
                    try {
                        GradientDrawable background = new GradientDrawable();
                        background.setCornerRadius(this.context.getResources().getDimension(R.dimen.carouselb_radius));
                        background.setColor(Utils.parseColor(url2));
                        this.icon.setImageDrawable(background);
                        this.icon.setVisibility(View.VISIBLE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            // The default is written into the Item itself, so later binds of the same item find it
            // already set. It comes from NewMenuPrincipalActivity.companyInfo.
            if (link.getColor() == null) {
                link.setColor(NewMenuPrincipalActivity.companyInfo.getColor());
            }
            try {
                if (link.getDetails() != null) {
                    // Each detail yields at most one output. A non-zero order always becomes a
                    // paragraph, even when its value starts with "http". An order-0 "http" value
                    // becomes the thumbnail. Any other non-empty order-0 value becomes a
                    // paragraph, but only when htmlDetail exists. A paragraph ends with <br />
                    // while its order is below size − 1. Example with three details of orders 0
                    // (an image URL), 1 and 2: the first loads the thumbnail, order 1 (1 < 2) gets
                    // the break and order 2 does not.
                    for (Detail detail : link.getDetails()) {
                        if (detail != null) {
                            if (detail.getOrder() != 0) {
                                ArrayList<String> arrayList = this.htmlParts;
                                StringBuilder sb;
                                if (detail.getOrder() < link.getDetails().size() - 1) {
                                    sb = new StringBuilder();
                                    sb.append("<div  style='font-size:14px;color:");
                                    sb.append(link.getColor());
                                    sb.append(";text-align:left'><p>");
                                    sb.append(detail.getValue());
                                    sb.append("</p></div><br />");
                                } else {
                                    sb = new StringBuilder();
                                    sb.append("<div style='font-size:14px;color:");
                                    sb.append(link.getColor());
                                    sb.append(";text-align:left'><p>");
                                    sb.append(detail.getValue());
                                    sb.append("</p></div>");
                                }
                                arrayList.add(sb.toString());
                            } else if (detail.getValue() != null && detail.getValue().startsWith("http")) {
                                // The thumbnail is treated as a CircleImageView and given a fixed
                                // circle background colour before Glide loads the image into it.
                                if (!(this.thumbnail == null || detail.getValue().equals(""))) {
                                    ((CircleImageView) this.thumbnail).setCircleBackgroundColor(Utils.parseColor("#FFEAEAEA"));
                                    this.thumbnail.setVisibility(View.VISIBLE);
                                    Glide.with(this.thumbnail.getContext()).load(detail.getValue()).into(this.thumbnail);
                                }
                            } else if (this.htmlDetail != null && detail.getValue() != null && !detail.getValue().equals("")) {
                                ArrayList<String> arrayList2 = this.htmlParts;
                                StringBuilder sb2;
                                if (detail.getOrder() < link.getDetails().size() - 1) {
                                    sb2 = new StringBuilder();
                                    sb2.append("<div  style='font-size:14px;color:");
                                    sb2.append(link.getColor());
                                    sb2.append(";text-align:left'><p>");
                                    sb2.append(detail.getValue());
                                    sb2.append("</p></div><br />");
                                } else {
                                    sb2 = new StringBuilder();
                                    sb2.append("<div style='font-size:14px;color:");
                                    sb2.append(link.getColor());
                                    sb2.append(";text-align:left'><p>");
                                    sb2.append(detail.getValue());
                                    sb2.append("</p></div>");
                                }
                                arrayList2.add(sb2.toString());
                            }
                        }
                    }
                }
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }
            // Fragments are joined in the order getDetails() returns them, not sorted by
            // getOrder(). The order only decides whether a fragment gets the trailing break.
            ViewGroup contNewsDetail = this.htmlDetail;
            ArrayList<String> arrayList3 = this.htmlParts;
            Context context2 = this.context;
            String str = link.getColor();
            for (String part : arrayList3) {
                html = html + part;
            }
            StringBuilder sb3 = new StringBuilder();
            sb3.append("<html>");
            // The head is built from the shared companyInfo and the item's colour, which was
            // defaulted above when missing.
            sb3.append(Utils.getHtmlHead(context2, CarouselBAdapter.companyInfo, str));
            sb3.append("<body>");
            sb3.append(html);
            sb3.append("</body></html>");
            // The renderer is expected to be the first child of the first LinearLayout inside
            // htmlDetail. A null htmlDetail or a different child layout throws here, and the
            // exception is dropped so the actions, favourite and click setup below still run.
            try {
                ((HtmlRenderer) ((LinearLayout) contNewsDetail.getChildAt(0)).getChildAt(0)).loadHtml(sb3.toString());
            } catch (Exception ex3) {
                ex3.getMessage();
            }
            if (this.actionsView != null) {
                // With no actions the icon is hidden. With more than one it shows the
                // vertical-dots icon, and with exactly one it shows that action's own icon from
                // its DTO. Taps go to acao with this item, and the listener is only set when acao
                // is non-null.
                if (link.getActions() == null || link.getActions().size() <= 0) {
                    this.actionsView.setVisibility(View.GONE);
                } else {
                    if (link.getActions().size() > 1) {
                        this.actionsView.setText(this.actionsView.getResources().getString(R.string.icon_dots_v));
                    } else if (link.getActions().size() == 1) {
                        this.actionsView.setText(((ActionRealm) link.getActions().get(0)).getDTO().getIcon(this.actionsView.getContext(), false));
                    }
                    if (acao != null) {
                        this.actionsView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                acao.onClick2(link, ViewHolder.this);
                            }
                        });
                    }
                    try {
                        // The text colour falls back in order: item colour, colorBaseTextDefault,
                        // colorBaseFont, then the company's main colour. The item colour was
                        // already defaulted above, so the later choices matter only when that
                        // default was null too. A parse failure is logged and the colour stays
                        // unchanged.
                        this.actionsView.setTextColor(Utils.parseColor(link.getColor() != null ? link.getColor() : CarouselBAdapter.companyInfo.getColorBaseTextDefault() != null ? CarouselBAdapter.companyInfo.getColorBaseTextDefault() : CarouselBAdapter.companyInfo.getColorBaseFont() != null ? CarouselBAdapter.companyInfo.getColorBaseFont() : CarouselBAdapter.companyInfo.getColor()));
                    } catch (Exception ex4) {
                        ex4.printStackTrace();
                    }
                    this.actionsView.setVisibility(View.VISIBLE);
                }
            }
            if (this.favoriteView != null) {
                // A favourite shows the full star in yellow; otherwise it shows the empty star in
                // the inactive grey.
                if (link.getIsFavorite()) {
                    this.favoriteView.setText(this.itemView.getContext().getResources().getString(R.string.icon_star_full));
                    this.favoriteView.setTextColor(this.itemView.getContext().getResources().getColor(R.color.favorite_yellow));
                } else {
                    this.favoriteView.setText(this.itemView.getContext().getResources().getString(R.string.icon_star_empty));
                    this.favoriteView.setTextColor(this.itemView.getContext().getResources().getColor(R.color.cinza_inativo));
                }
                // The star is shown only when a favourite listener exists, except that
                // favoriteMode "favorite" forces it visible even without one.
                if (favorito != null) {
                    this.favoriteView.setVisibility(View.VISIBLE);
                    this.favoriteView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            favorito.onClick2(link, ViewHolder.this);
                        }
                    });
                } else {
                    this.favoriteView.setVisibility(View.GONE);
                }
                if (this.favoriteMode.equals("favorite")) {
                    this.favoriteView.setVisibility(View.VISIBLE);
                }
            }
            // Taps anywhere on the card go to aoClicar with this item and holder.
            if (aoClicar != null) {
                this.cardView3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        aoClicar.onClick2(link, ViewHolder.this);
                    }
                });
            }
        }
    }
}
