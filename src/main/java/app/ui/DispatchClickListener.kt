/*
 * Handles clicks for several screens through one listener: kind picks the branch and target is
 * cast to the type that branch needs, so a mismatched pair throws ClassCastException. Branches
 * open the alarm editor, start a barcode scan, forward to select-list field handlers, close the
 * alarm screen, launch a file picker, drop a selected filter chip and uncheck its options, or
 * delete an attachment and renumber the rest.
 */
package app.ui

import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import app.ui.handlers.DeferredActionRunnable
import attachments.AttachmentItemView
import br.com.bradafen.forms.BarcodeFormView
import br.com.bradafen.forms.Option
import br.com.bradafen.forms.SimpleSelectExtensiveListFormView
import br.com.bradafen.forms.SimpleSelectListFormView
import br.com.bradafen.framework.utils.Utils
import br.com.bradafen.gui.AlarmeActivity
import br.com.bradafen.gui.AttendanceHistoryMessageActivity
import br.com.bradafen.gui.CreateAlarmActivity_
import br.com.bradafen.gui.PopupComboPesquisaActivity
import br.com.bradafen.model.Alarm
import com.google.android.material.chip.Chip
import ui.AlarmAdapter

// Shared click listener; kind selects which handler runs for the target.
class DispatchClickListener(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val alarm = target as Alarm
                // The alarm screen comes from AlarmAdapter's static activity, not from target, and
                // must be an AlarmeActivity.
                val activity = AlarmAdapter.activity as AlarmeActivity
                try {
                    val intent = Intent(activity.applicationContext, CreateAlarmActivity_::class.java)
                    intent.putExtra("ALARM_INTENT_KEY", alarm)
                    intent.putExtra("companyInfo", activity.companyInfo)
                    intent.putExtra("requestCode", 7456)
                    // 7456 goes both in the extras and as the request code, so the result comes
                    // back under the same number; any exception is only printed.
                    activity.startActivityForResult(intent, 7456)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            1 -> (target as BarcodeFormView).scan()
            2 -> SimpleSelectExtensiveListFormView.onFieldClick(target as SimpleSelectExtensiveListFormView, view)
            3 -> SimpleSelectListFormView.onFieldClick(target as SimpleSelectListFormView, view)
            4 -> (target as AlarmeActivity).finish()
            5 -> {
                val activity = target as AttendanceHistoryMessageActivity
                val permissions = arrayOf(
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE"
                )
                // Storage permissions are only checked below API 29
                if (Build.VERSION.SDK_INT >= 29 || Utils.checkPermissions(activity, permissions)) {
                    activity.filePicker.launch("*/*")
                }
            }
            6 -> {
                val popup = target as PopupComboPesquisaActivity
                val chip = view as Chip
                val text = chip.text.toString()
                var i = 0
                // When any chip carries the clicked text, the clicked chip itself is the view
                // removed; childCount is reread after each removal.
                while (i < popup.selectedChips.childCount) {
                    if ((popup.selectedChips.getChildAt(i) as Chip).text == text) {
                        popup.selectedChips.removeView(view)
                    }
                    i++
                }
                for (index in 0 until popup.filteredOptions.size) {
                    if ((popup.filteredOptions[index] as Option).text == text) {
                        (popup.filteredOptions[index] as Option).setChecked(false)
                        popup.adapter.notifyItemChanged(index)
                    }
                }
                val chipText = chip.text.toString()
                // Posting to the main looper runs the deferred action on a later loop pass, after
                // this click handling returns.
                Handler(Looper.getMainLooper()).post(DeferredActionRunnable(popup, chipText, 1))
                if (popup.selectedChips.childCount == 0) {
                    popup.selectedChips.visibility = View.GONE
                }
                // Options are also unchecked by id in the full list, so matches hidden by the
                // current filter are cleared too.
                popup.allOptions.filter { (it as Option).text == text }.forEach { popup.setOptionChecked((it as Option).id, false) }
            }
            else -> {
                val item = target as AttachmentItemView
                val activity = item.activity
                // The tag is the attachment's index, used for both messageAttachments and
                // anexoContainer, so the list and the container children must stay in the same
                // order.
                val position = item.tag as Int
                activity.messageAttachments.remove(position)
                activity.bindings.anexoContainer.removeViewAt(position)
                val container = activity.bindings.anexoContainer
                // Re-number the remaining attachment views by their position
                for (index in 0 until container.childCount) container.getChildAt(index).tag = index
            }
        }
    }
}
