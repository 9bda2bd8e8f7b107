/*
 * Lists the user's locations as animated cards with a name and a logo. Binding fills the card from
 * the DTO at that position, tags both the card and its settings icon with the position, and wires
 * them to the two listeners given at construction. While a new card slides in, a
 * TouchEnableRunnable posted with a delay sets a pass-through touch listener on
 * NewMenuPrincipalActivity.localesRecycler.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.model.ws.ListagemLocaisUsuarioResponseDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import java.util.ArrayList;

public final class HospitalListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference; callers must notify the adapter after changing it.
     */
    public ArrayList<ListagemLocaisUsuarioResponseDTO> items;
    public Context context;
    public View.OnClickListener clickListener;
    public boolean animate;
    /**
     * Highest position animated so far; only positions beyond it animate, so scrolling back up
     * does not replay them.
     */
    public int lastAnimatedPosition = -1;

    public View.OnClickListener settingsClickListener;

    public static final class HospitalViewHolder extends RecyclerView.ViewHolder {
        public HospitalViewHolder(FrameLayout frameLayout) {
            super(frameLayout);

            this.layout = frameLayout;
        }

        public FrameLayout layout;
    }

    /**
     * The raw list must hold ListagemLocaisUsuarioResponseDTO elements; the context is used only
     * to load animations.
     */
    public HospitalListAdapter(ArrayList localesUsuario, final View.OnClickListener clickListener, Context applicationContext, View.OnClickListener settingsClick) {
        this.items = localesUsuario;
        this.clickListener = clickListener;
        this.context = applicationContext;
        this.settingsClickListener = settingsClick;
        animate = true;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        FrameLayout frameLayout = (FrameLayout) layoutInflater.inflate(R.layout.item_lista_hospitais, parent, false);

        return new HospitalViewHolder(frameLayout);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        View view = ((HospitalViewHolder) holder).layout;

        if (position > lastAnimatedPosition && animate) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.enter_bottom_to_top_locais);
            // A 100 ms step per position, so position 3 starts 300 ms after binding.
            animation.setStartOffset(position * 100);

            view.startAnimation(animation);

            // A Handler built with no arguments uses the looper of the calling thread, which is
            // the UI thread during binding, so the runnable runs there 800 ms later, once for each
            // newly animated card.
            new Handler().postDelayed(new TouchEnableRunnable(), 800);


            lastAnimatedPosition = position;
        }

        ((TextViewPlus) view.findViewById(R.id.field2)).setText(items.get(position).getName());

        String url_logo = items.get(position).getLogoSecondary();

        if (((TextViewPlus) view.findViewById(R.id.field2)).getText().equals("HOSPITAL MODELO")) {
            Utils.carregarLogoApp(url_logo, (ImageView)(view.findViewById(R.id.img_logo)));
        } else {
            Utils.carregarLogoApp(url_logo, (ImageView)(view.findViewById(R.id.img_logo)));
        }

        // One listener serves every card; it tells cards apart only by the tag set next.
        view.setOnClickListener(clickListener);

        // The bind-time position, boxed as an Integer, which the click listener reads to find the
        // tapped location.
        view.setTag(new Integer(position));

        TextViewPlus tvp_icon_gerenciar = ((TextViewPlus) view.findViewById(R.id.tvp_icon_gerenciar));

        String authenticationType = items.get(position).getAuthType();

        boolean isOwner = items.get(position).isCompanyOwner();

        // The icon has its own listener, so a tap on it goes to settingsClickListener and not to
        // the card's listener.
        tvp_icon_gerenciar.setOnClickListener(settingsClickListener);

        // The same position tag on the icon lets the settings listener find the location without
        // reaching up to the card.
        tvp_icon_gerenciar.setTag(new Integer(position));
    }

}
