package it.mediaset.radiomodule

import android.view.View
import com.google.android.material.snackbar.Snackbar
import io.reactivex.subjects.BehaviorSubject
import it.mediaset.radiomodule.api.Gallery
import it.mediaset.radiomodule.api.News
import it.mediaset.radiomodule.api.PodcastAudioStreaming
import it.mediaset.radiomodule.api.Programma
import it.mediaset.radiomodule.api.Replica
import it.mediaset.radiomodule.api.Video
import it.mediaset.radiomodule.application.RadioApplication

/**
 * The stored favourites (Gson, pref "favourites"). Concrete list types, so Gson rebuilds each kind.
 */
data class FavouritesData(
    val podcast: ArrayList<PodcastAudioStreaming> = ArrayList(),
    val repliche: ArrayList<Replica> = ArrayList(),
    val news: ArrayList<News> = ArrayList(),
    val gallerie: ArrayList<Gallery> = ArrayList(),
    val video: ArrayList<Video> = ArrayList(),
    val programmi: ArrayList<Programma> = ArrayList()
)

/**
 * The user's favourites. Each change is emitted on the observable, saved through
 * RadioApplication.saveFavourites and confirmed by a Snackbar with undo. The constructor touches no
 * context, because the Application builds one while it is constructed.
 */
class Favourites(
    private val snackbarColorRes: Int,
    private val observable: BehaviorSubject<Favourites>,
    private val data: FavouritesData = FavouritesData()
) {
    // Copies, so the lists the screens hold don't change before they are told.
    val podcast: List<PodcastAudioStreaming> get() = data.podcast.toList()
    val repliche: List<Replica> get() = data.repliche.toList()
    val news: List<News> get() = data.news.toList()
    val gallerie: List<Gallery> get() = data.gallerie.toList()
    val video: List<Video> get() = data.video.toList()
    val programmi: List<Programma> get() = data.programmi.toList()

    fun size(): Int = data.run { podcast.size + repliche.size + news.size + gallerie.size + video.size + programmi.size }

    fun toFavouriteData(): FavouritesData = data

    fun containsNews(id: Long?): Boolean = data.news.any { it.id == id }
    fun containsGallery(id: String?): Boolean = data.gallerie.any { it.id == id }
    fun containsVideo(id: String?): Boolean = data.video.any { it.id == id }
    fun containsProgramma(p: Programma): Boolean = data.programmi.any { it.id_programma == p.id_programma }
    fun containsPodcast(p: PodcastAudioStreaming): Boolean = data.podcast.any { it.musicId == p.musicId }
    fun containsReplica(r: Replica): Boolean = data.repliche.any { it.musicId == r.musicId }

    fun addOrRemove(view: View, item: News, add: Boolean) =
        change(view, item, add, true, { it.news }) { it.id == item.id }

    fun addOrRemove(view: View, item: Gallery, add: Boolean) =
        change(view, item, add, true, { it.gallerie }) { it.id == item.id }

    fun addOrRemove(view: View, item: Video, add: Boolean) =
        change(view, item, add, true, { it.video }) { it.id == item.id }

    fun addOrRemove(view: View, item: Programma, add: Boolean) =
        change(view, item, add, true, { it.programmi }) { it.id_programma == item.id_programma }

    fun addOrRemove(view: View, item: PodcastAudioStreaming, add: Boolean) =
        change(view, item, add, true, { it.podcast }) { it.musicId == item.musicId }

    fun addOrRemove(view: View, item: Replica, add: Boolean) =
        change(view, item, add, true, { it.repliche }) { it.musicId == item.musicId }

    /**
     * Removes the entries matching the item, then adds it first when add is true. Saving replaces
     * app.favourites (loadFavourites rebuilds it from the stored data), so the Snackbar's undo
     * makes the opposite change on the current app.favourites, without a Snackbar of its own.
     */
    private fun <T> change(
        view: View, item: T, add: Boolean, snackbar: Boolean,
        list: (FavouritesData) -> MutableList<T>, same: (T) -> Boolean
    ) {
        val app = view.context.applicationContext as RadioApplication
        val items = list(data)
        items.removeAll(same)
        if (add) items.add(0, item)
        observable.onNext(this)
        app.saveFavourites()
        if (snackbar) {
            Snackbar.make(view, if (add) "Aggiunto ai preferiti" else "Rimosso dai preferiti", 2000).apply {
                setActionTextColor(view.resources.getColor(snackbarColorRes))
                setAction("Annulla") { app.favourites.change(view, item, !add, false, list, same) }
                show()
            }
        }
    }
}
