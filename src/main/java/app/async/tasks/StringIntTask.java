/*
 * Queues LoginService.runStringInt with a string, an int, and an empty string that the constructor
 * always fills in as the last argument.
 */
package app.async.tasks;

import org.androidannotations.api.BackgroundExecutor;

public final class StringIntTask extends BackgroundExecutor.Task {

   public final LoginService client;
   public final String firstArg;
   /**
    * Passed as is; no range is checked here.
    */
   public final int intArg;
   public final String emptyString;

   public StringIntTask(final LoginService client, final String firstArg,
         final int intArg) {
      super("", 0, "");
      this.client = client;
      this.firstArg = firstArg;
      this.intArg = intArg;
      emptyString = "";
   }

   @Override
   public final void execute() {
      try {
         // Errors are forwarded to the default uncaught-exception handler.
         LoginService.runStringInt(client, firstArg, intArg, emptyString);
      } catch (final Throwable throwable) {
         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
               Thread.currentThread(), throwable);
      }
   }
}
