/*
 * Turns navigation requests from anywhere in the app into NavigationCommand values pushed to the
 * application's observableNavigationCommand, so whatever listens there decides how to switch
 * sections. Each function pairs one R.id section with an optional payload, such as a news item, a
 * program, an alarm, or a podcast slug and name. The send is the same cast-then-onNext call in
 * every function, so adding a section means adding one more function with the same shape. Callers
 * must pass the running application object, and it must be an R101RadioApplication.
 */
package it.obvara.android.radio101.navigation

import it.obvara.android.radio101.R
import it.obvara.android.radio101.application.R101RadioApplication
import it.mediaset.radiomodule.alarms.Alarm
import it.mediaset.radiomodule.api.MediaItem
import it.mediaset.radiomodule.api.News
import it.mediaset.radiomodule.api.PlaylistItem
import it.mediaset.radiomodule.api.Programma
import it.mediaset.radiomodule.api.ProgrammaReplica
import it.mediaset.radiomodule.api.Song
import it.mediaset.radiomodule.application.RadioApplication

/**
 * Has no state or members of its own; every entry point lives in the nested object, so calls read
 * NavigationManager.that.goSection(...) without creating an instance.
 */
class NavigationManager {

    /**
     * Every function casts the given application with as, so a RadioApplication that is not an
     * R101RadioApplication throws ClassCastException before anything is sent. The command's
     * generic type is erased at run time, so listeners can only tell payloads apart by section id
     * and by checking the data's class; this matters for sectionReplicheProgramma, which gets
     * either a ProgrammaReplica or a String id from the two overloads. Payloads may be null:
     * goSectionAddEditSveglia, openMenuSong and the String overload accept nullable values, and
     * section-only functions leave data at its null default.
     */
    object that {

        /**
         * Simple section navigation, no data passed
         */
        fun goSection(application: RadioApplication, sectionId: Int) {
            (application as R101RadioApplication).observableNavigationCommand.onNext(
                NavigationCommand<Any>(sectionId)
            )
        }

        /**
         * Navigation to the Sleep Time section
         */
        fun goSectionSleepTime(application: RadioApplication) {
            (application as R101RadioApplication).observableNavigationCommand.onNext(
                NavigationCommand<Any>(R.id.sectionSleepTime)
            )
        }


        /**
         * [ProgrammaReplica] passed to section
         */
        fun goSectionReplicheDelProgramma(application: RadioApplication, programmaReplica: ProgrammaReplica) {
            (application as R101RadioApplication).observableNavigationCommand.onNext(
                NavigationCommand<ProgrammaReplica>(
                    R.id.sectionReplicheProgramma,
                    programmaReplica
                )
            )
        }

        /**
         * [String] id of the program passed to section
         */
        fun goSectionReplicheDelProgramma(application: RadioApplication, programmaId: String?) {
            (application as R101RadioApplication).observableNavigationCommand.onNext(
                NavigationCommand<String>(R.id.sectionReplicheProgramma, programmaId)
            )
        }

        /**
         * [PlaylistItem] passed to section
         */
        fun goSectionPlaylistItems(application: RadioApplication, playlistItem: PlaylistItem) {
            (application as R101RadioApplication).observableNavigationCommand.onNext(
                NavigationCommand<PlaylistItem>(
                    R.id.sectionPlaylistItems,
                    playlistItem
                )
            )
        }

        /**
         * Podcast slug and name passed to section as a [Pair]
         */
        fun goSectionPodcastAudio(application: RadioApplication, podcastSlug: String?, podcastName: String?) {
            (application as R101RadioApplication).observableNavigationCommand.onNext(
                NavigationCommand<Pair<String?, String?>>(
                    R.id.sectionPodcastAudio,
                    Pair(podcastSlug, podcastName)
                )
            )
        }

        /**
         * [News] passed to section
         */
        fun goSectionNewsDettaglio(application: RadioApplication, news: News) {
            (application as R101RadioApplication).observableNavigationCommand.onNext(
                NavigationCommand<News>(
                    R.id.sectionNewsDettaglio,
                    news
                )
            )
        }

        /**
         * [MediaItem] passed to section
         */
        fun goSectionMediaDettaglio(application: RadioApplication, media: MediaItem) {
            (application as R101RadioApplication).observableNavigationCommand.onNext(
                NavigationCommand<MediaItem>(
                    R.id.sectionMediaDettaglio,
                    media
                )
            )
        }

        /**
         * [Programma] passed to section
         */
        fun goSectionPalinsenstoDettaglio(application: RadioApplication, programma: Programma) {
            (application as R101RadioApplication).observableNavigationCommand.onNext(
                NavigationCommand<Programma>(
                    R.id.sectionPalinsestoDettaglio,
                    programma
                )
            )
        }

        /**
         * [Alarm] passed to section
         */
        fun goSectionAddEditSveglia(application: RadioApplication, sveglia: Alarm?) {
            (application as R101RadioApplication).observableNavigationCommand.onNext(
                NavigationCommand<Alarm>(
                    R.id.sectionAddEditSveglia,
                    sveglia
                )
            )
        }

        /**
         * [Song] passed to section
         */
        fun openMenuSong(application: RadioApplication, song: Song?) {
            (application as R101RadioApplication).observableNavigationCommand.onNext(
                NavigationCommand<Song>(
                    R.id.sectionMenuSongDetailOpen,
                    song
                )
            )
        }

        /**
         * Navigation to the R101TV section
         */
        fun openR101Tv(application: RadioApplication) {
            (application as R101RadioApplication).observableNavigationCommand.onNext(
                NavigationCommand<Any>(R.id.sectionMenuR101Tv)
            )
        }

        /**
         * Navigation to the SMS section
         */
        fun sendSms(application: RadioApplication) {
            (application as R101RadioApplication).observableNavigationCommand.onNext(
                NavigationCommand<Any>(R.id.sectionSmsDiretta)
            )
        }
    }
}
