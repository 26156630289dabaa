/*
 * Groups static helpers that work on a single View through ViewCompat and the platform.
 * doOnApplyWindowInsets relies on requestApplyInsetsWhenAttached, so its listener always receives
 * the padding the view had at registration and runs once the view is attached. The keyboard
 * helpers focus a view and then show the input method, through the insets controller when that is
 * asked for and available, or else through InputMethodManager. Reading a background colour goes
 * through DrawableHelper, so only plain colour backgrounds give a value.
 */
package com.google.android.material.internal;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import com.google.android.material.drawable.DrawableHelper;

public abstract class ViewHelper {
    /**
     * Setting this replaces any insets listener set on the view earlier through ViewCompat, since
     * a view holds only one.
     */
    public static void doOnApplyWindowInsets(View view, OnApplyWindowInsetsListener insetsListener) {
        // Padding is captured once, at registration; each insets pass gets a fresh copy, so a
        // listener may change it without insets piling up across passes.
        final RelativePadding padding = new RelativePadding(ViewCompat.getPaddingStart(view), view.getPaddingTop(), ViewCompat.getPaddingEnd(view), view.getPaddingBottom());
        ViewCompat.setOnApplyWindowInsetsListener(view, new androidx.core.view.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View insetView, WindowInsetsCompat insets) {
                // The listener's return value is passed on as this listener's result, so the
                // listener decides which insets it hands back.
                return insetsListener.onApplyWindowInsets(insetView, insets, new RelativePadding(padding));
            }
        });
        // Ensures the listener runs at least once, either now or on first attach.
        requestApplyInsetsWhenAttached(view);
    }

    public static float dpToPx(Context context, int dipValue) {
        // For example, 8 dp at density 2.0 gives 16.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
    }

    /**
     * Gives the list's default colour. A ColorDrawable background gives its colour, while an image
     * or a missing background gives null.
     */
    public static Integer getBackgroundColor(View view) {
        Drawable background = view.getBackground();
        // Yields null rather than a color when no tint list comes back.
        ColorStateList backgroundTintList = DrawableHelper.getColorStateListOrNull(background);
        return backgroundTintList != null?Integer.valueOf(backgroundTintList.getDefaultColor()):null;
    }

    private static InputMethodManager getInputMethodManager(View view) {
        // Looked up from the view's context on every call rather than kept.
        return ContextCompat.getSystemService(view.getContext(), InputMethodManager.class);
    }

    // Sums the translation Z of all parent views.
    public static float getParentAbsoluteElevation(View view)
    {
        // Parents with translation Z of 2 and 4 give 6; the view's own translation Z is not
        // counted.
        float f = 0.0F;
        Object parent = view.getParent();
        for (;;)
        {
            // Stops at the first parent that is not a View, such as the view root; a detached view
            // gives 0.
            if (!(parent instanceof View)) {
                return f;
            }
            f += ViewCompat.getTranslationZ((View)parent);
            parent = ((ViewParent)parent).getParent();
        }
    }

    public static boolean isLayoutRtl(View view) {
        // Compares the resolved layout direction, so a view that inherits its direction reports
        // its parent's.
        return ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    // Maps a tint mode attribute value to its PorterDuff mode.
    public static PorterDuff.Mode parseTintMode(int value, PorterDuff.Mode defaultMode) {
        // Values not listed fall back to defaultMode.
        switch (value) {
            // default comes first in the source, but a matching case is still chosen before it; 5
            // returns SRC_IN and 7 returns defaultMode.
            default:
                return defaultMode;
            case 3:
                return PorterDuff.Mode.SRC_OVER;
            case 5:
                return PorterDuff.Mode.SRC_IN;
            case 9:
                return PorterDuff.Mode.SRC_ATOP;
            case 14:
                return PorterDuff.Mode.MULTIPLY;
            case 15:
                return PorterDuff.Mode.SCREEN;
            case 16:
                return PorterDuff.Mode.ADD;
        }
    }

    public static void requestApplyInsetsWhenAttached(View view) {
        // Insets are only dispatched to attached views, so a detached view waits for its first
        // attach.
        if(ViewCompat.isAttachedToWindow(view)) {
            ViewCompat.requestApplyInsets(view);
        } else {
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View attachedView) {
                    // One-shot listener: it removes itself so later re-attaches do not request
                    // insets again.
                    attachedView.removeOnAttachStateChangeListener(this);
                    ViewCompat.requestApplyInsets(attachedView);
                }

                @Override
                public void onViewDetachedFromWindow(View detachedView) {
                }
            });
        }
    }

    public static void requestFocusAndShowKeyboard(final View view, final boolean useWindowInsetsController) {
        // Focus is requested first and the show is posted, so the keyboard is asked for after
        // focus has taken effect.
        view.requestFocus();
        view.post(new Runnable() {
            @Override
            public void run() {
                showKeyboard(view, useWindowInsetsController);
            }
        });
    }

    public static void showKeyboard(View view, boolean useWindowInsetsController) {
        if(useWindowInsetsController) {
            // getWindowInsetsController gives null for a view that has no window, and the method
            // then falls back to InputMethodManager.
            WindowInsetsControllerCompat windowInsetsControllerCompat = ViewCompat.getWindowInsetsController(view);
            if(windowInsetsControllerCompat != null) {
                windowInsetsControllerCompat.show(WindowInsetsCompat.Type.ime());
                return;
            }
        }

        // Fallback when the controller is not wanted or not available.
        getInputMethodManager(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Padding given as start and end instead of left and right, so callers need not branch on
     * layout direction. The fields are public and can be changed, which is why each insets pass
     * gets its own copy.
     */
    public static class RelativePadding {
        public int end;
        public int start;
        public int bottom;
        public int top;

        /**
         * Arguments go start, top, end, bottom, the order in which doOnApplyWindowInsets reads the
         * view's padding.
         */
        public RelativePadding(int start, int top, int end, int bottom) {
            this.start = start;
            this.top = top;
            this.end = end;
            this.bottom = bottom;
        }

        /**
         * Copies the four values, so changes to the copy leave other's values unchanged.
         */
        public RelativePadding(RelativePadding other) {
            this.start = other.start;
            this.top = other.top;
            this.end = other.end;
            this.bottom = other.bottom;
        }
    }
    /**
     * Called on every insets pass with the view, its insets and a fresh copy of the padding from
     * registration; its return value becomes the insets result.
     */
    public interface OnApplyWindowInsetsListener {
        WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets, RelativePadding padding);
    }
}
