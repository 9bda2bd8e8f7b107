/*
 * Queues LoginService.runStringFlag with a string and a boolean captured when the task is built.
 */
package app.async.tasks;

import org.androidannotations.api.BackgroundExecutor;

public final class StringFlagTask extends BackgroundExecutor.Task {

   public final LoginService client;
   public final String firstArg;
   public final boolean flag;

   public StringFlagTask(final LoginService client, final String firstArg,
         final boolean flag) {
      // Zero is the delay argument.
      super("", 0, "");
      this.client = client;
      this.firstArg = firstArg;
      this.flag = flag;
   }

   @Override
   public final void execute() {
      try {
         // Any Throwable is reported through the default uncaught-exception handler instead of
         // being rethrown.
         LoginService.runStringFlag(client, firstArg, flag);
      } catch (final Throwable throwable) {
         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
               Thread.currentThread(), throwable);
      }
   }
}
