package darkshadow.blend.photo.editor.mixer.collage.maker.api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    // Resource server; defaults to the local replacement server of stubs/
    public static String BASE_URL = "http://127.0.0.1:8765/";

    public static Retrofit getDWIClient() {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
