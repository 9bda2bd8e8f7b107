/*
 * Searchable option picker for a select field: it lists options in a RecyclerView and keeps chips
 * for the chosen ones. init styles the header from company colors and reads selectedOptions and
 * hasMore from the intent. It then fills allOptions and filteredOptions from the static
 * cachedOptions, or, when there is no cache, asks the static simpleSelectForm or multiSelectForm
 * for page 1. Loaded pages come back through onItemsLoaded. searchRunnable either asks the forms
 * again with currentQuery when searchType is "2" or filters allOptions locally. The static fields
 * are shared with the launching code, must be set before the screen opens, and are cleared in
 * onDestroy.
 */
package br.com.bradafen.gui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.bradafen.forms.ClickDispatcher;
import br.com.bradafen.forms.MultiSelectFormView;
import br.com.bradafen.forms.Option;
import br.com.bradafen.forms.SimpleSelectExtensiveListFormView;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.bradafen.widgets.SwipeRefreshLayoutPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import app.ui3.HeaderView;
import app.ui3.LoaderView;
import ui.OptionsAdapter;
import app.ui.DispatchClickListener;
import app.ui.handlers.PopupComboFinishListener;
import app.ui.handlers.PopupComboCloseListener;
import app.ui.handlers.PopupComboSearchWatcher;
import app.ui.handlers.PopupComboScrollListener;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.text.Collator;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.actv_popup_combo_pesquisa)
public class PopupComboPesquisaActivity extends BradaFenBaseActivity {


    @ViewById
    public LinearLayout loadingLayout;
    @ViewById
    public TextViewPlus loadingText;
    /**
     * Shared across instances and set from outside. A non-empty list is loaded without paging;
     * only a null list triggers the page-1 request, so a non-null empty list does neither.
     * onDestroy resets it to null.
     */
    public static ArrayList cachedOptions = null;
    @ViewById
    public RecyclerView optionsList;

    public LinearLayoutManager layoutManager;
    public OptionsAdapter adapter;
    /**
     * Every loaded option; the source for local filtering and for setOptionChecked.
     */
    public ArrayList allOptions;
    /**
     * The visible subset and the list handed to the adapter; each change to it is followed by an
     * adapter notify call.
     */
    public ArrayList filteredOptions;
    /**
     * Static hooks to the field that opened this screen. Each non-null hook gets the paginar
     * calls, so if both are set, both are asked.
     */
    public static MultiSelectFormView multiSelectForm;
    public static SimpleSelectExtensiveListFormView simpleSelectForm;
    @ViewById
    public ChipGroup selectedChips;
    @ViewById
    public EditTextPlus searchInput;
    @ViewById
    public TextViewPlus headerText;
    @ViewById
    public TextViewPlus emptyText;
    @ViewById
    public TextViewPlus titleLabel;
    public String title;
    @ViewById
    public ButtonPlus actionButton;
    @Extra("companyColor")
    public String backgroundColor;
    @Extra("subType")
    public String listType;
    @ViewById
    public HeaderView headerLayout;
    public ArrayList<Option> selectedOptions;
    @Extra
    public String searchType;
    @Extra("searchMinQtd")
    public String requestParam;
    /**
     * Key under which startSearch puts the query in its parameter map.
     */
    @Extra("searchParameterName")
    public String fieldName;
    @ViewById
    public SwipeRefreshLayoutPlus swipeRefresh;
    @ViewById
    public LoaderView loadingView;
    /**
     * Page to request; startSearch and the refresh listener reset it to 1, and onItemsLoaded
     * treats page 1 as a full replacement of both lists.
     */
    public int page = 1;
    public boolean hasMore = false;
    /**
     * Created with the activity, so it posts to the thread that built it; searchRunnable
     * reschedules itself through it.
     */
    public Handler handler = new Handler();
    /**
     * Read by searchRunnable when it runs, so a delayed run still uses the newest text.
     */
    public String currentQuery = "";
    /**
     * Set to true by startSearch and back to false by the next onItemsLoaded.
     */
    public boolean loadingMore;

    @AfterViews
    public final void init() {
        title = getIntent().getStringExtra("title");

        this.headerLayout.titleText.setText(title == null ? "" : title);
        this.headerLayout.actionText.setText(getString(R.string.bt_cancelar));
        this.headerLayout.actionText.setVisibility(View.VISIBLE);
        this.headerLayout.actionText.setOnClickListener(
                new PopupComboFinishListener((PopupComboPesquisaActivity_) this)
        );
        // NewMenuPrincipalActivity.companyInfo must be non-null here. A missing base font color falls back to
        // white.
        String headerTextColor = NewMenuPrincipalActivity.companyInfo.getColorBaseFont() == null ? "#FFF" : NewMenuPrincipalActivity.companyInfo.getColorBaseFont();

        this.headerLayout.setBackgroundColor(this.backgroundColor);
        this.headerLayout.leftText.setTextColor(Utils.parseColor(headerTextColor));
        this.headerLayout.backIcon.setTextColor(Utils.parseColor(headerTextColor));
        this.headerLayout.actionText.setTextColor(Utils.parseColor(headerTextColor));
        this.headerLayout.titleText.setTextColor(Utils.parseColor(headerTextColor));
        this.headerLayout.subtitleText.setTextColor(Utils.parseColor(headerTextColor));

        this.headerLayout.logoView.setVisibility(View.GONE);

        this.headerLayout.backIcon.setText(getResources().getString(R.string.icon_arrow_left));
        this.headerLayout.backIcon.setVisibility(View.VISIBLE);
        this.headerLayout.backIcon.setOnClickListener(new PopupComboCloseListener((PopupComboPesquisaActivity_) this));
        // The overlay stays up until the cache path below, onItemsLoaded or showEmptyMessage hides
        // it.
        showLoading(true);
        if (backgroundColor != null) {
            // With a company color the action button gets a rounded background in that color;
            // without one the layout's background stays.
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(Utils.parseColor(backgroundColor)); // Changes this drawable to use a single color instead of a gradient
            gd.setCornerRadius(60);

            Paint paint = new Paint();
            paint.setColor(Utils.parseColor("#F40000"));

            Canvas canvas = new Canvas();
            canvas.drawCircle(1, 1, 1, paint);
            gd.draw(canvas);
            actionButton.setBackground(gd);
        }
        swipeRefresh.setEnabled(false);
        loadingMore = false;
        // May be null when the intent carries no such extra.
        selectedOptions = (ArrayList<Option>) getIntent().getSerializableExtra("selectedOptions");
        hasMore = getIntent().getBooleanExtra("hasMore", false);
        titleLabel.setText(title);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        optionsList.setLayoutManager(layoutManager);
        optionsList.setHasFixedSize(true);
        allOptions = new ArrayList<>();
        filteredOptions = new ArrayList<>();

        // Cache path: both lists receive the same Option objects, so checking one in
        // filteredOptions also checks it in allOptions.
        if (cachedOptions != null && cachedOptions.size() > 0) {

            filteredOptions.addAll(cachedOptions);
            allOptions.addAll(cachedOptions);
            selectedChips.removeAllViews();

            if (selectedOptions != null) {
                for (int i = 0; i < selectedOptions.size(); i++) {
                    // Chips appear only for listType "lista_extensa" or "lista_multselect", and
                    // the loop index becomes the chip's tag.
                    if (listType != null && (listType.equals("lista_extensa") || listType.equals("lista_multselect"))) {
                        updateChip(selectedOptions.get(i), true, i);
                    }
                }
            }
            showLoading(false);
        }

        // Marks preselected options by matching value and checked flag. For "lista_extensa",
        // setOptionChecked first clears every check in allOptions, so with two matching selections
        // only the later one's id stays checked.
        if (selectedOptions != null && selectedOptions.size() > 0) {
            for (Option selectedOption : selectedOptions) {
                for (Option fotpion : (ArrayList<Option>) filteredOptions) {
                    if (selectedOption.getValue().equals(fotpion.getValue()) && selectedOption.isChecked()) {
                        fotpion.setChecked(true);
                        setOptionChecked(fotpion.getId(), true);
                    }
                }
            }
        }

        adapter = new OptionsAdapter(
                (PopupComboPesquisaActivity_) this,
                filteredOptions,
                new ClickDispatcher(this, 6),
                backgroundColor
        );

        optionsList.setAdapter(adapter);

        searchInput.addTextChangedListener(new PopupComboSearchWatcher((PopupComboPesquisaActivity_) this));

        String buttonTextColor = "#FFF";

        if(NewMenuPrincipalActivity.companyInfo != null && NewMenuPrincipalActivity.companyInfo.getColorBaseFont() != null) {
            buttonTextColor = NewMenuPrincipalActivity.companyInfo.getColorBaseFont();
        }

        actionButton.setTextColor(Utils.parseColor(buttonTextColor));

        // Without a cache the list pages from the forms: the scroll listener is attached and page
        // 1 is requested with the empty starting query.
        if (cachedOptions == null) {
            optionsList.addOnScrollListener(new PopupComboScrollListener((PopupComboPesquisaActivity_) this));

            if (simpleSelectForm != null) {
                simpleSelectForm.paginar(page, this, currentQuery);
            }

            if (multiSelectForm != null) {
                multiSelectForm.paginar(page, this, currentQuery);
            }
        }

        // Any exception here, such as from a null shared company info, is dropped. That leaves
        // default spinner colors and possibly no refresh listener; the refresh gesture was already
        // disabled above.
        try {
            swipeRefresh.setRefreshing(false);
            // getColor is used when present, with getColorBase as the fallback when it is null.
            String colorSet = NewMenuPrincipalActivity.companyInfo.getColor() != null ? NewMenuPrincipalActivity.companyInfo.getColor() : NewMenuPrincipalActivity.companyInfo.getColorBase();
            swipeRefresh.setColorSchemeColors(Utils.parseColor(colorSet), Utils.parseColor(colorSet));
            swipeRefresh.setOnRefreshListener(new RefreshListener((PopupComboPesquisaActivity_) this));

        } catch (Exception e) {
        }
    }

    /**
     * While loading, the action button is hidden and the search input disabled; hiding the overlay
     * reverses both. The loading text takes the company color only when that color is light, and
     * is white otherwise.
     */
    @Override
    public final void showLoading(boolean show) {
        if (show) {
            actionButton.setVisibility(View.GONE);
            searchInput.setEnabled(false);
            if (NewMenuPrincipalActivity.companyInfo != null && NewMenuPrincipalActivity.companyInfo.getColor() != null && !Utils.isColorDark(Utils.parseColor(NewMenuPrincipalActivity.companyInfo.getColor()))) {
                loadingText.setTextColor(Utils.parseColor(NewMenuPrincipalActivity.companyInfo.getColor()));
                Utils.loadingBackgroundColor(this, loadingView, NewMenuPrincipalActivity.companyInfo.getColor());
            } else {
                loadingText.setTextColor(getResources().getColor(R.color.white));
            }
            loadingLayout.setBackgroundColor(getResources().getColor(R.color.loading_background_color));
            loadingView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            actionButton.setVisibility(View.VISIBLE);
            searchInput.setEnabled(true);
        }
    }

    /**
     * With clicked false, removes the first chip whose text equals the option's text. With true,
     * inflates a new chip at index 0, so the newest sits first, tagged with position. Chips show
     * only when some exist and listType is set and is not "lista_extensa".
     */
    public final void updateChip(Option option, boolean clicked, int position) {
        if (!clicked) {
            for (int i = 0; i < selectedChips.getChildCount(); i++) {
                if (((Chip) selectedChips.getChildAt(i)).getText().equals(option.getText())) {
                    selectedChips.removeViewAt(i);
                    break;
                }
            }
        } else {
            Chip chip = (Chip) LayoutInflater.from(this).inflate(R.layout.chip_layout_select, null);
            chip.setText(option.getText());
            chip.setTag(position);
            chip.setCheckable(false);
            chip.setOnCloseIconClickListener(
                    new DispatchClickListener(this, 6)
            );
            selectedChips.addView(chip, 0);
        }

        if (selectedChips.getChildCount() > 0 && listType != null && !listType.equalsIgnoreCase("lista_extensa")) {
            selectedChips.setVisibility(View.VISIBLE);
        } else {
            selectedChips.setVisibility(View.GONE);
        }
    }

    /**
     * Local, case- and accent-insensitive substring match over allOptions: both texts are
     * lowercased, NFD-decomposed and stripped of combining marks. Example: the option "Ação"
     * becomes "acao", so the query "aca" keeps it. An empty query keeps every option.
     */
    public final void filterOptions(String query) {
        filteredOptions.clear();

        Locale ptBr = new Locale("pt", "BR");
        Collator enUSCollator = Collator.getInstance(ptBr);

        // This strength compares only base letters
        // but not accented versions.
        enUSCollator.setStrength(Collator.PRIMARY);
        for (Option option : (ArrayList<Option>) allOptions) {
            String s1 = Normalizer.normalize(option.getText().toLowerCase(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
            String s2 = Normalizer.normalize(query.toLowerCase(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");

            if (s1.startsWith(s2) || s1.contains(s2)) {
                filteredOptions.add(option);
            }
        }

        // Notifies after the rebuild, then shows the empty message when nothing matched.
        adapter.notifyDataSetChanged();

        if (filteredOptions != null && filteredOptions.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }
    }

    /**
     * Server-side search: page goes back to 1, so onItemsLoaded replaces both lists with the
     * results.
     */
    public final void startSearch(String query) {
        loadingMore = true;
        Map<String, String[]> extraParameters = new HashMap<>();
        extraParameters.put(this.fieldName, new String[]{query});

        page = 1;

        if (simpleSelectForm != null) {
            simpleSelectForm.paginar(page, this, query);
        }

        if (multiSelectForm != null) {
            multiSelectForm.paginar(page, this, query);
        }
    }

    // Waits for a connection (unless offline mode is enabled) before searching
    public Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            // searchType "2" searches through the forms and any other value filters locally.
            // Exceptions, such as one from a null searchType, are printed and that search is
            // skipped.
            if (util.hasInternetConnection() || NewMenuPrincipalActivity.companyInfo.getEnableOffline()) {
                try {
                    if (searchType.equals("2")) {
                        startSearch(currentQuery);
                    } else {
                        filterOptions(currentQuery);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Reposts itself after 500 ms and keeps polling until a connection or offline mode
                // lets the search run.
                handler.postDelayed(searchRunnable, 500);
            }
        }
    };

    /**
     * For "lista_extensa", selecting first clears every check, even when the id matches nothing.
     * Then the first option with a non-null equal id takes the new state.
     */
    public final void setOptionChecked(String id, boolean selected) {
        if (selected && listType != null && listType.equalsIgnoreCase("lista_extensa")) {
            for (int i = 0; i < allOptions.size(); i++) {
                Option option = (Option) allOptions.get(i);
                if (option.isChecked()) {
                    option.setChecked(false);
                }
            }
        }

        for (Option option : (ArrayList<Option>) allOptions) {
            if (option.getId() != null && option.getId().equals(id)) {
                option.setChecked(selected);
                break;
            }
        }
    }

    /**
     * Removes the first selected option that matches filteredOptions at position, either by equal
     * id or, for id "-1", by equal text. position must be a valid index in filteredOptions.
     */
    public final void removeSelectedOption(int position) {
        for (int i = 0; i < selectedOptions.size(); i++) {
            if ((selectedOptions.get(i).getId() != null && selectedOptions.get(i).getId().equals(((Option) filteredOptions.get(position)).getId()) || "-1".equals(selectedOptions.get(i).getId()) && ((Option) filteredOptions.get(position)).getText().equals(selectedOptions.get(i).getText()))) {
                selectedOptions.remove(i);
                break;
            }
        }
    }

    /**
     * A null or empty message falls back to the default no-content text; the loading overlay is
     * hidden as well.
     */
    public final void showEmptyMessage(String message) {
        if (message == null || message.isEmpty()) {
            emptyText.setText(getString(R.string.msg_nenhum_conteudo));
        } else {
            emptyText.setText(message);
        }

        emptyText.setVisibility(View.VISIBLE);
        showLoading(false);
    }

    /**
     * Page 1 replaces both lists and, when a cache exists, is also appended to it. Later pages are
     * appended to both lists, so the local filter sees every loaded page.
     */
    public final void onItemsLoaded(ArrayList items, boolean hasMore) {
        try {
            if (page == 1) {
                filteredOptions.clear();
                allOptions.clear();

                allOptions.addAll(items.subList(0, items.size()));
                filteredOptions.addAll(items.subList(0, items.size()));
                if (cachedOptions != null) {
                    cachedOptions.addAll(allOptions);
                }
                adapter.notifyDataSetChanged();
            } else {
                // The start index is taken before appending: with 20 rows shown and 10 arriving,
                // the insert is notified at 20 for 10 rows.
                int insertStart = adapter.getItemCount();
                allOptions.addAll(items);
                filteredOptions.addAll(items);
                adapter.notifyItemRangeInserted(insertStart, items.size());
            }

            this.hasMore = hasMore;
            loadingMore = false;

            if (filteredOptions.size() > 0) {
                emptyText.setVisibility(View.GONE);
            } else {
                emptyText.setText(getString(R.string.msg_nenhum_item_retornado));
                emptyText.setVisibility(View.VISIBLE);
            }

            // Rebuilds the chips from selectedOptions and rechecks loaded options. A match needs
            // equal id and text, or a selected id of "-1" and equal text.
            selectedChips.removeAllViews();

            for (int i = 0; i < selectedOptions.size(); i++) {
                if (listType != null && (listType.equals("lista_extensa") || listType.equals("lista_multselect"))) {
                    updateChip(selectedOptions.get(i), true, i);
                }
                for (int ctr = 0; ctr < filteredOptions.size(); ctr++) {
                    if (((Option) filteredOptions.get(ctr)).getId().equals(selectedOptions.get(i).getId()) && ((Option) filteredOptions.get(ctr)).getText().equals(selectedOptions.get(i).getText()) || selectedOptions.get(i).getId().equals("-1") && ((Option) filteredOptions.get(ctr)).getText().equals(selectedOptions.get(i).getText())) {
                        ((Option) filteredOptions.get(ctr)).setChecked(true);
                        adapter.notifyItemChanged(ctr);
                        ((Option) filteredOptions.get(ctr)).isChecked();
                    }
                }
            }


        } catch (Exception e) {
            // Any failure is printed, and the loading overlay is still hidden below.
            e.printStackTrace();
        }

        showLoading(false);

        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public final void onDestroy() {
        // Clears the static hand-off so a later launch does not see this screen's cache or forms;
        // the caller must set them again.
        cachedOptions = null;
        simpleSelectForm = null;
        multiSelectForm = null;
        super.onDestroy();
    }
}
