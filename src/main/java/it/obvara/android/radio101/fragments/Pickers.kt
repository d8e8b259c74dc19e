/*
 * Shared fragment tag for the time picker dialog.
 */
package it.obvara.android.radio101.fragments

const val TIME_PICKER_TAG = "TimePickerFragment"
