/*
 * Looks up each view of the layout once and keeps it as a typed field. inflate builds the layout
 * and hands it to bind. bind checks every required id in turn and throws, naming the first one
 * missing, instead of returning a binding with null fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import br.com.bradafen.widgets.ButtonPlus;
import br.com.bradafen.widgets.EditTextPlus;
import br.com.mtmtecnologia.mobilex.R;

/**
 * View binding of layout activity_attendance_history_message, written by hand in the shape that
 * view binding generates.
 */
public final class ActivityAttendanceHistoryMessageBinding {
    /**
     * Reached only through getRoot. bind casts the root to LinearLayout, so the layout's root must
     * be a LinearLayout.
     */
    private final LinearLayout rootView;
    public final LinearLayout anexoContainer;
    public final ButtonPlus btnAttach;
    public final ButtonPlus btnSend;
    public final EditTextPlus etMessage;
    public final ProgressBar progress;

    private ActivityAttendanceHistoryMessageBinding(LinearLayout rootView, LinearLayout anexoContainer, ButtonPlus btnAttach,
            ButtonPlus btnSend, EditTextPlus etMessage, ProgressBar progress) {
        this.rootView = rootView;
        this.anexoContainer = anexoContainer;
        this.btnAttach = btnAttach;
        this.btnSend = btnSend;
        this.etMessage = etMessage;
        this.progress = progress;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityAttendanceHistoryMessageBinding inflate(LayoutInflater inflater) {
        // Without a parent, the inflater builds no layout params from the root's XML layout_
        // attributes.
        return inflate(inflater, null, false);
    }

    public static ActivityAttendanceHistoryMessageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false and adds the view itself when asked. Passing
        // parent still lets the inflater build layout params. When attachToParent is true, parent
        // must not be null.
        View root = inflater.inflate(R.layout.activity_attendance_history_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityAttendanceHistoryMessageBinding bind(View rootView) {
        int id;
        // Labelled block: a null lookup breaks out while id still holds the failing id, so the
        // code after the block can name it. Only a complete set of views reaches the return.
        missingId: {
            id = R.id.anexo_container;
            LinearLayout anexoContainer = rootView.findViewById(id);
            if (anexoContainer == null) {
                break missingId;
            }
            id = R.id.btn_attach;
            ButtonPlus btnAttach = rootView.findViewById(id);
            if (btnAttach == null) {
                break missingId;
            }
            id = R.id.btn_send;
            ButtonPlus btnSend = rootView.findViewById(id);
            if (btnSend == null) {
                break missingId;
            }
            id = R.id.et_message;
            EditTextPlus etMessage = rootView.findViewById(id);
            if (etMessage == null) {
                break missingId;
            }
            id = R.id.progress;
            ProgressBar progress = rootView.findViewById(id);
            if (progress == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the root is not a LinearLayout, even when
            // every id was found.
            return new ActivityAttendanceHistoryMessageBinding((LinearLayout) rootView, anexoContainer, btnAttach, btnSend,
                    etMessage, progress);
        }
        // getResourceName gives the full package:type/name form. For example, a missing btn_send
        // is reported under its full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
