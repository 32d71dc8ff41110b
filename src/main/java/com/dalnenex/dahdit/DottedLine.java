/*
 * Draws a straight row or column of filled, anti-aliased circles spaced evenly along the view. The
 * constructor reads radius, minimum gap, color and orientation from XML attributes and falls back
 * to 2dp and opaque black. onMeasure makes the cross axis one dot diameter plus padding. onDraw
 * fits as many dots as the minimum gap allows, then widens every gap equally so that, with two or
 * more dots, the last dot touches the far padding edge.
 */
package com.dalnenex.dahdit;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.fennotro.quick_payee.R;

public final class DottedLine extends View {
   /**
    * These fields are public and their setters only assign them; no setter calls invalidate() or
    * requestLayout(), so a new value shows only once something else triggers a measure or draw
    * pass.
    */
   public float dotRadius;
   public float minimumDotGap;
   public Orientation orientation;
   public final Paint paint;

   public final float getDotRadius() {
      return this.dotRadius;
   }

   public final float getMinimumDotGap() {
      return this.minimumDotGap;
   }

   public final void setDotRadius(float dotRadius) {
      this.dotRadius = dotRadius;
   }

   public final void setMinimumDotGap(float minimumDotGap) {
      this.minimumDotGap = minimumDotGap;
   }

   public final Orientation getOrientation() {
      return this.orientation;
   }

   public final void setOrientation(Orientation orientation) {
      this.orientation = orientation;
   }

   public final Paint getPaint() {
      return this.paint;
   }

   /**
    * Along the line the size is padding plus the suggested minimum; across it, one diameter plus
    * padding, truncated by the int cast. Example: radius 2.6 with 3 padding on each side gives 5.2
    * + 6 = 11.2, measured as 11 unless the parent's spec forces another size.
    */
   @Override
   public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int width;
      int height;
      if (this.orientation == Orientation.HORIZONTAL) {
         width = View.resolveSize(this.getPaddingLeft() + this.getPaddingRight() + this.getSuggestedMinimumWidth(), widthMeasureSpec);
         float verticalPadding = (float)(this.getPaddingTop() + this.getPaddingBottom());
         height = View.resolveSize((int)(2 * this.dotRadius + verticalPadding), heightMeasureSpec);
      } else {
         float horizontalPadding = (float)(this.getPaddingLeft() + this.getPaddingRight());
         width = View.resolveSize((int)(2 * this.dotRadius + horizontalPadding), widthMeasureSpec);
         height = View.resolveSize(this.getPaddingTop() + this.getPaddingBottom() + this.getSuggestedMinimumHeight(), heightMeasureSpec);
      }

      this.setMeasuredDimension(width, height);
   }

   /**
    * The length is the canvas size minus padding; a length shorter than one diameter makes
    * lastIndex negative, and then nothing is drawn.
    */
   @Override
   public void onDraw(Canvas canvas) {
      if (this.orientation == Orientation.HORIZONTAL) {
         float length = (float)(canvas.getWidth() - this.getPaddingLeft() - this.getPaddingRight());
         float diameter = this.dotRadius * (float)2;
         float gap = this.minimumDotGap;
         // Number of gaps that fit, then spread the leftover space evenly between the dots
         int lastIndex = (int)Math.floor((double)((length - diameter) / (diameter + gap)));
         // Example: a 101px line with radius 2 and minimum gap 2 has diameter 4 and lastIndex =
         // floor(97 / 6) = 16, so 17 dots; gap = (101 - 68) / 16 = 2.0625, and the last centre
         // lands at 2 + 16 * 6.0625 = 99, with its edge at 101.
         gap = (length - (float)(lastIndex + 1) * diameter) / (float)Math.max(lastIndex, 1);
         // When lastIndex is 0, one dot is drawn at the start edge; max(lastIndex, 1) keeps the
         // divisor at least 1, and that gap is never used.
         if (0 <= lastIndex) {
            int index = 0;

            while(true) {
               canvas.drawCircle((float)this.getPaddingLeft() + this.dotRadius + (float)index * (diameter + gap), (float)this.getPaddingTop() + this.dotRadius, this.dotRadius, this.paint);
               if (index == lastIndex) {
                  return;
               }

               ++index;
            }
         }
      } else {
         // Same spacing as the horizontal branch with x and y swapped; the dots sit against the
         // left padding edge rather than centred across the width.
         float length = (float)(canvas.getHeight() - this.getPaddingTop() - this.getPaddingBottom());
         float diameter = this.dotRadius * (float)2;
         int lastIndex = (int)Math.floor((double)((length - diameter) / (diameter + this.minimumDotGap)));
         float gap = (length - (float)(lastIndex + 1) * diameter) / (float)Math.max(lastIndex, 1);
         if (0 <= lastIndex) {
            int index = 0;

            while(true) {
               canvas.drawCircle((float)this.getPaddingLeft() + this.dotRadius, (float)this.getPaddingTop() + this.dotRadius + (float)index * (diameter + gap), this.dotRadius, this.paint);
               if (index == lastIndex) {
                  return;
               }

               ++index;
            }
         }
      }

   }

   public DottedLine(Context context, AttributeSet attrs) {
      super(context, attrs, 0);
      this.orientation = Orientation.HORIZONTAL;
      Paint newPaint = new Paint();
      this.paint = newPaint;
      // Radius and gap default to 2dp converted to pixels.
      float defaultSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0F, this.getResources().getDisplayMetrics());
      int defaultColor = Color.argb(255, 0, 0, 0);
      TypedArray array;
      // Without attrs the else branch applies the defaults and orientation stays HORIZONTAL from
      // above; with attrs but no theme, array is null and each value takes the same defaults.
      if (attrs != null) {
         Resources.Theme theme;
         if (context != null) {
            theme = context.getTheme();
         } else {
            theme = null;
         }

         if (theme != null) {
            array = theme.obtainStyledAttributes(attrs, R.styleable.DottedLine, 0, 0);
         } else {
            array = null;
         }

         float radius;
         if (array != null) {
            radius = array.getDimension(R.styleable.DottedLine_dotRadius, defaultSize);
         } else {
            radius = defaultSize;
         }

         this.dotRadius = radius;
         float minimumGap;
         if (array != null) {
            minimumGap = array.getDimension(R.styleable.DottedLine_minimumDotGap, defaultSize);
         } else {
            minimumGap = defaultSize;
         }

         this.minimumDotGap = minimumGap;
         int color;
         if (array != null) {
            color = array.getColor(R.styleable.DottedLine_dotColor, defaultColor);
         } else {
            color = defaultColor;
         }

         this.paint.setColor(color);
         int orientationValue;
         if (array != null) {
            orientationValue = array.getInt(R.styleable.DottedLine_orientation, 0);
         } else {
            orientationValue = 0;
         }

         // Only an orientation value of 1 selects VERTICAL; 0, any other number and a missing
         // attribute all give HORIZONTAL.
         if (orientationValue == 1) {
            this.orientation = Orientation.VERTICAL;
         } else {
            this.orientation = Orientation.HORIZONTAL;
         }

         if (array != null) {
            array.recycle();
         }
      } else {
         this.dotRadius = defaultSize;
         this.minimumDotGap = defaultSize;
         this.paint.setColor(defaultColor);
      }

      // newPaint and this.paint are the same object, so this sets the fill style on the paint that
      // onDraw uses.
      newPaint.setStyle(Paint.Style.FILL);
      // setFlags replaces all flags rather than adding to them.
      this.paint.setFlags(Paint.ANTI_ALIAS_FLAG);
   }

   public enum Orientation {
      HORIZONTAL,
      VERTICAL;
   }
}
