// Stand-in for androidx.mediarouter.app.MediaRouteButton: a cast button whose route chooser finds no devices (there is no cast framework here).
package androidx.mediarouter.app;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class MediaRouteButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public MediaRouteButton(Context context) {
        this(context, null);
    }

    public MediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (48 * density));
        setMinimumHeight((int) (48 * density));
        setFocusable(true);
        setClickable(true);
        setContentDescription("Cast");
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        paint.setColor(0xFFFFFFFF);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        return showDialog();
    }

    /** Opens the route chooser; with no cast devices it says so. */
    public boolean showDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle("Cast to")
                .setMessage("No devices found")
                .setPositiveButton(android.R.string.ok, null)
                .show();
        return true;
    }

    /** The cast icon: a screen outline with waves in its lower left corner. */
    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float size = Math.min(w, h) * 0.5f;
        float left = (w - size) / 2;
        float top = (h - size * 0.8f) / 2;
        float bottom = top + size * 0.8f;
        bounds.set(left, top, left + size, bottom);
        canvas.drawRoundRect(bounds, 2, 2, paint);
        for (int i = 1; i <= 2; i++) {
            float r = size * 0.25f * i;
            bounds.set(left - r, bottom - r, left + r, bottom + r);
            canvas.drawArc(bounds, 270, 90, false, paint);
        }
    }
}
