/*
 * Exposes the main-thread scheduler. The field is built once at class load through the init hook,
 * and each mainThread() call passes it through the lookup hook, so a hook can swap the returned
 * instance without rebuilding it.
 */
package io.reactivex.android.schedulers;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.android.plugins.RxAndroidPlugins;

/**
 * AndroidSchedulers 作为一个入口可以直接获取到 Scheduler 实例
 * 比如 mainThread() 可以获取到主线程的调度器
 */
public final class AndroidSchedulers {
    /**
     * 主线程调度器
     */
    private static final Scheduler mainThreadScheduler =
            RxAndroidPlugins.initMainThreadScheduler(new MainThreadCallable());

    public static Scheduler mainThread() {
        return RxAndroidPlugins.onScheduler(mainThreadScheduler);
    }

    static final class MainHolder {
        /**
         * 主线程调度器
         * 这里相当于一个静态内部类实现的单例模式
         */
        final static Scheduler scheduler = new HandlerScheduler(new Handler(Looper.getMainLooper()), false);
    }
}
