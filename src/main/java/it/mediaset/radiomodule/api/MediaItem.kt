/*
 * Adapts galleries, videos and news, which the station sends with different field names, to one
 * read-only view so lists and the detail screen can treat them alike. Each class maps its own
 * fields onto the gallery properties by plain getters. Video and News have a single image, so they
 * turn it into a one-element list.
 */
package it.mediaset.radiomodule.api

import java.io.Serializable

/** A photo gallery, a video or a news item, as the media lists and the detail show it. */
interface MediaItem : Serializable {
    /**
     * Every property may be null, because each backing field defaults to null when the JSON omits
     * it.
     */
    val galleryId: String?
    val galleryThumb: String?
    val galleryThumbs: List<String>?
    val galleryDate: String?
    val galleryTitle: String?
    val galleryType: String?
    val galleryDescription: String?
}

data class Gallery(val id: String? = null, val titolo: String? = null, val data: String? = null, val descrizione: String? = null,
                   val categoria: String? = null, val thumb: String? = null, val immagini: List<String>? = null) : MediaItem {
    override val galleryId get() = id
    override val galleryThumb get() = thumb
    /**
     * Passed through as sent, so unlike Video and News this list itself can be null.
     */
    override val galleryThumbs get() = immagini
    override val galleryDate get() = data
    override val galleryTitle get() = titolo
    override val galleryType get() = categoria
    override val galleryDescription get() = descrizione
}

data class Video(val id: String? = null, val titolo: String? = null, val data: String? = null, val descrizione: String? = null,
                 val categoria: String? = null, val thumb: String? = null, val file_video: String? = null) : MediaItem {
    override val galleryId get() = id
    override val galleryThumb get() = thumb
    /**
     * A null thumb gives an empty list, otherwise a list of exactly that thumb.
     */
    override val galleryThumbs get() = listOfNotNull(thumb)
    override val galleryDate get() = data
    override val galleryTitle get() = titolo
    override val galleryType get() = categoria
    override val galleryDescription get() = descrizione
}

data class News(val id: Long? = null, val titolo: String? = null, val sottotitolo: String? = null, val descrizione: String? = null,
                val data: String? = null, val sezione: String? = null, val link: String? = null,
                val image: Immagine? = null) : MediaItem {
    /**
     * The numeric id becomes text; a missing id stays null.
     */
    override val galleryId get() = id?.toString()
    /**
     * With no context Immagine.get assumes density 2, so large wins: small "s", large "l" gives
     * "l"; small "s", large null gives "s".
     */
    override val galleryThumb get() = image?.get(null)
    override val galleryThumbs get() = listOfNotNull(galleryThumb)
    override val galleryDate get() = data
    override val galleryTitle get() = titolo
    /**
     * The news section stands in as the item's type.
     */
    override val galleryType get() = sezione
    override val galleryDescription get() = descrizione
}

data class NewsCategory(val name: String? = null, val link: String? = null)
