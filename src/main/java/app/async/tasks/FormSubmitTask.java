/*
 * Stores five strings and a LoginService and, when the BackgroundExecutor runs it, calls
 * LoginService.runFormSubmit with them in constructor order.
 */
package app.async.tasks;

import org.androidannotations.api.BackgroundExecutor;

public final class FormSubmitTask extends BackgroundExecutor.Task {

   /**
    * All fields are public and final, so the arguments are fixed once the task is built.
    */
   public final LoginService client;
   public final String firstArg;
   public final String secondArg;
   public final String thirdArg;
   public final String fourthArg;
   public final String fifthArg;

   public FormSubmitTask(final LoginService client, final String firstArg,
         final String secondArg, final String thirdArg,
         final String fourthArg, final String fifthArg) {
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
      // Failures are reported through the default uncaught-exception handler rather than rethrown.
      try {
         LoginService.runFormSubmit(client, firstArg, secondArg, thirdArg,
               fourthArg, fifthArg);
      } catch (final Throwable throwable) {
         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
               Thread.currentThread(), throwable);
      }
   }
}
