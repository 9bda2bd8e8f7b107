/*
 * Custom horizontal header bar that inflates view_header into itself and keeps its parts in public
 * fields. Screens either set those views directly or call bind with a PageNavigationDTO. bind
 * fills the texts, picks one text colour for the title, subtitle and both icons, and sets up each
 * side's actions through bindSide. bind reads companyInfo as a colour fallback, so a screen that
 * relies on it must set it first.
 */
package app.ui3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.model.prefs.AppPrefsCripto;
import br.com.bradafen.model.ws.ListagemResponseGenericDTO;
import br.com.bradafen.model.ws.PageNavigationDTO;
import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import java.util.Arrays;

/**
 * The title bar of the screens (R.layout.view_header): a back image and a back icon on the left,
 * a left label, a logo, title and subtitle, and on the right a label and an icon. Screens set
 * them up by hand, or from the page's navigation with bind().
 */
public class HeaderView extends LinearLayout {

    public ImageView backImage;
    public TextViewPlus backIcon;
    public TextViewPlus leftText;
    public TextViewPlus logoView;
    public TextViewPlus titleText;
    public TextViewPlus subtitleText;
    public LinearLayout closeButton;
    public TextViewPlus actionText;
    public TextViewPlus actionIcon;
    public View anchorView;

    // Set by the page screens before bind().
    public CompanyInfo companyInfo;
    public AppPrefsCripto prefs;
    public ListagemResponseGenericDTO listResponse;
    public String path;

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(android.view.Gravity.CENTER_VERTICAL);
        // A background given in XML is kept; only a view without one gets header_bg.
        if (getBackground() == null) {
            setBackgroundResource(R.color.header_bg);
        }
        // The children are looked up right after inflating, so every field is set once
        // construction ends. An id missing from view_header leaves its field null.
        inflate(context, R.layout.view_header, this);
        backImage = (ImageView) findViewById(R.id.header_left_icon);
        backIcon = (TextViewPlus) findViewById(R.id.header_left_text_icon);
        leftText = (TextViewPlus) findViewById(R.id.header_left_label);
        logoView = (TextViewPlus) findViewById(R.id.header_logo);
        titleText = (TextViewPlus) findViewById(R.id.header_title);
        subtitleText = (TextViewPlus) findViewById(R.id.header_subtitle);
        closeButton = (LinearLayout) findViewById(R.id.header_right);
        actionText = (TextViewPlus) findViewById(R.id.header_right_label);
        actionIcon = (TextViewPlus) findViewById(R.id.header_right_icon);
        anchorView = findViewById(R.id.header_anchor);
    }

    /**
     * Overload taking a colour string; the inner call goes to the int version. If parsing or
     * setting throws, the trace is printed and the background stays as it was.
     */
    public void setBackgroundColor(String color) {
        try {
            setBackgroundColor(Utils.parseColor(color));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLeftIconColor(String color) {
        // Unlike setBackgroundColor(String), this method catches no exception from parsing.
        backIcon.setTextColor(Utils.parseColor(color));
    }

    /**
     * Title, subtitle, colours and the actions of both sides from the page's navigation. One action
     * on a side shows its icon and runs on click; several show the dots icon and list them in the
     * action popup.
     */
    public void bind(PageNavigationDTO navigation) {
        // A null title or subtitle shows as empty text, never as "null".
        titleText.setText(navigation.getTitle() != null ? navigation.getTitle() : "");
        subtitleText.setText(navigation.getSubtitle() != null ? navigation.getSubtitle() : "");
        // The subtitle is hidden with GONE when it is null or "", so the title takes the freed
        // space.
        subtitleText.setVisibility(navigation.getSubtitle() != null && !navigation.getSubtitle().isEmpty() ? View.VISIBLE : View.GONE);
        if (navigation.getBackground() != null && !navigation.getBackground().isEmpty()) {
            // The background changes only for a non-empty value; otherwise the current one stays.
            setBackgroundColor(navigation.getBackground());
        }
        String color = navigation.getColor();
        if (color == null || color.isEmpty()) {
            // Fallback order: the navigation's own colour, then companyInfo's base font colour,
            // then white. For example, a color of "" with no companyInfo gives "#FFFFFF".
            color = companyInfo != null && companyInfo.getColorBaseFont() != null ? companyInfo.getColorBaseFont() : "#FFFFFF";
        }
        int textColor = Utils.parseColor(color);
        titleText.setTextColor(textColor);
        subtitleText.setTextColor(textColor);
        backIcon.setTextColor(textColor);
        actionIcon.setTextColor(textColor);
        // The logo is always hidden when binding from navigation.
        logoView.setVisibility(View.GONE);

        ActionDTO[] left = navigation.getLeft() != null ? navigation.getLeft().getActions() : null;
        // When the left side has actions, its icon replaces the back image. With no actions, the
        // icon is hidden and the back image keeps its current visibility.
        if (bindSide(backIcon, left)) {
            backImage.setVisibility(View.GONE);
        }
        // Right-side actions go to actionIcon only; its label and container are left as they are.
        bindSide(actionIcon, navigation.getRight() != null ? navigation.getRight().getActions() : null);
    }

    private boolean bindSide(TextViewPlus icon, final ActionDTO[] actions) {
        // Null or empty actions hide the icon and return false, which tells bind that nothing was
        // shown.
        if (actions == null || actions.length == 0) {
            icon.setVisibility(View.GONE);
            return false;
        }
        if (actions.length == 1) {
            // A single action uses its own icon and listener directly, with no popup.
            icon.setText(actions[0].getIcon(getContext(), false));
            icon.setOnClickListener(actions[0].getListener(getContext(), null));
        } else {
            // Two or more actions, for example three, share the vertical-dots icon, and a click
            // lists all of them in a popup.
            icon.setText(getContext().getString(R.string.icon_dots_v));
            // actions is declared final so this anonymous listener can capture the array.
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup drops down from anchorView, not from the tapped icon, so both
                    // sides open it at the same place.
                    Utils.getActionPopup(getContext(), Arrays.asList(actions)).showAsDropDown(anchorView);
                }
            });
        }
        // The icon is made visible after it is configured, which also undoes a GONE left by an
        // earlier bind.
        icon.setVisibility(View.VISIBLE);
        return true;
    }
}
