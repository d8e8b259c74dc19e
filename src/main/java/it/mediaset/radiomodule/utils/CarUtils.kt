/*
 * Runs a block only when no car connection is reported. From API 23 it waits for the first value
 * of CarConnection's type LiveData, and on older versions it runs the block at once.
 */
package it.mediaset.radiomodule.utils

import android.content.Context
import android.os.Build
import android.util.Log

import androidx.car.app.connection.CarConnection
import androidx.lifecycle.Observer

class CarUtils {
  companion object {
    fun launchIfNotConnected(context: Context, block: () -> Unit) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val carConnection = CarConnection(context)
        carConnection.type.observeForever(object : Observer<Int> {
          override fun onChanged(status: Int) {
            Log.d("CAR", "Connected : $status")
            if (status == CarConnection.CONNECTION_TYPE_NOT_CONNECTED) block()
            // Removing itself after the first value means the block runs at most once, and not at
            // all if that value is a connected type.
            carConnection.type.removeObserver(this)
          }
        })
      } else {
        block()
      }
    }
  }
}
