/*
 * Adapts a grouped list of Item rows for a patient layout. Each row can show a thumbnail, an HTML
 * block built from the item's details, an actions icon and a favorite star. The adapter blanks the
 * holder's image and its price, date and status fields, then passes the item and the three
 * inherited click listeners to PatientItemViewHolder.bindItem. Collapsing or expanding a group
 * asks the GroupView callback to resize, and a collapse also has the ContentListFragment marker
 * check the last visible item. The CompanyInfo from the latest constructor call sits in a static
 * field that the holder reads for the HTML head.
 */
package app.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.GroupContainer;
import app.ui2.ContentListFragment;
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

import app.html.HtmlRenderer;
import com.bumptech.glide.Glide;
import holders.ViewHolderBase;
import holders.ViewHolderGroupBase;
import groups.ItemData;

import java.util.ArrayList;
import java.util.List;

public final class PatientItemAdapter
extends HeaderAdapter {
    /**
     * Shared by all instances and replaced by each constructor call.
     */
    public static CompanyInfo companyInfo;
    public Context context;
    public GroupContainer callback;

    /**
     * Exceptions, including failed casts of the callback or the marker, are swallowed and end the
     * remaining steps.
     */
    @Override
    public final void collapseGroup(int n) {
        try {
            super.collapseGroup(n);
            if (this.callback != null) {
                ((GroupView)this.callback).adjustHeight(false);
            }
            if (this.marker != null) {
                ((ContentListFragment)this.marker).checkLastItemVisible();
            }
            return;
        }
        catch (Exception exception) {
            return;
        }
    }

    /**
     * Only the callback is told, and nothing is caught here.
     */
    @Override
    public final void expandGroup(int n) {
        super.expandGroup(n);
        if (this.callback != null) {
            ((GroupView)this.callback).adjustHeight(true);
        }
    }

    /**
     * Clearing first keeps a recycled holder from showing an earlier item's image or field text.
     * The title view is not cleared here.
     */
    @Override
    public final void bindItem(ViewHolderBase viewHolderBase, Object object) {
        ItemViewHolder itemViewHolder = (ItemViewHolder)viewHolderBase;
        Item item = (Item)object;
        if (itemViewHolder.thumbnail != null) {
            itemViewHolder.thumbnail.setImageResource(R.color.white);
        }
        if (itemViewHolder.priceView != null) {
            itemViewHolder.priceView.setText("");
        }
        if (itemViewHolder.dateView != null) {
            itemViewHolder.dateView.setText("");
        }
        if (itemViewHolder.statusView != null) {
            itemViewHolder.statusView.setText("");
        }
        itemViewHolder.bindItem(item, this.firstListener, this.secondListener, this.thirdListener);
    }

    @Override
    public final void bindGroup(ViewHolderGroupBase viewHolderGroupBase, ItemData itemData) {
        Group group = (Group)itemData;
        ((HeaderViewHolder)viewHolderGroupBase).bindGroup(group, this.context);
    }

    /**
     * The holder receives the title and the adapter's context; this adapter has no list mode.
     */
    @Override
    public final ViewHolderBase createItemViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(this.initialPosition, viewGroup, false);
        return new PatientItemViewHolder(view, this.title, this.context);
    }

    /**
     * Calls the superclass methods directly, so the initial collapse or expand of group 0 does not
     * resize the callback. For example, passing true collapses group 0 without calling
     * adjustHeight.
     */
    public final void setCallback(GroupContainer groupContainer, boolean bl) {
        this.callback = groupContainer;
        if (bl) {
            super.collapseGroup(0);
            return;
        }
        super.expandGroup(0);
    }

    /**
     * Passes R.layout.item_lista_paciente and the three GroupView listener types on to the
     * superclass.
     */
    public PatientItemAdapter(int n, Context context, GroupView.DefaultActionListener defaultActionListener, GroupView.ActionPopupListener actionPopupListener, GroupView.FavoriteClickListener favoriteClickListener, CompanyInfo companyInfo, PageContentDTO pageContentDTO, String string, List list) {
        super(string, list, n, R.layout.item_lista_paciente, defaultActionListener, actionPopupListener, favoriteClickListener, pageContentDTO);
        this.context = context;
        PatientItemAdapter.companyInfo = companyInfo;
    }

    /**
     * Binds an Item into a patient row. Unlike ListItemViewHolder, it does not hide the thumbnail
     * first, does not set a background and does not guard the HTML load.
     */
    public static final class PatientItemViewHolder
    extends ItemViewHolder {
        public ArrayList<String> htmlParts = new ArrayList<>();
        public Context context;

        @Override
        public final void bindItem(final Item item, final HeaderAdapter.ItemClickListener clickListener, final HeaderAdapter.ItemClickListener actionListener, final HeaderAdapter.ItemClickListener favoriteListener) {
            // Cleared so a recycled holder does not carry parts over from the previous item.
            this.htmlParts.clear();
            if (item.getDetails() != null) {
                for (Detail detail : item.getDetails()) {
                    if (detail == null) continue;
                    // Details other than order 0 always become text, and each ends in "<br />"
                    // unless its order is at least the list size minus one. With orders 0 to 3 in
                    // a list of four, orders 1 and 2 get the break and order 3 does not.
                    if (detail.getOrder() != 0) {
                        ArrayList<String> arrayList = this.htmlParts;
                        String part = detail.getOrder() >= item.getDetails().size() - 1 ? detail.getValue() : new StringBuilder().append(detail.getValue()).append("<br />").toString();
                        arrayList.add(part);
                        continue;
                    }
                    // The first detail holds either an image URL or a line of text
                    if (detail.getValue() != null && detail.getValue().startsWith("http")) {
                        // A URL first detail becomes the thumbnail image, with a light gray circle
                        // background behind it, and is left out of the HTML.
                        if (this.thumbnail == null || detail.getValue().equals("")) continue;
                        this.thumbnail.setVisibility(View.VISIBLE);
                        ((CircleImageView)this.thumbnail).setCircleBackgroundColor(Utils.parseColor("#FFEAEAEA"));
                        Glide.with(this.thumbnail.getContext()).load(detail.getValue()).into(this.thumbnail);
                        continue;
                    }
                    // A text first detail is added under the same break rule, but only when the
                    // HTML view exists and the value is not empty.
                    if (this.htmlDetail == null || detail.getValue() == null || detail.getValue().equals("")) continue;
                    ArrayList<String> arrayList = this.htmlParts;
                    String part = detail.getOrder() >= item.getDetails().size() - 1 ? detail.getValue() : new StringBuilder().append(detail.getValue()).append("<br />").toString();
                    arrayList.add(part);
                }
            }
            ViewGroup view = this.htmlDetail;
            ArrayList<String> arrayList = this.htmlParts;
            Context context = this.context;
            String color = item.getColor();
            String string = "";
            // Parts join in list order; the order values only decided the breaks.
            for (String part : arrayList) {
                string = string + part;
            }
            // The page opens with "<html><head>" before the generated head, and the item's color
            // is passed to Utils.getHtmlHead. The load that follows is not in a try, so a missing
            // HTML view or a different child structure throws out of bindItem.
            String page = new StringBuilder("<html><head>").append(Utils.getHtmlHead(context, companyInfo, color)).append("<body>").append(string).append("</body></html>").toString();
            ((HtmlRenderer)((LinearLayout)view.getChildAt(0)).getChildAt(0)).loadHtml(page);
            if (this.actionsView != null) {
                // A tap handler from an earlier bind is removed only when the row has an actions
                // view.
                if (this.htmlDetail != null && this.htmlDetail.hasOnClickListeners()) {
                    this.htmlDetail.setOnClickListener(null);
                    this.htmlDetail.setClickable(false);
                }
                if (item.getActions() != null && item.getActions().size() > 0) {
                    // The default action is left out of the count. For example, three actions with
                    // a default count as two, which gives the dots icon and an HTML tap for the
                    // default. Two actions with a default count as one, which shows the icon of
                    // the action at index 0.
                    int size = item.getActions().size();
                    if (item.getActionDefault() != null) {
                        size--;
                    }
                    if (size > 1) {
                        if (item.getActionDefault() != null) {
                            // Tapping the HTML area runs the default action (the row has no card),
                            // but this is wired only when more than one other action exists.
                            this.htmlDetail.setOnClickListener(((ActionRealm)item.getActions().get(item.getActionDefault())).getDTO().getListener(this.context, null));
                        }
                        this.actionsView.setText(this.actionsView.getResources().getString(R.string.icon_dots_v));
                    } else if (size == 1) {
                        this.actionsView.setText(((ActionRealm)item.getActions().get(0)).getDTO().getIcon(this.actionsView.getContext(), false));
                    }
                    // A count of zero, such as a single action that is the default, still shows
                    // the view but keeps its current text.
                    this.actionsView.setVisibility(View.VISIBLE);
                } else {
                    this.actionsView.setVisibility(View.GONE);
                }
                // The icon listener is set even when the view is hidden because the item has no
                // actions.
                if (actionListener != null) {
                    this.actionsView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            actionListener.onClick2(item, PatientItemViewHolder.this);
                        }
                    });
                }
            }
            if (this.favoriteView != null) {
                // The star glyph and its color follow the item's favorite flag. The star shows
                // only when a favorite listener exists.
                if (item.getIsFavorite()) {
                    this.favoriteView.setText(this.itemView.getContext().getString(R.string.icon_star_full));
                    this.favoriteView.setTextColor(this.itemView.getContext().getResources().getColor(R.color.favorite_yellow));
                } else {
                    this.favoriteView.setText(this.itemView.getContext().getString(R.string.icon_star_empty));
                    this.favoriteView.setTextColor(this.itemView.getContext().getResources().getColor(R.color.cinza_inativo));
                }
                if (favoriteListener != null) {
                    this.favoriteView.setVisibility(View.VISIBLE);
                    this.favoriteView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            favoriteListener.onClick2(item, PatientItemViewHolder.this);
                        }
                    });
                } else {
                    this.favoriteView.setVisibility(View.GONE);
                }
            }
            // Set on every bind, replacing the previous item's row listener. The first listener
            // receives the item and this holder.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    clickListener.onClick2(item, PatientItemViewHolder.this);
                }
            });
        }

        /**
         * Each view is bound only when its id exists in the inflated layout. Fields for absent ids
         * stay null, and bindItem checks the thumbnail, actions and favorite views before using
         * them.
         */
        public PatientItemViewHolder(View view, String string, Context context) {
            super(view);
            this.context = context;
            if (view.findViewById(R.id.arrow) != null) {
                TextView arrow = (TextView)view.findViewById(R.id.arrow);
            }
            if (view.findViewById(R.id.fieldImg) != null) {
                this.thumbnail = (CircleImageView)view.findViewById(R.id.fieldImg);
            }
            // The three field ids fill the price, date and status views that the adapter blanks
            // before each bind.
            if (view.findViewById(R.id.field1) != null) {
                this.priceView = (TextView)view.findViewById(R.id.field1);
            }
            if (view.findViewById(R.id.field2) != null) {
                this.dateView = (TextView)view.findViewById(R.id.field2);
            }
            if (view.findViewById(R.id.field3) != null) {
                this.statusView = (TextView)view.findViewById(R.id.field3);
            }
            if (view.findViewById(R.id.tv_favorito) != null) {
                this.favoriteView = (TextView)view.findViewById(R.id.tv_favorito);
            }
            // The HTML view is looked up only when ll_container is present.
            if (view.findViewById(R.id.ll_container) != null) {
                this.htmlDetail = (HtmlDetailView)view.findViewById(R.id.view_html_detail);
            }
        }
    }
}
