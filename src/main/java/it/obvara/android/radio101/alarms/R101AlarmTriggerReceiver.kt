/*
 * Supplies the shared alarm trigger receiver with this station's name and its color and icon
 * resources.
 */
package it.obvara.android.radio101.alarms

import it.obvara.android.radio101.R
import it.mediaset.radiomodule.alarms.AlarmTriggerReceiver

class R101AlarmTriggerReceiver : AlarmTriggerReceiver("Radio 101", R.color.pinkish_red, R.drawable.notif_icon, R.mipmap.ic_launcher)
