/*
 * Defers LoginService.runSixArgService. Five strings and a boolean are fixed at construction and
 * passed in that order, after the service.
 */
package app.async.tasks;

import org.androidannotations.api.BackgroundExecutor;

public final class SixArgServiceTask extends BackgroundExecutor.Task {

   public final LoginService client;
   public final String firstArg;
   public final String secondArg;
   public final String thirdArg;
   public final String fourthArg;
   public final String fifthArg;
   /**
    * Goes last in the call, after fifthArg.
    */
   public final boolean flag;

   public SixArgServiceTask(final LoginService client, final String firstArg,
         final String secondArg, final String thirdArg,
         final String fourthArg, final String fifthArg, final boolean flag) {
      // Zero is the delay argument of the Task constructor.
      super("", 0, "");
      this.client = client;
      this.firstArg = firstArg;
      this.secondArg = secondArg;
      this.thirdArg = thirdArg;
      this.fourthArg = fourthArg;
      this.fifthArg = fifthArg;
      this.flag = flag;
   }

   @Override
   public final void execute() {
      try {
         // Errors from the call are reported to the default uncaught-exception handler with the
         // current thread.
         LoginService.runSixArgService(client, firstArg, secondArg, thirdArg,
               fourthArg, fifthArg, flag);
      } catch (final Throwable throwable) {
         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
               Thread.currentThread(), throwable);
      }
   }
}
