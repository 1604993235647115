/*
 * A WebView that holds back each ACTION_DOWN and passes one on only when the matching ACTION_UP
 * lands within 50 pixels of the press on both axes. This turns short taps into a synthetic down
 * followed immediately by the real up. It also keeps a per-instance cache of views looked up by
 * id.
 */
package com.melvitix.ccc.utilties.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class YtWebView extends WebView {
   private long downTime;
   private float downX;
   private float downY;
   private boolean clicked;
   @NotNull
   public Map<Integer, View> viewCache = new LinkedHashMap<>();

   static {
      new YtWebView.Companion((DefaultConstructorMarker)null);
   }

   protected final long getDownTime() {
      return this.downTime;
   }

   protected final void setDownTime(long downTime) {
      this.downTime = downTime;
   }

   protected final float getDownX() {
      return this.downX;
   }

   protected final void setDownX(float downX) {
      this.downX = downX;
   }

   protected final float getDownY() {
      return this.downY;
   }

   protected final void setDownY(float downY) {
      this.downY = downY;
   }

   protected final void setClick(boolean click) {
      this.clicked = click;
   }

   @Override
   public boolean onTouchEvent(@Nullable MotionEvent event) {
      if (event == null) {
         return super.onTouchEvent(event);
      } else {
         switch(event.getAction()) {
         case 0:
            this.downX = event.getX();
            this.downY = event.getY();
            this.downTime = System.currentTimeMillis();
            // A real press is consumed here and never reaches WebView. Only the synthetic down
            // sent from the ACTION_UP case has clicked set, and the flag is cleared before that
            // event goes on to super.
            if (!this.clicked) {
               return true;
            }

            this.clicked = false;
            break;
         case 1:
            // Example: pressing at (100, 200) and lifting at (130, 240) moves 30 and 40, both
            // under 50, so the tap is replayed. Lifting at (160, 200) skips the replay, and the up
            // alone reaches WebView.
            if (!(Math.abs(event.getX() - this.downX) < (float)50)) {
               break;
            } else if (!(Math.abs(event.getY() - this.downY) < (float)50)) {
               break;
            } else {
               this.clicked = true;
               this.onTouchEvent(MotionEvent.obtain(event.getDownTime(), event.getEventTime(), 0, event.getX(), event.getY(), 0));
            }
         }

         return super.onTouchEvent(event);
      }
   }

   @Nullable
   public View findCachedView(int id) {
      Map<Integer, View> cache = this.viewCache;
      View view = cache.get(id);
      // Only found views are cached, so an id that finds nothing is looked up again on every call.
      if (view == null) {
         view = this.findViewById(id);
         if (view != null) {
            cache.put(id, view);
         } else {
            view = null;
         }
      }

      return view;
   }

   public YtWebView(@NotNull Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
      Intrinsics.checkNotNullParameter(context, "context");
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
