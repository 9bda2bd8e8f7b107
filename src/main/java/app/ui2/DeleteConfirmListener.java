/*
 * Handles the delete confirmation for MessageListFragment. When online, it shows a progress
 * dialog, copies the adapter's selected positions and the matching message ids onto the fragment,
 * and runs a ListUploadTask with those ids in the background. Offline, it only shows the
 * fragment's offline state. The button index is not checked.
 */
package app.ui2;

import android.content.DialogInterface;

import app.async.tasks.ListUploadTask;
import app.async.tasks.LoginService;
import app.ui.SelectableCompanyAdapter;
import br.com.bradafen.model.ws.MensagemDTO;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
   public final MessageListFragment owner;

   public DeleteConfirmListener(MessageListFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      if (this.owner.utils.hasInternetConnection()) {
         MessageListFragment fragment = this.owner;
         fragment.utils.showDialog("Excluindo", new EmptyDialogCanceledListener());
         // The lists are rebuilt on every click, so ids from an earlier deletion never carry over.
         fragment.selectedMessageIds = new ArrayList<>();
         fragment.selectedPositions = new ArrayList<>();
         fragment.adapter.getClass();

         for (Integer position : (ArrayList<Integer>) SelectableCompanyAdapter.selectedPositions) {
            int index = position;
            // Each selected position indexes fragment.messages, so every position must be below
            // that list's size; for a selection of [0, 2], the ids of messages 0 and 2 are sent.
            fragment.selectedMessageIds.add(((MensagemDTO)fragment.messages.get(index)).getId());
            fragment.selectedPositions.add(Integer.valueOf(index));
         }

         // The fragment becomes the handler before the task starts, so the task's answer reaches
         // it.
         fragment.messageService.setHandler(fragment);
         LoginService service = fragment.messageService;
         ArrayList<String> messageIds = fragment.selectedMessageIds;
         service.getClass();
         BackgroundExecutor.execute(new ListUploadTask(service, messageIds));
      } else {
         this.owner.showOfflineState();
      }
   }
}
