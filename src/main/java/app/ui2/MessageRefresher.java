/*
 * Runnable that reloads the owner's messages using its current searchQuery.
 */
package app.ui2;

public final class MessageRefresher implements Runnable
{
    public final MessageListFragment owner;

    public MessageRefresher(MessageListFragment v)
    {
        owner = v;
    }

    @Override
    public final void run()
    {
        owner.loadMessages(owner.searchQuery);
    }
}
