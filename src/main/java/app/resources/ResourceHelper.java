package app.resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.X_2;

import content.ContextHelper;

/**
 * Static resource lookups by id; colors and drawables go through different helpers.
 */
public abstract class ResourceHelper {

    public static ColorStateList getColorStateList(Context context, int id) {
        return ContextHelper.getColorStateList(context, id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return X_2.g().i(context, id);
    }
}
