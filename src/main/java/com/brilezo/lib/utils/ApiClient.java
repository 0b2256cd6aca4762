package com.brilezo.lib.utils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    // More-apps server; defaults to the local replacement server of stubs/
    public static String BASE_URL = "http://127.0.0.1:8765/";

    public static Retrofit getSkylightClient() {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
