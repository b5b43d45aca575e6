/*
 * Reserves space after each item in getItemOffsets and paints the divider into that space in
 * onDraw. Both skip the adapter's last item through isLast, and both use the drawable's intrinsic
 * size, so the gap and the drawn divider match.
 */
package zalvotia.net.cn.aibrush.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider drawable between the items of a RecyclerView. Orientation 0 is a list of rows
 * (the divider under each row but the last); any other value is a row of columns (the divider
 * right of each column but the last).
 */
public class MyItemDecoration extends RecyclerView.ItemDecoration {

    private int orientation;

    private Drawable divider;

    public MyItemDecoration(Context context, int orientation, @DrawableRes int dividerRes) {
        this.orientation = orientation;
        this.divider = ContextCompat.getDrawable(context, dividerRes);
    }

    private boolean isLast(View view, RecyclerView parent) {
        // Compares adapter positions, not child indexes, so only the data's final item counts as
        // last. A child being removed reports position -1 and is never treated as last.
        return parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isLast(view, parent)) {
            // The last item gets no trailing gap, so no empty space is left after the end of the
            // list.
            outRect.set(0, 0, 0, 0);
        } else if (orientation == 0) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            // Translation is added so the divider follows items while they animate; for example, a
            // row with bottom 200 and translationY -50 gets its divider drawn from y 150.
            int bottom = (int) (child.getBottom() + child.getTranslationY());
            int right = (int) (child.getRight() + child.getTranslationX());
            if (orientation == 0) {
                // For rows, the divider spans the parent's width inside its padding and sits just
                // below the row, as tall as the drawable.
                divider.setBounds(parent.getPaddingLeft(), bottom, parent.getWidth() - parent.getPaddingRight(),
                        bottom + divider.getIntrinsicHeight());
            } else {
                // For columns, the divider sits right of the column and spans the parent's height
                // inside its padding.
                divider.setBounds(right, parent.getPaddingTop(), right + divider.getIntrinsicWidth(),
                        parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }
}
