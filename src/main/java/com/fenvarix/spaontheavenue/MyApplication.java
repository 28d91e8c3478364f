/*
 * Sets up process-wide state when the app starts: a static application context, one shared Volley
 * request queue, a receiver for the app's own pushpops broadcast, and activity lifecycle
 * callbacks. Each time any activity starts, the callbacks call enableEdgeToEdgeActivity, which
 * lets the window draw behind the system bars and then pads the content view by the bar insets.
 * The static getters return null until onCreate has run.
 */
package com.fenvarix.spaontheavenue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsetsController;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.multidex.MultiDexApplication;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class MyApplication extends MultiDexApplication  {
    private static Context appContext;
    private static RequestQueue requestQueue;
    AlertDialog alertDialog;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        requestQueue = Volley.newRequestQueue(this);

        // The action is the package name plus .pushpops with the default category;
        // RECEIVER_NOT_EXPORTED stops broadcasts from other apps from reaching this receiver.
        IntentFilter filter = new IntentFilter(getPackageName()+".pushpops");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        registerReceiver(new BroadcastPushPops(), filter, Context.RECEIVER_NOT_EXPORTED);

        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                // Runs on every start, including a return from the background, so the insets
                // listener is reinstalled each time with a fresh remembered top inset.
                enableEdgeToEdgeActivity(activity);
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }



    public static void enableEdgeToEdgeActivity(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            // False lets content draw under the status and navigation bars; the padding set below
            // moves it back inside them.
            WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);
            View view = activity.getWindow().getDecorView();
            // Posted to the decor view's message queue; on API 30 and up it only asks for dark
            // status bar icons, while below that it hides the status and navigation bars in sticky
            // immersive mode.
            view.post(() -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    WindowInsetsController controller = activity.getWindow().getInsetsController();
                    if (controller != null) {
                        controller.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
                    }
                } else {
                    view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                }
            });

            View contentView = activity.findViewById(android.R.id.content);
            if (contentView == null) {
                contentView = activity.getWindow().getDecorView();
            }

            // A one-element array so the lambda can change it; -1 means no top inset seen yet. The
            // first top inset is kept and later ones are ignored, so top padding stays fixed for
            // this listener.
            final int[] topInset = {-1};

            ViewCompat.setOnApplyWindowInsetsListener(contentView, (v, insets) -> {
                if (insets != null && v != null) {
                    int paddingLeft = insets.getInsets(WindowInsetsCompat.Type.systemBars()).left;
                    int paddingRight = insets.getInsets(WindowInsetsCompat.Type.systemBars()).right;
                    int paddingTop = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top;
                    int paddingBottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;

                    int imeBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom;

                    if (topInset[0] == -1) {
                        topInset[0] = paddingTop;
                    } else {
                        paddingTop = topInset[0];
                    }

                    // With the keyboard showing, bottom padding is the keyboard inset plus 10 px
                    // so content sits above it, e.g. an ime bottom of 700 gives 710; otherwise it
                    // is the system bar inset.
                    int finalPaddingBottom = insets.isVisible(WindowInsetsCompat.Type.ime()) ? (imeBottom + 10) : paddingBottom;

                    v.setPadding(paddingLeft, paddingTop, paddingRight, finalPaddingBottom);
                }
                // Returned unconsumed so child views still receive the insets.
                return insets;
            });
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }

}
