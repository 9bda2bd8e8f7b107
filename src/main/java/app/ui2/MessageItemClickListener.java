/*
 * Click handler for a message row. The row's tag holds its position in fragment.messages, and the
 * click opens the message detail activity with that message and the row's displayed date. If the
 * message is unread, the handler also marks it read on the server in the background, lowers the
 * unread badge and stamps the read date locally before opening.
 */
package app.ui2;

import android.content.Intent;
import android.view.View;

import br.com.bradafen.gui.DetalhamentoMensagemActivity_;
import br.com.bradafen.gui.NewMenuPrincipalActivity;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import app.async.tasks.StringIntTask;

import java.io.Serializable;
import java.util.Calendar;

import org.androidannotations.api.BackgroundExecutor;

public final class MessageItemClickListener implements View.OnClickListener {

  public final MessageListFragment fragment;

  public MessageItemClickListener(MessageListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View item) {
    if (item.getTag() != null) {
      final int position = (Integer)item.getTag();

      Intent intent = new Intent(fragment.getContext(),
              DetalhamentoMensagemActivity_.class);
      intent.putExtra("MensagemDTO", (Serializable) fragment.messages.get(position));
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

      TextViewPlus data = item.findViewById(R.id.tvData);

      String value_date_time = data.getText().toString();
      intent.putExtra("date", value_date_time);

      // The counter check keeps unreadCount from going below zero here.
      if (fragment.unreadCount > 0) {
        if (fragment.messages.get(position).getDtRead() == null) {

          // Confirm that the message has been read on the server
          String id = fragment.messages.get(position).getId();
          fragment.messageService.setHandler(fragment);
          BackgroundExecutor.execute(new StringIntTask(fragment.messageService, id, position));

          // Update unread counters
          fragment.unreadCount--;
          ((NewMenuPrincipalActivity)fragment.getActivity()).setBadgeCount(fragment.unreadCount);

          // Updating the date locally, to avoid an update call to the backend
          fragment.messages.get(position).setDtRead(Calendar.getInstance().getTime().toString());
          fragment.adapter.notifyItemChanged(position);
        }
      }
      // Request code 987 comes back to this fragment's activity-result callback for this launch.
      fragment.startActivityForResult(intent, 987);
    }
  }
}
