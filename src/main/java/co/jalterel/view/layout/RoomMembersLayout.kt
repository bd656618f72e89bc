/*
 * Arranges each user's group of child views around the centre of this view and lets a drag rotate
 * them. The users list and userComponentsMap are kept in step by refreshUsers, addUser and
 * removeUser, and each change animates arcRatio toward 1 (a wide arc, under five users) or 0 (an
 * even ring). Setting angle or arcRatio re-runs setChildAngles, which gets a CellLayoutParams per
 * user from calcCellLayoutFor and places that user's views directly. Nothing is placed until
 * onLayout has recorded a non-zero size. On touch, a down opens the arc, a move rotates it, and an
 * up returns to the ring when there are five or more users.
 */
package co.jalterel.view.layout

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.Property
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import co.jalterel.data.model.BonxUser
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin

class RoomMembersLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ViewGroup(context, attrs, defStyle) {

    companion object {
        const val TAG = "RoomMembersLayout"
        /**
         * Raw pixels: the gap between the bottom of a name and its icon, also added to every
         * cell's y.
         */
        private const val MARGIN_NAME_ICON = 16

        private const val START_ANGLE = 270f
        private const val ANIMATION_DURATION = 420L

        private const val MIN_CHILDREN_FOR_CIRCLE = 5
        /**
         * Only MAXIMUM_CELLS_FOR_ARC - 2 (18) is used, as the degrees between neighbours on the
         * arc and per user in the rotation limit.
         */
        private const val MAXIMUM_CELLS_FOR_ARC = 20
    }

    /**
     * x and y are the icon's top-left corner, cellSize is the side given to the circles, and
     * centerness drives the name's alpha.
     */
    private data class CellLayoutParams constructor(
        val x: Int,
        val y: Int, val
        cellSize: Int,
        val centerness: Float
    )

    /**
     * A user's index in this list is its angular slot, so list order sets the order around the
     * arc.
     */
    var users = mutableListOf<BonxUser>()

    private val userComponentsMap = mutableMapOf<Long, Components>()

    /**
     * Kotlin's % keeps the sign, so the value stays between -360 and 360: for example -370 becomes
     * -10.
     */
    private var angle: Float = START_ANGLE
        set(value) {
            field = value % 360
            setChildAngles()
        }
    /**
     * At 1 cells sit 18° apart on a large orbit, and at 0 they are spread 360/n apart on a small
     * one; values in between blend the two.
     */
    private var arcRatio: Float = 1f
        set(value) {
            field = value
            setChildAngles()
        }
    private var animator: ObjectAnimator? = null
    /**
     * Lets ObjectAnimator drive arcRatio through its Kotlin setter, so each animated value also
     * re-lays the children.
     */
    private val arcRatioProperty = object : Property<RoomMembersLayout, Float>(Float::class.javaObjectType, "arcRatio") {
        override fun get(view: RoomMembersLayout): Float = view.arcRatio
        override fun set(view: RoomMembersLayout, value: Float) {
            view.arcRatio = value
        }
    }
    private var maxChildWidth: Int = 0
    private var maxChildHeight: Int = 0
    private var circleHeight: Int = 0
    private var circleWidth: Int = 0
    /**
     * Degrees in [0, 360) from calcPositionAngle, updated only when a move is applied.
     */
    private var lastTouchAngle: Double = 0.0

    fun init(attrs: AttributeSet?) {
        if (attrs != null) {
            setWillNotDraw(false)
        }
    }

    private fun updateAngle() {
        val isSmallGroup = users.size < MIN_CHILDREN_FOR_CIRCLE
        if (isSmallGroup) {
            animateArcRatioTo(1f)
        } else {
            animateArcRatioTo(0f)
        }
    }

    private fun clearUsers() {
        // The iterator allows removing from users while walking it, and each user's views and map
        // entry go with it.
        val iterator = users.iterator()
        while (iterator.hasNext()) {
            val user = iterator.next()
            val components = userComponentsMap[user.id]
            components?.let {
                for (view in it.views) {
                    removeView(view)
                }
                userComponentsMap.remove(user.id)
            }
            iterator.remove()
        }

        updateAngle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        maxChildWidth = 0
        maxChildHeight = 0

        // Children are measured against the incoming size as an upper bound; the largest results
        // are kept only for the UNSPECIFIED fallback.
        val measureWidthSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST)
        val measureHeightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST)

        val count = childCount

        var i = 0
        while (i < count) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) {
                i++
                continue
            }

            measureChild(child, measureWidthSpec, measureHeightSpec)
            maxChildWidth = Math.max(maxChildWidth, child.measuredWidth)
            maxChildHeight = Math.max(maxChildHeight, child.measuredHeight)
            i++
        }

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        val width: Int
        val height: Int

        // Measure the best width and height for the layout in view bounds
        when (widthMode) {
            MeasureSpec.EXACTLY -> width = widthSize
            // Taking the smaller size keeps the view square when both specs are AT_MOST: 1080 wide
            // by 1500 tall gives 1080 by 1080.
            MeasureSpec.AT_MOST -> width = Math.min(widthSize, heightSize)
            MeasureSpec.UNSPECIFIED -> width = maxChildWidth * 3
            else -> width = maxChildWidth * 3
        }

        when (heightMode) {
            MeasureSpec.EXACTLY -> height = heightSize
            MeasureSpec.AT_MOST -> height = Math.min(heightSize, widthSize)
            MeasureSpec.UNSPECIFIED -> height = maxChildHeight * 3
            else -> height = maxChildHeight * 3
        }

        // resolveSize still clamps each value to its spec, so the triple-child fallback cannot
        // exceed an AT_MOST limit.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // All position maths reads these two fields, so children are only placed after the first
        // layout pass.
        circleHeight = height
        circleWidth = width
        if ((circleWidth != 0) && (circleHeight != 0)) {
            // Position the children once the size is known
            setChildAngles()
        }
    }

    fun resetAngle() {
        angle = START_ANGLE
    }

    /**
     * Clears first, adds in order so indexes match the given list, then returns the first user to
     * 270°.
     */
    fun refreshUsers(users: List<BonxUser>) {
        clearUsers()
        users.forEach { user ->
            addUser(user)
        }
        resetAngle()
    }

    fun addUser(user: BonxUser) {
        users.add(user)
        val components = Components(context, user)
        components.views.forEach {
            addView(it)
        }

        this.userComponentsMap[user.id] = components

        updateAngle()
    }

    fun removeUser(user: BonxUser) {
        // Matching is by id, so a different instance of the same user is still removed; an unknown
        // user changes nothing.
        val userToRemove = users.firstOrNull { it.id == user.id }
        userToRemove?.let {
            users.remove(userToRemove)
        }
        val components = userComponentsMap[user.id]

        components?.let {
            components.views.forEach {
                removeView(it)
            }
            userComponentsMap.remove(user.id)
        }

        updateAngle()
    }

    fun updateUser(user: BonxUser) {
        // Ignored when no components exist for the id, as is talking below.
        userComponentsMap[user.id]?.updateUser(user)
    }

    fun talking(userId: Long) {
        userComponentsMap[userId]?.talkingMaskAnimation?.talking()
    }

    /**
     * Always returns true so the view keeps receiving the rest of the gesture after ACTION_DOWN.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (users.size >= MIN_CHILDREN_FOR_CIRCLE) {
                    if (arcRatio < 1f) {
                        animateArcRatioTo(1f)
                    }
                }

                // First touch. Get starting location of touchpoint for rotation
                val (first, second) = normalizedTouchPosition(event)
                lastTouchAngle = calcPositionAngle(first, second)
            }
            MotionEvent.ACTION_MOVE -> {
                val (first, second) = normalizedTouchPosition(event)
                val currentTouchAngle = calcPositionAngle(first, second)
                val quadrant = getPositionQuadrant(first, second)

                // Rotate based on distance that we moved and touch quadrant
                var rotationDelta: Double? = null
                // Above the x axis a clockwise drag lowers the position angle, so the delta is
                // reversed there: moving from 80° to 70° in quadrant 1 gives +10.
                when (quadrant) {
                    1, 2 -> rotationDelta = (lastTouchAngle - currentTouchAngle)
                    3, 4 -> rotationDelta = (currentTouchAngle - lastTouchAngle)
                }

                if (rotationDelta != null) {
                    rotateButtons(rotationDelta.toFloat())
                    lastTouchAngle = currentTouchAngle
                }
            }
            MotionEvent.ACTION_UP -> {
                if (users.size >= MIN_CHILDREN_FOR_CIRCLE) {
                    animateArcRatioTo(0f)
                }
            }
        }
        return true
    }

    // Return the touch position on a plane with an Origin
    // point at the center of the outer circle
    private fun normalizedTouchPosition(ev: MotionEvent): Pair<Double, Double> {
        // Moves the origin to the centre and flips y so up is positive: on a 1000x1000 view, a
        // touch at (700, 200) becomes (200, 300).
        val xOrigin = circleWidth / 2.0
        val x = ev.x - xOrigin

        val yOrigin = circleHeight / 2.0
        val y = circleHeight - ev.y - yOrigin

        return Pair(x, y)
    }

    // Calculate the position angle of a touch position on a plane
    // with an origin in the outer circle center point
    private fun calcPositionAngle(x: Double, y: Double): Double {
        // asin gives -90..90, which is mapped per quadrant onto 0..360: for (-1, 1), asin(0.707)
        // is 45, so the result is 135.
        val quadrant = getPositionQuadrant(x, y)
        return when (quadrant) {
            1 -> asin(y / hypot(x, y)) * 180 / Math.PI
            2, 3 -> 180 - asin(y / hypot(x, y)) * 180 / Math.PI
            4 -> 360 + asin(y / hypot(x, y)) * 180 / Math.PI
            else -> 0.0
        }
    }

    /**
     * While any arc is showing, angle must stay between 270 - (n-1)*18 and 270: with five users a
     * move from 265 by +10 reaches 275 and is dropped, while in the plain ring it rotates freely.
     */
    private fun rotateButtons(degrees: Float) {
        // Rotate the children if proposed angle is valid
        if (arcRatio > 0f) {
            val rotation = angle + degrees
            val upperLimit = START_ANGLE - (users.size - 1) * (MAXIMUM_CELLS_FOR_ARC - 2)
            val lowerLimit = START_ANGLE
            if (degrees > 0f && rotation >= lowerLimit) {
                return
            } else if (degrees < 0f && rotation <= upperLimit) {
                return
            }
        }

        angle += degrees
        setChildAngles()
    }

    private fun animateArcRatioTo(ratio: Float) {
        // The value is applied through arcRatioProperty, and each frame
        // re-lays the children through the arcRatio setter. A new animator is started without
        // cancelling any earlier one.
        animator = ObjectAnimator.ofFloat(this, arcRatioProperty, arcRatio, ratio)
        animator?.duration = ANIMATION_DURATION
        animator?.interpolator = DecelerateInterpolator()
        animator?.start()
    }

    /**
     * Users without components are skipped. Circles are laid out at the icon's measured size now,
     * and the new cellSize reaches them through layoutParams set in a later post.
     */
    private fun setChildAngles() {
        if (0 < circleWidth && 0 < circleHeight && users.size > 0) {

            val count = users.size
            for (i in 0 until count) {
                val component = users[i]?.let { userComponentsMap[it.id] } ?: continue

                val params = calcCellLayoutFor(i, component.iconImage.measuredWidth, component.iconImage.measuredHeight)

                for (view in component.circles) {
                    view.layout(
                        params.x, params.y, params.x + component.iconImage.measuredWidth, params.y + component.iconImage.measuredHeight
                    )

                    val layoutParams = view.layoutParams
                    layoutParams.width = params.cellSize
                    layoutParams.height = params.cellSize

                    view.post {
                        view.layoutParams = layoutParams
                    }
                }

                // Centres the name horizontally over the icon and ends it MARGIN_NAME_ICON above
                // the icon's top.
                component.nameText.layout(
                    params.x + (component.iconImage.measuredWidth / 2) - (component.nameText.measuredWidth / 2),
                    params.y - (component.nameText.measuredHeight + MARGIN_NAME_ICON),
                    params.x + (component.iconImage.measuredWidth / 2) + (component.nameText.measuredWidth / 2),
                    params.y - MARGIN_NAME_ICON
                )

                component.nameText.alpha = nameAlphaForCenteredness(params.centerness)

                component.talkingMaskAnimation.initialize(params.cellSize)
            }
        }
    }

    private fun nameAlphaForCenteredness(centerness: Float): Float {
        // Names fade in with the cube of arcRatio and vanish in the ring: centerness 200 at
        // arcRatio 1 gives 16, clamped to 1.
        val x = (centerness * 0.08 * arcRatio.toDouble().pow(3.0)).toFloat()
        return if (x > 1f) 1f else x
    }

    /**
     * Example with width 1000 and 10 users at angle 270. At arcRatio 0 the orbit is 150, the size
     * 1000/10*0.7 = 70 and user i sits at 270 + 36i. At arcRatio 1 the orbit is 750, the size
     * about 143 plus centerness, and user i sits at 270 + 18i. The y shift of orbit*arcRatio then
     * puts the cell at 270° on the centre row.
     */
    private fun calcCellLayoutFor(cellIndex: Int, cellWidth: Int, cellHeight: Int): CellLayoutParams {
        val innerOrbit = 0.75f * circleWidth
        val outerOrbit = 0.15 * circleWidth
        val orbit = innerOrbit * arcRatio + outerOrbit * quadraticEaseInOut(1f - arcRatio)

        // Integer division by users.size, which setChildAngles guarantees is above zero.
        val innerCellSize = (circleWidth / (users.size) * 0.7).toDouble()
        val outerCellSize = (circleWidth / 7f).toDouble()
        val cellSize = innerCellSize * quadraticEaseInOut(1f - arcRatio) + outerCellSize * arcRatio

        val degreesPerCellBtwn = 360f / users.size
        val innerCellDegree = calcDelayedAngleFor(cellIndex, angle, 18f)
        // Scales how far angle is from 270 by (360/n)/18, so the same user stays in front while
        // blending: with 10 users, angle 252 (one arc step) gives 234 (one ring step).
        val outerCellDegree = calcDelayedAngleFor(cellIndex, START_ANGLE - (START_ANGLE - angle) * (degreesPerCellBtwn / 18f), degreesPerCellBtwn)
        val degrees = innerCellDegree * arcRatio + outerCellDegree * (1f - arcRatio)

        val xCenter = (circleWidth - cellWidth.toDouble()) / 2.0

        val yCenter = (circleHeight - cellHeight.toDouble()) / 2.0

        val x = (xCenter + orbit * cos(Math.toRadians(degrees))).toFloat().roundToInt()
        val nominalY = (yCenter + orbit * sin(Math.toRadians(degrees))).toFloat().roundToInt()

        val yVarianceFromNominal = (orbit * arcRatio).toInt()
        val y = nominalY + yVarianceFromNominal + MARGIN_NAME_ICON

        val centerWidth = circleWidth / 2
        val centernessRadius = circleWidth / 4.6f
        val centernessStartingDistance = centernessRadius.toDouble()
        // Cells within circleWidth/4.6 of the horizontal centre gain centerness, up to the full
        // radius when exactly centred (about 217 for width 1000).
        val centernessDistanceToCenter = centernessStartingDistance - abs(x + cellWidth / 2 - centerWidth)
        val distanceToCenter = (if (centernessDistanceToCenter < 0) 0f else centernessDistanceToCenter)
            .toDouble()
        val fractionCloseToCenter = distanceToCenter / centernessStartingDistance
        val centerness = (centernessRadius * quadraticEaseInOut(fractionCloseToCenter.toFloat())).toDouble()

        val cellSizeVariance = (centerness * 0.7).toFloat()
        val cellSizeVarianced = (cellSize + cellSizeVariance) * arcRatio

        return CellLayoutParams(
            x,
            y,
            // INTENTIONAL TRUNCATION/CAST
            cellSizeVarianced.toInt() + (cellSize * (1f - arcRatio)).toInt(),
            centerness.toFloat()
        )
    }

    /**
     * Returns currentAngle + index*delayDegrees, so index 0 stays at currentAngle.
     */
    private fun calcDelayedAngleFor(index: Int, currentAngle: Float, delayDegrees: Float): Double {
        var angleAtIndex = currentAngle
        for (i in 1..index) {
            angleAtIndex += delayDegrees
        }
        return angleAtIndex.toDouble()
    }

    private fun getPositionQuadrant(x: Double, y: Double): Int {
        // Points on an axis go to the quadrant on the non-negative side, so the origin counts as
        // quadrant 1.
        return if (x >= 0) {
            if (y >= 0) 1 else 4
        } else {
            if (y >= 0) 2 else 3
        }
    }

    private fun quadraticEaseInOut(x: Float): Float {
        // Maps 0..1 onto 0..1 and moves slowly near both ends: 0.25 gives 0.125, 0.75 gives 0.875
        // and 1 gives 1.
        return if (x < 0.5f) 2 * x * x else (4f - 2f * x) * x + -1f
    }
}
