package it.obvara.android.radio101.view

import android.content.Context
import android.graphics.Canvas
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image drawn slightly enlarged and shifted with the device tilt, while the sensor is
 * registered.
 */
class ParallaxImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), SensorEventListener {

    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
    private var tiltX = 0f
    private var tiltY = 0f
    private var rest: FloatArray? = null

    fun registerSensorManager() {
        rest = null
        sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let {
            sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_UI)
        }
    }

    fun unregisterSensorManager() {
        sensorManager?.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent) {
        // The tilt is taken from the position held when the sensor was registered, as a
        // fraction of g along each axis, from -1 to 1.
        val r = rest ?: event.values.copyOf().also { rest = it }
        tiltX = ((event.values[0] - r[0]) / SensorManager.GRAVITY_EARTH).coerceIn(-1f, 1f)
        tiltY = ((event.values[1] - r[1]) / SensorManager.GRAVITY_EARTH).coerceIn(-1f, 1f)
        invalidate()
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    override fun onDraw(canvas: Canvas) {
        // Enlarged by 2 * MARGIN around the centre, so a shift of up to MARGIN never shows an edge.
        val scale = 1 + 2 * MARGIN
        canvas.save()
        canvas.scale(scale, scale, width / 2f, height / 2f)
        canvas.translate(tiltX * MARGIN * width / scale, -tiltY * MARGIN * height / scale)
        super.onDraw(canvas)
        canvas.restore()
    }

    private companion object {
        const val MARGIN = 0.05f
    }
}
