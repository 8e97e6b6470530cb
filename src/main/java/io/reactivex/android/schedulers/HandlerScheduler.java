/*
 * Runs RxJava work on the thread of a given Android Handler by wrapping each task in a
 * ScheduledRunnable and posting it with the delay converted to milliseconds, so 2 SECONDS becomes
 * 2000. Direct scheduling posts the wrapper itself. A worker instead sends a Message that carries
 * the wrapper and is tagged with the worker, so disposing the worker drops all of its pending
 * tasks in one call. Each task first passes through RxJavaPlugins.onSchedule, and any exception it
 * throws goes to RxJavaPlugins.onError.
 */
package io.reactivex.android.schedulers;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.TimeUnit;

/**
 * HandlerScheduler 继承自 Scheduler,是Handler的具体实现类
 */
final class HandlerScheduler extends Scheduler {
    /**
     * 主线程调度器
     * 后面看 AndroidSchedulers 源码可以知道用的是mainLooper
     */
    private final Handler handler;

    /**
     * 是否是异步
     * 目前知道 async 为 false
     */
    private final boolean async;

    /**
     * constructor
     * @param handler 会执行的线程,这里是mainLooper 主线程
     *                 后续用该Looper创建了Handler
     * @param async 是否是异步
     */
    HandlerScheduler(Handler handler, boolean async) {
        this.handler = handler;
        this.async = async;
    }

    /**
     * 重写 Scheduler 的 scheduleDirect() 实现转换到主线程的逻辑
     */
    @Override
    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        if (run == null) throw new NullPointerException("run == null");
        if (unit == null) throw new NullPointerException("unit == null");

        // The hook runs before wrapping, so the posted wrapper calls whatever Runnable the hook
        // returns.
        run = RxJavaPlugins.onSchedule(run);
        ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);
        // The async flag plays no part here; only worker messages can be marked asynchronous.
        handler.postDelayed(scheduled, unit.toMillis(delay));
        return scheduled;
    }

    /**
     * 重写 Scheduler 的 createWorker()
     */
    @Override
    public Worker createWorker() {
        return new HandlerWorker(handler, async);
    }

    /**
     * 任务实体类  Message/(这里实现了Runnable)
     */
    private static final class ScheduledRunnable implements Runnable, Disposable {
        //主线程调度器
        private final Handler handler;
        //任务具体内容，我们要执行的内容
        private final Runnable delegate;
        //是否取消了
        private volatile boolean disposed; // Tracked solely for isDisposed().

        ScheduledRunnable(Handler handler, Runnable delegate) {
            this.handler = handler;
            this.delegate = delegate;
        }

        /**
         * handle(主线程调度器)  根据内部任务移除
         */
        @Override
        public void dispose() {
            // Removing by this wrapper drops a still-pending post or message whose callback it is;
            // a run already in progress is not stopped.
            handler.removeCallbacks(this);
            disposed = true;
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }

        /**
         * 任务执行
         */
        @Override
        public void run() {
            try {
                //我们传入的任务来执行
                delegate.run();
            } catch (Throwable t) {
                // Catching here keeps a failing task from throwing out of the Handler's dispatch.
                RxJavaPlugins.onError(t);
            }
        }
    }

    /**
     * 工作类
     */
    private static final class HandlerWorker extends Worker {
        /**
         * 1.执行的线程 mainLooper 主线程
         * 2.上面代码 handler是在HandlerScheduler类创建,这里主线程调度器传递过来
         */
        private final Handler handler;
        /**
         * 是否是异步,true 异步  默认为false
         */
        private final boolean async;
        /**
         * 是否取消了,true 取消 默认为false
         */
        private volatile boolean disposed;

        HandlerWorker(Handler handler, boolean async) {
            this.handler = handler;
            this.async = async;
        }

        /**
         * 1.如果有延迟执行
         * 2. Runnable/任务本身类进行一些配置，如果我们传入任务被取消后，顺便移除掉
         *
         */
        @SuppressLint("NewApi")
        @Override public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
            if (run == null) throw new NullPointerException("run == null");
            if (unit == null) throw new NullPointerException("unit == null");

            // A disposed worker accepts no tasks and returns a handle that already reports
            // disposed.
            if (disposed) {
                //如果取消了的话什么都不做
                return Disposables.disposed();
            }
            //保证任务的安全运行
            run = RxJavaPlugins.onSchedule(run);

            //这里感觉实现Runnable比较的灵活
            ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);
            //使用了Message 来处理
            Message message = Message.obtain(handler, scheduled);
            //设置标识上HandlerWorker(当前worker)
            message.obj = this; // Used as token for batch disposal of this worker's runnables.

            // Asynchronous messages are not held back by a sync barrier in the Looper's queue.
            if (async) {
                //如果 async true 异步 ，默认false
                message.setAsynchronous(true);
            }
            //然后发送 Message 加入到主线程
            handler.sendMessageDelayed(message, unit.toMillis(delay));

            //如果这个时候被取消了，就顺便把移除把
            //注意消息使用的是Message 是由主线程Handle来移除
            if (disposed) {
                // Rechecked after sending because dispose may run on another thread between the
                // first check and the send, and its removeCallbacksAndMessages would then have
                // missed this message, so it is removed here.
                handler.removeCallbacks(scheduled);
                return Disposables.disposed();
            }

            return scheduled;
        }

        @Override public void dispose() {
            disposed = true;
            // The flag is set before the sweep, so a schedule call racing with this sees it in its
            // recheck and removes any message it sent after the sweep.
            handler.removeCallbacksAndMessages(this);
        }

        @Override public boolean isDisposed() {
            return disposed;
        }
    }
}
