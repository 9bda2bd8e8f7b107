/*
 * Holds five strings and a LoginService and, when the executor runs it, hands them in order to
 * LoginService.runFiveStringSubmit.
 */
package app.async.tasks;

import org.androidannotations.api.BackgroundExecutor;

public final class FiveStringSubmitTask extends BackgroundExecutor.Task {

   /**
    * The service is passed as the first argument of a static call rather than used as a receiver.
    */
   public final LoginService client;
   public final String firstArg;
   public final String secondArg;
   public final String thirdArg;
   public final String fourthArg;
   public final String fifthArg;

   public FiveStringSubmitTask(final LoginService client,
         final String firstArg, final String secondArg,
         final String thirdArg, final String fourthArg,
         final String fifthArg) {
      super("", 0, "");
      this.client = client;
      this.firstArg = firstArg;
      this.secondArg = secondArg;
      this.thirdArg = thirdArg;
      this.fourthArg = fourthArg;
      this.fifthArg = fifthArg;
   }

   @Override
   public final void execute() {
      // Any Throwable from the call, checked or not, is reported through
      // Thread.getDefaultUncaughtExceptionHandler for the current thread.
      try {
         LoginService.runFiveStringSubmit(client, firstArg, secondArg,
               thirdArg, fourthArg, fifthArg);
      } catch (final Throwable throwable) {
         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
               Thread.currentThread(), throwable);
      }
   }
}
