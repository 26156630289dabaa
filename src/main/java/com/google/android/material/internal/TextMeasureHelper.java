/*
 * Caches one text's measured width and height for a drawable that draws text, and keeps its
 * TextPaint in line with a TextAppearance. A single textSizeDirty flag governs both sizes.
 * setTextAppearance, a font that finishes loading and the two dirty setters raise it; the next
 * getTextWidth or getTextHeight measures the text it is given and lowers it again. Changes reach
 * the delegate through onTextSizeChange and onStateChange, and the delegate supplies the drawable
 * state that colours depending on state are resolved for.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

import java.lang.ref.WeakReference;

/**
 * Measures text with one TextPaint and caches its width and height until marked stale; the
 * delegate is held only weakly, so this object never keeps it alive.
 */
public class TextMeasureHelper {
   // Marks the cached sizes stale and tells the delegate once a font has been loaded.
   private final TextAppearanceFontCallback fontCallback = new TextAppearanceFontCallback() {
   @Override
   public void onFontRetrievalFailed(int reason) {
      // Handled the same way as an asynchronous success: the sizes are marked stale and the
      // delegate, if it is still alive, is told to remeasure.
      textSizeDirty = true;
      // get() returns null once the delegate has been garbage collected, so every notification
      // checks it first.
      TextDrawableDelegate delegate = TextMeasureHelper.this.delegate.get();
      if(delegate != null) {
         delegate.onTextSizeChange();
      }

   }

   @Override
   public void onFontRetrieved(Typeface typeface, boolean synchronous) {
      // Synchronous results are skipped here because setTextAppearance marks the cache stale and
      // notifies the delegate itself after its update calls.
      if(!synchronous) {
         textSizeDirty = true;
         TextDrawableDelegate delegate = TextMeasureHelper.this.delegate.get();
         if(delegate != null) {
            delegate.onTextSizeChange();
         }
      }

   }
}   ;
    // true while the cached width and height have to be measured again
    private boolean textSizeDirty = true;
    /**
     * Replaced by a new reference in setDelegate, never reset in place, and never null after the
     * constructor.
     */
    private WeakReference<TextDrawableDelegate> delegate;
    /**
     * The one paint used both for measuring and by updateTextPaintDrawState. getTextPaint hands
     * out this same object, so a caller's change to it can affect later measurements.
     */
    private final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private TextAppearance textAppearance;
    /**
     * textHeight and textWidth only hold current values while textSizeDirty is false.
     */
    private float textHeight;
    private float textWidth;

    /**
     * The reference starts empty so that it is never null, even before setDelegate runs.
     */
    public TextMeasureHelper(TextDrawableDelegate delegate) {
        this.delegate = new WeakReference<>(null);
        this.setDelegate(delegate);
    }

    private float calculateTextHeight(String text) {
        // Ascent is negative above the baseline, hence the absolute value; the height depends only
        // on the font, and only a null text gives 0.
        return text == null? 0.0F: Math.abs(this.textPaint.getFontMetrics().ascent);
    }

    private float calculateTextWidth(CharSequence text) {
        // Measures over the full range of the text; an empty text gives 0, as does null.
        return text == null?0.0F:this.textPaint.measureText(text, 0, text.length());
    }

    /**
     * Both sizes come from the same text, and the cache is marked fresh only after both are
     * stored.
     */
    private void refreshTextDimens(String text) {
        this.textWidth = this.calculateTextWidth(text);
        this.textHeight = this.calculateTextHeight(text);
        this.textSizeDirty = false;
    }

    public TextAppearance getTextAppearance() {
        return this.textAppearance;
    }

    /**
     * The text is read only when the cache is stale; a fresh cache returns the last height even if
     * the text has changed.
     */
    public float getTextHeight(String text) {
        if(!this.textSizeDirty) {
            return this.textHeight;
        } else {
            this.refreshTextDimens(text);
            return this.textHeight;
        }
    }

    public TextPaint getTextPaint() {
        return this.textPaint;
    }

    /**
     * Same caching rule as getTextHeight: a fresh cache ignores the argument.
     */
    public float getTextWidth(String text) {
        if(!this.textSizeDirty) {
            return this.textWidth;
        } else {
            this.refreshTextDimens(text);
            return this.textWidth;
        }
    }

    /**
     * Setting false keeps the getters returning the cached sizes, even after the paint changes.
     */
    public void setTextSizeDirty(boolean dirty){
        this.textSizeDirty = dirty;
    }

    public void setDelegate(TextDrawableDelegate delegate) {
        // A new reference on each call. Passing null leaves the helper with no delegate, and every
        // notification is then skipped.
        this.delegate = new WeakReference<>(delegate);
    }

    /**
     * Writes the same flag as setTextSizeDirty, so marking the width stale also makes the next
     * height call remeasure.
     */
    public void setTextWidthDirty(boolean dirty) {
        this.textSizeDirty = dirty;
    }

    /**
     * Expects setTextAppearance to have set a text appearance first, since it starts as null.
     */
    public void updateTextPaintDrawState(Context context) {
        // The font callback passed here can mark the sizes stale later if the typeface arrives
        // asynchronously.
        this.textAppearance.updateDrawState(context, this.textPaint, this.fontCallback);
    }

    public void setTextAppearance(TextAppearance textAppearance, Context context) {
        // Passing the same instance does nothing at all; passing null clears the appearance but
        // still notifies the delegate.
        if(this.textAppearance != textAppearance) {
            this.textAppearance = textAppearance;
            if(textAppearance != null) {
                // Measure state is applied before draw state, and both calls get the font
                // callback, so a font that loads later still marks the sizes stale.
                textAppearance.updateMeasureState(context, this.textPaint, this.fontCallback);
                TextDrawableDelegate delegate = this.delegate.get();
                if(delegate != null) {
                    // The delegate's state is copied in before updateDrawState so that
                    // state-dependent colors resolve for its current state.
                    this.textPaint.drawableState = delegate.getState();
                }

                textAppearance.updateDrawState(context, this.textPaint, this.fontCallback);
                // Marked stale after both updates, so the next getter measures with the new
                // typeface and size.
                this.textSizeDirty = true;
            }

            TextDrawableDelegate currentDelegate = this.delegate.get();
            if(currentDelegate != null) {
                currentDelegate.onTextSizeChange();
                // The delegate is given its own current state, so it can redraw with the new
                // appearance's colours; the boolean it returns is not used here.
                currentDelegate.onStateChange(currentDelegate.getState());
            }
        }
    }

    public interface TextDrawableDelegate {
        // Called when the measured text is out of date.
        void onTextSizeChange();

        boolean onStateChange(int[] state);

        /**
         * The state array that is copied into the paint before the draw state is updated.
         */
        int[] getState();
    }
}
