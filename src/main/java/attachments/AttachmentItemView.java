/*
 * Inflates its view binding at construction, with attachToParent true so the inflated root becomes
 * this frame's child. The binding and the owning activity are kept in public final fields, so
 * callers can reach the name and remove views and the activity through them.
 */
package attachments;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import br.com.bradafen.gui.AttendanceHistoryMessageActivity;

import databinding.AttachmentItemViewBinding;

/**
 * One file attached to an attendance message: its name and a remove button. The tag holds its
 * index in the activity's attachment container.
 */
public class AttachmentItemView extends FrameLayout {

    public final AttendanceHistoryMessageActivity activity;
    public final AttachmentItemViewBinding binding;

    public AttachmentItemView(Context context, AttendanceHistoryMessageActivity activity) {
        super(context);
        this.activity = activity;
        this.binding = AttachmentItemViewBinding.inflate(LayoutInflater.from(context), this, true);
    }
}
