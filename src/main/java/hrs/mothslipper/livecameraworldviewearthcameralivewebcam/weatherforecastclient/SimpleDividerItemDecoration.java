/*
 * Draws one-pixel grey dividers for a RecyclerView during onDraw, going through the attached
 * children on each pass. The orientation chosen in the constructor decides whether a line goes
 * under each child or to the right of it.
 */
package hrs.mothslipper.livecameraworldviewearthcameralivewebcam.weatherforecastclient;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a one-pixel grey line under each row (VERTICAL) or right of each column (HORIZONTAL).
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * One Paint is shared by every draw, so no Paint is allocated per frame.
     */
    private final Paint paint = new Paint();
    private final int orientation;

    /**
     * Only the orientation is kept; the context is not stored.
     */
    public SimpleDividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        // ARGB: fully opaque, light grey.
        paint.setColor(0xFFDDDDDD);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only children currently attached are visited, so off-screen items get no divider.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Any value other than VERTICAL draws the column form.
            if (orientation == DividerItemDecoration.VERTICAL) {
                // From the bottom edge to bottom + 1, so the line is one pixel tall and as wide as
                // the child.
                canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + 1, paint);
            } else {
                // From the right edge to right + 1, so the line is one pixel wide and as tall as
                // the child.
                canvas.drawRect(child.getRight(), child.getTop(), child.getRight() + 1, child.getBottom(), paint);
            }
        }
    }
}
