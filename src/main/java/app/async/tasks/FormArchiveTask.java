/*
 * Queues one LoginService.archiveForm call. Three strings, the archive request object, a boolean
 * and a fourth string are fixed at construction and passed in that order when execute runs on the
 * BackgroundExecutor.
 */
package app.async.tasks;

import br.com.bradafen.forms.ws.FormDinamicoArquivarRequestDTO;

import org.androidannotations.api.BackgroundExecutor;

public final class FormArchiveTask extends BackgroundExecutor.Task {

   public final LoginService client;
   public final String firstArg;
   public final String secondArg;
   public final String thirdArg;
   /**
    * Stored by reference, so any change made to this request object before execute runs is what
    * the call sees.
    */
   public final FormDinamicoArquivarRequestDTO formRequest;
   public final boolean flag;
   public final String fourthArg;

   public FormArchiveTask(final LoginService client, final String firstArg,
         final String secondArg, final String thirdArg,
         final FormDinamicoArquivarRequestDTO formRequest, final boolean flag,
         final String fourthArg) {
      super("", 0, "");
      this.client = client;
      this.firstArg = firstArg;
      this.secondArg = secondArg;
      this.thirdArg = thirdArg;
      this.formRequest = formRequest;
      this.flag = flag;
      this.fourthArg = fourthArg;
   }

   @Override
   public final void execute() {
      // Errors are caught here and forwarded to the default uncaught-exception handler.
      try {
         LoginService.archiveForm(client, firstArg, secondArg, thirdArg,
               formRequest, flag, fourthArg);
      } catch (final Throwable throwable) {
         Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
               Thread.currentThread(), throwable);
      }
   }
}
