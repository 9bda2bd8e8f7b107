/*
 * Runnable that queues a DefaultValuesTask using the owning MessageListFragment's messageService
 * on the background executor.
 */
package app.ui2;

import app.async.tasks.DefaultValuesTask;

import org.androidannotations.api.BackgroundExecutor;

public final class MessageFetchTask implements Runnable
{
    public final MessageListFragment owner;

    public MessageFetchTask(MessageListFragment c)
    {
        owner = c;
    }

    @Override
    public final void run()
    {
        BackgroundExecutor.execute(new DefaultValuesTask(this.owner.messageService));
    }
}
