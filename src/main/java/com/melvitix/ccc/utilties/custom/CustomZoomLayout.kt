/*
 * Touch events reach dispatchTouchEvent, which first feeds each one to the ScaleGestureDetector
 * and then handles single-finger panning itself. Both paths end in applyTransform, which sets the
 * first child's scale and clamps its translation. scale and the last pointer position (lastX,
 * lastY) are shared between the pinch listener and the drag code. While the page is zoomed, or
 * more than one finger is down, events stop here and never reach the children.
 */
package com.melvitix.ccc.utilties.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.widget.FrameLayout

/**
 * Pinch-to-zoom around the reader's page content (its first child), from 1x to 3x; a zoomed page
 * can be dragged. zoomed tells whether the current gesture zoomed, isDragged whether it panned.
 */
class CustomZoomLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var zoomable = true
    private var scale = 1f
    private var lastX = 0f
    private var lastY = 0f

    var zoomed = false
    var isDragged = false

    private val detector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // The factor multiplies the current scale and is clamped, so 2.5 × 1.5 = 3.75 is
            // stored as 3, and 0.8 × 0.9 is stored as 1.
            scale = (scale * detector.scaleFactor).coerceIn(1f, 3f)
            zoomed = true
            // The current offset is kept but clamped again, because zooming out shrinks the
            // allowed range.
            applyTransform(content()?.translationX ?: 0f, content()?.translationY ?: 0f)
            return true
        }
    })

    fun setZoomable(zoomable: Boolean) {
        this.zoomable = zoomable
        // Turning zoom off also returns the page to 1x and centred.
        if (!zoomable) resetZoom()
    }

    fun resetZoom() {
        scale = 1f
        applyTransform(0f, 0f)
    }

    private fun content() = if (childCount > 0) getChildAt(0) else null

    private fun applyTransform(x: Float, y: Float) {
        val child = content() ?: return
        child.scaleX = scale
        child.scaleY = scale
        // A page scaled around its centre may move by at most the part that overflows.
        val maxX = width * (scale - 1) / 2
        val maxY = height * (scale - 1) / 2
        // For example, a width of 400 at scale 2 gives maxX 200, so x = 250 becomes 200; at scale
        // 1 both limits are 0, and the page snaps back to the centre.
        child.translationX = x.coerceIn(-maxX, maxX)
        child.translationY = y.coerceIn(-maxY, maxY)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (zoomable) {
            // The detector sees each event first, so isInProgress is current when the move branch
            // checks it.
            detector.onTouchEvent(event)
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // Both flags reset at every new gesture, so they describe only the current
                    // one.
                    isDragged = false
                    zoomed = false
                    lastX = event.x
                    lastY = event.y
                }
                MotionEvent.ACTION_MOVE -> {
                    // Panning happens only while zoomed and not pinching, and moves by the
                    // finger's change since the last event.
                    if (scale > 1f && !detector.isInProgress) {
                        val child = content()
                        if (child != null) {
                            isDragged = true
                            applyTransform(child.translationX + event.x - lastX, child.translationY + event.y - lastY)
                        }
                    }
                    // This is updated on every move, even without a drag, so the next drag does
                    // not jump.
                    lastX = event.x
                    lastY = event.y
                }
                MotionEvent.ACTION_POINTER_UP -> {
                    // When a finger lifts, tracking moves to the other finger (index 1 if index 0
                    // lifted, otherwise 0) to avoid a jump in the pan delta.
                    val remaining = if (event.actionIndex == 0) 1 else 0
                    lastX = event.getX(remaining)
                    lastY = event.getY(remaining)
                }
            }
            if (scale > 1f || event.pointerCount > 1) {
                // While zoomed the gesture belongs to the zoom, not to the list below.
                return true
            }
        }
        // Unzoomed single-finger events, and every event while zoom is off, go to the children as
        // usual.
        return super.dispatchTouchEvent(event)
    }
}
