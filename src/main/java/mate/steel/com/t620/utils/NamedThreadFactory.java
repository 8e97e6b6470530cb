/*
 * Thread factory that gives every thread it creates the same name passed to the constructor.
 */
package mate.steel.com.t620.utils;

import java.util.concurrent.ThreadFactory;

final class NamedThreadFactory implements ThreadFactory {
    final String threadName;

    NamedThreadFactory(String name) {
        threadName = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, threadName);
    }

}
