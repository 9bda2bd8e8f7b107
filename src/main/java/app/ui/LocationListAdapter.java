package app.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.ui2.LocationClickListener;
import app.ui2.MessageListFragment;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.ws.ListagemLocaisUsuarioResponseDTO;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public final class LocationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<ListagemLocaisUsuarioResponseDTO> items;
    public Context context;
    public View.OnClickListener clickListener;
    public boolean animate;
    public int lastAnimatedPosition = -1;
    /**
     * Static, so it is shared by every instance and outlives any one adapter; each bind compares
     * against it.
     */
    public static int selectedPosition;

    public static final class LocationViewHolder extends RecyclerView.ViewHolder {
        public LocationViewHolder(FrameLayout frameLayout) {
            super(frameLayout);

            this.layout = frameLayout;
        }

        public FrameLayout layout;
    }

    public LocationListAdapter(ArrayList localesUsuario, final LocationClickListener clickListener, Context applicationContext) {
        this.items = localesUsuario;
        this.clickListener = clickListener;
        this.context = applicationContext;
        animate = true;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        FrameLayout frameLayout = (FrameLayout) layoutInflater.inflate(
                R.layout.item_lista_hospital_mensagem,
                parent,
                false
        );

        return new LocationViewHolder(frameLayout);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        View view = ((LocationViewHolder) holder).layout;

        if (position > lastAnimatedPosition && animate) {
            // Fades in with a 35 ms step per position, so position 10 starts 350 ms after binding.
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.fadein);

            animation.setStartOffset(position * 35);
            view.startAnimation(animation);

            lastAnimatedPosition = position;
        }


        ((TextViewPlus) view.findViewById(R.id.field2)).setText("");

        ((CircleImageView)view.findViewById(R.id.img_logo)).setImageDrawable(null);

        ((TextViewPlus) view.findViewById(R.id.field2)).setText(items.get(position).getName());

        if (!(items.get(position).getName().equals("todos"))) {
            String url_logo = items.get(position).getLogoSecondary();

            // "HOSPITAL MODELO" keeps the layout's own padding, while every other name gets
            // padding34 around its logo.
            if (((TextViewPlus) view.findViewById(R.id.field2)).getText().equals("HOSPITAL MODELO")) {
                Utils.carregarLogoApp(url_logo, (CircleImageView)(view.findViewById(R.id.img_logo)));
            } else {
                Utils.carregarLogoApp(url_logo, (CircleImageView)(view.findViewById(R.id.img_logo)));

                // getDimension returns pixels as a float, and the int cast drops the fraction.
                int padding = (int)context.getResources().getDimension(R.dimen.padding34);

                view.findViewById(R.id.img_logo).setPadding(padding, padding, padding, padding);
            }

            view.findViewById(R.id.tvp_todos).setVisibility(View.GONE);

            if (selectedPosition == position) {
                // Whichever row last binds at selectedPosition overwrites this static reference.
                MessageListFragment.avatar = (CircleImageView) view.findViewById(R.id.img_logo);
            }
        } else {
            ((CircleImageView)view.findViewById(R.id.img_logo)).setImageResource(R.color.gray_hint);

            if (selectedPosition == position) {
                MessageListFragment.avatar = (CircleImageView) view.findViewById(R.id.img_logo);

                // A 14 px border in #80cccccc, which is ARGB with alpha 0x80 (128 of 255), a
                // roughly half-transparent light gray.
                MessageListFragment.avatar.setBorderWidth(14);
                MessageListFragment.avatar.setBorderColor(Utils.parseColor("#80cccccc"));

                // Truncated to whole pixels, the same as padding34 above.
                int paddingDef = (int)context.getResources().getDimension(R.dimen.padding8);

                MessageListFragment.avatar.setPadding(paddingDef, paddingDef, paddingDef, paddingDef);

                ((TextViewPlus) view.findViewById(R.id.tvp_todos)).setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.d12));
            }

            view.findViewById(R.id.tvp_todos).setVisibility(View.VISIBLE);
        }

        // One listener serves every row and tells them apart only by the tag set next.
        view.setOnClickListener(clickListener);

        // The bind-time position, boxed as an Integer, for the click listener to read.
        view.setTag(new Integer(position));

    }
}
