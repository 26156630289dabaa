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
public class p_2 {
   // Marks the cached sizes stale and tells the delegate once a font has been loaded.
   private final TextAppearanceFontCallback b = new TextAppearanceFontCallback() {
   @Override
   public void onFontRetrievalFailed(int reason) {
      p_2.this.e = true;
      p_2.b_2 delegate = (p_2.b_2)p_2.this.f.get();
      if(delegate != null) {
         delegate.a();
      }

   }

   @Override
   public void onFontRetrieved(Typeface typeface, boolean synchronous) {
      // Synchronous results are skipped here because k marks the cache stale and notifies the
      // delegate itself after its update calls.
      if(!synchronous) {
         p_2.this.e = true;
         p_2.b_2 delegate = (p_2.b_2)p_2.this.f.get();
         if(delegate != null) {
            delegate.a();
         }
      }

   }
}   ;
    // true while the cached width and height have to be measured again
    private boolean e = true;
    private WeakReference<p_2.b_2> f;
    private final TextPaint a = new TextPaint(1);
    private TextAppearance g;
    // cached text height
    private float d;
    // cached text width
    private float c;

    /**
     * The reference starts empty so that f is never null, even before j runs.
     */
    public p_2(p_2.b_2 delegate) {
        this.f = new WeakReference(null);
        this.j(delegate);
    }

    private float c(String text) {
        // Ascent is negative above the baseline, hence the absolute value; the height depends only
        // on the font, and only a null text gives 0.
        return text == null? 0.0F: Math.abs(this.a.getFontMetrics().ascent);
    }

    private float d(CharSequence text) {
        return text == null?0.0F:this.a.measureText(text, 0, text.length());
    }

    /**
     * Both sizes come from the same text, and the cache is marked fresh only after both are
     * stored.
     */
    private void i(String text) {
        this.c = this.d(text);
        this.d = this.c(text);
        this.e = false;
    }

    public TextAppearance e() {
        return this.g;
    }

    /**
     * The text is read only when the cache is stale; a fresh cache returns the last height even if
     * the text has changed.
     */
    public float f(String text) {
        if(!this.e) {
            return this.d;
        } else {
            this.i(text);
            return this.d;
        }
    }

    public TextPaint g() {
        return this.a;
    }

    /**
     * Same caching rule as f: a fresh cache ignores the argument.
     */
    public float h(String text) {
        if(!this.e) {
            return this.c;
        } else {
            this.i(text);
            return this.c;
        }
    }

    public void l(boolean dirty){
        this.e = dirty;
    }

    public void j(p_2.b_2 delegate) {
        this.f = new WeakReference(delegate);
    }

    public void m(boolean dirty) {
        this.e = dirty;
    }

    /**
     * Expects k to have set a text appearance first, since g starts as null.
     */
    public void n(Context context) {
        this.g.updateDrawState(context, this.a, this.b);
    }

    public void k(TextAppearance textAppearance, Context context) {
        // Passing the same instance does nothing at all; passing null clears the appearance but
        // still notifies the delegate.
        if(this.g != textAppearance) {
            this.g = textAppearance;
            if(textAppearance != null) {
                textAppearance.updateMeasureState(context, this.a, this.b);
                p_2.b_2 delegate = (p_2.b_2)this.f.get();
                if(delegate != null) {
                    // The delegate's state is copied in before updateDrawState so that
                    // state-dependent colors resolve for its current state.
                    this.a.drawableState = delegate.getState();
                }

                textAppearance.updateDrawState(context, this.a, this.b);
                this.e = true;
            }

            p_2.b_2 currentDelegate = (p_2.b_2)this.f.get();
            if(currentDelegate != null) {
                currentDelegate.a();
                currentDelegate.onStateChange(currentDelegate.getState());
            }
        }
    }

    public interface b_2 {
        // Called when the measured text is out of date.
        void a();

        boolean onStateChange(int[] state);

        int[] getState();
    }
}
