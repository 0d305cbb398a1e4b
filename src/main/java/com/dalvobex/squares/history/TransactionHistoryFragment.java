/*
 * Builds the history screen: it inflates the layout, stores view references, shows a banner ad
 * and, when AppConfig reports a network and isVpnActive() is false, posts a HistoryRequest with
 * the uid from LoginPrefs through the service from createApi. The asynchronous callback dismisses
 * the spinner, then fills the list, shows an empty-state text and animation, or, when the
 * response's ex is "01", clears the stored login and restarts at LoginActivity. session is set in
 * onCreateView and read by fetchHistory and the callback, so the fetch must follow that
 * assignment. clearData empties the cache map when the view is torn down.
 */
package com.dalvobex.squares.history;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;


import com.airbnb.lottie.LottieAnimationView;
import com.dalvobex.squares.R;
import com.dalvobex.squares.adapter.HistoryAdapter;
import com.dalvobex.squares.api.ApiService;
import com.dalvobex.squares.more.activity.LoginActivity;
import com.dalvobex.squares.more.helper.AppConfig;
import com.dalvobex.squares.more.helper.AppPrefs;
import com.dalvobex.squares.more.helper.LoginPrefs;
import com.dalvobex.squares.more.model.HistoryRequest;
import com.dalvobex.squares.more.model.HistoryResponce;
import kotlin.jvm.internal.Intrinsics;
import com.dalvobex.squares.utils.AdManager;
import com.kaopiz.kprogresshud.KProgressHUD;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

public final class TransactionHistoryFragment extends ApiFragment {

    private RelativeLayout adContainer;
    /**
     * Created in onCreateView before fetchHistory runs; fetchHistory and the "01" branch call
     * throwNpe if it is still null.
     */
    private LoginPrefs session;
    /**
     * These three view fields are looked up in onCreateView, and the callback null-checks each one
     * before using it.
     */
    private ListView historyList;
    private LottieAnimationView emptyAnimation;
    private TextView emptyText;
    /**
     * Final and handed to each adapter built in the callback; it is cleared at the start of each
     * 200 response before refilling, so repeated fetches do not pile up entries.
     */
    private final ArrayList<HistoryResponce> historyItems = new ArrayList<HistoryResponce>();
    private HashMap cache;


    /**
     * super.onDestroyView() already calls clearData here through the override, so clearing runs twice. That is
     * harmless because the second call finds the map empty or null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false because the fragment manager attaches the view a fragment returns.
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        Context context = this.requireContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
        // Must come before fetchHistory below, which reads session for the uid.
        this.session = new LoginPrefs(context);
        context = this.requireContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
        new AppPrefs(context);
        this.emptyText = (TextView) view.findViewById(R.id.tv_nodata);
        this.emptyAnimation = (LottieAnimationView) view.findViewById(R.id.lty_nodata);
        this.historyList = (ListView) view.findViewById(R.id.list_his);
        this.adContainer = (RelativeLayout) view.findViewById(R.id.lly_adbtm);
        context = this.requireContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
        // throwNpe raises a NullPointerException if the layout has no lly_adbtm view, so
        // AdManager.showBanner never receives null.
        RelativeLayout ads = this.adContainer;
        if (ads == null) {
            Intrinsics.throwNpe();
        }

        AdManager.showBanner(context, ads);
        context = this.requireContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
        // Three outcomes: with no network a toast is shown; with a network and isVpnActive() true
        // the fetch is skipped with no message; otherwise fetchHistory runs.
        if (AppConfig.isNetworkAvailable(context)) {
            if (!AppConfig.INSTANCE.isVpnActive()) {
                this.fetchHistory();
            }

        } else {
            Toast.makeText(this.getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
        }

        return view;
    }

    private final void fetchHistory() {
        // Not cancellable, so only the callbacks below dismiss the spinner.
        final KProgressHUD hud = KProgressHUD.create(requireContext());
        hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        hud.setCancellable(false);
        hud.setAnimationSpeed(2);
        hud.setBackgroundColor(getResources().getColor(R.color.background));
        hud.setDimAmount(0.5F);
        Activity act = getActivity();
        if (act == null) {
            Intrinsics.throwNpe();
        }

        // The dialog is not shown for a finishing activity; the callbacks then find isShowing()
        // false and skip dismiss.
        if (!act.isFinishing()) {
            hud.show();
        }

        // createApi builds a fresh Retrofit client and service for this single request.
        ApiService api = createApi();
        HistoryRequest request = new HistoryRequest();
        LoginPrefs prefs = this.session;
        if (prefs == null) {
            Intrinsics.throwNpe();
        }

        request.setuid(prefs.getUid());
        // The callbacks run later, maybe after the fragment is detached, so they use act.
        api.getHistory(request).enqueue(new Callback<HistoryResponce>() {
            @Override
            public void onResponse(Call<HistoryResponce> call, Response<HistoryResponce> response) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(response, "response");
                if (hud.isShowing()) {
                    hud.dismiss();
                }

                // Retrofit leaves body() null for non-2xx responses, so those fall through with
                // only the spinner dismissed.
                if (response.body() != null) {
                    HistoryResponce body = response.body();
                    if (body == null) {
                        Intrinsics.throwNpe();
                    }

                    // ex picks the branch: null means a normal result, "01" forces a new login,
                    // and any other value is ignored.
                    String ex = body.getEx();
                    if (ex == null) {
                        try {
                            // Because body() is non-null only for 2xx codes, a 2xx other than 200
                            // leaves the list and empty state untouched.
                            if (response.code() == 200) {
                                TransactionHistoryFragment.this.historyItems.clear();
                                HistoryResponce result = response.body();
                                if (result != null) {
                                    // If getWdAppealLists() returns null, this throws into the
                                    // catch below and nothing is shown.
                                    if (result.getWdAppealLists().size() > 0) {
                                        result = response.body();
                                        if (result == null) {
                                            Intrinsics.throwNpe();
                                        }

                                        int count = result.getWdAppealLists().size();

                                        // Each pass wraps the whole response list in a new
                                        // HistoryResponce and binds a new adapter; with 3 entries,
                                        // historyItems ends with 3 wrappers sharing one list and
                                        // the adapter is set 3 times.
                                        for (int i = 0; i < count; ++i) {
                                            HistoryResponce history = new HistoryResponce();
                                            HistoryResponce current = response.body();
                                            if (current != null) {
                                                history.setWdAppealLists(current.getWdAppealLists());
                                                TransactionHistoryFragment.this.historyItems.add(history);
                                                ArrayList<HistoryResponce> items = TransactionHistoryFragment.this.historyItems;
                                                HistoryAdapter adapter = new HistoryAdapter(act, R.layout.row_wallet_history, items);
                                                ListView list = TransactionHistoryFragment.this.historyList;
                                                if (list == null) {
                                                    Intrinsics.throwNpe();
                                                }

                                                list.setAdapter(adapter);
                                            } else {
                                                Intrinsics.throwNpe();
                                            }
                                        }
                                    } else {
                                        // Empty-list case: the text and animation are made visible
                                        // and an info toast is shown; this code only ever sets
                                        // them visible.
                                        TextView text = TransactionHistoryFragment.this.emptyText;
                                        if (text == null) {
                                            Intrinsics.throwNpe();
                                        }

                                        text.setVisibility(View.VISIBLE);
                                        ImageView animation = TransactionHistoryFragment.this.emptyAnimation;
                                        if (animation == null) {
                                            Intrinsics.throwNpe();
                                        }

                                        animation.setVisibility(View.VISIBLE);
                                        AdManager.INSTANCE.showInfoToast(act, "No transaction available");
                                    }
                                } else {
                                    Intrinsics.throwNpe();
                                }
                            }
                        } catch (Exception e) {
                            // a malformed response is ignored
                        }
                    } else if (ex.equalsIgnoreCase("01")) {
                        // Session-reset branch: it shows a toast, clears all stored login data,
                        // then starts LoginActivity.
                        Toast.makeText(act,
                                "Something went wrong", Toast.LENGTH_SHORT).show();
                        LoginPrefs prefs = TransactionHistoryFragment.this.session;
                        if (prefs == null) {
                            Intrinsics.throwNpe();
                        }

                        prefs.clearAll();
                        Intent intent = new Intent(act, LoginActivity.class);
                        // With CLEAR_TOP, a LoginActivity already in the back stack is brought
                        // forward and the activities above it are finished.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        act.startActivity(intent);

                        // Finishing the host activity keeps Back from returning to the history
                        // screen after the reset.
                        act.finish();
                    }
                }

            }

            @Override
            public void onFailure(Call<HistoryResponce> call, Throwable t) {
                Intrinsics.checkParameterIsNotNull(call, "call");
                Intrinsics.checkParameterIsNotNull(t, "t");
                // Cancels the failed call, then dismisses the spinner the same way onResponse
                // does.
                call.cancel();
                if (hud.isShowing()) {
                    hud.dismiss();
                }

                // Throwable.toString() gives the class name, ": " and the message, so only a
                // SocketException with exactly that message gets a toast; every other failure only
                // closes the spinner.
                String error = t.toString();
                if (error.equalsIgnoreCase("java.net.SocketException: Network is unreachable")) {
                    Toast.makeText(act,
                            "Network is Unreachable",
                            Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void clearData() {
        // Overrides the base clearData that ApiFragment.onDestroyView calls; while cache is null
        // nothing is cleared.
        HashMap map = this.cache;
        if (map != null) {
            map.clear();
        }

    }
}
