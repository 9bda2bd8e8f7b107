/*
 * Queues LoginService.sendPhoto. The photo request comes first, then four strings, in the order
 * the constructor receives them.
 */
package app.async.tasks;

import br.com.bradafen.forms.ws.PhotoRequestDTO;

import org.androidannotations.api.BackgroundExecutor;

public final class PhotoUploadTask extends BackgroundExecutor.Task {

   public final LoginService client;
   /**
    * Held by reference, so any change to the request before execute runs reaches the call.
    */
   public final PhotoRequestDTO photoRequest;
   public final String firstArg;
   public final String secondArg;
   public final String thirdArg;
   public final String fourthArg;

   public PhotoUploadTask(final LoginService client,
         final PhotoRequestDTO photoRequest, final String firstArg,
         final String secondArg, final String thirdArg,
         final String fourthArg) {
      // The Task constructor takes an id, a delay and a serial key; the delay here is zero.
      super("", 0, "");
      this.client = client;
      this.photoRequest = photoRequest;
      this.firstArg = firstArg;
      this.secondArg = secondArg;
      this.thirdArg = thirdArg;
      this.fourthArg = fourthArg;
   }

   @Override
   public final void execute() {
      try {
         // Failures are reported through the default uncaught-exception handler, not rethrown.
         LoginService.sendPhoto(client, photoRequest, firstArg, secondArg,
               thirdArg, fourthArg);
      } catch (final Throwable throwable) {
         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
               Thread.currentThread(), throwable);
      }
   }
}
