/*
 * Fills a page header from a PageHeaderDTO: a background image or color, an optional logo, an HTML
 * block of detail lines, and a row of action icons. bindHeader is the entry point. It stores the
 * DTO in pageHeader first, because the icon-coloring code reads that field later. Detail text
 * passes through getString, which swaps $profile placeholders for the current user's data. Actions
 * go through setActionS, which splits them into a default click on the whole header, inline icons,
 * a single icon, or an overflow popup. Missing header values fall back to colors from
 * NewMenuPrincipalActivity.companyInfo.
 */
package app.ui3;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import popup.ActionPopup;

import io.realm.RealmList;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.pageheader_template_b)
public class PageHeaderView2 extends RelativeLayout {

    @ViewById
    public ImageView backgroundImage;
    @ViewById
    public ImageView logo;
    @ViewById
    public HtmlDetailView htmlDetailView;
    @ViewById
    public TextViewPlus actionIcon;
    @ViewById
    public LinearLayout actionsContainer;
    @ViewById
    public FrameLayout flContainer;


    /**
     * No views are available here yet; injection happens after the constructor returns.
     */
    public PageHeaderView2(Context context) {
        super(context);
    }

    /**
     * Set by bindHeader before any action is bound. bindActionView and the single-icon branch read
     * its color, so it must not be null when they run.
     */
    public PageHeaderDTO pageHeader;

    /**
     * Only created when there are more than five actions; it holds the overflow actions shown from
     * the three-dots icon.
     */
    public ActionPopup actionPopup;

    /**
     * A null DTO is stored but leaves every view untouched. Calling this twice on the same view
     * appends more action icons to actionsContainer, because nothing removes the earlier children.
     */
    public final void bindHeader(PageHeaderDTO pageHeaderDTO){

        this.pageHeader = pageHeaderDTO;

        if (pageHeaderDTO != null) {


            if(pageHeaderDTO.getBackground() != null) {


                // An http or https URL paints the view white under the loading image, so a
                // transparent or slow image does not show the previous background.
                if(pageHeaderDTO.getBackground() != null && pageHeaderDTO.getBackground().startsWith("http")){

                    setBackgroundColor("#FFFFFF");
                    setBackgroundImage(pageHeaderDTO.getBackground());

                }



                // A value starting with "#" is treated as a color string. Anything that is neither
                // a URL nor a "#" value leaves the background as it was.
                if(pageHeaderDTO.getBackground() != null && pageHeaderDTO.getBackground().startsWith("#")){
                    setBackgroundColor(pageHeaderDTO.getBackground());
                }


            }else{
                // With no background in the DTO, the company base color fills the view and
                // flContainer gets a fixed overlay color on top of it.
                int baseColor = Utils.parseColor(NewMenuPrincipalActivity.companyInfo.getColorBase());
                flContainer.setBackgroundColor(Utils.parseColor("#4000"));
                setBackgroundColor(baseColor);

            }



            // A null or empty logo hides the logo view entirely (GONE), so it takes no layout
            // space.
            if(pageHeaderDTO.getLogo() != null && !pageHeaderDTO.getLogo().isEmpty()){
                setLogo(pageHeaderDTO.getLogo());

            }else{
                logo.setVisibility(View.GONE);
            }

            if(pageHeaderDTO.getItem() != null && pageHeaderDTO.getItem().getDetails() != null && pageHeaderDTO.getItem().getDetails().size() > 0){

                RealmList<Detail> details = pageHeaderDTO.getItem().getDetails();
                // The detail text color falls back to the company color only when the header color
                // is null or empty. It is HTML-encoded below because it goes inside a style
                // attribute.
                String color = pageHeaderDTO.getColor();
                if(color == null|| color.isEmpty()){
                    color = NewMenuPrincipalActivity.companyInfo.getColor();
                }
                ArrayList<String> result = new ArrayList<>();
                for (Detail detail: details) {

                    // Empty detail values are skipped so they do not produce blank paragraphs.
                    // Each kept value becomes one <p> with a 14px font, 3px margin and the chosen
                    // color.
                    if(!detail.getValue().isEmpty()) {
                        result.add("<p style='font-size:14px;margin:3px;color:" + TextUtils.htmlEncode(color) + "'>" + getString(detail.getValue()) + "</p>");
                    }
                }
                // The paragraphs are joined with no separator. For two details "A" and "B", the
                // body holds <p ...>A</p><p ...>B</p>.
                String messageP = "";
                for (String e :result) {
                    messageP = messageP + e;
                }


                StringBuilder sbDetail = new StringBuilder();
                sbDetail.append("<html>");
                // The head comes from Utils.getHtmlHead with the company info, so the styling
                // shared with other HTML views applies here too.
                sbDetail.append(Utils.getHtmlHead(getContext(), NewMenuPrincipalActivity.companyInfo, null));
                sbDetail.append("<body>");
                sbDetail.append(messageP);
                sbDetail.append("</body>");
                sbDetail.append("</html>");

                String html = sbDetail.toString();
                htmlDetailView.getHTMLView().loadHtml(html);


            }

            // This check only asks for a non-null action list; setActionS repeats it and also
            // rejects an empty list.
            if(pageHeaderDTO.getItem() != null && pageHeaderDTO.getItem().getActions() != null){



                setActionS(pageHeaderDTO);

            }


        }

    }

    // Replaces $profile.* placeholders with values from the current profile.
    private String getString(String value) {
        if (value != null && value.toLowerCase().contains("profile.") && FrameworkApp.userData != null) {
            // Order matters here: namemother is replaced before name. "$profile.name" is a prefix
            // of "$profile.namemother", so the reverse order would turn "$profile.namemother" into
            // the user's name followed by "mother".
            if (value.toLowerCase().contains("$profile.namemother")) {
                value = Utils.replaceIgnoreCase(value, "$profile.namemother", TextUtils.htmlEncode(FrameworkApp.userData.getNameMother() != null ? FrameworkApp.userData.getNameMother() : ""));
            }
            if (value.toLowerCase().contains("$profile.name")) {
                // Unlike namemother, the remaining fields have no null fallback before encoding.
                value = Utils.replaceIgnoreCase(value, "$profile.name", TextUtils.htmlEncode(FrameworkApp.userData.getName()));
            }
            if (value.toLowerCase().contains("$profile.documenttype")) {
                value = Utils.replaceIgnoreCase(value, "$profile.documenttype", TextUtils.htmlEncode(FrameworkApp.userData.getDocumentType()));
            }
            if (value.toLowerCase().contains("$profile.email")) {
                value = Utils.replaceIgnoreCase(value, "$profile.email", TextUtils.htmlEncode(FrameworkApp.userData.getEmail()));
            }
            if (value.toLowerCase().contains("$profile.documentnumber")) {
                value = Utils.replaceIgnoreCase(value, "$profile.documentnumber", TextUtils.htmlEncode(FrameworkApp.userData.getDocumentNumber()));
            }
            // The area code and number keys are handled before the bare "$profile.phone".
            // Otherwise "$profile.phone.areacode" would become the full phone followed by
            // ".areacode". The bare key inserts area code and number joined with no separator.
            if (value.toLowerCase().contains("$profile.phone.areacode")) {
                value = Utils.replaceIgnoreCase(value, "$profile.phone.areacode", TextUtils.htmlEncode(FrameworkApp.userData.getPhone().getAreaCode()));
            }
            if (value.toLowerCase().contains("$profile.phone.phonenumber")) {
                value = Utils.replaceIgnoreCase(value, "$profile.phone.phonenumber", TextUtils.htmlEncode(FrameworkApp.userData.getPhone().getPhoneNumber()));
            }
            if (value.toLowerCase().contains("$profile.phone")) {
                value = Utils.replaceIgnoreCase(value, "$profile.phone",
                        TextUtils.htmlEncode(FrameworkApp.userData.getPhone().getAreaCode() + FrameworkApp.userData.getPhone().getPhoneNumber()));
            }
            if (value.toLowerCase().contains("$profile.sex")) {
                value = Utils.replaceIgnoreCase(value, "$profile.sex", TextUtils.htmlEncode(FrameworkApp.userData.getSex()));
            }
            if (value.toLowerCase().contains("$profile.address.zipcode")) {
                value = Utils.replaceIgnoreCase(value, "$profile.address.zipcode", TextUtils.htmlEncode(FrameworkApp.userData.getAddress().getZipCode()));
            }
            // "$profile.zipcode", "$profile.number" and "$profile.city" are short aliases that
            // read the same address fields as their "$profile.address." forms.
            if (value.toLowerCase().contains("$profile.zipcode")) {
                value = Utils.replaceIgnoreCase(value, "$profile.zipcode", TextUtils.htmlEncode(FrameworkApp.userData.getAddress().getZipCode()));
            }
            if (value.toLowerCase().contains("$profile.address.addressline1")) {
                value = Utils.replaceIgnoreCase(value, "$profile.address.addressline1", TextUtils.htmlEncode(FrameworkApp.userData.getAddress().getAddressLine1()));
            }
            if (value.toLowerCase().contains("$profile.address.number")) {
                value = Utils.replaceIgnoreCase(value, "$profile.address.number", TextUtils.htmlEncode(FrameworkApp.userData.getAddress().getNumber()));
            }
            if (value.toLowerCase().contains("$profile.number")) {
                value = Utils.replaceIgnoreCase(value, "$profile.number", TextUtils.htmlEncode(FrameworkApp.userData.getAddress().getNumber()));
            }
            if (value.toLowerCase().contains("$profile.address.addressline2")) {
                value = Utils.replaceIgnoreCase(value, "$profile.address.addressline2", TextUtils.htmlEncode(FrameworkApp.userData.getAddress().getAddressLine2()));
            }
            if (value.toLowerCase().contains("$profile.address.district")) {
                value = Utils.replaceIgnoreCase(value, "$profile.address.district", TextUtils.htmlEncode(FrameworkApp.userData.getAddress().getDistrict()));
            }
            if (value.toLowerCase().contains("$profile.address.city")) {
                value = Utils.replaceIgnoreCase(value, "$profile.address.city", TextUtils.htmlEncode(FrameworkApp.userData.getAddress().getCity()));
            }
            if (value.toLowerCase().contains("$profile.city")) {
                value = Utils.replaceIgnoreCase(value, "$profile.city", TextUtils.htmlEncode(FrameworkApp.userData.getAddress().getCity()));
            }
            if (value.toLowerCase().contains("$profile.address.state")) {
                value = Utils.replaceIgnoreCase(value, "$profile.address.state", TextUtils.htmlEncode(FrameworkApp.userData.getAddress().getState()));
            }
        }
        return value;
    }

    /**
     * Works through the item's action list in a fixed order. First, a valid nonzero default index
     * becomes a click listener on the whole header and is taken out of actionsCount. Second, a
     * count above one builds inline icons, with an overflow popup when it is above five. Third, a
     * count of exactly one shows a single icon.
     */
    private void setActionS(PageHeaderDTO pageHeaderDTO) {

        if (pageHeaderDTO.getItem() != null && pageHeaderDTO.getItem().getActions() != null && pageHeaderDTO.getItem().getActions().size() > 0) {

            int actionsCount = pageHeaderDTO.getItem().getActions().size();


            if (pageHeaderDTO.getItem().getActionDefault() != null) {

                // An index at or past the end of the list shows a short toast and leaves
                // actionsCount unchanged. For example, 3 actions with default 3 gives a toast and
                // a count of 3.
                if (pageHeaderDTO.getItem().getActions().size() <= pageHeaderDTO.getItem().getActionDefault()) {

                    Toast.makeText(getContext(), getContext().getString(R.string.action_default_notfound), Toast.LENGTH_SHORT).show();
                } else if (pageHeaderDTO.getItem().getActionDefault() != 0) {

                    View.OnClickListener l = pageHeaderDTO.getItem().getActions().get(pageHeaderDTO.getItem().getActionDefault()).getDTO().getListener(getContext(), null);
                    setOnClickListener(l);
                    // For example, 2 actions with default 1 give a count of 1. Action 1 then
                    // handles taps on the header, and the single-icon branch shows action 0.
                    actionsCount = actionsCount - 1;
                }
            }

            if (actionsCount > 1) {

                // The count, not the list size, picks the branch, but the loops below index the
                // full list. For example, 8 actions with default 2 give a count of 7. Indices 5, 6
                // and 7 go to the popup, and indices 0 to 4 become inline icons.
                if (actionsCount > 5) {


                    ArrayList<ActionDTO> listActionPopup = new ArrayList<>();

                    for (int i = 5; i < pageHeaderDTO.getItem().getActions().size(); i++) {
                        listActionPopup.add(pageHeaderDTO.getItem().getActions().get(i).getDTO());
                    }

                    actionPopup = Utils.getActionPopup(getContext(), listActionPopup);

                    String actionPopupIcon = getContext().getString(R.string.icon_dots_v);
                    View.OnClickListener l = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {



                            // The popup is stored in the static ActionPopup.popupWindow before it
                            // is shown, anchored below the tapped icon.
                            ActionPopup.popupWindow = actionPopup;
                            actionPopup.showAsDropDown(v);

                        }
                    };

                    if (actionIcon != null) {
                        actionIcon.setVisibility(View.VISIBLE);
                        actionIcon.setText(actionPopupIcon);

                        // The dots icon uses the header color, or the company color when the
                        // header color is null.
                        actionIcon.setTextColor(Utils.parseColor(pageHeader.getColor() != null ? pageHeader.getColor() : NewMenuPrincipalActivity.companyInfo.getColor()));

                        actionIcon.setOnClickListener(l);

                    }

                    // Exactly the first five actions (indices 0 to 4) are inlined; the popup holds
                    // the rest.
                    for (int i = 0; i <= 4; i++) {

                        ActionRealm actionNew = pageHeaderDTO.getItem().getActions().get(i);

                        // inflate with a root attaches the new view to actionsContainer, so the
                        // new icon is always the last child. That is why it is read back with
                        // getChildCount()-1.
                        LayoutInflater.from(getContext()).inflate(R.layout.item_tvp_action_header, actionsContainer);

                        TextViewPlus tvpActionViewInflater = (TextViewPlus) actionsContainer.getChildAt(actionsContainer.getChildCount()-1);
                        // The base font color is used when companyInfo has one; otherwise the
                        // header color is used.
                        tvpActionViewInflater.setTextColor(Utils.parseColor((NewMenuPrincipalActivity.companyInfo != null && NewMenuPrincipalActivity.companyInfo.getColorBaseFont() != null)?NewMenuPrincipalActivity.companyInfo.getColorBaseFont():pageHeaderDTO.getColor()));
                        String icon = actionNew.getDTO().getIcon(getContext(), false);



                        View.OnClickListener listenerClick = actionNew.getDTO().getListener(getContext(), null);

                        bindActionView(tvpActionViewInflater, icon, listenerClick);


                    }


                } else {
                    // With a count of 2 to 5, every action in the list is inlined, including one
                    // already attached as the header's default.
                    for (ActionRealm actionNew : pageHeaderDTO.getItem().getActions()) {

                        LayoutInflater.from(getContext()).inflate(R.layout.item_tvp_action_header, actionsContainer);
                        TextViewPlus tvpActionViewInflater = (TextViewPlus) actionsContainer.getChildAt(actionsContainer.getChildCount()-1);
                        tvpActionViewInflater.setTextColor(Utils.parseColor((NewMenuPrincipalActivity.companyInfo != null && NewMenuPrincipalActivity.companyInfo.getColorBaseFont() != null)?NewMenuPrincipalActivity.companyInfo.getColorBaseFont():pageHeaderDTO.getColor()));

                        String icon = actionNew.getDTO().getIcon(getContext(),false);

                        View.OnClickListener listenerClick = actionNew.getDTO().getListener(getContext(), null);

                        bindActionView(tvpActionViewInflater, icon, listenerClick);



                    }
                }

                // The container is only made visible when icons were added to it.
                actionsContainer.setVisibility(View.VISIBLE);
            } else if (actionsCount == 1) {

                // With a single action left, it goes on actionIcon rather than in the container.
                // It is always taken from index 0.
                ActionRealm actionNew = pageHeaderDTO.getItem().getActions().get(0);

                ActionDTO newActionDTO = actionNew.getDTO();

                String icon = newActionDTO.getIcon(getContext(), false);



                View.OnClickListener listenerClick = newActionDTO.getListener(getContext(), null);

                if (actionIcon != null) {
                    actionIcon.setVisibility(View.VISIBLE);
                    actionIcon.setText(icon);
                    actionIcon.setTextColor(Utils.parseColor(pageHeader.getColor() != null ? pageHeader.getColor() : NewMenuPrincipalActivity.companyInfo.getColor()));
                    actionIcon.setOnClickListener(listenerClick);
                }


            }

        }
    }
    /**
     * Sets the icon text, the header color (or the company color when the header color is null)
     * and the click listener. A null view is ignored. It runs after the inflate-time color, so its
     * color is the one that stays.
     */
    public final void bindActionView(TextViewPlus actionView, String icon, View.OnClickListener onClickListener) {

        if (actionView != null) {
            actionView.setText(icon);
            actionView.setTextColor(Utils.parseColor(pageHeader.getColor() != null ? pageHeader.getColor() : NewMenuPrincipalActivity.companyInfo.getColor()));
            actionView.setVisibility(View.VISIBLE);
            actionView.setOnClickListener(onClickListener);

        }
    }


    /**
     * Overloads View.setBackgroundColor(int) to take a color string. If parsing throws, the stack
     * trace is printed and the background keeps its current color.
     */
    public void setBackgroundColor(String color) {
        try{
            setBackgroundColor(Utils.parseColor(color));
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }



    /**
     * Loads the URL into backgroundImage with Glide. If the load fails, the listener switches the
     * view's background to the company color.
     */
    public void setBackgroundImage(String path){


        DrawableRequestBuilder<Uri> irequest = Glide.with(getContext()).load(Uri.parse(path));
        irequest.listener(new RequestListener() {
            @Override
            public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                setBackgroundColor(NewMenuPrincipalActivity.companyInfo.getColor());
                // Returning false lets Glide continue its normal failure handling on the target
                // after the fallback color is set.
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {



                // Returning false here likewise lets Glide set the loaded drawable on
                // backgroundImage itself.
                return false;
            }
        });
        // The image is neither read from nor stored in Glide's memory cache, so each bind requests
        // it again.
        irequest.skipMemoryCache(true);
        irequest.into(backgroundImage);


    }


    /**
     * Loads the logo URL into the logo view with Glide, bypassing the memory cache. Exceptions
     * thrown while building the request are printed and leave the logo as it was.
     */
    public void setLogo(String pathHttp){
        try{


            String sampleUrl = pathHttp;
            DrawableRequestBuilder<Uri> irequest = Glide.with(getContext()).load(Uri.parse(sampleUrl));
            irequest.skipMemoryCache(true);
            irequest.into(logo);

        }catch (Exception ex){
            ex.printStackTrace();
        }


    }


}
