/*
 * Hands out one lazily built Retrofit with the default Gson converter, shared by both methods
 * through a static field. Whichever method runs first fixes the base URL; after that
 * createRetrofit ignores its argument and both methods return the same instance.
 */
package app.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitProvider {
    private static Retrofit retrofit = null;

    public static Retrofit createRetrofit(String baseUrl) {
        if(retrofit != null) {
            return retrofit;
        }
        return retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public static Retrofit getDefaultRetrofit() {
        if(retrofit != null) {
            return retrofit;
        }
        return retrofit = new Retrofit.Builder()
                .baseUrl("https://www.portal.example/site/index.php/api/user/Registration/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
