package com.google.android.material.internal;

import androidx.core.view.OnApplyWindowInsetsListener;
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

public abstract class u_2 {
    public static void b(View view, u_2.c_2 insetsListener) {
        // Padding is captured once, at registration; each insets pass gets a fresh copy, so a
        // listener may change it without insets piling up across passes.
        final u_2.d_2 padding = new u_2.d_2(ViewCompat.getPaddingStart(view), view.getPaddingTop(), ViewCompat.getPaddingEnd(view), view.getPaddingBottom());
        ViewCompat.setOnApplyWindowInsetsListener(view, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View insetView, WindowInsetsCompat insets) {
                return insetsListener.a(insetView, insets, new u_2.d_2(padding));
            }
        });
        // Ensures the listener runs at least once, either now or on first attach.
        j(view);
    }

    public static float c(Context context, int dipValue) {
        // Unit 1 is dip; for example, 8 dp at density 2.0 gives 16.0 px.
        return TypedValue.applyDimension(1, (float)dipValue, context.getResources().getDisplayMetrics());
    }

    public static Integer d(View view) {
        Drawable background = view.getBackground();
        // Yields null rather than a color when no tint list comes back.
        ColorStateList backgroundTintList = com.google.android.material.drawable.d_2.f(background);
        return backgroundTintList != null?Integer.valueOf(backgroundTintList.getDefaultColor()):null;
    }

    private static InputMethodManager e(View view) {
        return (InputMethodManager)ContextCompat.getSystemService(view.getContext(), InputMethodManager.class);
    }

    // Sums the translation Z of all parent views.
    public static float f(View view)
    {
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

    public static boolean g(View view) {
        // 1 is the right-to-left layout direction.
        return ViewCompat.getLayoutDirection(view) == 1;
    }

    private static void h(View view, boolean useWindowInsetsController) {
        l(view, useWindowInsetsController);
    }

    // Maps a tint mode attribute value to its PorterDuff mode.
    public static PorterDuff.Mode i(int value, PorterDuff.Mode defaultMode) {
        // Values not listed fall back to defaultMode.
        switch (value) {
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

    public static void j(View view) {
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

    public static void k(final View view, final boolean useWindowInsetsController) {
        // Focus is requested first and the show is posted, so the keyboard is asked for after
        // focus has taken effect.
        view.requestFocus();
        view.post(new Runnable() {
            @Override
            public void run() {
                u_2.h(view, useWindowInsetsController);
            }
        });
    }

    public static void l(View view, boolean useWindowInsetsController) {
        if(useWindowInsetsController) {
            WindowInsetsControllerCompat windowInsetsControllerCompat = ViewCompat.getWindowInsetsController(view);
            if(windowInsetsControllerCompat != null) {
                windowInsetsControllerCompat.show(WindowInsetsCompat.Type.ime());
                return;
            }
        }

        // Fallback when the controller is not wanted or not available; flag 1 is SHOW_IMPLICIT.
        e(view).showSoftInput(view, 1);
    }

    /**
     * Field letters do not follow side order: a is start, b is top, c is end and d is bottom.
     */
    public static class d_2 {
        // end
        public int c;
        // start
        public int a;
        // bottom
        public int d;
        // top
        public int b;

        public d_2(int start, int top, int end, int bottom) {
            this.a = start;
            this.b = top;
            this.c = end;
            this.d = bottom;
        }

        /**
         * Copies the four values, so changes to the copy leave other's values unchanged.
         */
        public d_2(u_2.d_2 other) {
            this.a = other.a;
            this.b = other.b;
            this.c = other.c;
            this.d = other.d;
        }
    }
    public interface c_2 {
        WindowInsetsCompat a(View view, WindowInsetsCompat insets, u_2.d_2 padding);
    }
}
