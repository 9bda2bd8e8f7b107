/*
 * Defers a single-string LoginService.runIdString call to the BackgroundExecutor, passing the
 * stored string unchanged.
 */
package app.async.tasks;

import org.androidannotations.api.BackgroundExecutor;

public final class IdStringTask extends BackgroundExecutor.Task {

   public final LoginService client;
   public final String firstArg;

   public IdStringTask(final LoginService client, final String firstArg) {
      super("", 0, "");
      this.client = client;
      this.firstArg = firstArg;
   }

   @Override
   public final void execute() {
      // Any Throwable is passed to the default uncaught-exception handler for the current thread.
      try {
         LoginService.runIdString(client, firstArg);
      } catch (final Throwable throwable) {
         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
               Thread.currentThread(), throwable);
      }
   }
}
