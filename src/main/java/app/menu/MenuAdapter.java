/*
 * Binds grouped items in a menu layout: it gives R.layout.cell_menu_l to HeaderAdapter and renders
 * each row with MenuViewHolder. The holder applies the same detail rules as the gallery holder,
 * but separates HTML fragments with line breaks and shows image URLs in a circular thumbnail. It
 * ignores the item background, never shows the favourite star and wires no row tap. Company info
 * sits in a static field that every constructor overwrites.
 */
package app.menu;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui2.GroupView;
import app.ui3.HtmlDetailView;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.realmobjects.ActionRealm;
import br.com.bradafen.model.ws.Detail;
import br.com.bradafen.model.ws.Group;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.model.ws.PageContentDTO;
import br.com.mtmtecnologia.mobilex.R;
import de.hdodenhof.circleimageview.CircleImageView;
import groups.ItemData;
import holders.ViewHolderBase;
import holders.ViewHolderGroupBase;
import app.html.HtmlRenderer;

import java.util.ArrayList;
import java.util.List;

public final class MenuAdapter extends HeaderAdapter {
    /**
     * Static, so the HTML head of every menu row uses the company info passed to the most recently
     * constructed adapter.
     */
    public static CompanyInfo companyInfo;
    public Context context;

    public static final class MenuViewHolder extends ItemViewHolder {
        public Context context;
        public ArrayList<String> htmlParts = new ArrayList();

        public MenuViewHolder(final View view, String str, Context context) {
            super(view);
            this.context = context;
            if (view.findViewById(R.id.fieldactions) != null) {
                this.actionsView = (TextView) view.findViewById(R.id.fieldactions);
            }
            if (view.findViewById(R.id.fieldImg) != null) {
                // The fieldImg view must be a CircleImageView, because bind casts the thumbnail
                // back to that type to set its circle background.
                this.thumbnail = (CircleImageView) view.findViewById(R.id.fieldImg);
                this.thumbnail.setVisibility(View.GONE);
            }
            if (view.findViewById(R.id.tv_favorito) != null) {
                this.favoriteView = (TextView) view.findViewById(R.id.tv_favorito);
                // Hidden here and never shown again by bind, so menu rows have no favourite star.
                this.favoriteView.setVisibility(View.GONE);
            }
            if (view.findViewById(R.id.ll_container) != null) {
                this.htmlDetail = (HtmlDetailView) view.findViewById(R.id.view_html_detail);
            }
        }

        @Override
        public void bindItem(Item item, ItemClickListener itemClickListener, ItemClickListener itemClickListener2, ItemClickListener itemClickListener3) {
            String str;
            String html = "";
            // Recycled holders must drop the previous item's fragments and hide the thumbnail
            // before the new item's details are read.
            this.htmlParts.clear();
            if (this.thumbnail != null) this.thumbnail.setVisibility(View.GONE);
            if (item.getDetails() != null) {
                for (Detail detail : item.getDetails()) {
                    if (detail != null) {
                        // Non-zero orders always become HTML. Order-zero values are either image
                        // URLs or, when non-empty, HTML.
                        if (detail.getOrder() != 0) {
                            ArrayList arrayList = this.htmlParts;
                            // With three details, order 1 gets a trailing line break and order 2
                            // (at least 3 minus 1) does not, so the last fragment does not add an
                            // empty line.
                            if (detail.getOrder() >= item.getDetails().size() - 1) {
                                str = detail.getValue();
                            } else {
                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append(detail.getValue());
                                stringBuilder.append("<br />");
                                str = stringBuilder.toString();
                            }
                            arrayList.add(str);
                        } else if (detail.getValue() != null && detail.getValue().startsWith("http")) {
                            // The circle gets a fixed light grey background before Glide loads the
                            // URL into it.
                            if (this.thumbnail != null && !detail.getValue().equals("")) {
                                ((CircleImageView) this.thumbnail).setCircleBackgroundColor(Utils.parseColor("#FFEAEAEA"));
                                this.thumbnail.setVisibility(View.VISIBLE);
                                Glide.with(this.thumbnail.getContext()).load(detail.getValue()).into(this.thumbnail);
                            }
                        } else if (!(this.htmlDetail == null || detail.getValue() == null || detail.getValue().equals(""))) {
                            ArrayList arrayList2 = this.htmlParts;
                            if (detail.getOrder() >= item.getDetails().size() - 1) {
                                str = detail.getValue();
                            } else {
                                StringBuilder stringBuilder2 = new StringBuilder();
                                stringBuilder2.append(detail.getValue());
                                stringBuilder2.append("<br />");
                                str = stringBuilder2.toString();
                            }
                            arrayList2.add(str);
                        }
                    }
                }
            }
            // The fragments are joined in the order the details were iterated.
            for (String part : this.htmlParts) {
                html = html + part;
            }
            String page = new StringBuilder("<html>").append(Utils.getHtmlHead(this.context, MenuAdapter.companyInfo, item.getColor()))
                    .append("<body>").append(html).append("</body></html>").toString();
            // Loading sits inside a try, so a missing HTML view or a different child structure
            // leaves the row without HTML instead of failing the bind.
            try {
                // The HTML view sits as the first child of the container's first LinearLayout
                ((HtmlRenderer) ((LinearLayout) this.htmlDetail.getChildAt(0)).getChildAt(0)).loadHtml(page);
            } catch (Exception e) {
                e.getMessage();
            }
            // Icon rules as in the gallery holder: hidden with no actions, dots for several, the
            // action's own icon for one. The tap listener is attached only when actions exist, and
            // no text colour is set.
            if (this.actionsView != null) {
                if (item.getActions() == null || item.getActions().size() <= 0) {
                    this.actionsView.setVisibility(View.GONE);
                } else {
                    if (item.getActions().size() > 1) {
                        this.actionsView.setText(this.actionsView.getResources().getString(R.string.icon_dots_v));
                    } else if (item.getActions().size() == 1) {
                        TextView textView = this.actionsView;
                        textView.setText(((ActionRealm) item.getActions().get(0)).getDTO().getIcon(this.actionsView.getContext(), false));
                    }
                    if (itemClickListener2 != null) {
                        this.actionsView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                itemClickListener2.onClick2(item, MenuViewHolder.this);
                            }
                        });
                    }
                    this.actionsView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public MenuAdapter(String template, List list, Context context, int headerResource, GroupView.DefaultActionListener defaultActionListener, GroupView.ActionPopupListener actionPopupListener, GroupView.FavoriteClickListener favoriteClickListener, String filter, CompanyInfo companyInfo, PageContentDTO pageContentDTO) {
        super(template, list, headerResource, R.layout.cell_menu_l, defaultActionListener, actionPopupListener, favoriteClickListener, pageContentDTO);
        this.context = context;
        MenuAdapter.companyInfo = companyInfo;
    }

    /**
     * Also blanks the title, then resets the image and the other text fields before the holder
     * binds with the adapter's three listeners.
     */
    @Override
    public void bindItem(ViewHolderBase viewHolderBase, Object obj) {
        ItemViewHolder menuViewHolder = (ItemViewHolder) viewHolderBase;
        Item item = (Item) obj;
        if (menuViewHolder.thumbnail != null) {
            menuViewHolder.thumbnail.setImageResource(R.color.white);
        }
        if (menuViewHolder.titleView != null) {
            menuViewHolder.titleView.setText("");
        }
        if (menuViewHolder.priceView != null) {
            menuViewHolder.priceView.setText("");
        }
        if (menuViewHolder.dateView != null) {
            menuViewHolder.dateView.setText("");
        }
        if (menuViewHolder.statusView != null) {
            menuViewHolder.statusView.setText("");
        }
        menuViewHolder.bindItem(item, this.firstListener, this.secondListener, this.thirdListener);
    }

    /**
     * Each group entry must be a Group. Its header is bound with this adapter's context.
     */
    @Override
    public void bindGroup(ViewHolderGroupBase viewHolderGroupBase, ItemData itemData) {
        ((HeaderViewHolder) viewHolderGroupBase).bindGroup((Group) itemData, this.context);
    }

    /**
     * Inflates the layout stored in initialPosition and gives the holder the adapter context,
     * which it needs for the HTML head.
     */
    @Override
    public ViewHolderBase createItemViewHolder(ViewGroup viewGroup) {
        return new MenuViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(this.initialPosition, viewGroup, false), this.title, this.context);
    }
}
