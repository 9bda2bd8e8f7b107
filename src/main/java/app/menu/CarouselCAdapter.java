/*
 * Shows a carousel of groups inside a list row. Each row holds a CarouselPagerView that pages
 * through the group list, driven by an auto-scroller. The adapter reports a fixed two rows, blanks
 * each recycled holder and passes the item with its card, action and favourite listeners to the
 * holder. The holder renders the item's details as centred HTML and sets the actions icon,
 * favourite star and row click. It then sets the pager's colours, adapter, page listener and
 * delayed auto-scroll from the first group and the shared company settings, which sit in a static
 * field that each new adapter overwrites.
 */
package app.menu;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ui3.CarouselPagerView;
import app.ui3.ScrollerPageListener;
import app.ui3.ViewPagerAutoScroller;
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
import app.ui2.GroupView.ActionPopupListener;
import app.ui2.GroupView.DefaultActionListener;
import app.ui2.GroupView.FavoriteClickListener;

public final class CarouselCAdapter extends HeaderAdapter {
    public static CompanyInfo companyInfo;
    /**
     * The three listeners are kept here as well as passed to the superclass, and bindItem hands
     * these fields to the holder.
     */
    public HeaderAdapter.ItemClickListener cardClickListener;
    public HeaderAdapter.ItemClickListener actionClickListener;
    public HeaderAdapter.ItemClickListener favoriteClickListener;
    public Context context;
    public String favoriteMode;
    /**
     * The same list passed in as rows is kept as the group list for every pager. The holder reads
     * its first element for the colours, so it must not be empty when a pager is bound.
     */
    public List<Group> groupList;
    /**
     * Copied into each holder, where it sets the pager's initial page and multiplies the first
     * auto-scroll delay.
     */
    public int initialPage;
    public String sectionTitle;

    /**
     * Uses a CarouselPagerView as its item view and also stores it as colorBanner, the
     * auto-scroller that bindItem configures.
     */
    public static final class ViewHolder extends ItemViewHolder {
        public Context context;
        public String favoriteMode;
        public List<Group> groups;
        public ArrayList<String> htmlParts = new ArrayList<>();
        public int initialPage;

        public ViewHolder(CarouselPagerView pagerView2, String titulo, String modeFavorite, Context context2, List<Group> groups2, int position) {
            super(pagerView2);
            this.favoriteMode = modeFavorite;
            this.context = context2;
            this.groups = groups2;
            this.initialPage = position;
            this.colorBanner = pagerView2;
        }

        @Override // app.menu.ItemViewHolder
        public final void bindItem(Item link, HeaderAdapter.ItemClickListener aoClicar, HeaderAdapter.ItemClickListener acao, HeaderAdapter.ItemClickListener favorito) {
            // For a null item only the parts are cleared; nothing else in the row changes.
            this.htmlParts.clear();
            if (link != null) {
                // The colour is defaulted only when this adapter's companyInfo has a colour, and
                // the value copied into the item comes from NewMenuPrincipalActivity.companyInfo.
                if (link.getColor() == null && CarouselCAdapter.companyInfo != null && CarouselCAdapter.companyInfo.getColor() != null) {
                    link.setColor(NewMenuPrincipalActivity.companyInfo.getColor());
                }
                String html = "";
                if (link.getDetails() != null) {
                    // A non-zero order becomes a centred paragraph, and an order-0 "http" value
                    // becomes the thumbnail. Other non-empty order-0 values become paragraphs only
                    // when htmlDetail exists. A paragraph gets <br /> while its order is below
                    // size − 1. Example with two details of orders 0 (text) and 1: order 0 (0 < 1)
                    // gets the break and order 1 does not. This loop has no try, so an exception
                    // here ends the bind.
                    for (Detail detail : link.getDetails()) {
                        if (detail != null) {
                            if (detail.getOrder() != 0) {
                                ArrayList<String> arrayList = this.htmlParts;
                                StringBuilder sb;
                                if (detail.getOrder() < link.getDetails().size() - 1) {
                                    sb = new StringBuilder();
                                    sb.append("<div  style='font-size:14px;color:");
                                    sb.append(link.getColor());
                                    sb.append(";text-align:center'><p>");
                                    sb.append(detail.getValue());
                                    sb.append("</p></div><br />");
                                } else {
                                    sb = new StringBuilder();
                                    sb.append("<div style='font-size:14px;color:");
                                    sb.append(link.getColor());
                                    sb.append(";text-align:center'><p>");
                                    sb.append(detail.getValue());
                                    sb.append("</p></div>");
                                }
                                arrayList.add(sb.toString());
                            } else if (detail.getValue() != null && detail.getValue().startsWith("http")) {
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
                                    sb2.append(";text-align:center'><p>");
                                    sb2.append(detail.getValue());
                                    sb2.append("</p></div><br />");
                                } else {
                                    sb2 = new StringBuilder();
                                    sb2.append("<div style='font-size:14px;color:");
                                    sb2.append(link.getColor());
                                    sb2.append(";text-align:center'><p>");
                                    sb2.append(detail.getValue());
                                    sb2.append("</p></div>");
                                }
                                arrayList2.add(sb2.toString());
                            }
                        }
                    }
                }
                ViewGroup contNewsDetail = this.htmlDetail;
                ArrayList<String> arrayList4 = this.htmlParts;
                Context context2 = this.context;
                String str = link.getColor();
                // Fragments are joined in list order; getOrder() only decides the trailing break.
                for (String part : arrayList4) {
                    html = html + part;
                }
                StringBuilder sb4 = new StringBuilder();
                sb4.append("<html>");
                sb4.append(Utils.getHtmlHead(context2, CarouselCAdapter.companyInfo, str));
                sb4.append("<body>");
                sb4.append(html);
                sb4.append("</body></html>");
                // The renderer is looked up as the first child of the first LinearLayout in
                // htmlDetail. Any exception from the lookup or load is dropped so the rest of the
                // bind continues.
                try {
                    ((HtmlRenderer) ((LinearLayout) contNewsDetail.getChildAt(0)).getChildAt(0)).loadHtml(sb4.toString());
                } catch (Exception ex) {
                    ex.getMessage();
                }
                if (this.actionsView != null) {
                    // With no actions the icon is hidden. With more than one it shows the dots
                    // icon, and with exactly one it shows that action's icon. This variant leaves
                    // the text colour as it is.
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
                        this.actionsView.setVisibility(View.VISIBLE);
                    }
                }
                if (this.favoriteView != null) {
                    if (link.getIsFavorite()) {
                        this.favoriteView.setText(this.itemView.getContext().getResources().getString(R.string.icon_star_full));
                        this.favoriteView.setTextColor(this.itemView.getContext().getResources().getColor(R.color.favorite_yellow));
                    } else {
                        this.favoriteView.setText(this.itemView.getContext().getResources().getString(R.string.icon_star_empty));
                        this.favoriteView.setTextColor(this.itemView.getContext().getResources().getColor(R.color.cinza_inativo));
                    }
                    // The star appears only with a favourite listener, unless favoriteMode is
                    // "favorite", which forces it visible. favoriteMode must be non-null, since
                    // equals is called on it.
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
                if (aoClicar != null) {
                    // The click goes on the whole item view, which is the pager itself.
                    this.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            aoClicar.onClick2(link, ViewHolder.this);
                        }
                    });
                }
                ViewPagerAutoScroller scroller = this.colorBanner;
                if (scroller != null) {
                    List<Group> groups2 = this.groups;
                    Context context3 = this.context;
                    CompanyInfo info = CarouselCAdapter.companyInfo;
                    // Both the scroller's initialPage and the local page take this holder's
                    // initialPage.
                    int page = scroller.initialPage = this.initialPage;
                    scroller.carousel.setVisibility(View.VISIBLE);
                    String baseColor;
                    // The base colour comes from the first group, or from the company's colorBase
                    // when that group has none. A dark base gives a factor of +0.4 and a light one
                    // −0.4 for getColorDark, which derives the selected colour unless the group
                    // supplies selectedColor.
                    if (groups2.get(0).getColor() != null) {
                        baseColor = groups2.get(0).getColor();
                    } else {
                        baseColor = info.getColorBase();
                    }
                    float factor = Utils.isColorDark(Utils.parseColor(baseColor)) ? 0.4F : -0.4F;
                    scroller.carousel.selectedColor = groups2.get(0).getSelectedColor() != null ? Utils.parseColor(groups2.get(0).getSelectedColor())
                            : Utils.getColorDark(Utils.parseColor(baseColor), factor);
                    scroller.carousel.baseColor = Utils.parseColor(baseColor);
                    // Each bind builds a new CarouselAdapter over all groups, routing its clicks
                    // to acao and sharing the company settings.
                    scroller.carousel.setAdapter(new CarouselAdapter(groups2, context3, acao, info));
                    scroller.carousel.getViewPager().addOnPageChangeListener(new ScrollerPageListener(scroller));
                    // Auto-scroll starts only when an initial page is set
                    if (scroller.initialPage > 0) {
                        // Any scroll pending on the old handler is removed before it is replaced,
                        // so only one scroll is scheduled. The delay is scrollDelay × page: for
                        // initialPage 3 the first scroll waits three scrollDelay periods.
                        if (scroller.handler != null) scroller.handler.removeCallbacks(scroller.scrollRunnable);
                        scroller.handler = new Handler();
                        scroller.handler.postDelayed(scroller.scrollRunnable, scroller.scrollDelay * page);
                    }
                }
            }
        }
    }

    @Override // app.menu.HeaderAdapter
    public final int getItemCount() {
        // Always two, whatever the size of the list.
        return 2;
    }

    @Override // app.menu.HeaderAdapter
    public final void bindItem(ViewHolderBase holder, Object item) {
        // Blanks the shared views so a recycled holder shows nothing from the previous item before
        // the holder binds this one.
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
        pHolder.bindItem(link, this.cardClickListener, this.actionClickListener, this.favoriteClickListener);
        // This runs after the holder's bindItem, so a pager created here is configured only on the
        // next bind. The holder constructor already sets colorBanner, so this branch is taken only
        // when it has been set to null since.
        if (pHolder.colorBanner == null) {
            CarouselPagerView pagerView = new CarouselPagerView(this.context);
            pagerView.onFinishInflate();
            pHolder.colorBanner = pagerView;
        }
    }

    @Override // app.menu.HeaderAdapter
    public final void bindGroup(ViewHolderGroupBase holder, ItemData item) {
        ((HeaderViewHolder) holder).bindGroup((Group) item, this.context);
    }

    @Override // app.menu.HeaderAdapter
    public final ViewHolderBase createItemViewHolder(ViewGroup parent) {
        // onFinishInflate is called by hand because this view is built in code, and Android calls
        // that hook only after XML inflation.
        CarouselPagerView pagerView = new CarouselPagerView(this.context);
        pagerView.onFinishInflate();
        // favoriteMode and sectionTitle are passed in crossed order, and the constructor stores
        // its arguments crossed too. The holder's favoriteMode therefore ends up as the
        // constructor's favoriteModed argument, and its titulo is the title argument.
        return new ViewHolder(pagerView, this.favoriteMode, this.sectionTitle, this.context, this.groupList, this.initialPage);
    }

    public CarouselCAdapter(String title, List list, Context context2, int i, DefaultActionListener cardClickListener2, ActionPopupListener actionClickListener, FavoriteClickListener favoriteClickListener, String favoriteModed, CompanyInfo companyInfo2, PageContentDTO pageContentDTO, int initialPage2) {
        // The superclass receives the carousel C item layout and the same listeners that are
        // stored in the fields below.
        super(title, list, i, R.layout.item_lista_carrossel_c, cardClickListener2, actionClickListener, favoriteClickListener, pageContentDTO);
        this.sectionTitle = favoriteModed;
        this.context = context2;
        companyInfo = companyInfo2;
        this.favoriteMode = title;
        // The raw list is stored unchecked as List<Group>, so the rows list and the carousel's
        // groups are one object.
        this.groupList = list;
        this.cardClickListener = cardClickListener2;
        this.actionClickListener = actionClickListener;
        this.favoriteClickListener = favoriteClickListener;
        this.initialPage = initialPage2;
    }
}
