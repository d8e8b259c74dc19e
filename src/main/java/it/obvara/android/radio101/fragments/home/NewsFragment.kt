/*
 * Shows news grouped by category, with a row of category selectors above a swipe-to-refresh list.
 * The base class runs loadFunction and passes its category list to update, which fills the
 * selector and saves the categories. A tap on a selector item or a pull-to-refresh calls
 * loadSection, which uses the matching category's link to fetch that category's news and puts it
 * in newsAdapter. Every request subscription goes into the base class's onCreateSubscriptions or
 * onStartSubscriptions.
 */
package it.obvara.android.radio101.fragments.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import it.obvara.android.radio101.R
import it.obvara.android.radio101.adapter.NewsAdapterNew
import it.obvara.android.radio101.databinding.FragmentSectionWithSelectorAndSwipeBinding
import it.obvara.android.radio101.view.LoadingBackFragment
import it.obvara.android.radio101.view.RoundedSelector
import it.obvara.android.radio101.view.setGone
import it.obvara.android.radio101.view.setVisibleOrGone
import it.obvara.android.radio101.util.ARG_HIDE_BACK
import it.mediaset.radiomodule.api.NewsCategory
import it.mediaset.radiomodule.api.NewsCategoryListResponse

class NewsFragment: LoadingBackFragment<NewsCategoryListResponse>() {

    private var _binding: FragmentSectionWithSelectorAndSwipeBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that span.
     */
    private val binding get() = _binding!!

    /**
     * Read once, from the arguments that new() sets; it is false when there are no arguments.
     */
    val hideBack: Boolean by lazy {
        arguments?.getBoolean(ARG_HIDE_BACK, false) ?: false
    }

    var newsAdapter: NewsAdapterNew? = null
    var selectorAdapter: RoundedSelector.RoundedItemsAdapter? = null
    var categories: List<NewsCategory>? = null
    private var sectionRequest: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentSectionWithSelectorAndSwipeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.buttonBack.setGone(hideBack)
        binding.textTitle.text = "NEWS"

        newsAdapter = NewsAdapterNew(app,true)
        // The adapter's favourites subscription goes into the same collection as this view's
        // section requests.
        onCreateSubscriptions.add(newsAdapter!!.favouritesSubscription)
        binding.recycler.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

        binding.recycler.adapter = newsAdapter

        // the listener keeps the selector of this view, not the current binding
        val selector = binding.selector
        // The click callback gets the index of the tapped item; it loads that section and scrolls
        // the selector to it.
        selectorAdapter = RoundedSelector.RoundedItemsAdapter(false, R.drawable.background_rounded_pink, {
            loadSection(it)
            selector.scrollToPosition(it)
        }, {})
        binding.selector.setVisibleOrGone(true)
        binding.selector.adapter = selectorAdapter

        swipeToRefresh?.setOnRefreshListener {
            // Reloads the category that is selected now, or index 0 if there is no selector
            // adapter.
            loadSection(selectorAdapter?.selectedItem ?: 0)
        }
    }

    private fun loadSection(section: Int) {
        // Uses _binding so that a call made when there is no view does nothing here instead of
        // throwing.
        _binding?.recycler?.scrollToPosition(0)

        // The section must be a valid index into categories. If categories or the link is null,
        // nothing loads and the loading state is left unchanged; a pull's spinner stops.
        categories?.get(section)?.link?.let {
            showLoading()

            // The request of a category chosen before is cancelled, so its late answer cannot
            // replace this one; the view's subscriptions end it with the view.
            sectionRequest?.dispose()
            sectionRequest = app.apiController.api.newsForCategoryLink(it)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The view is tracked before the content is checked, so an empty category is
                    // tracked too.
                    trackView(it.analyticsContext)
                    swipeToRefresh?.isRefreshing = false

                    // Elvis binds tighter than ==, so a null news list counts as zero items and
                    // shows the error.
                    if(it.news?.size ?: 0 == 0)
                        showError("Non ci sono news in questa categoria")
                    else
                    {
                        showData()
                        newsAdapter?.news = it.news
                    }
                }, {
                    swipeToRefresh?.isRefreshing = false
                    it.printStackTrace()
                    showError()
                })
                .also { request -> onCreateSubscriptions.add(request) }
        } ?: run { swipeToRefresh?.isRefreshing = false }
    }

    /**
     * Found through view on each read, so it is null when there is no view; that is why every use
     * is null-safe.
     */
    val swipeToRefresh: SwipeRefreshLayout?
        get() = view?.findViewById(R.id.swipeRefresh)

    override fun onStart() {
        super.onStart()
        // Each emission redraws the list; the subscription belongs to the started state.
        onStartSubscriptions.add(app.rtiSDKInitialized
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                newsAdapter?.notifyDataSetChanged()
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the binding so the fragment does not keep the destroyed view hierarchy.
        _binding = null
    }

    override fun loadFunction(): (() -> Observable<NewsCategoryListResponse>)? {
        return {
            // The request runs on the io scheduler and delivers its result on the main thread.
            app.apiController.api.newsCategories("ws_apps_101")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }

    override fun loadedFunction(): ((NewsCategoryListResponse) -> Unit)? {
        return ::update
    }

    fun update(resp: NewsCategoryListResponse) {
        this.categories = resp.categories
        // Null names become empty strings, so selector positions stay in line with the categories
        // indexes that loadSection uses.
        selectorAdapter?.values = resp.categories?.map { it.name ?: "" }
        selectorAdapter?.selectedItem = 0
    }

    companion object {
        /**
         * Keeps hideBack in the fragment arguments, which the framework restores when it recreates
         * the fragment.
         */
        fun new(hideBack: Boolean = false): NewsFragment {
            val fragment = NewsFragment()
            val bundle = Bundle()
            bundle.putBoolean(ARG_HIDE_BACK, hideBack)
            fragment.arguments = bundle
            return fragment
        }
    }
}
