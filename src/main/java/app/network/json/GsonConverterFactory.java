/*
 * Pairs one Gson instance with a per-type value. Both a and b wrap the requested Type in a
 * GenericType and pass it to gson.c. a wraps that result with gson in a JsonRequestBodyConverter,
 * and b wraps it with gson in an n1_2 built with 6.
 */
package app.network.json;

import com.google.android.gms.measurement.internal.n1_2;
import com.google.gson.e;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.S_2;
import retrofit2.k_2;
import retrofit2.l_2;

import types.GenericType;

public final class GsonConverterFactory extends k_2 {
    /**
     * The same instance is passed to every object this factory returns.
     */
    public final e gson;

    public GsonConverterFactory(e gson) {
        this.gson = gson;
    }

    @Override
    public final l_2 a(Type type) {
        GenericType typeToken = new GenericType<>(type);
        com.google.gson.l_2 adapter = gson.c(typeToken);
        return new JsonRequestBodyConverter(gson, adapter);
    }

    @Override
    public final l_2 b(Type type, Annotation[] annotations, S_2 retrofit) {
        GenericType typeToken = new GenericType<>(type);
        com.google.gson.l_2 adapter = gson.c(typeToken);
        return new n1_2(6, gson, adapter);
    }
}
