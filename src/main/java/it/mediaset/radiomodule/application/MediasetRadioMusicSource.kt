/*
 * Turns responses from the radio API controller into media-browser items and keeps their metadata,
 * transmissions, parent links and analytics contexts in in-memory maps keyed by MusicId. load
 * reads the type of the parent id and acts on it. Folder ids either build the root menu or fetch a
 * list on the io scheduler. Podcast and playlist ids fetch their children, while replica ids are
 * built from programmes cached by an earlier repliche list. Lookups such as findMetadata and
 * findParentAnalyticsContext only find what an earlier load or manageResponse call stored, so
 * browsing has to come before playback lookups.
 */
package it.mediaset.radiomodule.application

import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat

import io.reactivex.schedulers.Schedulers

import it.mediaset.radiomodule.api.AnalyticsContext
import it.mediaset.radiomodule.api.MediasetRadioAPIController
import it.mediaset.radiomodule.api.OnAir
import it.mediaset.radiomodule.api.Playlist
import it.mediaset.radiomodule.api.PlaylistItem
import it.mediaset.radiomodule.api.PlaylistResponse
import it.mediaset.radiomodule.api.PlaylistsResponse
import it.mediaset.radiomodule.api.PodcastAudioListResponse
import it.mediaset.radiomodule.api.PodcastAudioResponse
import it.mediaset.radiomodule.api.PodcastAudioStreaming
import it.mediaset.radiomodule.api.ProgrammaReplica
import it.mediaset.radiomodule.api.Radio
import it.mediaset.radiomodule.api.Replica
import it.mediaset.radiomodule.api.ReplicaResponse
import it.mediaset.radiomodule.api.ReplicheListResponse
import it.mediaset.radiomodule.api.Trasmissione
import it.mediaset.radiomodule.api.WebRadioListResponse
import it.mediaset.radiomodule.service.MusicSource

/**
 * Each non-null label adds one entry to the root menu, and a null label hides that entry.
 * direttaTitle and direttaSubTitle become the title and artist of the on-air track's metadata.
 */
class MediasetRadioMusicSource(val radioApplication: RadioApplication,
                               val apiController: MediasetRadioAPIController,
                               val direttaTitle: String? = null,
                               val direttaSubTitle: String? = null,
                               val onAirLabel: String? = null,
                               val webRadioLabel: String? = null,
                               val podcastLabel: String? = null,
                               val replicheLabel: String? = null,
                               val playlistLabel: String? = null) : MusicSource {
    /**
     * Item ids for the FOLDER type. load answers null for the empty root, does nothing for the
     * reserved id, and runs a fetch or builds the menu for each of the others.
     */
    companion object {
        private const val MY_MEDIA_FOLDER_RESERVED = "0"
        private const val MY_MEDIA_FOLDER_ROOT_ID = "-1"
        private const val MY_MEDIA_FOLDER_ROOT_EMPTY_ID = "-2"

        private const val MY_MEDIA_FOLDER_PODCAST_ID = "1"
        private const val MY_MEDIA_FOLDER_WEBRADIO_ID = "2"
        private const val MY_MEDIA_FOLDER_REPLICHE_ID = "3"
        private const val MY_MEDIA_FOLDER_PLAYLIST_ID = "4"
    }

    /**
     * Set by the init request in load and by manageResponse(Init). Once it is non-null, the root
     * menu is built from it with no further network request.
     */
    var initializationData: MediasetRadioAPIController.Init? = null

    /**
     * load answers null for this folder, so a browser given this root sees no children.
     */
    override val MEDIA_EMPTY_ROOT_ID: String
        get() = MusicId(MusicType.FOLDER, MY_MEDIA_FOLDER_ROOT_EMPTY_ID).toString()
    override val MEDIA_ROOT_ID: String
        get() = MusicId(MusicType.FOLDER, MY_MEDIA_FOLDER_ROOT_ID).toString()

    /**
     * Maps a plain url to its decorated form. A null decoratedUrl leaves any earlier entry as it
     * is, and decorated falls back to the url itself. For example, after decorate("u", null) a
     * call to decorated("u") returns "u".
     */
    val decorated : MutableMap<String, String> = mutableMapOf()
    override fun decorate(url: String, decoratedUrl: String?) {
        decoratedUrl?.let { decorated[url] = it }
    }

    override fun decorated(url: String): String {
        return decorated[url] ?: url
    }

    /**
     * An id that MusicId.from cannot parse has a null type and so counts as having no ads.
     */
    override fun hasAds(mediaId: String): Boolean {
        val mid = MusicId.from(mediaId)
        return when (mid?.type) {
            MusicType.ONAIR, MusicType.WEBRADIO_AUDIO, MusicType.PODCAST_AUDIO, MusicType.REPLICA_AUDIO -> true
            else -> false
        }
    }

    // MusicId -> Parent MusicId
    val parents : MutableMap<MusicId, MusicId> = mutableMapOf()

    // MusicId -> Track Metadata
    val single : MutableMap<MusicId, MediaMetadataCompat> = mutableMapOf()
    /**
     * Filled next to single by each manage method whose item carries a transmission. It is read
     * through findTransmission.
     */
    val trasmissioni : MutableMap<MusicId, Trasmissione> = mutableMapOf()

    // Parent MusicId -> List of children metadata
    val playlist : MutableMap<MusicId, List<MediaMetadataCompat>> = mutableMapOf()

    // MusicId -> Programma Replica
    val repliche : MutableMap<MusicId, ProgrammaReplica> = mutableMapOf()

    /**
     * Maps each track id of a playlist to the whole Playlist it came from. Only managePlaylist
     * writes it.
     */
    val playlists : MutableMap<MusicId, Playlist> = mutableMapOf()
    override fun playlist(mediaId: String): List<MediaMetadataCompat>? {
        return null
    }

    /**
     * A null or blank id returns null without parsing. Other ids only find metadata stored earlier
     * by a manage method.
     */
    override fun findMetadata(mediaId: String?): MediaMetadataCompat? {
        return if (!mediaId.isNullOrBlank()) single[MusicId.from(mediaId)] else null
    }

    override fun findTransmission(mediaId: String?): Trasmissione? {
        return if (!mediaId.isNullOrBlank()) trasmissioni[MusicId.from(mediaId)] else null
    }

    fun findPlaylist(mediaId: String?): Playlist? {
        return if (!mediaId.isNullOrBlank()) playlists[MusicId.from(mediaId)] else null
    }

    /**
     * Values may be null. List responses overwrite the entries of their items. The nested manage
     * methods only fill an entry that is absent or null, so a context set earlier by a more direct
     * response is kept.
     */
    val parentAnalyticsContexts  : MutableMap<MusicId, AnalyticsContext?> = mutableMapOf()

    /**
     * Builds the menu in a fixed order: on-air, podcast, web radio, repliche, playlist. Only
     * on-air is playable, and the rest are browsable folders. For example, with only podcastLabel
     * and playlistLabel set, whenReady gets two browsable items.
     */
    fun loadRoot(parentMusicId: MusicId, init: MediasetRadioAPIController.Init, whenReady: (List<MediaItem>?) -> Unit) {
        val mediaItems = mutableListOf<MediaItem>()

        val podcastMusicId = MusicId(MusicType.FOLDER, MY_MEDIA_FOLDER_PODCAST_ID)
        val webradioMusicId = MusicId(MusicType.FOLDER, MY_MEDIA_FOLDER_WEBRADIO_ID)
        val replicheMusicId = MusicId(MusicType.FOLDER, MY_MEDIA_FOLDER_REPLICHE_ID)
        val playlistMusicId = MusicId(MusicType.FOLDER, MY_MEDIA_FOLDER_PLAYLIST_ID)
        if (onAirLabel != null) {
            val onAirMusicId = MusicId(MusicType.ONAIR)
            val desc = MediaDescriptionCompat.Builder()
                    .setTitle(onAirLabel)
                    .setMediaId(onAirMusicId.toString())
                    .build()
            mediaItems.add(MediaItem(desc, MediaItem.FLAG_PLAYABLE))
            // The on-air metadata and context are stored only when the on-air entry is shown.
            // Without onAirLabel, findMetadata for the ONAIR id stays empty after the root loads.
            manageResponse(init)
        }
        if (podcastLabel != null) {
            mediaItems.add(MediaItem(MediaDescriptionCompat.Builder()
                    .setTitle(podcastLabel)
                    .setMediaId(podcastMusicId.toString())
                    .build(), MediaItem.FLAG_BROWSABLE))
        }
        if (webRadioLabel != null) {
            mediaItems.add(MediaItem(MediaDescriptionCompat.Builder()
                    .setTitle(webRadioLabel)
                    .setMediaId(webradioMusicId.toString())
                    .build(), MediaItem.FLAG_BROWSABLE))
        }
        if (replicheLabel != null) {
            mediaItems.add(MediaItem(MediaDescriptionCompat.Builder()
                    .setTitle(replicheLabel)
                    .setMediaId(replicheMusicId.toString())
                    .build(), MediaItem.FLAG_BROWSABLE))
        }
        if (playlistLabel != null) {
            mediaItems.add(MediaItem(MediaDescriptionCompat.Builder()
                    .setTitle(playlistLabel)
                    .setMediaId(playlistMusicId.toString())
                    .build(), MediaItem.FLAG_BROWSABLE))
        }
        // Runs on the caller's thread when init data was cached, or on the io thread when it is
        // reached from the init callback.
        whenReady(mediaItems)
    }

    /**
     * If the parent id does not parse, the method returns without calling whenReady at all. The
     * ONAIR type and the reserved folder also return without calling it. Every other path calls it
     * once, with null on failure.
     */
    override fun load(parentMediaId: String, whenReady: (List<MediaItem>?) -> Unit) {
        val parentMusicId = MusicId.from(parentMediaId) ?: return
        when(parentMusicId.type) {
            // Work is subscribed on the io scheduler and no observer scheduler is set here. A
            // failed request calls whenReady with null.
            MusicType.PODCAST -> apiController.podcastAudioList(parentMusicId.itemId).subscribeOn(Schedulers.io()).subscribe({ rl ->
                whenReady(manageResponse(rl)?.map { it.mediaItem })
            }, {
                whenReady(null)
            })
            // Runs synchronously, from the programme stored by manageRepliche during the repliche
            // folder load. If no programme was stored for this id, manageReplica returns null and
            // so does the callback.
            MusicType.REPLICA -> whenReady(manageReplica(repliche[parentMusicId], parentAnalyticsContexts[parentMusicId])?.map { it.mediaItem })
            // The playlist response goes through managePlaylist, which links each track to this
            // playlist id.
            MusicType.PLAYLIST -> apiController.playlistAudioList(parentMusicId.itemId).subscribeOn(Schedulers.io()).subscribe({ rl ->
                val musicItems = manageResponse(rl).map { it.mediaItem }
                whenReady(musicItems)
            }, {
                whenReady(null)
            })

            MusicType.FOLDER -> {

                when(parentMusicId.itemId) {
                    MY_MEDIA_FOLDER_ROOT_ID -> {
                        val data = initializationData
                        if (data == null) {
                            // On success, the data is stored and passed to the application before
                            // the menu is built. An error gives the callback null.
                            apiController.init().subscribeOn(Schedulers.io()).subscribe({ data ->
                                initializationData = data
                                radioApplication.updateInitData(data)
                                loadRoot(parentMusicId, data, whenReady)
                            }, {
                                whenReady(null)
                            })
                        } else {
                            loadRoot(parentMusicId, data, whenReady)
                        }
                    }
                    MY_MEDIA_FOLDER_WEBRADIO_ID -> {
                        apiController.webradioList().subscribeOn(Schedulers.io()).subscribe({ rl ->
                        whenReady(manageResponse(rl).map { it.mediaItem })
                        }, {
                            whenReady(null)
                        })
                    }
                    MY_MEDIA_FOLDER_REPLICHE_ID -> {
                        apiController.replicheList().subscribeOn(Schedulers.io()).subscribe({ rl ->
                            whenReady(manageResponse(rl).map { it.mediaItem })
                        }, {
                            whenReady(null)
                        })
                    }
                    MY_MEDIA_FOLDER_PODCAST_ID -> apiController.podcastList().subscribeOn(Schedulers.io()).subscribe({ rl ->
                        whenReady(manageResponse(rl).map { it.mediaItem })
                    }, {
                        whenReady(null)
                    })
                    MY_MEDIA_FOLDER_PLAYLIST_ID -> apiController.playlistList().subscribeOn(Schedulers.io()).subscribe({ rl ->
                        whenReady(manageResponse(rl).map { it.mediaItem })
                    }, {
                        whenReady(null)
                    })
                    MY_MEDIA_FOLDER_ROOT_EMPTY_ID -> whenReady(null)
                    MY_MEDIA_FOLDER_RESERVED -> {
                    }
                }
            }
            MusicType.ONAIR -> {

            }
            else -> whenReady(null)
        }
    }

    override fun isRadio(mediaId: String): Boolean {
        val mid = MusicId.from(mediaId)
        return (mid?.type == MusicType.ONAIR || mid?.type == MusicType.WEBRADIO_AUDIO)
    }

    override fun isPlaylist(mediaId: String): Boolean {
        val mid = MusicId.from(mediaId)
        return (mid?.type == MusicType.PLAYLIST_AUDIO)
    }

    override fun findParentAnalyticsContext(mediaId: String?): AnalyticsContext? {
        return if (!mediaId.isNullOrBlank()) parentAnalyticsContexts[MusicId.from(mediaId)] else null
    }

    /**
     * Only the first on-air entry is used. An empty onair list stores on-air metadata with a null
     * stream URI.
     */
    fun manageResponse(resp: MediasetRadioAPIController.Init) {
        initializationData = resp
        val onAir: OnAir? = resp.onAir.onair.firstOrNull()
        manageOnAir(onAir?.stream_android, resp.onAir.analyticsContext)
    }

    private fun manageOnAir(streaming: String?, analyticsContext: AnalyticsContext?) {
        val onAirMusicId = MusicId(MusicType.ONAIR)
        val metadata = MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, streaming)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, direttaSubTitle)
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, direttaTitle)
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, onAirMusicId.toString()).build()
        single[onAirMusicId] = metadata
        // The copy has its type set to "live", and the response's context object is left as it
        // was. A null context stores null.
        parentAnalyticsContexts[onAirMusicId] = analyticsContext?.copy(type = "live")
    }

    /**
     * Every podcast gets the response's context, replacing any earlier one.
     */
    fun manageResponse(resp: PodcastAudioListResponse): List<MusicItem> {
        val items = podcastsToMusicItems(resp.podcast_audio)
        items.forEach {
            parentAnalyticsContexts[it.mid] = resp.analyticsContext
        }
        return items
    }

    /**
     * Returns null when the response has no podcast or the podcast has no musicId. Otherwise each
     * episode is linked to the podcast, and the podcast's child metadata list is stored under the
     * podcast id.
     */
    fun manageResponse(resp: PodcastAudioResponse): List<MusicItem>? {
        val podcast = resp.podcast_audio
        val parentMid = podcast?.musicId
        if (podcast != null && parentMid != null) {
            val items = podcastAudiosToMusicItems(podcast.podcasts, podcast)
            // Items without metadata are dropped here. The list stored in playlist can therefore
            // be shorter than the returned items.
            val mediaMetadata = items.map { it.metadataItem }.filterNotNull()
            items.forEach {
                parents[it.mid] = parentMid
                it.metadataItem?.let { single[it.mid] = it }
                it.transmission?.let { trasmissioni[it.mid] = it}
                parentAnalyticsContexts[it.mid] = resp.analyticsContext
            }
            playlist[parentMid] = mediaMetadata
            parentAnalyticsContexts[parentMid] = resp.analyticsContext
            return items
        }
        return null
    }

    /**
     * Unlike the response variant, this creates no parent links and no child list. It only fills
     * contexts that are still missing.
     */
    fun managePodcasts(podcasts: List<PodcastAudioStreaming>?, parentAnalyticsContext: AnalyticsContext?): List<MusicItem>? {
        if (podcasts != null) {
            val items = podcastAudiosToMusicItems(podcasts, null)
            items.forEach {
                it.metadataItem?.let { single[it.mid] = it }
                it.transmission?.let { trasmissioni[it.mid] = it}
                if (parentAnalyticsContexts[it.mid] == null) {
                    parentAnalyticsContexts[it.mid] = parentAnalyticsContext
                }
            }
            return items
        }
        return null
    }


    /**
     * manageRepliche first fills only missing contexts, and then this loop overwrites all of them.
     * For example, an item holding context A in a response with context B ends with B.
     */
    fun manageResponse(resp: ReplicheListResponse): List<MusicItem> {
        val items = manageRepliche(resp.repliche, resp.analyticsContext)
        items.forEach {
            parentAnalyticsContexts[it.mid] = resp.analyticsContext
        }
        return items
    }

    fun manageResponse(resp: PlaylistsResponse): List<MusicItem> {
        val items = managePlaylists(resp.classifiche, resp.analyticsContext)
        items.forEach {
            parentAnalyticsContexts[it.mid] = resp.analyticsContext
        }
        return items
    }

    fun manageResponse(resp: PlaylistResponse): List<MusicItem> {
        val items = managePlaylist(resp.classifica, resp.analyticsContext)
        items.forEach {
            parentAnalyticsContexts[it.mid] = resp.analyticsContext
        }
        return items
    }

    fun manageRepliche(rl: List<ProgrammaReplica>?, parentContext: AnalyticsContext?): List<MusicItem> {
        val items = replicheToMusicItems(rl)
        items.forEach {
            // The cast throws a ClassCastException if an item's data is not a ProgrammaReplica.
            // The stored programme is what load later uses for the REPLICA type.
            repliche[it.mid] = it.data as ProgrammaReplica
            if (parentAnalyticsContexts[it.mid] == null) {
                parentAnalyticsContexts[it.mid] = parentContext
            }
        }
        return items
    }

    /**
     * Only the analytics contexts are cached here. The items are returned for the folder listing,
     * and tracks are stored when a single playlist is loaded.
     */
    fun managePlaylists(rl: List<PlaylistItem>?, parentAnalyticsContext: AnalyticsContext?): List<MusicItem> {
        val items = playlistToMusicItems(rl)
        items.forEach {
            if (parentAnalyticsContexts[it.mid] == null) {
                parentAnalyticsContexts[it.mid] = parentAnalyticsContext
            }
        }
        return items
    }

    /**
     * If the caller passes no context, the method falls back to the one stored for the playlist
     * id, for example by managePlaylists during the folder listing. A playlist without an id still
     * returns its items but caches nothing.
     */
    fun managePlaylist(pl: Playlist?, parentContext: AnalyticsContext?): List<MusicItem> {
        var parentAnalyticsContext = parentContext
        val items = playlistAudiosToMusicItems(pl?.brani, pl)
        if (pl?.id != null) {
            val parentMid = MusicId(MusicType.PLAYLIST, pl.id)
            if (parentAnalyticsContext == null)
                parentAnalyticsContext = parentAnalyticsContexts[parentMid]
            items.forEach {
                parents[it.mid] = parentMid
                playlists[it.mid] = pl
                it.metadataItem?.let { single[it.mid] = it }
                it.transmission?.let { trasmissioni[it.mid] = it}
                if (parentAnalyticsContexts[it.mid] == null) {
                    parentAnalyticsContexts[it.mid] = parentAnalyticsContext
                }
            }
            val mediaMetadata = items.map { it.metadataItem }.filterNotNull()
            playlist[parentMid] = mediaMetadata
            // Writes the playlist's own context, which may be the one just read back from the same
            // key.
            parentAnalyticsContexts[parentMid] = parentAnalyticsContext
        }
        return items
    }

    /**
     * Uses the first element of replica, or the first of repliche if that is null or empty. When
     * both are missing, manageReplica gets null and returns null.
     */
    fun manageResponse(resp: ReplicaResponse): List<MusicItem>? {
        val replica = resp.replica?.getOrNull(0) ?: resp.repliche?.getOrNull(0)
        return manageReplica(replica, resp.analyticsContext)
    }

    /**
     * Music-star radios come first, then the channel radios, appended into one list. Every radio
     * gets the response's context, replacing any earlier one.
     */
    fun manageResponse(resp: WebRadioListResponse): List<MusicItem> {
        val allData = mutableListOf<MusicItem>()
        radiosToMusicItems(allData, resp.webradios?.musicStar)
        radiosToMusicItems(allData, resp.webradios?.webradioChannel)
        allData.forEach {
            it.metadataItem?.let { single[it.mid] = it }
            it.transmission?.let { trasmissioni[it.mid] = it}
            parentAnalyticsContexts[it.mid] = resp.analyticsContext
        }
        return allData
    }

    /**
     * An on-air radio replaces the shared ONAIR metadata using its Android stream. Any other radio
     * is cached under its own id. If radioToMusicItem gives null, nothing is stored.
     */
    fun manageRadio(resp: Radio?) {
        radioToMusicItem(resp)?.let {
            if (resp?.isOnAirRadio == true) {
                manageOnAir(resp.streaming?.android, resp.analyticsContext)
            } else {
                it.metadataItem?.let { single[it.mid] = it }
                it.transmission?.let { trasmissioni[it.mid] = it}
                parentAnalyticsContexts[it.mid] = resp?.analyticsContext
            }
        }
    }

    fun manageReplica(replica: ProgrammaReplica?, parentContext: AnalyticsContext?): List<MusicItem>? {
        val parentId: MusicId? = replica?.musicId
        // With no context passed in, the method uses the one stored for the programme id, such as
        // the one manageRepliche set during the list load.
        val parentAnalyticsContext = parentContext ?: parentAnalyticsContexts[replica?.musicId]
        if (replica != null && parentId != null) {
            val items = replicaToMusicItems(replica.repliche, replica)
            val mediaMetadata = items.map { it.metadataItem }.filterNotNull()
            items.forEach {
                parents[it.mid] = parentId
                it.metadataItem?.let { single[it.mid] = it }
                it.transmission?.let { trasmissioni[it.mid] = it}
                if (parentAnalyticsContexts[it.mid] == null) {
                    parentAnalyticsContexts[it.mid] = parentAnalyticsContext
                }
            }
            // Unlike the podcast path, no context is written for the parent id itself. Only its
            // child metadata list is stored.
            playlist[parentId] = mediaMetadata
            return items
        }
        return null
    }

    /**
     * Caches the metadata, transmissions and missing contexts of bare replica audios, with no
     * parent links and no child list. Returns null only when the list is null.
     */
    fun manageReplicheAudio(repliche: List<Replica>?, parentContext: AnalyticsContext?): List<MusicItem>? {
        if (repliche != null) {
            val items = replicaToMusicItems(repliche, null)
            val mediaMetadata = items.map { it.metadataItem }.filterNotNull()
            items.forEach {
                it.metadataItem?.let { single[it.mid] = it}
                it.transmission?.let { trasmissioni[it.mid] = it}
                if (parentAnalyticsContexts[it.mid] == null) {
                    parentAnalyticsContexts[it.mid] = parentContext
                }
            }
            return items
        }
        return null
    }
}
