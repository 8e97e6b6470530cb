/*
 * Timeout task posted by TyreInfoCollector; when it runs, it hands the collector's map, complete
 * or not, to onComplete if one was given.
 */
package mate.steel.com.t620.tyre;

class CollectorFinisher implements Runnable {
    final TyreInfoCollector collector;

    CollectorFinisher(TyreInfoCollector collector) {
        this.collector = collector;
    }

    @Override
    public void run() {
        if (this.collector.onComplete != null) {
            this.collector.onComplete.onResult(this.collector.collected);
        }
    }
}
