// Stand-in for the old Android support library's SwipeRefreshLayout, which no registry reached here
// serves: a pull down calls the listener, and a spinner in the scheme's colours shows while refreshing.
package android.support.v4.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {
    private static final int PULL_DISTANCE_DP = 64;
    private static final long COLOR_STEP_MS = 500;

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final ProgressBar spinner;
    private final int touchSlop;
    private final float pullDistance;
    private OnRefreshListener listener;
    private int[] colors = {Color.BLACK};
    private int colorIndex;
    private boolean refreshing;
    private float startY;

    private final Runnable nextColor = new Runnable() {
        @Override
        public void run() {
            spinner.setIndeterminateTintList(ColorStateList.valueOf(colors[colorIndex++ % colors.length]));
            if (refreshing) {
                postDelayed(this, COLOR_STEP_MS);
            }
        }
    };

    /**
     * Only this two-argument constructor exists here; the support library also offers
     * SwipeRefreshLayout(Context).
     */
    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        spinner.setVisibility(View.GONE);
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setColorSchemeColors(int... colors) {
        this.colors = colors;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        removeCallbacks(nextColor);
        spinner.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        if (refreshing) {
            nextColor.run();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startY = ev.getY();
        }
        // This intercepts any downward move past the touch slop, even while the child could still
        // scroll up. The support library leaves the gesture to a child that can scroll up.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - startY > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && !refreshing && ev.getY() - startY > pullDistance) {
            setRefreshing(true);
            if (listener != null) {
                listener.onRefresh();
            }
        }
        return true;
    }
}
