/*
 * Adapts Gson to StringParser, deserialising JSON into the class given at construction.
 */
package mate.steel.com.t620.net;

import com.google.gson.Gson;

public class GsonParser<T> implements StringParser<T> {

    protected Class<T> clazz;

    public GsonParser(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T parse(String json) {
        // A new Gson is made per call; the only instance state is clazz.
        return new Gson().fromJson(json, clazz);
    }

    public static <T> GsonParser<T> forClass(Class<T> clazz) {
        return new GsonParser<T>(clazz);
    }
}
