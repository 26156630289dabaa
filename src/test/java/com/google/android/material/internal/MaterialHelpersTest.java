/*
 * Tests helpers in com.google.android.material.internal under Robolectric: TextMeasureHelper's
 * cached text measures and the callbacks it sends its TextDrawableDelegate, and ViewHelper's
 * density conversion, tint mode mapping, parent elevation sum, layout direction and background
 * colour.
 */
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

    /**
     * Counts the callbacks TextMeasureHelper makes: stale counts text size changes, stateChanges
     * counts state changes; onStateChange reports no change and getState an empty state.
     */
    static class Delegate implements TextMeasureHelper.TextDrawableDelegate {
        int stale;
        int stateChanges;

        @Override
        public void onTextSizeChange() {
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
        TextMeasureHelper measure = new TextMeasureHelper(delegate);
        float width = measure.getTextWidth("abc");
        assertTrue(width > 0);
        // Until the width is marked dirty, the first measured width comes back whatever text is
        // asked for.
        assertEquals(width, measure.getTextWidth("a much longer text"), 0f);
        // A fresh height is the absolute ascent of the paint's font, and the text argument plays
        // no part.
        assertEquals(Math.abs(measure.getTextPaint().getFontMetrics().ascent), measure.getTextHeight("ignored while fresh"), 0f);

        measure.setTextWidthDirty(true);
        assertTrue(measure.getTextWidth("a much longer text") > width);
        measure.setTextSizeDirty(true);
        // Once the size is marked dirty, a null text measures 0 high.
        assertEquals(0f, measure.getTextHeight(null), 0f);

        TextAppearance appearance = new TextAppearance(context, com.google.android.material.R.style.TextAppearance_MaterialComponents_Body1);
        measure.setTextAppearance(appearance, context);
        assertSame(appearance, measure.getTextAppearance());
        // A new appearance notifies the delegate once of each: one text size change and one state
        // change.
        assertEquals(1, delegate.stale);
        assertEquals(1, delegate.stateChanges);
        assertEquals(appearance.textSize, measure.getTextPaint().getTextSize(), 0f);
        // Setting the same appearance again sends no callback, so stale stays 1.
        measure.setTextAppearance(appearance, context);
        assertEquals(1, delegate.stale);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void dpBecomePixelsByDensity() {
        // xhdpi has density 2, so 8 dp becomes 16 px.
        assertEquals(16f, ViewHelper.dpToPx(context, 8), 0f);
    }

    @Test
    public void tintModesMapToPorterDuffModes() {
        assertEquals(PorterDuff.Mode.SRC_OVER, ViewHelper.parseTintMode(3, null));
        assertEquals(PorterDuff.Mode.SRC_IN, ViewHelper.parseTintMode(5, null));
        assertEquals(PorterDuff.Mode.SRC_ATOP, ViewHelper.parseTintMode(9, null));
        assertEquals(PorterDuff.Mode.MULTIPLY, ViewHelper.parseTintMode(14, null));
        assertEquals(PorterDuff.Mode.SCREEN, ViewHelper.parseTintMode(15, null));
        assertEquals(PorterDuff.Mode.ADD, ViewHelper.parseTintMode(16, null));
        // 7 maps to none of the listed modes, so the default given as the second argument comes
        // back.
        assertEquals(PorterDuff.Mode.DARKEN, ViewHelper.parseTintMode(7, PorterDuff.Mode.DARKEN));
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
        // Only ancestors count: outer 2 plus inner 3 gives 5, and the view's own translationZ of 5
        // is left out; a view with no parent gives 0.
        assertEquals(5f, ViewHelper.getParentAbsoluteElevation(view), 0f);
        assertEquals(0f, ViewHelper.getParentAbsoluteElevation(new View(context)), 0f);

        assertFalse(ViewHelper.isLayoutRtl(view));
        view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        assertTrue(ViewHelper.isLayoutRtl(view));

        // No background gives null; a ColorDrawable gives its colour.
        assertNull(ViewHelper.getBackgroundColor(view));
        view.setBackground(new ColorDrawable(Color.RED));
        assertEquals(Integer.valueOf(Color.RED), ViewHelper.getBackgroundColor(view));
    }
}
