package mate.steel.com.t620.ui;

/**
 * An icon animation kept in an ImageView's R.id.swtichAnimat tag.
 */
public interface Flashable {

    void start();

    void stop();
}
