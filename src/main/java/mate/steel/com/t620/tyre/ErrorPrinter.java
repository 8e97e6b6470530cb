/*
 * RxJava error consumer that only prints the throwable's stack trace; the manager reference goes
 * unused.
 */
package mate.steel.com.t620.tyre;

class ErrorPrinter implements io.reactivex.functions.Consumer<Throwable> {
    final TyreManager manager;

    ErrorPrinter(TyreManager manager) {
        this.manager = manager;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }
}
