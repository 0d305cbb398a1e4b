package com.dalvobex.squares.history;

import androidx.fragment.app.Fragment;

import com.dalvobex.squares.api.ApiService;
import com.dalvobex.squares.http.HttpClientFactory;
import com.dalvobex.squares.more.helper.AppConfig;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiFragment extends Fragment {

    /**
     * The superclass step runs first, then held data is released.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearData();
    }

    // subclasses that keep view state override this
    public void clearData() {
        throw null;
    }

    /**
     * Builds a new client and service on every call, with the base URL from AppConfig.getServerUrl().
     */
    public final ApiService createApi() {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(AppConfig.INSTANCE.getServerUrl());
        builder.client(HttpClientFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create());
        return builder.build().create(ApiService.class);
    }
}
