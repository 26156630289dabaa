/*
 * Reads the colours out of a drawable that is only a colour, so callers can learn a background's
 * colour without drawing it.
 */
package com.google.android.material.drawable;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ColorStateListDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

public abstract class DrawableHelper {
    /**
     * The colours a plain colour drawable paints with, or null for any other drawable.
     */
    public static ColorStateList getColorStateListOrNull(Drawable drawable) {
        if (drawable instanceof ColorDrawable) {
            // A ColorDrawable has a single colour, so it becomes a list that gives that colour for
            // every state.
            return ColorStateList.valueOf(((ColorDrawable) drawable).getColor());
        }
        // ColorStateListDrawable exists only from API 29 (Q), so the version is checked before the
        // instanceof test.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && drawable instanceof ColorStateListDrawable) {
            return ((ColorStateListDrawable) drawable).getColorStateList();
        }
        return null;
    }
}
