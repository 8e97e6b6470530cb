package mate.steel.com.t620.net;

public interface ResultCallback {

    void onSuccess(String encode, int id);

    void onError(Exception e, int id);
}
