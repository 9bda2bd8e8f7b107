/*
 * Queues LoginService.runSixStringForm with six strings captured at construction. They are
 * forwarded unchanged, in constructor order, when the BackgroundExecutor runs the task.
 */
package app.async.tasks;

import org.androidannotations.api.BackgroundExecutor;

public final class SixStringFormTask extends BackgroundExecutor.Task {

   /**
    * Public and final, so callers can read the arguments but not replace them once the task
    * exists.
    */
   public final LoginService client;
   public final String firstArg;
   public final String secondArg;
   public final String thirdArg;
   public final String fourthArg;
   public final String fifthArg;
   public final String sixthArg;

   public SixStringFormTask(final LoginService client,
         final String firstArg, final String secondArg,
         final String thirdArg, final String fourthArg,
         final String fifthArg, final String sixthArg) {
      super("", 0, "");
      this.client = client;
      this.firstArg = firstArg;
      this.secondArg = secondArg;
      this.thirdArg = thirdArg;
      this.fourthArg = fourthArg;
      this.fifthArg = fifthArg;
      this.sixthArg = sixthArg;
   }

   @Override
   public final void execute() {
      try {
         // Any Throwable, including Errors, is caught and forwarded to the default
         // uncaught-exception handler.
         LoginService.runSixStringForm(client, firstArg, secondArg, thirdArg,
               fourthArg, fifthArg, sixthArg);
      } catch (final Throwable throwable) {
         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
               Thread.currentThread(), throwable);
      }
   }
}
