/*
 * Builds one pager page per item of the first group. Each page gets an optional image or colour
 * background, an HTML body assembled from the item's details, and an actions icon with click
 * handlers. instantiateItem inflates the page and stores its key views in instance fields, then
 * reads those fields later in the same call, so the lookups must come before the background, HTML
 * and action steps. getCount and instantiateItem both index groups.get(0), so the list must hold
 * at least one group, and any further groups are never shown. Each page object is the inflated
 * layout itself, which destroyItem removes and isViewFromObject matches by identity.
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
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import de.hdodenhof.circleimageview.CircleImageView;

import app.html.HtmlRenderer;
import io.realm.RealmList;
import androidx.viewpager.widget.PagerAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableRequestBuilder;

import java.util.ArrayList;
import java.util.List;

public final class CarouselAdapter  extends PagerAdapter
{

    /**
     * Static, so every constructor call replaces it for all adapters; getHtmlHead receives
     * whichever value was set last.
     */
    public static CompanyInfo companyInfo;
    public Context context;
    public List<Group> groups;
    public HeaderAdapter.ItemClickListener listener;
    /**
     * These four views are reassigned on every instantiateItem call and point at the views of the
     * most recently built page; when a layout lacks an id, the field keeps its earlier value.
     */
    public TextViewPlus actionsView;
    public HtmlDetailView htmlView;
    public ImageView backgroundView;
    public CardView cardView;

    public CarouselAdapter(List<Group> groups, Context context, HeaderAdapter.ItemClickListener listener, CompanyInfo companyInfo)
    {
        this.groups = groups;
        this.companyInfo = companyInfo;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position)
    {
        ViewGroup layout = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.item_lista_carrossel_c, container, false);
        if(layout.findViewById(R.id.fieldactions) != null)
            actionsView = (TextViewPlus) layout.findViewById(R.id.fieldactions);

        if(layout.findViewById(R.id.fieldImg) != null)
            ((CircleImageView)layout.findViewById(R.id.fieldImg)).setVisibility(View.GONE);

        if(layout.findViewById(R.id.tv_favorito) != null)
            ((TextView)layout.findViewById(R.id.tv_favorito)).setVisibility(View.GONE);

        if(layout.findViewById(R.id.img_background) != null)
            backgroundView = (ImageView) layout.findViewById(R.id.img_background);

        if(layout.findViewById(R.id.img_background) != null) {
            RelativeLayout container2 = (RelativeLayout) layout.findViewById(R.id.rl_container);
        }

            if(layout.findViewById(R.id.ll_container) != null)
                htmlView = (HtmlDetailView) layout.findViewById(R.id.view_html_detail);

        if(layout.findViewById(R.id.card) != null)
            cardView = layout.findViewById(R.id.card);

        // Only the first group is used; position indexes its item array directly, so it must be
        // below getCount().
        final Group group = groups.get(0);
        Item item = group.getItemsList()[position];
        String fieldText = "";
        ArrayList<String> blobs = new ArrayList<String>();
        blobs.clear();
        // A background starting with "http" is loaded as an image into backgroundView and the card
        // is shown. One starting with "#" becomes a shape with the carousel_radius corner. Any
        // other value leaves both views as inflated.
        if(item.getBackground() != null) {
            if (item.getBackground().startsWith("http")) {
                String backgroundURL = item.getBackground();
                DrawableRequestBuilder builder = Glide.with(context).load(Uri.parse(backgroundURL));
                builder.transform(new ImageTransformation(context, 0, 5));
                builder.into(backgroundView);
                backgroundView.setVisibility(View.VISIBLE);
                cardView.setVisibility(View.VISIBLE);
            }
            if (item.getBackground().startsWith("#")) {
                String backgroundColor = item.getBackground();
                // A colour that Utils.parseColor cannot read throws here and is only logged,
                // leaving the background unchanged.
                try {
                    GradientDrawable shape = new GradientDrawable();
                    shape.setCornerRadius(this.context.getResources().getDimension(R.dimen.carousel_radius));
                    shape.setColor(Utils.parseColor(backgroundColor));

                    backgroundView.setImageDrawable(shape);
                    backgroundView.setVisibility(View.VISIBLE);
                }catch (Exception e) { e.printStackTrace(); }
            }
        }
        // Falls back to the company colour held by NewMenuPrincipalActivity and writes it into the
        // item, so later binds of the same item find it already set.
        if(item.getColor() == null)
            item.setColor(NewMenuPrincipalActivity.companyInfo.getColor());
        try
        {
            if(item.getDetails() != null)
            {
                for (Detail detail : item.getDetails())
                {

                    if (detail != null)
                    {
                        // Details with a non-zero order are always wrapped; an order-0 detail is
                        // added only when there is an HTML view and its value is non-empty.
                        if (detail.getOrder() != 0)
                        {
                            // Only a detail whose order reaches the last index gets no trailing
                            // line break. With 3 details the bound is 2, so order 2 ends without
                            // <br /> and order 1 gets one. Details are appended in list order, not
                            // sorted by order.
                            if (detail.getOrder() >= item.getDetails().size() - 1) {
                                blobs.add( "<div style='font-size:14px;color:" + item.getColor() + ";text-align:left'><p>" + detail.getValue() + "</p></div>");
                            } else {
                                blobs.add(  "<div  style='font-size:14px;color:" + item.getColor() + ";text-align:left'><p>" +detail.getValue() + "</p></div><br />");
                            }
                        }
                        else if (htmlView != null && detail.getValue() != null && !detail.getValue().equals(""))
                        {
                            if (detail.getOrder() >= item.getDetails().size() - 1)
                            {
                                blobs.add("<div style='font-size:14px;color:" + item.getColor() + ";text-align:left'><p>" + detail.getValue() + "</p></div>");
                            } else {
                                blobs.add( "<div  style='font-size:14px;color:" + item.getColor() + ";text-align:left'><p>" + detail.getValue() + "</p></div><br />");
                            }

                        }
                    }
                }

            }
        }catch (Exception e) { e.printStackTrace(); }

        HtmlDetailView htmlContainer = htmlView;

        ArrayList<String> text = blobs;
        for ( String item1 : text) {
            fieldText = fieldText + item1;
        }
        // The head comes from Utils.getHtmlHead with the item colour, and the wrapped details
        // become the body in the order they were added.
        String body = "<html>" + Utils.getHtmlHead(context,companyInfo, item.getColor()) + "<body>" + fieldText + "</body></html>";
        try
        {
            // Expects the HTML view's first child to be a LinearLayout whose first child is the
            // renderer; a missing HTML view or a different structure lands in the catch, and the
            // page shows no HTML.
            HtmlRenderer renderer = (HtmlRenderer) ((LinearLayout) htmlContainer.getChildAt(0)).getChildAt(0);
            renderer.loadHtml(body);

        }catch (Exception e)
        {
            e.getMessage();
        }
        if (actionsView != null)
        {
            // The actions text takes the item colour, which the fallback above guarantees is set
            // by this point.
            actionsView.setTextColor(Utils.parseColor(item.getColor()));

            if (item.getActions() != null && item.getActions().size() > 0)
            {
                RealmList<ActionRealm> actions = new RealmList<ActionRealm>();
                actions.addAll(item.getActions());
                if (item.getActionDefault() != null) {
                    actions.remove(item.getActionDefault().intValue());
                }

                // The count comes from the item's own action list. More than one shows the
                // vertical-dots icon; exactly one hides the view but still sets its text to that
                // action's icon.
                if (item.getActions().size() > 1)
                {
                    actionsView.setVisibility(View.VISIBLE);
                    actionsView.setText(actionsView.getResources().getString(R.string.icon_dots_v));
                } else if (item.getActions().size() == 1) {
                    actionsView.setVisibility(View.GONE);

                    String iconText = item.getActions().get(0).getDTO().getIcon(actionsView.getContext(), false);
                    actionsView.setText(iconText);
                }
                if (listener != null)
                {
                  // Click listeners are attached only when the item has at least one action.
                  actionsView.setOnClickListener(new ActionsClickListener(this, item));
                }


                if(htmlView != null)
                {
                   htmlView.setOnClickListener(new DefaultActionClickListener(this,item));
                }


            }
        }


        // The pager expects the page to be added to the container here; returning the same layout
        // lets destroyItem and isViewFromObject work on that object.
        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        // Must agree with instantiateItem, which reads the same array by position.
        return groups.get(0).getItemsList().length;
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        return v == o;
    }
}
