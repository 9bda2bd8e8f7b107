/*
 * Shows a repeatable sub-form as a RecyclerView of saved answer sets, one summary row each, with
 * add, open, edit and delete actions, plus optional repeated child views in llRepeatContainer.
 * bind stores the SubFormDTO and must come before the list and action methods, which read subForm.
 * Adding or opening a set hands a FormDinamicoDTO under "subFormulario" to the host
 * FormDinamicoActivity; actvResult gets the answer and uses isEditSubform and lastClickedPosition
 * to append or replace an entry in getSubformValues. Each change goes through setAdapter, which
 * rebuilds lista via bindLista and getValue.
 */
package br.com.bradafen.forms;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.bradafen.forms.ws.ActivityResultTarget;
import br.com.bradafen.forms.ws.FormDinamicoDTO;
import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import app.exam.CryptoUtils;
import adapters.ScrollController;

@EViewGroup(R.layout.sub_form_view)
public class SubFormView extends FormView implements ActivityResultTarget
{

    /**
     * Normalised in bind so a zero setting becomes 1; showBtnAdicionar and deleteSubForm compare
     * the number of saved answer sets against them.
     */
    public int                       minRepeat;
    public int                       maxRepeat;
    @ViewById
    public ButtonPlus       btnAdd;
    @ViewById
    public FrameLayout      flRepeat;

    public ScrollController adapter;
    @ViewById
    public RecyclerView recyclerView;
    @ViewById
    public TextView  tvError ;
    @ViewById
    public TextView  tvDescricaoForm;
    @ViewById
    public View      viewLinha;
    @ViewById
    public TextViewPlus  btnRemoveChildren;
    public LinearLayoutManager manager;
    public String companyColor;
    public SubFormDTO formPai;

    public boolean isRevision ;
    public boolean isChildren ;

    @ViewById
    public LinearLayout llRepeatContainer;
    /**
     * One single-element row per answer set, holding its summary text; bindLista clears and
     * refills it and setAdapter hands it to ScrollController.
     */
    public ArrayList<String[]> lista;
    /**
     * Row index tapped last; detailSubForm opens that set, and actvResult later replaces the entry
     * at this index when isEditSubform is true.
     */
    public int lastClickedPosition = 0;

    public String[] childrenValueList;

    private String attendanceId;

    @ViewById
    public RepeatButtonView  btnRepeat;

    // Removes a repeated child view from the parent's container and its stored values
    public View.OnClickListener removeRepeatedView = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The remove control sits four levels inside the repeated SubFormView, so four
            // getParent calls reach that child, and its index in llRepeatContainer is used both
            // for the view and for the stored value.
            int index = llRepeatContainer.indexOfChild((SubFormView) view.getParent().getParent().getParent().getParent());
            llRepeatContainer.removeViewAt(index);
            // The container's grandparent is the SubFormView that owns the repeats; its
            // childrenValues entry at the same index is dropped only when that index is in range.
            SubFormView parentView = (SubFormView) llRepeatContainer.getParent().getParent();
            if (parentView.getSubForm().getChildrenValues() != null && parentView.getSubForm().getChildrenValues().size() > 0
                    && index < parentView.getSubForm().getChildrenValues().size()) {
                parentView.getSubForm().getChildrenValues().remove(index);
            }
            // Shows the repeat control again when the maximum exceeds the remaining child count
            // minus one; with a maximum of 3 and two views left, 3 > 1 holds.
            if (subForm.getMaxRepetition() > llRepeatContainer.getChildCount() - 1) {
                parentView.flRepeat.setVisibility(View.VISIBLE);
            }
        }
    };


    public SubFormView(Context context, String companyColor, boolean isRevision, boolean isChildren,  String attendanceId){
        super(context);
        this.companyColor = companyColor;
        this.isRevision = isRevision;
        this.isChildren = isChildren;
        manager = new LinearLayoutManager(context);
        this.attendanceId=attendanceId;
    }


    public  void accessibility( ){

    }


    @Override
    public void actvResult(Intent data) {
        // Handles the answer from the screen opened by addNew or detailSubForm; the data arrives
        // under the same "subFormulario" extra that was sent.
        if (data != null) {
            try {
                FormDinamicoDTO form = (FormDinamicoDTO) data.getSerializableExtra("subFormulario");
                if (form != null) {
                    if(subForm.getSubformValues() == null) subForm.setSubformValues(new ArrayList<ArrayList<SubFormDTO>>());
                    // Editing replaces the entry in place at lastClickedPosition, keeping row
                    // order; otherwise the new set is appended, but only when the returned form
                    // has a first child.
                    if (isEditSubform) {
                        subForm.getSubformValues().remove(lastClickedPosition);
                        subForm.getSubformValues().add(lastClickedPosition, form.getChildren().get(0).getChildren());
                    } else {
                        if(form.getChildren() != null && form.getChildren().size() > 0 )
                            subForm.getSubformValues().add((form.getChildren().get(0).getChildren()));
                    }

                    setAdapter();


                }
                // Refreshes the add button whenever data is non-null, even if no form came back;
                // any exception inside this block is swallowed.
                showBtnAdicionar();
            } catch (Exception ignored) {
            }
        }
    }


    /**
     * Held by each SubFormView on its own. addNew, addEdit and detailSubForm set
     * it; actvResult and bindLista read it.
     */
    private boolean isEditSubform = false;

    /**
     * Removes the answer set at position from the stored values and from lista, then rebuilds the
     * rows. Out-of-range positions are skipped by the size checks, and any other exception is
     * swallowed.
     */
    private void deleteSubForm(int position) {
        try {
            if (subForm.getSubformValues().size() > position)
                subForm.getSubformValues().remove(position);
            // For the first set, element 0 of each template child's value array is also blanked;
            // an exception such as an empty array stops this loop but not the deletion.
            if (position == 0) {
                try {
                    for (SubFormDTO index : subForm.getChildren()) {
                        index.getValue()[position] = "";
                    }
                } catch (Exception ignored) {
                }
            }
            if (lista.size() > position)
                lista.remove(position);

            setAdapter();

            // With maxRepeat 3 and two sets left, 2 < 4 holds and the add button reappears; this
            // method only ever shows the button.
            if(subForm.getSubformValues().size() < (maxRepeat + 1) || subForm.getSubformValues().size() < minRepeat){
                btnAdd.setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {

        }

    }

    /**
     * Starts a new answer set: the template children are cloned into a FormDinamicoDTO, and
     * isEditSubform is cleared so actvResult appends. The host must be a FormDinamicoActivity for
     * the cast; it opens the screen with this view as result target.
     */
    @Click(R.id.btn_add)
    public void addNew() {
        FormDinamicoDTO formDinamico ;
        Intent data = new Intent();
        SubFormDTO form = new SubFormDTO(subForm.getChildrencloneList());
        ArrayList<SubFormDTO> formArray = new ArrayList<>();
        formArray.add(form);
        formDinamico = new FormDinamicoDTO(formArray);
        isEditSubform = false;
        formDinamico.setTitle(subForm.getTitle());
        formDinamico.setShortTitle(subForm.getTitle());
        data.putExtra("subFormulario", formDinamico);
        ((FormDinamicoActivity) getContext()).startActvForResult(data, this);
    }

    /**
     * Adds a child SubFormView to llRepeatContainer that reuses this sub-form's definition, marked
     * as a child, with its repeat button turned into a remove button whose click goes to
     * removeRepeatedView.
     */
    @Click(2131296477)
    public void addRepeatView() {
        int childCount = llRepeatContainer.getChildCount();
        int maxRepetition = subForm.getMaxRepetition();
        SubFormView view = SubFormView_.build(getContext(), companyColor, false, true, attendanceId);
        view.btnRepeat.setAsRemoveView();
        view.setTag(llRepeatContainer.getChildCount());
        // bind the repeated view with an empty value, then restore the original one
        String[] value = subForm.getValue();
        subForm.setValue(new String[0]);
        // The child binds the very same SubFormDTO object, which is why the value can only be put
        // back after the child has been bound.
        view.bind(subForm, formPai);
        view.btnRemoveChildren.setOnClickListener(removeRepeatedView);
        llRepeatContainer.addView(view, llRepeatContainer.getChildCount());
        subForm.setValue(value);
        // childCount is taken before the add, so with a maximum of 4 the control hides once a view
        // is added to a container that held 2 (3 >= 3).
        if (childCount + 1 >= maxRepetition - 1) {
            flRepeat.setVisibility(View.GONE);
        }
    }

    private boolean isReadOnly(SubFormDTO subform, SubFormDTO formPai) {
        return subform.getRuleConfig().getReadOnlyBehavior() != null && subform.getRuleConfig().checkReadOnly(subform, formPai);
    }


    /**
     * Hides add once the saved count reaches both minRepeat and maxRepeat; with min 1 and max 3,
     * three sets hide it. Below that, revision mode leaves the button as it is and normal mode
     * shows it; a null list counts as not full.
     */
    private void showBtnAdicionar() {
        if(subForm.getSubformValues() != null && subForm.getSubformValues().size() >= minRepeat  && subForm.getSubformValues().size() >= maxRepeat ){
            btnAdd.setVisibility(View.GONE);
        }else if(isRevision){
            return;
        }else{
            btnAdd.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the saved set at position for review or editing, falling back to the template children
     * when the entry is null. isEditSubform is set so actvResult replaces this position, and the
     * revision flag and attendanceId travel with the request.
     */
    private void detailSubForm(int position) {
        Intent data = new Intent();
        FormDinamicoDTO formDinamico ;

        if (subForm.getSubformValues().get(position) == null)
            formDinamico = new FormDinamicoDTO(subForm.getChildren());
        else {
            formDinamico = new FormDinamicoDTO();
            ArrayList<SubFormDTO> formArray = new ArrayList<>();
            formArray.add(new SubFormDTO((subForm.getSubformValues().get(position))));
            formDinamico.setChildren(formArray);
        }

        isEditSubform = true;
        formDinamico.setTitle(subForm.getTitle());
        formDinamico.setShortTitle(subForm.getTitle());
        formDinamico.setScreenRevision(true);
        data.putExtra("subFormulario", formDinamico);
        data.putExtra("isSubFormRevision", isRevision);
        data.putExtra("attendanceId", attendanceId);
        ((FormDinamicoActivity) getContext()).startActvForResult(data, this);
    }


    /**
     * Stores subForm and formPai for the other methods. Repetition limits of 0 become 1 and are
     * written back into the DTO, so later getMaxRepetition calls, as in addRepeatView, also see 1;
     * min 0 and max 5 give 1 and 5.
     */
    @Override
    public void bind(SubFormDTO subForm, SubFormDTO formPai) {
        this.subForm = subForm;
        this.formPai = formPai;
        analizeRules(formPai);

        try {
            maxRepeat = (subForm.getMaxRepetition() == 0 ? 1 : subForm.getMaxRepetition());
            minRepeat = (subForm.getMinRepetition() == 0 ? 1 : subForm.getMinRepetition());
            subForm.setMinRepetition(minRepeat);
            subForm.setMaxRepetition(maxRepeat);
        }catch (Exception e){
            e.printStackTrace();
        }

        if (companyColor != null) {
            try {
                viewLinha.setBackgroundColor(Utils.parseColor(companyColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Visibility rules are checked against the parent form on each bind; bind itself never
        // sets the view back to VISIBLE.
        if(!subForm.getRuleConfig().checkVisible(subForm, formPai)) {
            setVisibility(GONE);
        }
        tvDescricaoForm.setText(Html.fromHtml(subForm.getTitle()));


        if (isRevision){
            viewLinha.setVisibility(View.GONE);
        }

        accessibility();

        if(subForm.getChildren() != null && subForm.getChildren().size() > 0){
            addEdit();
        }
    }

    /**
     * Makes sure the saved-values list exists, so a sub-form with nothing saved shows an empty
     * list, then refreshes the add button and the rows.
     */
    public void addEdit() {
        FormDinamicoDTO formDinamico ;
        SubFormDTO form = new SubFormDTO(subForm.getChildren());
        ArrayList<SubFormDTO> formArray = new ArrayList<>();
        formArray.add(form);
        formDinamico = new FormDinamicoDTO(formArray);
        isEditSubform = false;
        formDinamico.setTitle(subForm.getTitle());
        formDinamico.setShortTitle(subForm.getTitle());
        if (subForm.getSubformValues() == null) {
            subForm.setSubformValues(new ArrayList<ArrayList<SubFormDTO>>());
        }
        showBtnAdicionar();
        setAdapter();
    }

    /**
     * Parses the "form" asset, read through CryptoUtils.readAssetJson, into a FormDinamicoDTO with
     * Gson; any failure prints the stack trace and returns null.
     */
    public FormDinamicoDTO getFormToTest() {
        try {
            Gson gson = new Gson();
            String json = CryptoUtils.readAssetJson(getContext(), "form");
            FormDinamicoDTO FormDinamicoDTO = gson.fromJson(json, FormDinamicoDTO.class);
            return FormDinamicoDTO;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Display text of field faixaNumber in saved set index. Text-like types return element index2
     * of the value array, and select types join labels with ", " (A and B give "A, B"). Other
     * types return the first label when the select type is List or Schedule. Returns "" with no
     * sets stored and null on any exception, such as an out-of-range index or null type.
     */
    public String getValue(int index, int index2,  int faixaNumber) {
        try{
        SubFormDTO subForm = (SubFormDTO)((ArrayList)this.subForm.getSubformValues().get(index)).get(faixaNumber);
        String  type = subForm.getType();
        String value = "";

        if (this.subForm.getSubformValues() != null && this.subForm.getSubformValues().size() > 0 && ((ArrayList)this.subForm.getSubformValues().get(index)).get(faixaNumber) != null) {
            switch (type) {
                case "BarCode":
                case "Phone":
                case "NpsSelect":
                case "Location":
                case "FreeText":
                case "QrCode":
                case "Number":
                case "DateTime":
                    if (((SubFormDTO)((ArrayList)this.subForm.getSubformValues().get(index)).get(faixaNumber)) != null && ((ArrayList)this.subForm.getSubformValues().get(index)).get(faixaNumber) != null && ((SubFormDTO)((ArrayList)this.subForm.getSubformValues().get(index)).get(faixaNumber)).getValue().length > 0) {
                        String[] arr = ((SubFormDTO)((ArrayList)this.subForm.getSubformValues().get(index)).get(faixaNumber)).getValue();
                        return arr[index2];
                    }
                // A text-like field whose value array is empty falls through to here and returns
                // its joined labels instead.
                case "SimpleSelect":
                case "MultipleSelect":
                    if (((SubFormDTO)((ArrayList)this.subForm.getSubformValues().get(index)).get(faixaNumber)) != null) {
                        String[] arr = ((SubFormDTO)((ArrayList)this.subForm.getSubformValues().get(index)).get(faixaNumber)).getLabel();
                        String[] arrayOfString1;
                        int j = (arrayOfString1 = arr).length;
                        for (int i = 0; i < j; i++) {
                            String string1 = arrayOfString1[i];
                            if(value.isEmpty()){
                                value += string1 ;
                            }else
                                value += ", " + string1;
                        }
                        return value;
                    }
                    break;
                default:
                    break;
            }
            if (subForm.getSelectType() != null && (subForm.getSelectType().equals( "List") || subForm.getSelectType().equals("Schedule")) )
            {
                return ((SubFormDTO)((ArrayList)this.subForm.getSubformValues().get(index)).get(faixaNumber)).getLabel()[0];
            }
        }else
            return "";

        }catch (Exception e){
            return null;
        }

        return  "";
    }



    /**
     * Rebuilds lista with one row per saved set. The first field whose getValue text is non-empty,
     * scanned in field order, becomes the row; a set with none gets "Resposta n", so the second
     * set reads "Resposta 2". Null sets are removed and i is stepped back so the next set is not
     * skipped.
     */
    public void bindLista() {

        try {
            if (lista == null) {
                lista = new ArrayList<String[]>();
            }
            lista.clear();

            String linha = "";
            for (int i = 0; i < subForm.getSubformValues().size(); i++) {
                try {
                    if (subForm.getSubformValues().get(i) != null) {
                        boolean achou = false;
                        for (int index2 = 0; ((ArrayList)subForm.getSubformValues().get(i)).size() > index2; index2++) {

                            if (!achou) {
                                linha = getValue(i, 0, index2);
                                if (linha != null && !linha.isEmpty()) {
                                    achou = true;
                                } else {
                                    linha = "Resposta " + (i + 1);
                                }
                            } else
                                break;

                        }
                    } else {
                        subForm.getSubformValues().remove(i);
                        i--;
                        continue;
                    }
                } catch (IndexOutOfBoundsException e) {
                }

                // && binds tighter than ||, so a set is dropped when its text is null, or when it
                // is empty while an edit is in progress.
                if (linha == null || linha.isEmpty() && isEditSubform) {
                    subForm.getSubformValues().remove(i);
                    if (lista.size() > i)
                        lista.remove(i);
                }
                if (linha != null) {
                    if (!linha.isEmpty()) {
                        lista.add(new String[]{linha});
                        hideError();
                    }
                }
            }

        } catch (Exception ignored) {
        }
    }


    /**
     * Runs once the annotated views are bound: the add button gets the company-coloured rounded
     * background and the base font colour, and is hidden in revision mode.
     */
    @AfterViews
    public void init() {
        recyclerView.setLayoutManager(manager);
        btnAdd.setBackground(getBackgroundDrawable());
        String corTexto = "#FFF";

        // NewMenuPrincipalActivity.companyInfo must already be set. A null font colour falls back to
        // "#FFF".
        if (NewMenuPrincipalActivity.companyInfo.getColorBaseFont() != null)
            corTexto = NewMenuPrincipalActivity.companyInfo.getColorBaseFont();
        btnAdd.setTextColor(Utils.parseColor(corTexto));
        if (isRevision)
            btnAdd.setVisibility(View.GONE);

    }


    private GradientDrawable getBackgroundDrawable() {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Utils.parseColor(companyColor));
        shape.setCornerRadius(60f);

        Paint paint = new Paint();
        paint.setColor(Utils.parseColor("#F40000"));

        Canvas c = new Canvas();
        c.drawCircle(1, 1, 1, paint);
        c.drawCircle(1, 1, 1, paint);

        shape.draw(c);
        return shape;
    }

    /**
     * A sub-form hidden, for example by its visibility rule, also drops any error shown for it.
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if(visibility == View.GONE ){
            hideError();
        }
    }

    @Override
    public void showError(String error){
        tvError.setVisibility(View.VISIBLE);
        tvError.setText(error);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 60, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    }

    @Override
    public void hideError(){
        tvError.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0,0, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    }

    /**
     * Rebuilds lista and installs a new ScrollController. A row tap stores the row's Integer tag
     * in lastClickedPosition and opens detailSubForm; a delete tap asks for confirmation and
     * deletes only on the positive button. isRevision goes to the adapter, and an exception leaves
     * the old adapter in place.
     */
    public void setAdapter() {
        try {
               bindLista();
            adapter = new ScrollController(getContext(), lista, new OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (Integer) view.getTag();
                    lastClickedPosition = position;
                    detailSubForm(position);
                }
            }, new OnClickListener() {
                @Override
                public void onClick(View view) {
                    final int pos = (Integer) view.getTag();
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    deleteSubForm(pos);
                                    break;
                            }
                        }
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("Aviso");
                    builder.setMessage(getContext().getString(R.string.msg_tem_certeza_excluir)).setPositiveButton("Sim", dialogClickListener)
                            .setNegativeButton("Não", null).show();
                }
            }, isRevision);
            int size = 0;
            if (lista != null)
                size = lista.size();
            recyclerView.setAdapter(adapter);

        } catch (Exception ignored) {

    }
  }



    public LinearLayout getLlRepeatContainer() {
        return llRepeatContainer;
    }


    @Override
    public String[] getChildrenValue(){
        return childrenValueList;
    }

    @Override
    public LinearLayout getChildrenRepeat(){
        return llRepeatContainer;
    }
}
