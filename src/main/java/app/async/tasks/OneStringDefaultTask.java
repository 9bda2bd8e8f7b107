/*
 * Queues LoginService.runOneStringDefault with the caller's string, followed by an empty string
 * that the constructor always sets.
 */
package app.async.tasks;

import org.androidannotations.api.BackgroundExecutor;

public final class OneStringDefaultTask extends BackgroundExecutor.Task {

   public final LoginService client;
   public final String firstArg;
   public final String emptyString;

   public OneStringDefaultTask(final LoginService client, final String firstArg) {
      super("", 0, "");
      this.client = client;
      this.firstArg = firstArg;
      emptyString = "";
   }

   @Override
   public final void execute() {
      try {
         // Any Throwable goes to the default uncaught-exception handler rather than being
         // rethrown.
         LoginService.runOneStringDefault(client, firstArg, emptyString);
      } catch (final Throwable throwable) {
         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
               Thread.currentThread(), throwable);
      }
   }
}
