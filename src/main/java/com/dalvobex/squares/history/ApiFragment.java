package com.dalvobex.squares.history;

import androidx.fragment.app.Fragment;

import com.dalvobex.squares.api.ApiService;
import com.dalvobex.squares.http.HttpClientFactory;
import com.dalvobex.squares.more.helper.AppConfig;
import com.dalvobex.squares.net.Retrofit;
import com.dalvobex.squares.collections.Intrinsics;

public class ApiFragment extends Fragment {

    /**
     * The superclass step runs first, then held data is released.
     */
    @Override
    public void Q() {
        super.Q();
        clearData();
    }

    // subclasses that keep view state override this
    public void clearData() {
        throw null;
    }

    /**
     * Builds a new client and service on every call, with the base URL from AppConfig.getToken().
     * The created object is checked for null before the cast.
     */
    public final ApiService createApi() {
        Retrofit.RetrofitBuilder builder = new Retrofit.RetrofitBuilder();
        builder.baseUrl(AppConfig.INSTANCE.getToken());
        builder.client(HttpClientFactory.createClient());
        Object api = builder.build().create(ApiService.class);
        Intrinsics.checkExpressionValueIsNotNull(api, "retrofit.create<ApiInter…iInterface::class.java!!)");
        return (ApiService) api;
    }
}
