/*
 * Passes every SeekBar progress value to one lambda, whether the user or code changed it. Touch
 * start and stop are ignored.
 */
package app.ui.seekbar

import android.widget.SeekBar

class SeekBarListener(val onProgress: (progress: Int) -> Unit) : SeekBar.OnSeekBarChangeListener {


    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

        onProgress?.invoke(progress)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }
}
