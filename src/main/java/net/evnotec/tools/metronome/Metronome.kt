/*
 * Ticks run on a private handler thread. setPlaying posts the first tick, and each tick plays a
 * sound, reports it, then schedules the next one from its own planned time. Beats, tempo, note
 * value and playing are volatile because callers set them on their own thread while the ticks read
 * them.
 */
package net.evnotec.tools.metronome

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import android.os.Handler
import android.os.HandlerThread
import android.os.SystemClock
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.bobek.metronome.domain.MetronomeTickListener
import com.bobek.metronome.domain.Tick
import model.Beats
import model.Tempo
import model.NoteType

/**
 * The metronome engine of [Metronome1Activity]: plays the strong sound on the first beat of each
 * bar and the weak sound on the others, at the tempo in quarter notes per minute divided to the
 * chosen note value, and tells the listener of each tick. Runs on its own thread; it is released
 * when the lifecycle is destroyed.
 */
class Metronome(
    context: Context,
    lifecycle: Lifecycle,
    private val tickListener: MetronomeTickListener,
) : DefaultLifecycleObserver {

    private val appContext = context.applicationContext
    /**
     * Two streams let one tick still sound while the next one starts.
     */
    private val soundPool: SoundPool = SoundPool.Builder()
        .setMaxStreams(2)
        .setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build(),
        )
        .build()
    private val thread = HandlerThread("metronome").apply { start() }
    private val handler = Handler(thread.looper)

    private var weakSound = 0
    private var strongSound = 0

    @Volatile var beats = Beats(4)
        private set
    @Volatile var tempo = Tempo(80)
        private set
    @Volatile var noteType = NoteType.QUARTER_NOTE
        private set
    @Volatile var playing = false
        private set

    private var beat = 0
    private var nextTickAt = 0L

    private val tickRunnable = object : Runnable {
        override fun run() {
            if (!playing) return
            // Counts 1 to beats, so with 4 beats a 4 wraps to 1. If beats drops from 4 to 3 while
            // beat is 4, the next beat is 4 % 3 + 1 = 2.
            beat = beat % beats.value + 1
            val strong = beat == 1
            val sound = if (strong) strongSound else weakSound
            if (sound != 0) soundPool.play(sound, 1f, 1f, 1, 0, 1f)
            tickListener.onTick(Tick(beat, strong))
            // Adding to the planned time rather than to now keeps late runs from building up
            // drift. At tempo 80 in quarter notes each step is 750 ms.
            nextTickAt += intervalMillis()
            handler.postAtTime(this, nextTickAt)
        }
    }

    init {
        lifecycle.addObserver(this)
    }

    /** Milliseconds between ticks: a quarter note lasts 60000 / tempo, other values in proportion. */
    fun intervalMillis(): Long = 60_000L * 4 / (tempo.value.toLong() * noteType.value())

    /** Loads the weak and strong sounds from raw resources; 0 leaves one silent. */
    fun setSounds(weakSoundRes: Int, strongSoundRes: Int, priority: Int) {
        weakSound = if (weakSoundRes != 0) soundPool.load(appContext, weakSoundRes, priority) else 0
        strongSound = if (strongSoundRes != 0) soundPool.load(appContext, strongSoundRes, priority) else 0
    }

    fun setBeats(beats: Beats) {
        this.beats = beats
    }

    fun setTempo(tempo: Tempo) {
        this.tempo = tempo
    }

    fun setNoteType(noteType: NoteType) {
        this.noteType = noteType
    }

    /** Starting begins a new bar at once; stopping drops the pending tick. */
    fun setPlaying(playing: Boolean) {
        if (this.playing == playing) return
        this.playing = playing
        // Dropping the queued tick first means switching on again never leaves two tick chains
        // posted.
        handler.removeCallbacks(tickRunnable)
        if (playing) {
            beat = 0
            // The first tick runs at once, and later ticks are timed from this moment.
            nextTickAt = SystemClock.uptimeMillis()
            handler.post(tickRunnable)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Stops the tick chain before the thread quits. The sound pool is released last, once no
        // new tick can be posted.
        setPlaying(false)
        thread.quitSafely()
        soundPool.release()
    }
}
