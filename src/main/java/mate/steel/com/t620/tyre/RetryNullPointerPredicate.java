/*
 * Decides whether a failed tyre request is retried: only a NullPointerException qualifies.
 */
package mate.steel.com.t620.tyre;

import io.reactivex.functions.BiPredicate;

class RetryNullPointerPredicate implements BiPredicate<Integer, Throwable> {
    final TyreManager owner;
    final int maxRetries;

    RetryNullPointerPredicate(TyreManager owner, int maxRetries) {
        this.maxRetries = maxRetries;
        this.owner = owner;
    }

    @Override
    public boolean test(Integer retryCount, Throwable throwable) throws Exception {
        // With maxRetries 2, counts 1, 2 and 3 pass and 4 fails; any other throwable stops at
        // once.
        return retryCount < this.maxRetries + 1 && throwable instanceof NullPointerException;
    }
}
