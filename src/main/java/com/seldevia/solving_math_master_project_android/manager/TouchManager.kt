/*
 * Classifies touch events by comparing them with the point where the finger went down. ACTION_DOWN
 * stores that point, each ACTION_MOVE measures against it, and UP or CANCEL reset it to zero. The
 * events must arrive in order through this one object, because the start point is shared state.
 */
package com.seldevia.solving_math_master_project_android.manager

import android.view.MotionEvent
import kotlin.math.abs

object TouchManager {
    private var downX = 0f
    private var downY = 0f

    // Returns (isVerticalSwipe, isSwipingRight, isMoving)
    fun getSwipeDirections(fromEvent: MotionEvent): Triple<Boolean, Boolean, Boolean> {
        var isVerticalSwipe = false
        var isSwipingRight = false
        var isMoving = false

        when (fromEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = fromEvent.x
                downY = fromEvent.y
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // A move with no preceding down is then measured from (0, 0).
                downX = 0f
                downY  = 0f
            }
            MotionEvent.ACTION_MOVE -> {
                isMoving = true
                // Example: down at (100, 100) and a move to (130, 160) give 30 horizontal and 60
                // vertical, which is a vertical swipe going right.
                val swipeHorizontal = abs(downX - fromEvent.x)
                val swipeVertical = abs(downY - fromEvent.y)
                // vertical movement has to exceed horizontal movement
                isVerticalSwipe = swipeVertical > 0 && swipeVertical > swipeHorizontal
                isSwipingRight = fromEvent.x - downX > 0
            }
        }
        // Any other action returns all three values as false.
        return Triple(isVerticalSwipe, isSwipingRight, isMoving)
    }
}
