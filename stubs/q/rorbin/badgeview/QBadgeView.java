/*
 * Replacement for the badge library q.rorbin.badgeview (not served by any registry here): a small
 * working badge, only the members the app calls. It draws a red dot (number -1) or a red circle
 * with the number over the top right corner of its target view, through the target's overlay.
 */
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;

public class QBadgeView extends View implements Badge {
    private final float density;
    private View target;
    private int number = 0;
    private float offsetX;
    private float offsetY;
    private boolean shown = false;

    /**
     * The badge is a Drawable on the target's overlay, so unlike the library no wrapper view is
     * put around the target.
     */
    private final Drawable badge = new Drawable() {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        @Override
        public void draw(Canvas canvas) {
            // Fixed sizes: a 4dp dot or an 8dp circle, unlike the library, whose badge size
            // follows its text size and padding settings.
            float radius = (number < 0 ? 4 : 8) * density;
            float cx = target.getWidth() - offsetX - radius;
            float cy = offsetY + radius;
            paint.setColor(Color.RED);
            canvas.drawCircle(cx, cy, radius, paint);
            if (number > 0) {
                paint.setColor(Color.WHITE);
                paint.setTextSize(10 * density);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(number > 99 ? "99+" : String.valueOf(number), cx, cy + 3.5f * density, paint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    };

    public QBadgeView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        offsetX = offsetY = density;
    }

    public Badge bindTarget(View view) {
        target = view;
        target.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                badge.setBounds(0, 0, r - l, b - t);
            }
        });
        badge.setBounds(0, 0, target.getWidth(), target.getHeight());
        update();
        return this;
    }

    @Override
    public Badge setBadgeNumber(int number) {
        this.number = number;
        update();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? offsetX * density : offsetX;
        this.offsetY = isDpValue ? offsetY * density : offsetY;
        update();
        return this;
    }

    @Override
    public float getGravityOffsetX(boolean isDpValue) {
        return isDpValue ? offsetX / density : offsetX;
    }

    @Override
    public float getGravityOffsetY(boolean isDpValue) {
        return isDpValue ? offsetY / density : offsetY;
    }

    @Override
    public void hide(boolean animate) {
        // The animate flag is ignored and the badge goes at once, whereas the library's hide can
        // play an animation first.
        number = 0;
        update();
    }

    private void update() {
        if (target == null) {
            return;
        }
        boolean show = number != 0;
        if (show && !shown) {
            target.getOverlay().add(badge);
        } else if (!show && shown) {
            target.getOverlay().remove(badge);
        }
        shown = show;
        target.invalidate();
    }
}
