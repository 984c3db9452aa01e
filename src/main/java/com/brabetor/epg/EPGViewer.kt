/*
 * Draws a scrollable programme grid and tracks one selected channel row and programme slot within
 * it. Programmes are loaded lazily per row from ContentRepository, limited to the window set by
 * moveWindow, and cached until setChannels replaces the channel list. xOf maps times to positions
 * and timeAt maps them back, while offsetX and offsetY scroll the grid and scrollGrid clamps them.
 * Key and touch input both go through select, which moves the selection, scrolls it into view and
 * tells the selection listener; clicks then go to the EPGClickListener. cursorTime carries the
 * selected time across rows, so Up and Down land on the programme airing at that time.
 */
package com.brabetor.epg

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import app.data.local.model.MovieItem
import app.media.data.model.Epg
import app.shared.core.util.DateUtils
import app.stream.data.repo.ContentRepository

/**
 * The TV guide grid: a column of channels, a time bar and, per channel, its programmes as boxes
 * as long as they run (from two hours before now to a day after). One programme is selected: the
 * D-pad moves it between channels (up/down) and programmes (left/right), centre clicks it and a
 * long press long-clicks it; a tap selects and clicks, a long touch long-clicks, a drag scrolls.
 */
class EPGViewer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    View(context, attrs, defStyle) {

    /**
     * Sizes are in dp scaled to pixels; at 4 dp per minute half an hour is 120 dp wide and the
     * 26-hour window 6240 dp.
     */
    private val dp = resources.displayMetrics.density
    private val rowHeight = 56 * dp
    private val channelWidth = 160 * dp
    private val timeBarHeight = 32 * dp
    private val pxPerMs = 4 * dp / 60_000f
    private val halfHour = 30 * 60_000L

    private var channels: List<MovieItem> = emptyList()
    /**
     * Keyed by row index, so it is valid only for the current channel list, and setChannels clears
     * it.
     */
    private val programmes = HashMap<Int, List<Epg>>()
    private var windowStart = 0L
    private var windowEnd = 0L
    private var selectedChannel = 0
    /**
     * -1 means the channel cell is selected rather than a programme, also when the row has none;
     * selectedEpg then returns null.
     */
    private var selectedSlot = -1
    /** The time the selection follows when it moves to another channel. */
    private var cursorTime = System.currentTimeMillis()
    /**
     * Scroll offsets in pixels: offsetX counts from windowStart and offsetY from the first row.
     */
    private var offsetX = 0f
    private var offsetY = 0f
    private var timeFormat = "HH:mm"
    private var clickListener: EPGClickListener? = null
    private var eventSelectedListener: ((MovieItem?, Epg?) -> Unit)? = null
    /**
     * Set when the framework delivered a long press during the hold, so the matching key-up does
     * not click as well.
     */
    private var longPressed = false

    private val fill = Paint(Paint.ANTI_ALIAS_FLAG)
    private val text = TextPaint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; textSize = 14 * dp }
    private val dimText = TextPaint(text).apply { color = Color.LTGRAY; textSize = 12 * dp }

    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Claiming the down event is what makes the detector receive the rest of the gesture.
        override fun onDown(e: MotionEvent) = true

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, dx: Float, dy: Float): Boolean {
            // The distances are the previous position minus the current one, so adding them moves
            // the content with the finger.
            scrollGrid(offsetX + dx, offsetY + dy)
            return true
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            requestFocus()
            val row = rowAt(e.y)
            if (row < 0) return false
            if (e.x < channelWidth) {
                // A tap on the channel column keeps the time and picks the programme nearest to
                // it.
                select(row, slotAt(row, cursorTime))
                clickListener?.onChannelClicked(row, channels[row])
            } else {
                cursorTime = timeAt(e.x)
                // nearest is false here, so a tap in a gap selects slot -1 and the click is
                // reported with a null programme.
                select(row, slotAt(row, cursorTime, false))
                clickListener?.onEventClicked(row, selectedSlot, channels[row], selectedEpg())
            }
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            val row = rowAt(e.y)
            if (row < 0 || e.x < channelWidth) return
            cursorTime = timeAt(e.x)
            select(row, slotAt(row, cursorTime, false))
            clickListener?.onEventLongClicked(row, selectedSlot, channels[row], selectedEpg())
        }
    })

    init {
        isFocusable = true
        isFocusableInTouchMode = true
        // Before layout the width is 0, so the initial offsetX is clamped only when onSizeChanged
        // calls scrollGrid.
        moveWindow()
    }

    /** Shows these channels; the selection keeps its row where it still exists. */
    fun setChannels(data: List<MovieItem>) {
        channels = ArrayList(data)
        // Row indices now point at other channels, so the cached programmes are dropped and
        // reloaded on demand.
        programmes.clear()
        moveWindow()
        // With row 7 selected, a new list of 5 channels gives row 4; an empty list gives row 0
        // with slot -1.
        selectedChannel = selectedChannel.coerceIn(0, maxOf(0, channels.size - 1))
        selectedSlot = if (channels.isEmpty()) -1 else slotAt(selectedChannel, cursorTime)
        scrollGrid(offsetX, offsetY)
        if (channels.isEmpty()) clickListener?.onCleared()
        invalidate()
    }

    /** Selects that channel's programme on air now and scrolls it to the top, now at the left. */
    fun scrollToChannel(index: Int) {
        if (channels.isEmpty()) return
        selectedChannel = index.coerceIn(0, channels.size - 1)
        cursorTime = System.currentTimeMillis()
        selectedSlot = slotAt(selectedChannel, cursorTime)
        // At 10:17, with the window starting at 08:00, x is the position of 10:00, 480 dp; select
        // is bypassed, so the selection listener is not told.
        scrollGrid(xOf(cursorTime - cursorTime % halfHour), selectedChannel * rowHeight)
    }

    /** Tells the selection listener the current selection again and redraws. */
    fun refreshSelection() {
        if (channels.isNotEmpty()) eventSelectedListener?.invoke(channels[selectedChannel], selectedEpg())
        invalidate()
    }

    /** The channels in the grid, top to bottom. */
    fun getChannels(): List<MovieItem> = channels

    fun setEPGClickListener(listener: EPGClickListener) {
        clickListener = listener
    }

    fun setEventSelectedListener(listener: (MovieItem?, Epg?) -> Unit) {
        eventSelectedListener = listener
    }

    fun setTimeFormat(format: String) {
        timeFormat = format
        invalidate()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (!isFocused || channels.isEmpty()) return false
        val list = programmesOf(selectedChannel)
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_UP -> {
                // Returning false on the top row lets focus leave the grid upward; on the bottom
                // row Down is consumed and nothing moves.
                if (selectedChannel == 0) return false
                select(selectedChannel - 1, slotAt(selectedChannel - 1, cursorTime))
            }
            KeyEvent.KEYCODE_DPAD_DOWN -> if (selectedChannel < channels.size - 1) {
                select(selectedChannel + 1, slotAt(selectedChannel + 1, cursorTime))
            }
            // At the first programme Left is left to the screen (it opens the menu).
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (selectedSlot <= 0) return false
                // A programme that began before the window would put the cursor off the grid, so
                // its start is clamped to windowStart.
                cursorTime = maxOf(list[selectedSlot - 1].getStart(), windowStart)
                select(selectedChannel, selectedSlot - 1)
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> if (selectedSlot < list.size - 1) {
                cursorTime = list[selectedSlot + 1].getStart()
                select(selectedChannel, selectedSlot + 1)
            }
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                longPressed = false
                // Tracking the press is what makes the framework call onKeyLongPress while centre
                // is still held.
                event.startTracking()
            }
            else -> return false
        }
        return true
    }

    /** Centre released: a click, or a long click when it was held long enough. */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (!isFocused || !isCentre(keyCode) || event.action != KeyEvent.ACTION_UP || channels.isEmpty()) return false
        // onKeyLongPress also receives the key-up; it counts as a long click when the hold reached
        // the long-press timeout but no long press was delivered.
        if (longPressed || onKeyLongPress(keyCode, event)) {
            longPressed = false
            return true
        }
        val epg = selectedEpg()
        if (epg == null) clickListener?.onChannelClicked(selectedChannel, channels[selectedChannel])
        else clickListener?.onEventClicked(selectedChannel, selectedSlot, channels[selectedChannel], epg)
        return true
    }

    /** Centre held: long-clicks the selection (also for a key-up after a long hold). */
    override fun onKeyLongPress(keyCode: Int, event: KeyEvent): Boolean {
        if (!isFocused || !isCentre(keyCode) || channels.isEmpty()) return false
        // On the key-up path a short hold is not a long click and falls through to a normal click.
        if (event.action == KeyEvent.ACTION_UP && event.eventTime - event.downTime < ViewConfiguration.getLongPressTimeout()) return false
        longPressed = event.action != KeyEvent.ACTION_UP
        clickListener?.onEventLongClicked(selectedChannel, selectedSlot, channels[selectedChannel], selectedEpg())
        return true
    }

    override fun onTouchEvent(event: MotionEvent): Boolean = gestures.onTouchEvent(event) || super.onTouchEvent(event)

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        // Selection colours depend on focus.
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The clamp limits depend on the view size.
        scrollGrid(offsetX, offsetY)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(0xFF101820.toInt())
        val now = System.currentTimeMillis()
        if (channels.isNotEmpty()) {
            // Only rows that intersect the visible area are drawn, from the row at the top edge to
            // the one at the bottom edge or the last channel.
            val first = (offsetY / rowHeight).toInt()
            val last = minOf(channels.size - 1, ((offsetY + height - timeBarHeight) / rowHeight).toInt())
            for (row in first..last) {
                val top = timeBarHeight + row * rowHeight - offsetY
                canvas.save()
                // Programme boxes are clipped to the grid so they cannot cover the channel column
                // or the time bar.
                canvas.clipRect(channelWidth, timeBarHeight, width.toFloat(), height.toFloat())
                val list = programmesOf(row)
                if (list.isEmpty()) {
                    drawBox(canvas, channelWidth, top, width.toFloat(), "No information", row == selectedChannel)
                }
                list.forEachIndexed { slot, epg ->
                    val left = channelWidth + xOf(epg.getStart()) - offsetX
                    val right = channelWidth + xOf(epg.getEnd()) - offsetX
                    if (right > channelWidth && left < width) {
                        drawBox(canvas, left, top, right, epg.getTitle() ?: "", row == selectedChannel && slot == selectedSlot)
                    }
                }
                canvas.restore()
                canvas.save()
                canvas.clipRect(0f, timeBarHeight, channelWidth, height.toFloat())
                val channel = channels[row]
                // The channel cell looks selected only while no programme in its row is.
                drawBox(canvas, 0f, top, channelWidth, "${channel.getNumber()}  ${channel.getName() ?: ""}", row == selectedChannel && selectedSlot == -1)
                canvas.restore()
            }
        }
        fill.color = 0xFF1B2838.toInt()
        canvas.drawRect(0f, 0f, width.toFloat(), timeBarHeight, fill)
        var time = timeAt(channelWidth)
        // Labels start at the half-hour at or before the time at the grid's left edge, one every
        // 120 dp; a label left of the grid is skipped.
        time -= time % halfHour
        while (channelWidth + xOf(time) - offsetX < width) {
            val x = channelWidth + xOf(time) - offsetX
            if (x >= channelWidth) canvas.drawText(DateUtils.formatTime(time, timeFormat), x + 4 * dp, timeBarHeight - 10 * dp, dimText)
            time += halfHour
        }
        val nowX = channelWidth + xOf(now) - offsetX
        if (nowX >= channelWidth && nowX <= width) {
            fill.color = Color.RED
            canvas.drawRect(nowX - dp, timeBarHeight, nowX + dp, height.toFloat(), fill)
        }
    }

    private fun drawBox(canvas: Canvas, left: Float, top: Float, right: Float, title: String, selected: Boolean) {
        fill.color = when {
            selected && isFocused -> 0xFF1E88E5.toInt()
            selected -> 0xFF37474F.toInt()
            else -> 0xFF243447.toInt()
        }
        canvas.drawRect(left + dp, top + dp, right - dp, top + rowHeight - dp, fill)
        // A box that starts left of the grid keeps its title at the grid edge, so a programme
        // already running still shows its name.
        val textLeft = (if (right > channelWidth) maxOf(left, channelWidth) else left) + 8 * dp
        val room = right - textLeft - 8 * dp
        if (room > 0) {
            val shown = TextUtils.ellipsize(title, text, room, TextUtils.TruncateAt.END)
            // A baseline a third of the text size below the row centre places the text roughly in
            // the middle.
            canvas.drawText(shown, 0, shown.length, textLeft, top + rowHeight / 2 + text.textSize / 3, text)
        }
    }

    private fun select(row: Int, slot: Int) {
        selectedChannel = row
        selectedSlot = slot
        val rowTop = row * rowHeight
        val gridHeight = height - timeBarHeight
        var y = offsetY
        if (rowTop < y) y = rowTop
        // The vertical scroll moves only as far as needed to show the whole row.
        if (rowTop + rowHeight > y + gridHeight) y = rowTop + rowHeight - gridHeight
        var x = offsetX
        // The target is cursorTime clamped into the selected programme, or cursorTime alone in a
        // gap.
        val target = xOf(selectedEpg()?.let { cursorTime.coerceIn(it.getStart(), it.getEnd()) } ?: cursorTime)
        // When the target is left of the view or within 80 dp of its right edge, it is placed 40
        // dp from the grid's left edge.
        if (target < x || target > x + width - channelWidth - 80 * dp) x = target - 40 * dp
        scrollGrid(x, y)
        // Every selection change, by key or by touch, reaches the selection listener here.
        eventSelectedListener?.invoke(channels[row], selectedEpg())
    }

    private fun selectedEpg(): Epg? = programmesOf(selectedChannel).getOrNull(selectedSlot)

    /** The row's programme at time; else (nearest) the first after it, or the last one. */
    private fun slotAt(row: Int, time: Long, nearest: Boolean = true): Int {
        val list = programmesOf(row)
        // With programmes 10:00–10:30 and 11:00–12:00 and a time of 10:45, none contains the time:
        // nearest gives slot 1 and exact gives -1. A time after both also gives 1, and an empty
        // list gives -1 either way.
        val at = list.indexOfFirst { it.getStart() <= time && time < it.getEnd() }
        if (at >= 0 || !nearest) return at
        val after = list.indexOfFirst { it.getStart() > time }
        return if (after >= 0) after else list.size - 1
    }

    /** A channel's programmes in the window, read from the guide once per data set. */
    private fun programmesOf(row: Int): List<Epg> {
        if (row < 0 || row >= channels.size) return emptyList()
        // Loaded on first use by blocking on the first emission of getPrograms; a failure or a
        // blank epgChannelId gives an empty list, which is cached too.
        return programmes.getOrPut(row) {
            val id = channels[row].getEpgChannelId()
            if (id.isNullOrBlank()) emptyList()
            else runCatching { ArrayList(ContentRepository.StreamManager.getPrograms(id, windowStart, windowEnd).blockingFirst()) }
                .getOrDefault(emptyList<Epg>())
        }
    }

    /** Keeps the window at two hours before now to a day after, the scroll following a move. */
    private fun moveWindow() {
        val now = System.currentTimeMillis()
        // At 10:17 the start is 08:00 and the end is 10:00 the next day, 26 hours later.
        val start = now - now % halfHour - 4 * halfHour
        // The first call scrolls two hours in, to the half-hour before now; later calls shift
        // offsetX by the window's move so the same time stays at the left edge.
        offsetX = if (windowStart == 0L) 4 * halfHour * pxPerMs else offsetX - (start - windowStart) * pxPerMs
        windowStart = start
        windowEnd = start + 52 * halfHour
    }

    private fun scrollGrid(x: Float, y: Float) {
        // The largest x puts windowEnd at the right edge; when the content fits, the range
        // collapses to 0.
        offsetX = x.coerceIn(0f, maxOf(0f, xOf(windowEnd) - (width - channelWidth)))
        offsetY = y.coerceIn(0f, maxOf(0f, channels.size * rowHeight - (height - timeBarHeight)))
        invalidate()
    }

    private fun rowAt(y: Float): Int {
        if (y < timeBarHeight) return -1
        // Adds the scroll to map a screen y to a row; the result is -1 above the time bar or below
        // the last row.
        val row = ((y - timeBarHeight + offsetY) / rowHeight).toInt()
        return if (row < channels.size) row else -1
    }

    private fun xOf(time: Long) = (time - windowStart) * pxPerMs

    private fun timeAt(x: Float) = windowStart + ((x - channelWidth + offsetX) / pxPerMs).toLong()

    private fun isCentre(keyCode: Int) = keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER
}
