/*
 * Returns the holder's scheduler, which is built when that holder class is first accessed.
 */
package io.reactivex.android.schedulers;

import io.reactivex.Scheduler;

import java.util.concurrent.Callable;

final class MainThreadCallable implements Callable<Scheduler> {
    @Override
    public Scheduler call() throws Exception {
        return AndroidSchedulers.MainHolder.scheduler;
    }
}
