/*
 * Builds a page header from a PageHeaderDTO. bindHeader sets the background from a URL or a "#"
 * color, falling back to the company base color under a colored overlay. It shows or hides the
 * logo, renders the item's details as HTML paragraphs with profile tokens filled from
 * FrameworkApp.userData, and then wires the item's actions. setActionS turns the actions into a
 * click listener on the whole header, a single action icon, or a popup menu behind a dots icon.
 * Several steps read the static NewMenuPrincipalActivity.companyInfo, which other code must have
 * set before binding.
 */
package app.ui3;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.model.PageHeaderDTO;
import br.com.bradafen.model.realmobjects.ActionRealm;
import br.com.bradafen.model.ws.Detail;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import io.realm.RealmList;
import popup.ActionPopup;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.title2)
public class PageHeaderView extends RelativeLayout {

    @ViewById
    public FrameLayout alphaLayer;

    @ViewById
    public ImageView backgroundImage;

    @ViewById
    public ImageView logoImage;

    @ViewById
    public TextViewPlus actionIcon;

    @ViewById
    public HtmlDetailView htmlDetail;

    /**
     * Kept as a field so the dots icon's click listener can show the popup built in setActionS.
     */
    public ActionPopup actionPopup;
    /**
     * Last header passed to bindHeader, stored even when null.
     */
    public PageHeaderDTO header;

    public PageHeaderView(Context context) {
        super(context);
    }

    /**
     * A null header is stored and nothing else changes. A background that is neither null nor
     * starts with "http" or "#" leaves the current background untouched.
     */
    public final void bindHeader(PageHeaderDTO h) {
        this.header = h;
        if (header != null) {
            if (header.getBackground() != null) {
                if (header.getBackground() != null && header.getBackground().startsWith("http")) {
                    setBackgroundImage(header.getBackground());
                }
                if (header.getBackground() != null && header.getBackground().startsWith("#")) {
                    setBackgroundColor(header.getBackground());
                }
            } else {
                // Needs NewMenuPrincipalActivity.companyInfo to be set, or this throws.
                int baseColor = Utils.parseColor(NewMenuPrincipalActivity.companyInfo.getColorBase());
                // The overlay color goes on alphaLayer and the base color on this view itself, so
                // the company color shows beneath the overlay.
                alphaLayer.setBackgroundColor(Utils.parseColor("#4000"));
                setBackgroundColor(baseColor);
            }

            // Null and empty logos both hide the logo view. Nothing here makes it visible again,
            // so a view that is bound a second time keeps the logo hidden.
            if (header.getLogo() != null && !header.getLogo().isEmpty()) {
                setLogo(header.getLogo());
            } else {
                logoImage.setVisibility(View.GONE);
            }

            // Details
            if (header.getItem() != null && header.getItem().getDetails() != null && header.getItem().getDetails().size() > 0) {
                RealmList<Detail> dtoDetailList = header.getItem().getDetails();
                List<Detail> details = dtoDetailList;

                // Text color falls back from the header color to the company font color and then
                // to white. The chosen value goes straight into every paragraph's inline style.
                String color = header.getColor();
                if (color == null || color.isEmpty()) {
                    if (NewMenuPrincipalActivity.companyInfo.getColorBaseFont() != null) {
                        color = NewMenuPrincipalActivity.companyInfo.getColorBaseFont();
                    } else {
                        color = "#FFFFFF";
                    }
                }

                List<String> htmlDetails = new ArrayList<>();
                for (Detail detail : details) {

                    // Null or empty values produce no paragraph. If every value is empty, the body
                    // is empty but the page is still loaded.
                    if (detail.getValue() == null || detail.getValue().isEmpty()) {
                        continue;
                    }
                    String value = detail.getValue();

                    StringBuilder sb = new StringBuilder();
                    // Each detail becomes one paragraph; value "Hi" with color "#FFFFFF" gives <p
                    // style='font-size:14px;margin:3px;color:#FFFFFF'>Hi</p>. The value is
                    // appended as is, so any markup it holds is rendered.
                    sb.append("<p style='font-size:14px;margin:3px;color:").append(color).append("'>");
                    String valueProcessed = value;

                    // Profile tokens are replaced only while user data exists; otherwise they stay
                    // in the text as written. Tokens match in any case, and the rest of the value
                    // keeps its own.
                    if (valueProcessed != null && valueProcessed.toLowerCase().contains("profile.")) {
                        if (FrameworkApp.userData != null) {
                            // Longer tokens are replaced before their prefixes:
                            // "$profile.namemother" before "$profile.name", and the phone parts
                            // before "$profile.phone". If "$profile.name" came first, it would
                            // match the start of "$profile.namemother" and leave "mother" after
                            // the name. A null mother name becomes an empty string.
                            if (valueProcessed.toLowerCase().contains("$profile.namemother"))
                                valueProcessed = Utils.replaceIgnoreCase(valueProcessed, "$profile.namemother", FrameworkApp.userData.getNameMother() != null ? FrameworkApp.userData.getNameMother() : "");
                            if (valueProcessed.toLowerCase().contains("$profile.name"))
                                valueProcessed = Utils.replaceIgnoreCase(valueProcessed, "$profile.name", FrameworkApp.userData.getName());
                            if (valueProcessed.toLowerCase().contains("$profile.documenttype"))
                                valueProcessed = Utils.replaceIgnoreCase(valueProcessed, "$profile.documenttype", FrameworkApp.userData.getDocumentType());
                            if (valueProcessed.toLowerCase().contains("$profile.email"))
                                valueProcessed = Utils.replaceIgnoreCase(valueProcessed, "$profile.email", FrameworkApp.userData.getEmail());
                            if (valueProcessed.toLowerCase().contains("$profile.documentnumber"))
                                valueProcessed = Utils.replaceIgnoreCase(valueProcessed, "$profile.documentnumber", FrameworkApp.userData.getDocumentNumber());
                            if (valueProcessed.toLowerCase().contains("$profile.phone.areacode"))
                                valueProcessed = Utils.replaceIgnoreCase(valueProcessed, "$profile.phone.areacode", FrameworkApp.userData.getPhone().getAreaCode());
                            if (valueProcessed.toLowerCase().contains("$profile.phone.phonenumber"))
                                valueProcessed = Utils.replaceIgnoreCase(valueProcessed, "$profile.phone.phonenumber", FrameworkApp.userData.getPhone().getPhoneNumber());
                            // Area code and number are joined with nothing between them; "11" and
                            // "5551234" give "115551234".
                            if (valueProcessed.toLowerCase().contains("$profile.phone"))
                                valueProcessed = Utils.replaceIgnoreCase(valueProcessed, "$profile.phone", FrameworkApp.userData.getPhone().getAreaCode() + FrameworkApp.userData.getPhone().getPhoneNumber());
                            if (valueProcessed.toLowerCase().contains("$profile.sex"))
                                valueProcessed = Utils.replaceIgnoreCase(valueProcessed, "$profile.sex", FrameworkApp.userData.getSex());
                            if (valueProcessed.toLowerCase().contains("$profile.address.zipcode"))
                                valueProcessed = Utils.replaceIgnoreCase(valueProcessed, "$profile.address.zipcode", FrameworkApp.userData.getAddress().getZipCode());
                            // Short alias for the address zip code. "$profile.number" and
                            // "$profile.city" below are aliases in the same way, so both spellings
                            // give the same value.
                            if (valueProcessed.toLowerCase().contains("$profile.zipcode"))
                                valueProcessed = Utils.replaceIgnoreCase(valueProcessed, "$profile.zipcode", FrameworkApp.userData.getAddress().getZipCode());

                            if (valueProcessed.toLowerCase().contains("$profile.address.addressline1"))
                                valueProcessed = Utils.replaceIgnoreCase(valueProcessed, "$profile.address.addressline1", FrameworkApp.userData.getAddress().getAddressLine1());

                            if (valueProcessed.toLowerCase().contains("$profile.address.number"))
                                valueProcessed = Utils.replaceIgnoreCase(valueProcessed, "$profile.address.number", FrameworkApp.userData.getAddress().getNumber());

                            if (valueProcessed.toLowerCase().contains("$profile.number"))
                                valueProcessed = Utils.replaceIgnoreCase(valueProcessed, "$profile.number", FrameworkApp.userData.getAddress().getNumber());

                            if (valueProcessed.toLowerCase().contains("$profile.address.addressline2"))
                                valueProcessed = Utils.replaceIgnoreCase(valueProcessed, "$profile.address.addressline2", FrameworkApp.userData.getAddress().getAddressLine2());

                            if (valueProcessed.toLowerCase().contains("$profile.address.district"))
                                valueProcessed = Utils.replaceIgnoreCase(valueProcessed, "$profile.address.district", FrameworkApp.userData.getAddress().getDistrict());

                            if (valueProcessed.toLowerCase().contains("$profile.address.city"))
                                valueProcessed = Utils.replaceIgnoreCase(valueProcessed, "$profile.address.city", FrameworkApp.userData.getAddress().getCity());

                            if (valueProcessed.toLowerCase().contains("$profile.city"))
                                valueProcessed = Utils.replaceIgnoreCase(valueProcessed, "$profile.city", FrameworkApp.userData.getAddress().getCity());

                            if (valueProcessed.toLowerCase().contains("$profile.address.state"))
                                valueProcessed = Utils.replaceIgnoreCase(valueProcessed, "$profile.address.state", FrameworkApp.userData.getAddress().getState());
                        }
                    }

                    sb.append(valueProcessed);
                    sb.append("</p>");
                    htmlDetails.add(sb.toString());
                }

                // Gerar html content
                String textDetails = "";
                // Paragraphs are joined in detail order with no separator.
                for (String s : htmlDetails) {
                    textDetails += s;
                }

                StringBuilder sbHtml = new StringBuilder();
                // The head comes from Utils.getHtmlHead with the company info. The finished
                // document is handed to the HTML view as one plain string.
                sbHtml.append("<html>").append(Utils.getHtmlHead(getContext(), NewMenuPrincipalActivity.companyInfo, null));
                sbHtml.append("<body>").append(textDetails).append("</body></html>");

                String base64 = sbHtml.toString();

                HtmlDetailView htmlDetailView = htmlDetail;
                htmlDetailView.getHTMLView().loadHtml(base64);
            }

            if (header.getItem() != null && header.getItem().getActions() != null) {
                // Runs after the details are rendered. setActionS repeats the null checks and also
                // returns on an empty list.
                setActionS(header);
            }
        }
    }

    /**
     * actionsVisibles starts at the action count and drops by one when a usable default action
     * takes the header click. With three actions and default 1, it ends at 2, so the popup is
     * built and lists all three. With one action and no default, the single icon runs action 0.
     */
    private void setActionS(PageHeaderDTO h) {

        if (h.getItem() == null || h.getItem().getActions() == null || h.getItem().getActions().size() <= 0) {
            return;
        }

        int actionsVisibles = h.getItem().getActions().size();

        if (h.getItem().getActionDefault() != null) {

            // A default index at or past the list size only shows a toast. Index 0 is passed over,
            // so action 0 never becomes the header listener and it still counts as visible.
            if (h.getItem().getActions().size() <= h.getItem().getActionDefault()) {
                Toast.makeText(getContext(), getContext().getString(R.string.action_default_notfound), Toast.LENGTH_SHORT).show();
            } else if (h.getItem().getActionDefault() != 0) {

                ActionDTO action = h.getItem().getActions().get(h.getItem().getActionDefault()).getDTO();
                OnClickListener listener = action.getListener(getContext(), null);
                // Sets the listener on the whole header, replacing any click listener it had
                // before.
                setOnClickListener(listener);

                actionsVisibles--;
            }
        }

        if (actionsVisibles > 1) {

            // The popup is built from every action, including the one already used as the header
            // default.
            ArrayList<ActionDTO> actionDTOList = new ArrayList<>();
            for (ActionRealm action : h.getItem().getActions()) {
                actionDTOList.add(action.getDTO());
            }
            actionPopup = Utils.getActionPopup(getContext(), actionDTOList);

            String iconActions = getContext().getString(R.string.icon_dots_v);
            OnClickListener onClickIcoAction = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored in the static ActionPopup.popupWindow each time it is shown, so that
                    // field holds the last popup opened.
                    ActionPopup.popupWindow = actionPopup;
                    actionPopup.showAsDropDown(v);
                }
            };

            // When the layout has no icon view, the popup is still built but nothing opens it.
            if (actionIcon != null) {
                actionIcon.setVisibility(View.VISIBLE);
                actionIcon.setText(iconActions);

                String color = h.getColor();
                if (color == null || color.isEmpty()) {
                    if (NewMenuPrincipalActivity.companyInfo.getColorBaseFont() != null) {
                        color = NewMenuPrincipalActivity.companyInfo.getColorBaseFont();
                    } else {
                        color = "#FFFFFF";
                    }
                }

                actionIcon.setVisibility(View.VISIBLE);
                actionIcon.setOnClickListener(onClickIcoAction);
            }
        } else if (actionsVisibles == 1) {

            // With one visible action, its icon runs action 0. A default listener set above stays
            // on the header, e.g. 2 actions with default 1.
            ActionDTO action = h.getItem().getActions().get(0).getDTO();
            String icon = action.getIcon(getContext(), false);
            OnClickListener listener = action.getListener(getContext(), null);

            if (actionIcon != null) {
                actionIcon.setVisibility(View.VISIBLE);
                actionIcon.setText(icon);

                String color = h.getColor();
                // Here the color is only the header color or white; the company font color is not
                // consulted.
                actionIcon.setTextColor(Utils.parseColor(color != null ? color : "#FFFFFF"));

                actionIcon.setVisibility(View.VISIBLE);
                actionIcon.setOnClickListener(listener);
            }
        }
    }

    /**
     * Loads the URL into backgroundImage through Glide. Both callbacks return false, so Glide goes
     * on with its default handling. On a failed load, the company color is also applied to this
     * view's background.
     */
    public void setBackgroundImage(String url) {
        Context context = getContext();
        DrawableRequestBuilder<Uri> request = Glide.with(context).load(Uri.parse(url));
        request.listener(new RequestListener() {
            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                GlideDrawable d = (GlideDrawable) resource;
                Uri uri = (Uri) model;
                return false;
            }

            @Override
            public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                Uri uri = (Uri) model;
                setBackgroundColor(NewMenuPrincipalActivity.companyInfo.getColor());
                return false;
            }
        });
        // false keeps Glide's memory cache in use for this load.
        request.skipMemoryCache(false);
        request.into(backgroundImage);
    }

    public void setLogo(String url) {
        try {
            Context context = getContext();
            // Glide.with can throw IllegalArgumentException, for example for a destroyed activity.
            // The catch below then leaves the logo view as it was.
            DrawableRequestBuilder<Uri> request = Glide.with(context).load(Uri.parse(url));
            request.skipMemoryCache(false);
            request.into(logoImage);
        } catch (IllegalArgumentException e) {
            // ignored: the logo is simply not shown
        }
    }

    /**
     * A parse failure is only logged and the previous background stays. This overload serves the
     * header's "#" colors and the fallback after a failed image load.
     */
    public void setBackgroundColor(String color) {
        try {
            int tColor = Utils.parseColor(color);
            setBackgroundColor(tColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
