/*
 * Builds the view tree for MessageItemView and fills its fields by hand, in the style of
 * AndroidAnnotations. The constructor registers this view on its own notifier. onFinishInflate
 * inflates the row layout once and fires that notifier, which calls onViewChanged. onViewChanged
 * looks up the child views, creates the date formats, picks the typeface, attaches listeners and
 * adds an HTML renderer. bind can only run safely after this, since it uses those fields.
 */
package app.views;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import app.ui.SelectableCompanyAdapter;

import app.ui2.MessageListFragment;

import app.html.HtmlRenderer;

public final class MessageItemViewInflated extends MessageItemView implements HasViews, OnViewChangedListener {

    /**
     * Guards onFinishInflate, so the layout is inflated and the notifier fired at most once per
     * view.
     */
    public boolean inflated = false;
    public final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public MessageItemViewInflated(Context context, SelectableCompanyAdapter host) {
        super(context, host);
        // Registration goes to whichever notifier is current. Swapping in this view's own notifier
        // and then restoring the previous one registers the view only on its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            // Passing this as the root attaches the inflated children directly under this view.
            View.inflate(getContext(), R.layout.item_view_mensagem, this);
            viewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a wrong target type fails with ClassCastException at the
        // caller's assignment.
        return (T) findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        subject = (TextView) hasViews.internalFindViewById(R.id.tvAssunto);
        sender = (TextView) hasViews.internalFindViewById(R.id.tvRemetente);
        content = (TextView) hasViews.internalFindViewById(R.id.tvTexto);
        date = (TextView) hasViews.internalFindViewById(R.id.tvData);
        CheckBox checkBox = (CheckBox) hasViews.internalFindViewById(R.id.cbSelecionar);
        LinearLayout localLayout = (LinearLayout) hasViews.internalFindViewById(R.id.rl_logo);
        htmlContainer = (LinearLayout) hasViews.internalFindViewById(R.id.ll_container_html);
        priority = (TextViewPlus) hasViews.internalFindViewById(R.id.tvCriticidade);
        ImageView status = (ImageView) hasViews.internalFindViewById(R.id.ivStatus);
        logo = (CircleImageView) hasViews.internalFindViewById(R.id.img_logo_local);
        selectIcon = (TextViewPlus) hasViews.internalFindViewById(R.id.tvp_icon_select);
        TextView dot = (TextView) hasViews.internalFindViewById(R.id.pontinhos);
        RelativeLayout rl = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_body);
        // These patterns set what bind expects: creation times must be stored as "dd/MM/yyyy
        // HH:mm", and the time shown for recent messages uses "HH:mm".
        dateTimeFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

        // Reuses the typeface held by MessageListFragment when it is set. Otherwise it loads
        // fonts/<font_name>.ttf from the assets.
        Typeface sharedTypeface = MessageListFragment.typefaceHeavy;
        if (sharedTypeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + context.getString(R.string.font_name) + ".ttf");
        } else {
            typeface = sharedTypeface;
        }

        // Each listener is given this view, so it can reach the current message and host.
        setOnLongClickListener(new MessageLongClickListener(this));

        logo.setOnClickListener(new MessageLogoClickListener(this));

        selectIcon.setOnClickListener(new MessageSelectClickListener(this));

        // onViewChanged runs once per view because of the inflated guard, so each row gets one
        // renderer.
        HtmlRenderer renderer = new HtmlRenderer(context);
        htmlContainer.addView(renderer);
    }
}
