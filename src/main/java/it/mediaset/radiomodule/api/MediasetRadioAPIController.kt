/*
 * Declares the station's HTTP endpoints for Retrofit and wraps them in a controller that adds the
 * app key. Building the controller makes no client; the first read of api builds Retrofit with the
 * shared gson, so responses and locally stored data use the same adapters. Each call returns an
 * RxJava 2 Observable, and the request runs only once it is subscribed. init zips the on-air and
 * schedule calls into one Init, and the short wrappers just pass the key along.
 */
package it.mediaset.radiomodule.api

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import okhttp3.OkHttpClient
import org.joda.time.DateTime
import org.joda.time.LocalTime
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The station's web API. Every call takes the app key except the news of a category, whose link
 * comes whole from [NewsCategory.link].
 */
interface MediasetRadioAPI {
    /**
     * n is how many of the latest songs come back.
     */
    @GET("onair")
    fun onAir(@Query("key") key: String, @Query("n") n: Int): Observable<OnAirResponse>

    @GET("palinsesto")
    fun palinsesto(@Query("key") key: String): Observable<PalinsenstoListResponse>

    @GET("programmi/dettaglio")
    fun dettaglioProgramma(@Query("key") key: String, @Query("id") idProgramma: String): Observable<DettaglioProgrammaResponse>

    @GET("repliche")
    fun repliche(@Query("key") key: String): Observable<ReplicheListResponse>

    @GET("repliche/programma")
    fun replica(@Query("key") key: String, @Query("slug") slug: String): Observable<ReplicaResponse>

    @GET("podcast")
    fun podcastList(@Query("key") key: String): Observable<PodcastAudioListResponse>

    /**
     * Retrofit leaves a null query value out of the URL, so a null slug sends no slug parameter.
     */
    @GET("podcast/episodi")
    fun podcastAudioList(@Query("key") key: String, @Query("slug") slug: String?): Observable<PodcastAudioResponse>

    @GET("classifiche")
    fun playlistList(@Query("key") key: String): Observable<PlaylistsResponse>

    /**
     * As with the slug, a null id leaves the id parameter out.
     */
    @GET("classifiche/brani")
    fun playlist(@Query("key") key: String, @Query("id") idClassifica: String?): Observable<PlaylistResponse>

    @GET("webradio")
    fun webRadioList(@Query("key") key: String): Observable<WebRadioListResponse>

    @GET("news/categorie")
    fun newsCategories(@Query("key") key: String): Observable<NewsCategoryListResponse>

    /**
     * An absolute link replaces the base URL entirely; a relative one is resolved against it.
     */
    @GET
    fun newsForCategoryLink(@Url link: String): Observable<NewsListResponse>

    /**
     * page and size page the list; the response's total lets the caller tell when the pages run
     * out.
     */
    @GET("gallerie")
    fun galleryList(@Query("key") key: String, @Query("page") page: Int, @Query("size") pageSize: Int): Observable<GalleryListResponse>

    @GET("gallerie/dettaglio")
    fun gallery(@Query("key") key: String, @Query("id") id: String): Observable<GalleryResponse>

    @GET("video")
    fun videoList(@Query("key") key: String, @Query("page") page: Int, @Query("size") pageSize: Int): Observable<VideoListResponse>

    @GET("video/dettaglio")
    fun video(@Query("key") key: String, @Query("id") id: String): Observable<VideoResponse>

    /**
     * These three POSTs send their fields as a form-encoded body and, unlike the GETs, carry no
     * app key.
     */
    @FormUrlEncoded
    @POST("notifiche/token")
    fun notificationCreateToken(@Field("token") token: String, @Field("platform") platform: String,
                                @Field("channel_id") channelId: String, @Field("app_id") appId: String): Observable<Unit>

    @FormUrlEncoded
    @POST("notifiche/preferenze")
    fun notificationPreferences(@Field("token") token: String, @Field("action") action: String,
                                @Field("type") type: String, @Field("id") id: String): Observable<Unit>

    @FormUrlEncoded
    @POST("notifiche/preferenze/pulisci")
    fun notificationPreferencesClean(@Field("token") token: String, @Field("type") type: String): Observable<Unit>
}

/**
 * Holds the client of the station's web API. It is built while the Application is constructed,
 * before it has a context, so the client and Gson are made on first use. The Java system property
 * `station.baseUrl`, when set, replaces [baseUrl].
 */
class MediasetRadioAPIController(context: Context, env: String, appId: String, appVersion: String,
                                 baseUrl: String, private val appKey: String) {

    /**
     * The pair of responses init emits once both calls have answered.
     */
    class Init(val onAir: OnAirResponse, val palinsesto: PalinsenstoListResponse)

    /**
     * Read once, at construction, so setting the property later changes nothing. Retrofit rejects
     * a base URL whose path does not end in '/', and since api is lazy that error appears on first
     * use.
     */
    private val baseUrl: String = System.getProperty("station.baseUrl") ?: baseUrl

    /**
     * Also stores schedule, alarms, alerts and favourites, so joda times are written as ISO text.
     */
    val gson: Gson by lazy {
        // nullSafe writes a JSON null for a null value and reads a null back without calling
        // parse. LocalTime(7, 0) is written as "07:00:00.000" and parsed back into the same time.
        GsonBuilder()
            .registerTypeAdapter(LocalTime::class.java, IsoAdapter(LocalTime::parse).nullSafe())
            .registerTypeAdapter(DateTime::class.java, IsoAdapter(DateTime::parse).nullSafe())
            .create()
    }

    /**
     * Built on the first access and then reused; lazy guards that first build so concurrent
     * callers get one instance.
     */
    val api: MediasetRadioAPI by lazy {
        Retrofit.Builder()
            .baseUrl(this.baseUrl)
            .client(OkHttpClient())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(MediasetRadioAPI::class.java)
    }

    /** The on-air data with its two latest songs, zipped with the weekly schedule. */
    fun init(): Observable<Init> =
        Observable.zip(api.onAir(appKey, 2), api.palinsesto(appKey), BiFunction { o: OnAirResponse, p: PalinsenstoListResponse -> Init(o, p) })

    /**
     * Each wrapper only adds appKey; a null slug or id is passed through.
     */
    fun podcastAudioList(slug: String?) = api.podcastAudioList(appKey, slug)
    fun playlistAudioList(id: String?) = api.playlist(appKey, id)
    fun webradioList() = api.webRadioList(appKey)
    fun replicheList() = api.repliche(appKey)
    fun podcastList() = api.podcastList(appKey)
    fun playlistList() = api.playlistList(appKey)

    /**
     * Works for any type whose toString gives text that parse accepts. A string parse rejects
     * throws, which fails the whole Gson read.
     */
    private class IsoAdapter<T>(val parse: (String) -> T) : TypeAdapter<T>() {
        override fun write(out: JsonWriter, value: T) {
            // Never reached with null, because nullSafe handles nulls before calling this.
            out.value(value.toString())
        }

        // A JSON number is also returned as text here.
        override fun read(reader: JsonReader): T = parse(reader.nextString())
    }
}
