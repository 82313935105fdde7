/*
 * Offline speech path: the constructor resolves two model files in the app's private tts directory
 * and hands their paths to an InputWorker, which does the actual synthesis. speak forwards text
 * together with the current speed factor, stop interrupts the worker, and the companion lets
 * callers check that all four resource files are present before constructing one.
 */
package net.evnotec.tools.tts

import android.content.Context
import android.speech.tts.TextToSpeech

import java.io.File

class InnerTextToSpeech(private val context: Context) {
    private val inputWorker: InputWorker
    private var speed: Float

    init {
        val sourceDir = getSourceDir(context)
        val femaleFastSpeechPath = File(
            sourceDir,
            SOURCE_ARRAY[2]
        ).absolutePath
        val femaleMbMelganPath = File(
            sourceDir,
            SOURCE_ARRAY[3]
        ).absolutePath
        // Uses the third and fourth SOURCE_ARRAY entries; whether those files exist is not checked
        // here, see hasAllSourceDownload.
        inputWorker = InputWorker(context, femaleFastSpeechPath, femaleMbMelganPath)
        speed = 1f
    }

    fun setSynthesizeCallback(synthesizeCallback: TextToSpeechPlayer.OnSynthesizeCallback?) {
        inputWorker.setSynthesizeCallback(synthesizeCallback)
    }

    fun speak(text: String, utteranceId: String?): Int {
        inputWorker.processInput(text, utteranceId, speed)
        // Returns SUCCESS whenever processInput returns; completion and errors come back through
        // the synthesize callback instead.
        return TextToSpeech.SUCCESS
    }


    fun setSpeed(softwareSpeed: Float) {
        // Maps the player speed to the factor passed to processInput by exact float comparison,
        // e.g. 1.25 gives 0.8 and 1.75 gives 0.6; any unlisted value, such as 2.0 or 0.75, falls
        // through to 0.5.
        speed = if(softwareSpeed==1F){
            1F
        }else if(softwareSpeed==1.25F){
            0.8F
        }else if(softwareSpeed==1.5F){
            0.7F
        }else if(softwareSpeed==1.75F){
            0.6F
        }else{
            0.5F
        }
    }



    fun stop() {
        inputWorker.interrupt()
    }

    companion object {
        val SOURCE_ARRAY = arrayOf(
            "common.mp3",
            "xiaoyan.mp3",
            "fastspeech2_quan.tflite",
            "mb_melgan_new.tflite"
        )

        fun getSourceDir(context: Context): File {
            val dir = File(context.filesDir, "tts")
            if (!dir.exists()) {
                dir.mkdirs()
            }
            return dir
        }

        fun hasAllSourceDownload(context: Context): Boolean {
            val dir = getSourceDir(context)
            // getSourceDir has already tried to create the directory, so this is false only if
            // that creation failed.
            if (!dir.exists()) {
                return false
            }

            for (fileName in SOURCE_ARRAY) {
                val file = File(dir, fileName)
                if (!file.exists()) {
                    return false
                }
            }

            return true
        }
    }
}
