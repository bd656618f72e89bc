/*
 * Draws a developer overlay of live audio and voice-activity data on a single custom View.
 * Producers push data through the companion object, which forwards it to the most recently
 * constructed view and does nothing unless enabled is true. Each microphone stream is kept as a
 * MicGraphic in a map guarded by its own lock. The VAD flag, the VadVoip internal values and the
 * reservoir array are held in fields. onDraw stacks every section vertically, each drawn at an
 * offset that grows as it goes. Strip charts add one pixel column per update and clear themselves
 * once their width is filled.
 */
package co.jalterel.core.dev

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import co.jalterel.core.VadParams
import co.jalterel.core.audio.dsp.VadVoip

import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

/**
 * Draws at a fixed 910x2500 size and holds all monitor state between frames; only the drawing
 * happens on the UI thread.
 */
class AudioMonitorView : View {

    /**
     * Static entry points used by the audio code; each one returns at once when the monitor is
     * disabled or no view has been built yet.
     */
    companion object {
        /**
         * Master switch, off by default; while false, every companion call is a no-op, so the
         * monitor costs nothing.
         */
        var enabled = false

        /**
         * Set by every constructor, so only the last view created receives data.
         */
        private var instance: AudioMonitorView? = null
        /**
         * Uses post so the redraw is queued on the view's thread, whatever thread calls this.
         */
        fun invalidate() {
            if (!enabled) return

            instance?.apply {
                post { invalidate() }
            }
        }

        /**
         * Replaces every stream's wave buffer with 512 zeroed samples; it locks entities because
         * onDraw and setData use the same map.
         */
        fun setWaveDrawSize(size: Int) {
            if (!enabled) return

            instance?.apply {
                synchronized(entities) {
                    entities.values.forEach {
                        it.waveDrawStore = MutableList<Short>(512) { 0 }
                    }
                }
            }
        }


        /**
         * Forwards to the instance method, which creates the stream's graphic the first time an id
         * is seen.
         */
        fun setData(id: String, data: ShortArray, showWaveForm: Boolean = true, showPeakRMSForm:Boolean = true) {
            if (!enabled) return

            instance?.setData(id, data, showWaveForm, showPeakRMSForm)
        }

        /**
         * Appends one column to the VAD strip chart per call; the chart advances per call, not per
         * frame.
         */
        fun setVadActivity(active: Boolean){
            if (!enabled) return

            instance?.vadActivity?.setData(active)
        }

        /**
         * Feeds ltsd, k and par with a value and threshold pair, but e and pow with a value only,
         * so those two charts show no threshold line.
         */
        fun setVadVoipInternalValue(v: VadVoip.InternalValue){
            if (!enabled) return

            instance?.apply {
                ltsd.setData(v.ltsd, v.ltsd_threshold)
                k.setData(v.k, v.k_threshold)
                par.setData(v.par, v.par_threshold)
                e.setData(v.e)
                pow.setData(v.pow)
            }
        }

        /**
         * Stored on the view, although onDraw does not read it.
         */
        fun setVadParams(params: VadParams){
            if (!enabled) return

            instance?.vadParams = params
        }


        /**
         * Keeps a reference to the given array rather than copying it, so later changes by the
         * caller show on the next draw.
         */
        fun setReservoir(data: DoubleArray, min: Double, max: Double){
            if (!enabled) return

            instance?.apply {
                this.reservoir = data
                this.reservoirMin = min
                this.reservoirMax = max
            }
        }

        private fun calcPeakRMS(data: ShortArray): Pair<Float, Float> {
            var peak = 0.0f
            var sum = 0.0f
            for (d in data) {
                val r = d / 32767.0f
                if (r > peak) peak = r
                sum += r*r
            }
            val rms = sqrt(sum.toDouble()/data.size).toFloat()
            return Pair(peak, rms)
        }
    }


    /**
     * Each constructor registers the new view as the companion's target.
     */
    constructor(context: Context) : super(context) {
        instance = this
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        instance = this
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        instance = this
    }

    /**
     * Common reset contract for graphics that build up paths across updates.
     */
    interface IGraphic {
        fun reset()
    }

    /**
     * One microphone stream: a scrolling waveform window, a live peak/RMS meter and a 400-column
     * peak/RMS history.
     */
    data class MicGraphic(val name: String): IGraphic {
        /**
         * The setter stores a copy, so the caller may reuse its buffer right after setData.
         */
        var wave: ShortArray? = null
            set(value) {field = value?.copyOf()}
        /**
         * Column of the history chart that the next frame writes, from 0 to 399.
         */
        private var peakRMSIndex = 0
        /**
         * Which data-sized slot of waveDrawStore the next frame fills.
         */
        private var waveDrawIndex = 0
        /**
         * Ring of samples shown as the waveform, one sample per horizontal pixel.
         */
        internal var waveDrawStore = MutableList<Short>(512) { 0 }
        private val peakRMSSize = 400
        /**
         * These persist across frames; each draw adds one column, and reset clears them.
         */
        private val peakPath = Path()
        private val rmsPath = Path()


        /**
         * Vertical space used by the last draw, read by onDraw to place the next section.
         */
        var height:Float = 0.0f
            private set

        var showWaveForm = true
        var showPeakRMSForm = true
        /**
         * Clears only the history chart; the waveform ring is kept. invalidate here is the
         * companion's, so a redraw is queued only while enabled.
         */
        override fun reset() {
            peakPath.reset()
            rmsPath.reset()
            peakRMSIndex = 0
            invalidate()
        }

        /**
         * Per frame it copies data into the ring, computes peak and RMS, and draws the enabled
         * sections. It then advances both indices, so each call moves the charts one step.
         */
        fun draw(c: Canvas, data: ShortArray, name: String = "", offset: PointF = PointF(0.0f, 0.0f), showWaveForm: Boolean = true, showPeakRMSForm: Boolean = true) {
            // With 128-sample frames and a 512-sample store, slots start at 0, 128, 256 and 384.
            var storeIndex = waveDrawIndex*data.size
            val waveDrawStoreSize = waveDrawStore.size

            val ox = offset.x
            val oy = offset.y
            val w = waveDrawStore.size.toFloat()
            val h = Preset.waveFormHeightHalf*2.0f

            val bk = Path()
            bk.addRect(RectF(ox, oy, ox + w, oy+h), Preset.d)

            // Peak tracks only the largest positive sample; a frame of all negative samples keeps
            // peak at 0.
            var peak = 0.0f
            var rmsValue = 0.0f
            data.forEach {
                val volume = it / 32767.0f
                if (volume > peak) peak = volume
                rmsValue += volume*volume

                // A frame longer than the store keeps writing its extra samples into the last slot
                // instead of going past the end.
                if (storeIndex >= waveDrawStoreSize) {
                    storeIndex = waveDrawStoreSize-1
                }
                waveDrawStore[storeIndex] = it
                storeIndex++
            }
            // RMS divides by data.size, so data must not be empty.
            rmsValue = sqrt((rmsValue.toDouble()/data.size.toDouble()))
                                    .toFloat()


            // Reset each frame, then raised by each section that is drawn.
            height = 0.0f

            if (showWaveForm) {
                val wave = Path()
                // Vertical centre of the waveform box, 120 px below its top.
                val wy = oy + Preset.waveFormHeightHalf
                wave.moveTo(ox, wy)

                var px = ox
                waveDrawStore.forEach {
                    val volume = it / 32767.0f
                    // Positive samples plot below the centre because canvas y grows downward;
                    // 16384 gives a volume near 0.5 and py about oy + 180.
                    val py = wy + Preset.waveFormHeightHalf * volume
                    wave.lineTo(px, py)
                    px += 1.0f
                }

                c.drawPath(bk, Preset.bkPaint)
                c.drawPath(wave, Preset.redlinePaint)

                // guide lines are outlined together with the background frame
                bk.apply {
                    // Guide lines sit 0.66 × 120 ≈ 79 px from the top and bottom edges of the 240
                    // px box.
                    moveTo(ox, oy + Preset.waveFormHeightHalf * 0.66f)
                    lineTo(ox + w, oy + Preset.waveFormHeightHalf * 0.66f)
                    moveTo(ox, oy + h - Preset.waveFormHeightHalf * 0.66f)
                    lineTo(ox + w, oy + h - Preset.waveFormHeightHalf * 0.66f)
                }
                c.drawPath(bk, Preset.outlinePaint)


                // The live meter sits 10 px right of the waveform box and is as tall as it.
                drawPeakRMSMoment(c, peak, rmsValue, PointF(ox + w + 10.0f, oy), size = PointF(80.0f, h))

                height += 10 + h
            }

            if (showPeakRMSForm) {
                // Placed below the waveform section when it is shown; otherwise it starts at the
                // stream's offset.
                drawPeakRMS(c, peak, rmsValue, PointF(offset.x, height+offset.y))
                height += 160.0f
            }

            c.drawText(
                name, offset.x + Preset.textSpace, offset.y + Preset.textSpace + Preset.textSize, Preset.textPaint
            )

            // Cycles through waveDrawStoreSize / data.size slots, e.g. 0..3 for 128-sample frames.
            // The integer division throws for empty data.
            waveDrawIndex++
            if (waveDrawIndex >= (waveDrawStoreSize/data.size)) waveDrawIndex = 0

            // After 400 frames the history is cleared and starts again from the left.
            peakRMSIndex++
            if (peakRMSIndex >= peakRMSSize) reset()
        }


        /**
         * History chart: each call adds a size.x-wide bar at peakRMSIndex to the persistent paths,
         * then draws everything built so far.
         */
        private fun drawPeakRMS(c: Canvas, peak: Float, rms: Float, offset: PointF = PointF(Preset.spaceX*23, 0.0f), size: PointF = PointF(1.0f, 160.0f)) {
            val bk = Path()
            bk.addRect(
                RectF(
                    offset.x,
                    offset.y,
                    offset.x + size.x * peakRMSSize.toFloat(),
                    offset.y + size.y
                ), Preset.d
            )

            val bkLine = Path().apply {
                moveTo(offset.x, offset.y + size.y / 2)
                lineTo(offset.x + size.x*peakRMSSize.toFloat(), offset.y + size.y/2)
            }

            val peakLinePaint = Paint().apply {
                color = Color.LTGRAY
                style = Paint.Style.STROKE
                strokeWidth = 1.0f
            }

            // Bars grow up from the bottom edge; with size.y 160 and peak 0.5 the bar spans
            // offset.y + 80 to offset.y + 160.
            peakPath.addRect(
                RectF(
                    offset.x + peakRMSIndex * size.x,
                    offset.y + size.y - size.y * peak,
                    offset.x + peakRMSIndex * size.x + size.x,
                    offset.y + size.y
                ), Preset.d
            )

            val peakPaint = Paint().apply {
                color = Color.GREEN
                style = Paint.Style.FILL
            }

            rmsPath.addRect(
                RectF(
                    offset.x + peakRMSIndex * size.x,
                    offset.y + size.y - size.y * rms,
                    offset.x + peakRMSIndex * size.x + size.x,
                    offset.y + size.y
                ), Preset.d
            )

            val rmsPaint = Paint().apply {
                color = Color.argb(255, 0xd8, 0x69, 0x02)
                style = Paint.Style.FILL
            }

            c.drawPath(bk, Preset.bkPaint)
            c.drawPath(bk, Preset.outlinePaint)
            c.drawPath(bkLine, peakLinePaint)
            c.drawPath(peakPath, peakPaint)
            c.drawPath(rmsPath, rmsPaint)
        }

        /**
         * Live meter for the current frame only; its paths are built afresh each call, unlike the
         * history chart.
         */
        private fun drawPeakRMSMoment(c: Canvas, peak: Float, rms: Float, offset: PointF = PointF(10.0f, 0.0f), size: PointF = PointF(80.0f, Preset.peakHeight.toFloat()) ) {
            val bk = Path()
            bk.addRect(
                RectF(
                    offset.x,
                    offset.y,
                    offset.x + size.x,
                    offset.y + size.y
                ), Preset.d
            )

            val bkPaint = Paint().apply {
                color = Color.BLACK
                style = Paint.Style.FILL
            }

            val peakP = Path().apply {
                addRect(RectF(offset.x, offset.y + size.y - size.y*peak, offset.x+size.x, offset.y+size.y), Preset.d )
            }

            val peakPaint = Paint().apply {
                color = Color.GREEN
                style = Paint.Style.FILL
            }

            val rmsP = Path().apply {
                addRect(RectF(offset.x, offset.y+size.y - size.y*rms, offset.x + size.x, offset.y + size.y), Preset.d)
            }

            val rmsPaint = Paint().apply {
                color = Color.argb(255, 0xd8, 0x69, 0x02)
                style = Paint.Style.FILL
            }

            // The outline is drawn last so it stays visible over the filled bars.
            c.drawPath(bk, bkPaint)
            c.drawPath(peakP, peakPaint)
            c.drawPath(rmsP, rmsPaint)
            c.drawPath(bk, Preset.outlinePaint)
        }
    }

    private var vadParams: VadParams? = null
    private var reservoir = DoubleArray(0)
    /**
     * Starting bounds before any reservoir data arrives; they are only shown in the label text.
     */
    private var reservoirMin = Double.MAX_VALUE
    private var reservoirMax = Double.MIN_VALUE

    /**
     * Keyed by stream id; every access shown here locks on this map.
     */
    private val entities = mutableMapOf<String, MicGraphic>()
    private val vadActivity = VadGraphic("VAD", scale = 1.0f)
    private val ltsd = VadVoipInternalGraphic("ltsd", scale = 1.0f)
    /**
     * Scaled by 4, so k is plotted at four times its raw value.
     */
    private val k = VadVoipInternalGraphic("k", scale = 4.0f)
    private val par = VadVoipInternalGraphic("par", scale = 1.0f)
    private val e = VadVoipInternalGraphic("e", scale = 1.0f)
    private val pow = VadVoipInternalGraphic("pow", scale = 1.0f)
    /**
     * Ignores the parent's measure specs and always asks for 910x2500.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(910, 2500)
    }

    /**
     * Lays out, top to bottom, the streams that have a wave, the VAD strip and five VadVoip charts
     * each 184 px apart (a 180 px box plus text spacing), then the reservoir.
     */
    override fun onDraw(c: Canvas) {
        super.onDraw(c)

        val offSet = PointF(Preset.spaceX*2, 0.0f)
        // Copies the values under the lock and draws outside it, so setData is not blocked while
        // drawing.
        synchronized(entities) { entities.values.toList() }.forEach {
            val wave = it.wave
            if (wave != null) {
                it.draw(c, wave, it.name, offSet, showWaveForm = it.showWaveForm, showPeakRMSForm = it.showPeakRMSForm)
                // Streams with no wave yet take no space.
                offSet.y += (it.height + Preset.spaceY)
            }
        }
        offSet.y += 30f
        vadActivity.draw(c, offSet)
        offSet.y += 50f
        ltsd.draw(c, offSet)
        offSet.y += 90f*2 + Preset.textSpace
        k.draw(c, offSet)

        offSet.y += 90f*2 + Preset.textSpace
        par.draw(c, offSet)

        offSet.y += 90f*2 + Preset.textSpace
        e.draw(c, offSet)

        offSet.y += 90f*2 + Preset.textSpace
        pow.draw(c, offSet)

        // A 200 px step, which leaves about 16 px below the pow chart's 184 px block.
        offSet.y += 200f
        drawReservoir(c, reservoir, reservoirMin, reservoirMax, offSet)
    }

    /**
     * Flags are applied each call, so a stream's shown sections can change frame to frame.
     */
    fun setData(id: String, data: ShortArray, showWaveForm:Boolean = true, showPeakRMSForm: Boolean = true) {
        synchronized(entities) {
            val graphic = entities[id] ?: MicGraphic(id)
            graphic.wave = data
            graphic.showWaveForm = showWaveForm
            graphic.showPeakRMSForm = showPeakRMSForm
            entities[id] = graphic
        }
    }

    /**
     * One-pixel-per-update strip showing VAD open or closed.
     */
    data class VadGraphic(val name: String,
                          val scale: Float = 1.0f
    ) : IGraphic {
        private var isOpen = false
        private val path = Path()
        private var index = 0
        private val height = Preset.vadHeight
        private val width = Preset.waveFormWidth
        override fun reset() {
            path.reset()
            index = 0
            invalidate()
        }

        fun setData(isOpen: Boolean) {
            this.isOpen = isOpen

            // Open fills the full 40 px height; closed fills only the bottom 10%, from 36 to 40.
            val top = if (isOpen) 0.0f else height*0.9f
            path.addRect(RectF(index*1.0f, top, index*1.0f+1.0f, height), Preset.d)

            updateIndex()
        }

        /**
         * Clears once index passes width, so columns 0 through 900 are filled before a restart.
         */
        private fun updateIndex() {
            index++
            if (index > width) reset()
        }

        /**
         * The stored path is built in local coordinates from 0,0 and shifted to the offset when
         * drawn.
         */
        fun draw(c: Canvas, offset: PointF = PointF(Preset.spaceX*23, 0.0f)) {
            val ox = offset.x
            val oy = offset.y
            val w = offset.x + width
            val h = offset.y + height*1.0f

            val bk = Path()
            bk.addRect(RectF(ox, oy, w, h), Preset.d)
            c.drawPath(bk, Preset.bkPaint)
            c.drawPath(bk, Preset.outlinePaint)

            val pp = Path().apply {
                addPath(path, offset.x, offset.y)
            }

            c.drawPath(pp, Preset.cyanPaint)

            // The label uses the box's top as its text baseline, so it appears just above the box.
            c.drawText("VAD:  ${if (isOpen) "OPEN" else "CLOSE"}", offset.x + Preset.textSpace, offset.y, Preset.textPaint)
        }
    }

    /**
     * Strip chart of a value and an optional threshold, plotted about a midline in a box of ±90
     * px.
     */
    data class VadVoipInternalGraphic(val name: String,
                                      val scale: Float = 1.0f): IGraphic {
        private var index = 0
        private val actualPath = Path()
        private val threshPath = Path()
        private var actual: Float = 0.0f
        private var threshold: Float = 0.0f
        private val height = 90
        private val width = Preset.waveFormWidth
        override fun reset() {
            actualPath.reset()
            threshPath.reset()
            index = 0
            invalidate()
        }

        private fun updateIndex() {
            index++
            if (index > width) reset()
        }

        fun setData(actual: Float){
            this.actual = actual
            // Before any moveTo, the first lineTo starts from 0,0, so each cycle begins with a
            // segment from the midline's left end.
            actualPath.lineTo(index*1.0f, actual*scale)
            updateIndex()
        }

        fun setData(actual: Float, threshold: Float) {
            this.actual = actual
            this.threshold = threshold
            actualPath.lineTo(index*1.0f, actual*scale)
            threshPath.lineTo(index*1.0f, threshold*scale)
            updateIndex()
        }

        /**
         * Draws the box, the midline, both stored paths shifted to that midline, and the latest
         * values as text.
         */
        fun draw(c: Canvas, offset: PointF = PointF(0.0f, 0.0f)){
            val ox = offset.x
            val oy = offset.y
            val w = offset.x + width
            val h = offset.y + height*2

            val bk = Path()
            bk.addRect(RectF(ox, oy, w, h), Preset.d)

            // Values are drawn at actual × scale px from the midline, with positive values going
            // down.
            val oxy = oy + height
            val line = Path().apply {
                moveTo(ox, oxy)
                lineTo(w, oxy)
            }

            c.drawPath(bk, Preset.bkPaint)
            c.drawPath(bk, Preset.outlinePaint)
            c.drawPath(line, Preset.outlinePaint)

            val actualP = Path().apply {
                addPath(actualPath, ox, oxy)
            }
            c.drawPath(actualP, Preset.actualPaint)

            val threshP = Path().apply {
                addPath(threshPath, ox, oxy)
            }
            c.drawPath(threshP, Preset.thresholdPaint)

            // Shows the latest value and threshold to three decimals; the threshold shows 0.000
            // for charts fed by the one-argument setData.
            val text = "$name ${String.format("%1\$.3f", actual)} / ${String.format("%1\$.3f", threshold)} "
            c.drawText(text, offset.x + 6, offset.y + 26, Preset.textPaint)
        }
    }

    /**
     * Shared sizes and paints; the Paint objects are built once and reused by every graphic.
     */
    object Preset {
        const val waveFormWidth = 900
        const val waveFormHeightHalf = 120
        const val peakHeight = 320
        const val vadHeight = 40.0f
        const val textSize = 24f
        const val textSpace = 4f
        const val spaceX = 10.0f
        const val spaceY = 10.0f
        val textPaint = Paint().apply {
            textSize = Preset.textSize
            color = Color.WHITE
        }
        val actualPaint = Paint().apply {
            textSize = Preset.textSize
            color = Color.CYAN
            style = Paint.Style.STROKE
        }
        val thresholdPaint = Paint().apply {
            textSize = Preset.textSize
            color = Color.MAGENTA
            style = Paint.Style.STROKE
        }
        val whitePaint = Paint().apply {
            color = Color.WHITE
            style = Paint.Style.STROKE
            strokeWidth = 1.0f
        }
        val outlinePaint = Paint().apply {
            color = Color.DKGRAY
            strokeWidth = 2.0f
            style = Paint.Style.STROKE
        }
        val redlinePaint = Paint().apply {
            color = Color.RED
            style = Paint.Style.STROKE
            strokeWidth = 1.0f
        }
        val cyanPaint = Paint().apply {
            color = Color.CYAN
            style = Paint.Style.FILL_AND_STROKE
        }
        val bkPaint = Paint().apply {
            color = Color.BLACK
            style = Paint.Style.FILL_AND_STROKE
        }

        /**
         * Winding direction passed to every addRect.
         */
        val d = Path.Direction.CW

    }

    /**
     * Bar chart of the reservoir with one size.x-wide bar per element, plus a white line at the
     * mean and a text line of min, max and avg.
     */
    private fun drawReservoir(c: Canvas,
                              reservoir: DoubleArray,
                              min: Double,
                              max: Double,
                              offset: PointF = PointF(Preset.spaceX*23, 0.0f),
                              size: PointF = PointF(5.0f, 160.0f)
    ) {
        val x = offset.x
        val y = offset.y
        val w = offset.x + (reservoir.size * size.x)
        val h = offset.y + size.y
        
        val bk = Path().apply { 
            addRect(RectF(x, y, w, h), Preset.d)
        }

        val p = Path()
        var cx = x
        var avg = 0.0
        reservoir.forEach { 
            avg += it
            val px = cx
            // Values map to height as value / 1600 × 160; 800 gives an 80 px bar, and larger
            // values are clamped to the box.
            var py = (h - (it.toFloat()/1600) * size.y)
            py = max(y, min(py, h))

            p.addRect(RectF(px, py, px+size.x, h), Preset.d)

            cx += size.x
        }
        // Mean of the reservoir values, drawn as a line and printed in the label.
        avg /= reservoir.size.toDouble()
        c.drawPath(bk, Preset.bkPaint)
        c.drawPath(bk, Preset.outlinePaint)
        c.drawPath(p, Preset.cyanPaint)

        // The mean line uses the same scale and clamping as the bars.
        var py = (h - (avg.toFloat()/1600) * size.y)
        py = max(y, min(py, h))

        c.drawLine(x + this.x, py, w, py, Preset.whitePaint)

        // Printed just below the chart, with min and max as passed in through setReservoir.
        val text = String.format("Reservoir min:%1\$.3f, max:%2\$.3f, avg:%3\$.3f ", min, max, avg)
        c.drawText(text, x + Preset.textSpace, y + size.y + Preset.textSize + Preset.textSpace, Preset.textPaint)

    }

}
