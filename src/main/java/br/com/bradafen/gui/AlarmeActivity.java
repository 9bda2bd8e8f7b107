/*
 * Shows the signed-in user's alarms for a company in a list that can be swiped left, reloading
 * them from Realm whenever they may have changed. After the views are bound, init styles the
 * header, shows the loading overlay and calls loadAlarms. loadAlarms reads the alarms and then
 * rebuilds the adapter and swipe helper through attachSwipeHelper. A broadcast receiver, activity
 * results and deletions all funnel back into loadAlarms. The static isRunning flag is true between
 * onStart and onDestroy.
 */
package br.com.bradafen.gui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ui.AlarmAdapter;
import ui.AlarmAdapter.AlarmAdapterListener;
import app.ui.DispatchClickListener;
import app.ui3.HeaderView;
import app.ui3.LoaderView;
import br.com.bradafen.FrameworkApp;
import br.com.bradafen.forms.ClickDispatcher;
import br.com.bradafen.forms.services.ItemAlarmeRealm;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.Alarm;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.bradafen.widgets.SwipeRefreshLayoutPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.actv_alarme)
public class AlarmeActivity extends BradaFenBaseActivity implements AlarmAdapterListener {
    /**
     * Static flag that is set in onStart and cleared in onDestroy; it is shared by every instance
     * of this activity.
     */
    public static boolean isRunning;
    /**
     * Current list backing the adapter; loadAlarms replaces it on every reload, and init sets it
     * to an empty list first.
     */
    public List<Alarm> alarms;
    @ViewById
    public RecyclerView alarmList;
    @ViewById
    public EditTextPlus inputField;
    @ViewById
    public TextViewPlus emptyView, titleView;
    @ViewById
    public HeaderView header;
    @ViewById
    public SwipeRefreshLayoutPlus refreshLayout;
    @ViewById
    public LoaderView loadingView;
    @ViewById
    public LinearLayout loadingLayout;
    @ViewById
    public TextViewPlus loadingText;
    @Extra
    public String title;
    @Extra
    public CompanyInfo companyInfo;
    public AlarmReceiver alarmReceiver;
    /**
     * Header fallback when no title extra is passed; titleView always shows this text.
     */
    public String defaultTitle = "Alarmes";
    public long lastTime = 0;

    @Override
    public final void onDestroy() {
        // The receiver is registered only at the end of init, so this unregister relies on init
        // having completed.
        isRunning = false;
        unregisterReceiver(alarmReceiver);
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
        isRunning = true;
    }

    /**
     * Reloads the current user's alarms for the configured company and rebuilds the adapter. If
     * anything throws, the error is printed and the loading overlay is hidden again.
     */
    public final void loadAlarms() {
        try {

            ItemAlarmeRealm itemAlarmeRealm = new ItemAlarmeRealm();
            // The company id comes from the static NewMenuPrincipalActivity.companyInfo, while the
            // adapter colour comes from the companyInfo extra, so both must be set before this
            // runs.
            alarms = itemAlarmeRealm.listAll(FrameworkApp.getRealmInstance(this), FrameworkApp.userData.getUserId(), NewMenuPrincipalActivity.companyInfo.getId());
            // The empty placeholder is shown only when the query returns zero alarms.
            emptyView.setVisibility(alarms.size() == 0 ? View.VISIBLE : View.GONE);
            attachSwipeHelper();
            showLoading(false);

        } catch (Exception e) {
            e.printStackTrace();
            showLoading(false);
        }
    }

    /**
     * Builds a new adapter over the current alarms field with the company base colour and this
     * activity as listener, then attaches a fresh ItemTouchHelper that uses swipeCallback; it is
     * called on every successful reload.
     */
    public final void attachSwipeHelper() {
        AlarmAdapter adapter = new AlarmAdapter(this, alarms, companyInfo.getColorBase(), this);
        alarmList.setAdapter(adapter);

        ItemTouchHelper swipeHelper = new ItemTouchHelper(swipeCallback);
        swipeHelper.attachToRecyclerView(alarmList);
    }

    /**
     * Only left swipes are enabled and drag moves are refused; the callback mainly paints a red
     * delete backdrop with an icon behind the row and lifts the swiped row above its neighbours.
     */
    public ItemTouchHelper.SimpleCallback swipeCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

        private boolean initialized;
        private ColorDrawable background;
        private Drawable deleteIcon;
        private int iconMargin;

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            View itemView = viewHolder.itemView;

            // A position of -1 means the holder is no longer bound to adapter data, so nothing is
            // drawn for it.
            if (viewHolder.getAdapterPosition() == -1) {
                return;
            }

            // The backdrop, the white-filtered delete icon and the margin are created on the first
            // draw and then reused for every later frame.
            if (!initialized) {
                background = new ColorDrawable(Color.RED);
                deleteIcon = ContextCompat.getDrawable(AlarmeActivity.this, R.drawable.icon_delete);
                deleteIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                iconMargin = (int) getResources().getDimension(R.dimen.login_margin_horizontal);
                initialized = true;
            }

            // A left swipe gives a negative dX, so the red area runs from right+dX to the right
            // edge; for example right 1080 and dX -200 paint from 880 to 1080.
            background.setBounds(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
            background.draw(c);
            int itemHeight = itemView.getBottom() - itemView.getTop();

            int deleteIconWidth = deleteIcon.getIntrinsicWidth();
            int deleteIconHeight = deleteIcon.getIntrinsicWidth();

            int deleteIconLeft;
            int deleteIconRight;
            int deleteIconTop;
            int deleteIconBottom;

            // The icon is pinned to the right edge, inset by iconMargin: with right 1080, margin
            // 40 and width 48 it spans 992 to 1040.
            deleteIconLeft = itemView.getRight() - iconMargin - deleteIconWidth;
            deleteIconRight = itemView.getRight() - iconMargin;
            // Centres the icon vertically: a 150 px row and a 48 px icon give a top offset of
            // (150-48)/2 = 51.
            deleteIconTop = itemView.getTop() + (itemHeight - deleteIconHeight) / 2;
            deleteIconBottom = deleteIconTop + deleteIconHeight;

            deleteIcon.setBounds(deleteIconLeft, deleteIconTop, deleteIconRight, deleteIconBottom);
            deleteIcon.draw(c);


            // basically, we highlight the view
            float maxDistance;
            float swipeDistance;
            float elevation;
            final View view = viewHolder.itemView;

            if (isCurrentlyActive) {
                Object originalElevation = view.getTag(com.google.android.material.R.id.item_touch_helper_previous_elevation);
                // The tag marks that the row was already lifted, so the sibling scan and elevation
                // change run once per drag rather than on every frame, and the pre-drag elevation
                // is kept in the tag.
                if (originalElevation == null) {
                    originalElevation = ViewCompat.getElevation(view);
                    maxDistance = 0;

                    for (int i = 0, n = recyclerView.getChildCount(); i < n; i++) {
                        View childView = recyclerView.getChildAt(i);
                        if (childView != view) {
                            swipeDistance = ViewCompat.getElevation(childView);
                            if (swipeDistance > maxDistance) {
                                maxDistance = swipeDistance;
                            }
                        }
                    }

                    // Puts the dragged row one unit above the highest sibling; siblings at 2 and 4
                    // give an elevation of 5.
                    elevation = maxDistance + 1;

                    ViewCompat.setElevation(view, elevation);
                    view.setTag(com.google.android.material.R.id.item_touch_helper_previous_elevation, originalElevation);
                }
            }

            // Moving the row by the swipe offset reveals the backdrop drawn above it.
            view.setTranslationX(dX);
            view.setTranslationY(dY);
        }
    };

    @AfterViews
    public final void init() {
        app.logScreen(getString(R.string.alarme));
        header.titleText.setText(title == null ? defaultTitle : title);
        header.logoView.setVisibility(View.GONE);
        header.actionIcon.setText(getString(R.string.icon_plus));
        header.actionIcon.setVisibility(View.VISIBLE);
        header.actionIcon.setOnClickListener(new ClickDispatcher(this, 2));

        // The header text colour falls back to white when the menu activity has no company or no
        // font colour.
        String colorFont = NewMenuPrincipalActivity.companyInfo != null && NewMenuPrincipalActivity.companyInfo.getColorBaseFont() != null ? NewMenuPrincipalActivity.companyInfo.getColorBaseFont() : "#FFF";
        header.setBackgroundColor(companyInfo.getColorBase());
        header.subtitleText.setTextColor(Utils.parseColor(colorFont));
        header.backIcon.setTextColor(Utils.parseColor(colorFont));
        header.logoView.setTextColor(Utils.parseColor(colorFont));
        header.titleText.setTextColor(Utils.parseColor(colorFont));
        header.leftText.setTextColor(Utils.parseColor(colorFont));
        header.actionIcon.setTextColor(Utils.parseColor(colorFont));
        header.actionText.setVisibility(View.GONE);

        header.backIcon.setText(getResources().getString(R.string.icon_arrow_left));
        header.backIcon.setVisibility(View.VISIBLE);
        header.backIcon.setOnClickListener(new DispatchClickListener(this, 4));

        // The overlay stays up until loadAlarms hides it, whether that load succeeds or throws.
        showLoading(true);

        if (companyInfo != null) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Utils.parseColor(companyInfo.getColorBase()));
            drawable.setCornerRadius(60f);
            Paint red = new Paint();
            red.setColor(Utils.parseColor("#F40000"));
            Canvas canvas = new Canvas();
            canvas.drawCircle(1, 1, 1, red);
            drawable.draw(canvas);
        }

        // Pull-to-refresh is switched off; reloads come only from the receiver and from activity
        // results.
        refreshLayout.setEnabled(false);

        titleView.setText(defaultTitle);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        alarmList.setLayoutManager(layoutManager);
        alarmList.setHasFixedSize(true);

        // Starting from an empty list keeps the alarms field non-null if the Realm query throws
        // before it assigns a result.
        List<Alarm> alarms = new ArrayList<>();
        this.alarms = alarms;
        loadAlarms();

        alarmReceiver = new AlarmReceiver();
        // Both connectivity changes and the UPDATE_ALARM action trigger a full reload through
        // AlarmReceiver.
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        intentFilter.addAction("UPDATE_ALARM");
        // From Android 14 (target 34) a receiver of app broadcasts must say whether other apps may reach it.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            registerReceiver(alarmReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(alarmReceiver, intentFilter);
        }
    }

    /**
     * While loading, the input field is disabled and the overlay is shown; hiding the overlay
     * enables the input field again.
     */
    @Override
    public final void showLoading(boolean show) {
        if (show) {
            inputField.setEnabled(false);
            CompanyInfo companyInfo = NewMenuPrincipalActivity.companyInfo;
            // Loading text is white when the company colour is missing or dark; otherwise it uses
            // that colour, which is also passed to Utils.loadingBackgroundColor for the loader
            // view.
            if (companyInfo == null || companyInfo.getColor() == null || Utils.isColorDark(Utils.parseColor(NewMenuPrincipalActivity.companyInfo.getColor()))) {
                loadingText.setTextColor(getResources().getColor(R.color.white));
            } else {
                TextViewPlus textViewPlus = loadingText;
                textViewPlus.setTextColor(Utils.parseColor(NewMenuPrincipalActivity.companyInfo.getColor()));
                Utils.loadingBackgroundColor(this, loadingView, NewMenuPrincipalActivity.companyInfo.getColor());
            }
            loadingLayout.setBackgroundColor(getResources().getColor(R.color.loading_background_color));
            loadingView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            inputField.setEnabled(true);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both of these request codes only reload the list, and only when the result is RESULT_OK.
        if (resultCode == Activity.RESULT_OK && requestCode == 7455) {
            loadAlarms();
        } else if (resultCode == Activity.RESULT_OK && requestCode == 7456) {
            loadAlarms();
        } else if (resultCode == 0x1405) {
            if (data != null) {
                Alarm alarm = data.getParcelableExtra("ALARM");
                if (alarm != null) {
                    try {
                        ItemAlarmeRealm itemAlarmeRealm = new ItemAlarmeRealm();
                        // The Realm record is removed first, then the scheduled alarm is
                        // cancelled, and then the list is reloaded; if any step throws, the stack
                        // trace is printed and the list is not refreshed.
                        itemAlarmeRealm.deleteById(FrameworkApp.getRealmInstance(this), alarm.getId());
                        alarm.cancelAlarm(this);
                        loadAlarms();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Inner class that needs the enclosing activity; every broadcast it receives, whatever its
     * action, rereads all alarms and rebuilds the adapter on the main thread.
     */
    public final class AlarmReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            loadAlarms();
        }
    }
}
