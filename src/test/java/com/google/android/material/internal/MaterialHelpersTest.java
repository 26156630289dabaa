package com.google.android.material.internal;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.resources.TextAppearance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MaterialHelpersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    static class Delegate implements p_2.b_2 {
        int stale;
        int stateChanges;

        @Override
        public void a() {
            stale++;
        }

        @Override
        public boolean onStateChange(int[] state) {
            stateChanges++;
            return false;
        }

        @Override
        public int[] getState() {
            return new int[0];
        }
    }

    @Test
    public void measuresAreCachedUntilMarkedStale() {
        Delegate delegate = new Delegate();
        p_2 measure = new p_2(delegate);
        float width = measure.h("abc");
        assertTrue(width > 0);
        assertEquals(width, measure.h("a much longer text"), 0f);
        assertEquals(Math.abs(measure.g().getFontMetrics().ascent), measure.f("ignored while fresh"), 0f);

        measure.m(true);
        assertTrue(measure.h("a much longer text") > width);
        measure.l(true);
        assertEquals(0f, measure.f(null), 0f);

        TextAppearance appearance = new TextAppearance(context, com.google.android.material.R.style.TextAppearance_MaterialComponents_Body1);
        measure.k(appearance, context);
        assertSame(appearance, measure.e());
        assertEquals(1, delegate.stale);
        assertEquals(1, delegate.stateChanges);
        assertEquals(appearance.textSize, measure.g().getTextSize(), 0f);
        measure.k(appearance, context);
        assertEquals(1, delegate.stale);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void dpBecomePixelsByDensity() {
        assertEquals(16f, u_2.c(context, 8), 0f);
    }

    @Test
    public void tintModesMapToPorterDuffModes() {
        assertEquals(PorterDuff.Mode.SRC_OVER, u_2.i(3, null));
        assertEquals(PorterDuff.Mode.SRC_IN, u_2.i(5, null));
        assertEquals(PorterDuff.Mode.SRC_ATOP, u_2.i(9, null));
        assertEquals(PorterDuff.Mode.MULTIPLY, u_2.i(14, null));
        assertEquals(PorterDuff.Mode.SCREEN, u_2.i(15, null));
        assertEquals(PorterDuff.Mode.ADD, u_2.i(16, null));
        assertEquals(PorterDuff.Mode.DARKEN, u_2.i(7, PorterDuff.Mode.DARKEN));
    }

    @Test
    public void parentElevationsAddUpAndRtlAndBackgroundColourAreRead() {
        FrameLayout outer = new FrameLayout(context);
        FrameLayout inner = new FrameLayout(context);
        View view = new View(context);
        outer.addView(inner);
        inner.addView(view);
        outer.setTranslationZ(2f);
        inner.setTranslationZ(3f);
        view.setTranslationZ(5f);
        assertEquals(5f, u_2.f(view), 0f);
        assertEquals(0f, u_2.f(new View(context)), 0f);

        assertFalse(u_2.g(view));
        view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        assertTrue(u_2.g(view));

        assertNull(u_2.d(view));
        view.setBackground(new ColorDrawable(Color.RED));
        assertEquals(Integer.valueOf(Color.RED), u_2.d(view));
    }
}
