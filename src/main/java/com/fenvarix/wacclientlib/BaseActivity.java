/*
 * Base activity that hides the support action bar when created and builds a one-item options menu
 * whose visibility each subclass decides. It routes the home item to back navigation and drives an
 * error panel that the subclass supplies through setErrorView. The static enableEdgeToEdgeActivity
 * helper makes any activity's window draw behind transparent system bars and pads the content view
 * by the insets. showErrorView and hideErrorView do nothing until an error view has been set.
 */
package com.fenvarix.wacclientlib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowInsetsController;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.fenvarix.utilslib.Utils;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Null until setErrorView is called, and both error methods skip their work while it is null;
     * a view set here must contain iv_error_image, tv_error_title and tv_error_message, or
     * showErrorView fails on the first missing one.
     */
    View errorView;

    /**
     * Subclasses override this to name the screen; onCreate sets it as the action bar title even
     * though it also hides the bar.
     */
    protected String getActivityTitle() {
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Some themes have no support action bar, so every bar call is guarded; when a bar exists
        // it is hidden and its up arrow is disabled.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(false);
            getSupportActionBar().hide();
            getSupportActionBar().setDisplayShowCustomEnabled(false);
            getSupportActionBar().setTitle(getActivityTitle());
        }

    }

    /**
     * Any activity can call this, not just subclasses; the window stops fitting system windows, so
     * the content view's padding set below is what keeps content clear of the bars.
     */
    public static void enableEdgeToEdgeActivity(Activity mActivity) {

        // Enable edge-to-edge mode for all Android versions
        WindowCompat.setDecorFitsSystemWindows(mActivity.getWindow(), false);

        // Transparent system bars
        mActivity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        mActivity.getWindow().setNavigationBarColor(Color.TRANSPARENT);

        // Enhanced immersive mode handling
        View decorView = mActivity.getWindow().getDecorView();
        // Posted to the decor view's message queue, so the bar appearance is applied after the
        // current setup code has finished running.
        decorView.post(() -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Android 11+ specific implementation
                WindowInsetsController controller = mActivity.getWindow().getInsetsController();
                // getInsetsController can return null, and in that case the bar appearance and
                // behaviour are left unchanged.
                if (controller != null) {
                    // Clear the light status bar appearance
                    controller.setSystemBarsAppearance(
                            0,
                            WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                    );

                    // Show transient bars on swipe
                    controller.setSystemBarsBehavior(
                            WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                    );
                }
            } else {
                // Older Android versions implementation
                int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                // Below Android 11 the same layout-behind-bars and sticky immersive behaviour is
                // requested through the older visibility flags.
                decorView.setSystemUiVisibility(flags);
            }
        });

        // Padding handling based on root view
        final int[] savedTopPadding = {-1};
        View contentView = mActivity.findViewById(android.R.id.content);

        // Runs each time insets are dispatched to the content view, for example on rotation or
        // when the keyboard opens or closes.
        ViewCompat.setOnApplyWindowInsetsListener(contentView, (v, insets) -> {
            Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());

            int bottomInset = systemInsets.bottom;

            int topInset = systemInsets.top;
            int startInset = systemInsets.left;
            int endInset = systemInsets.right;
            // The one-element array lets the lambda keep state across calls; -1 means no inset has
            // been seen yet, and after the first call the top padding stays fixed at that first
            // value even if later top insets change.
            if (savedTopPadding[0] == -1) {
                savedTopPadding[0] = topInset;  // Save the first top inset
            }

            int currentTop = savedTopPadding[0];

            // Example: with the keyboard showing and an IME bottom inset of 800, the bottom
            // padding is 810; with it hidden, the system bar inset such as 48 is used.
            bottomInset = insets.isVisible(WindowInsetsCompat.Type.ime()) ?
                    imeInsets.bottom + 10 : // Add small margin when keyboard shows
                    bottomInset;

            v.setPadding(
                    startInset,
                    currentTop,
                    endInset,
                    bottomInset
            );

            // The insets are returned unconsumed, so child views still receive them after this
            // padding is applied.
            return insets;
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_base, menu);

        // Assumes menu_base defines menu_base_option_1; the item stays hidden unless a subclass's
        // enableOption1Menu returns true.
        MenuItem option1 = menu.findItem(R.id.menu_base_option_1);
        option1.setVisible(enableOption1Menu(option1));

        return true;
    }


    /**
     * Subclasses may also use the passed item to change its title or icon before returning true.
     */
    protected boolean enableOption1Menu(MenuItem menuItem) {
        //do nothing
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The home item is handled as a back press, finishing or popping the screen as
            // onBackPressed does.
            case android.R.id.home:
                Utils.log(this, "onOptionsItemSelected :: Back Clicked.");
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }

    public void showErrorView(int resImage, String title, String message) {
        // Logs the title under the label message; the message text itself is not logged.
        Utils.log(this, "showErrorView :: message : " + title);
        Utils.log(this, "showErrorView :: getErrorView() : " + getErrorView());
        if (getErrorView() != null) {
            ImageView iv_error_image = getErrorView().findViewById(R.id.iv_error_image);
            iv_error_image.setImageResource(resImage);
            TextView tv_error_title = getErrorView().findViewById(R.id.tv_error_title);
            tv_error_title.setText(title);
            TextView tv_error_message = getErrorView().findViewById(R.id.tv_error_message);
            tv_error_message.setText(message);
            // Setting the image and texts before making the panel visible means it never shows
            // stale content from an earlier error.
            getErrorView().setVisibility(View.VISIBLE);
        }

    }

    public void hideErrorView() {
        if (getErrorView() != null) {
            getErrorView().setVisibility(View.GONE);
        }
    }

    public View getErrorView() {
        return errorView;
    }

    public void setErrorView(View errorView) {
        this.errorView = errorView;
    }
}
