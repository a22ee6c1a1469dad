package com.evrotia.goweather.thread;

import android.os.MessageQueue;

final class ThreadExecutorProxy$1 implements MessageQueue.IdleHandler {
   Runnable runnable;
   ThreadExecutorProxy$1(Runnable runnable) {
      this.runnable = runnable;
   }

   @Override
   public boolean queueIdle() {
      this.runnable.run();
      // Returning false unregisters this handler, so the runnable runs only once.
      return false;
   }

}
