/*
 * Subclass of ViewValorPorte that inflates R.layout.porte into itself, binds the annotated fields
 * and click handlers, and then runs init. The constructor registers the instance with its own
 * OnViewChangedNotifier. The first onFinishInflate inflates the layout and fires that notifier,
 * which calls onViewChanged to look up the views, attach the listeners and call init. The build
 * methods call onFinishInflate themselves, so a view created in code ends up in the same state as
 * one inflated from XML.
 */
package br.com.bradafen.tabelas.gui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import br.com.mtmtecnologia.mobilex.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import app.ui3.HeaderView;

public final class ViewValorPorte_ extends ViewValorPorte
    implements HasViews, OnViewChangedListener
{

    /**
     * Once set, later onFinishInflate calls skip inflating and binding, so the children are added
     * only once and init runs only once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ViewValorPorte_(Context context) {
        super(context);
        init_();
    }

    public ViewValorPorte_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public static ViewValorPorte build(Context context) {
        ViewValorPorte_ instance = new ViewValorPorte_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ViewValorPorte build(Context context, AttributeSet attrs) {
        ViewValorPorte_ instance = new ViewValorPorte_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    private void init_() {
        // This view's notifier is swapped in only while registering and the previous one is then
        // put back, so the registration goes only to this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root makes the layout's views children of this RelativeLayout,
            // so the lookups in onViewChanged can find them.
            inflate(getContext(), R.layout.porte, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All fields are assigned before any listener or init, because init reads listaPorte,
        // header and both tab buttons.
        titulo = ((TextView) hasViews.internalFindViewById(R.id.title_text));
        listaPorte = ((ListView) hasViews.internalFindViewById(R.id.lista_porte));
        header = ((HeaderView) hasViews.internalFindViewById(R.id.header));
        tabPorte = ((RadioButton) hasViews.internalFindViewById(R.id.tab_porte));
        tabUnidadeCo = ((RadioButton) hasViews.internalFindViewById(R.id.tab_unidade_co));
        {
            View view = hasViews.internalFindViewById(R.id.bt_back);
            // Each listener is attached only when its view exists in the inflated layout.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ViewValorPorte_.this.onClickBack();
                    }

                });
            }
        }
        {
            View view = tabPorte;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ViewValorPorte_.this.onCheckedChanged(view);
                    }

                });
            }
        }
        {
            View view = tabUnidadeCo;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        ViewValorPorte_.this.onCheckedChanged(view);
                    }

                });
            }
        }
        // Runs last, after every field and listener is in place.
        init();
    }

}
