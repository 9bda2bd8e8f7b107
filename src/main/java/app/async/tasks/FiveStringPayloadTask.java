/*
 * Captures five strings and a LoginService, then passes them in constructor order to
 * LoginService.runFiveStringPayload on the BackgroundExecutor thread.
 */
package app.async.tasks;

import org.androidannotations.api.BackgroundExecutor;

public final class FiveStringPayloadTask extends BackgroundExecutor.Task {

   public final LoginService client;
   public final String firstArg;
   public final String secondArg;
   public final String thirdArg;
   public final String fourthArg;
   public final String fifthArg;

   public FiveStringPayloadTask(final LoginService client,
         final String firstArg, final String secondArg,
         final String thirdArg, final String fourthArg,
         final String fifthArg) {
      // The Task constructor takes an id, a delay and a serial key; the delay given is zero.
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
      // Throwable is caught so that errors from the call are routed to the default
      // uncaught-exception handler with the thread running the task, rather than rethrown from
      // execute.
      try {
         LoginService.runFiveStringPayload(client, firstArg, secondArg,
               thirdArg, fourthArg, fifthArg);
      } catch (final Throwable throwable) {
         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
               Thread.currentThread(), throwable);
      }
   }
}
