package it.obvara.android.radio101.navigation

/**
 * sectionId picks the section; data stays null for plain section switches and for
 * goSectionAddEditSveglia and openMenuSong called with null.
 */
data class NavigationCommand<T> (val sectionId: Int, // from R.id
                                 val data: T? = null) // news, media item, etc.
