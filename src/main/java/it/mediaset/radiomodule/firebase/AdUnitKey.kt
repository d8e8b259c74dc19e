package it.mediaset.radiomodule.firebase

/** Ad slot kinds; [value] is the key into the remote "adv" ADUnitsID map. */
enum class AdUnitKey(val value: String) {
    other("other")
}
