/*
 * Binds one attachment row. inflate builds the row and bind checks its two views, file_name and
 * then remove_button, and returns a binding only when both exist.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

/**
 * View binding of layout attachment_item_view, written by hand in the shape that view binding
 * generates.
 */
public final class AttachmentItemViewBinding {
    private final LinearLayout rootView;
    public final TextViewPlus fileName;
    /**
     * A TextViewPlus, not a button type; click handling has to be attached to it as to any view.
     */
    public final TextViewPlus removeButton;

    private AttachmentItemViewBinding(LinearLayout rootView, TextViewPlus fileName, TextViewPlus removeButton) {
        this.rootView = rootView;
        this.fileName = fileName;
        this.removeButton = removeButton;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Only the three-argument form exists. Inflating with attach false keeps the parent's layout
     * params, and a null parent fails when attachToParent is true.
     */
    public static AttachmentItemViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.attachment_item_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AttachmentItemViewBinding bind(View rootView) {
        int id;
        // Example: if file_name is found but remove_button is not, id already holds remove_button
        // at the break, so the exception names that view.
        missingId: {
            id = R.id.file_name;
            TextViewPlus fileName = rootView.findViewById(id);
            if (fileName == null) {
                break missingId;
            }
            id = R.id.remove_button;
            TextViewPlus removeButton = rootView.findViewById(id);
            if (removeButton == null) {
                break missingId;
            }
            // The root must be a LinearLayout, or this cast throws after both lookups succeed.
            return new AttachmentItemViewBinding((LinearLayout) rootView, fileName, removeButton);
        }
        // Reached only by a break, with id set to the first view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
