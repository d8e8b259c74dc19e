/*
 * Shows news on the home screen in two stages. First, loadFunction fetches the category list and
 * loadedFunction passes it to update, which stores the categories and fills the selector. After
 * that, tapping a selector entry or pulling to refresh calls loadSection. It fetches that
 * category's news by its link and fills the recycler through NewsAdapterNew. The categories field
 * is the state they share: loadSection reads the link at the chosen index, so nothing loads until
 * update has run. At most one section request is kept live in sectionRequest.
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
import it.mediaset.radiomodule.api.NewsCategory
import it.mediaset.radiomodule.api.NewsCategoryListResponse

class NewsInHomeFragment: LoadingBackFragment<NewsCategoryListResponse>() {

    private var _binding: FragmentSectionWithSelectorAndSwipeBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so code that can run later, such
     * as loadSection's callbacks, uses _binding or getSwipeToRefresh instead.
     */
    private val binding get() = _binding!!

    /**
     * Read once from the arguments set by new; a fragment built without arguments falls back to
     * false.
     */
    val hideBack: Boolean by lazy {
        arguments?.getBoolean(ARG_HIDE_BACK) ?: false
    }

    var newsAdapter: NewsAdapterNew? = null
    var selectorAdapter: RoundedSelector.RoundedItemsAdapter? = null
    var categories: List<NewsCategory>? = null
    private var sectionRequest: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentSectionWithSelectorAndSwipeBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Looks the layout up through the fragment's view, so it returns null once the view is gone
     * instead of throwing like binding.
     */
    fun getSwipeToRefresh(): SwipeRefreshLayout? {
        return view?.findViewById(R.id.swipeRefresh)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.buttonBack.setGone(hideBack)
        binding.textTitle.text = "NEWS"

        newsAdapter = NewsAdapterNew(app, true)
        // The adapter's favourites subscription goes into onCreateSubscriptions, so it is ended
        // together with the other subscriptions kept there.
        onCreateSubscriptions.add(newsAdapter!!.favouritesSubscription)
        binding.recycler.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding.recycler.adapter = newsAdapter

        // The first lambda gets the tapped index, loads that category and scrolls the selector to
        // keep the entry in sight; the second callback does nothing here.
        selectorAdapter = RoundedSelector.RoundedItemsAdapter(false, R.drawable.background_rounded_pink, {
            loadSection(it)
            binding.selector.scrollToPosition(it)
        }, {})
        binding.selector.setVisibleOrGone(true)
        binding.selector.adapter =selectorAdapter

        getSwipeToRefresh()?.setOnRefreshListener {
            // A pull reloads the selected category, or the first one when there is no selector
            // adapter.
            loadSection(selectorAdapter?.selectedItem ?: 0)
        }
    }

    private fun loadSection(section: Int) {
        // Jumps to the top so the new list does not open at the previous category's scroll offset.
        _binding?.recycler?.scrollToPosition(0)

        // Before the category list has loaded there is no link, so a tap or a refresh loads nothing
        // and no loading state is shown; a pull's spinner stops.
        val link = categories?.get(section)?.link ?: return run { getSwipeToRefresh()?.isRefreshing = false }
        showLoading()

        // The request of a category chosen before is cancelled, so its late answer cannot replace
        // this one; the view's subscriptions end it with the view.
        sectionRequest?.dispose()
        sectionRequest = app.apiController.api.newsForCategoryLink(link)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                trackView(it.analyticsContext)

                getSwipeToRefresh()?.isRefreshing = false
                // The elvis binds before the comparison, so a null list and an empty list both
                // count as size 0 and show the message instead of an empty recycler.
                if (it.news?.size ?: 0 == 0) {
                    showError("Non ci sono news in questa categoria")
                }
                else {
                    showData()
                    newsAdapter?.news = it.news
                }

            }, {
                getSwipeToRefresh()?.isRefreshing = false
                it.printStackTrace()
                showError()
            })
            .also { request -> onCreateSubscriptions.add(request) }
    }

    override fun onStart() {
        super.onStart()

        // Each emission redraws the whole news list on the main thread; this subscription is added
        // to onStartSubscriptions again every time the fragment starts.
        onStartSubscriptions.add(app.rtiSDKInitialized
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                newsAdapter?.notifyDataSetChanged()
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not keep the destroyed view through its binding, since the
        // fragment can outlive its view.
        _binding = null
    }

    override fun loadFunction(): () -> Observable<NewsCategoryListResponse> {
        return {
            // The request runs on the io scheduler and its result arrives on the main thread,
            // where update touches the selector.
            app.apiController.api.newsCategories("ws_apps_101")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }

    override fun loadedFunction(): (NewsCategoryListResponse) -> Unit {
        return {
            update(it)
        }
    }

    fun update(resp: NewsCategoryListResponse) {
        // Kept whole so loadSection can look up each entry's link by the same index the selector
        // reports.
        categories = resp.categories

        val categories = resp.categories?.map {
            // A nameless category still takes a slot as an empty label, which keeps labels aligned
            // with categories indices; for example, three categories with the second unnamed give
            // "A", "", "C", and index 2 still loads the third link.
            it.name ?: ""
        }
        selectorAdapter?.values = categories
        // Marks the first entry as chosen, which is also what a pull to refresh reloads until
        // another entry is tapped.
        selectorAdapter?.selectedItem = 0
    }

    companion object {

        private const val ARG_HIDE_BACK = "arg_hide_back"

        /**
         * Stores the flag in the arguments bundle, where hideBack reads it.
         */
        fun new(hideBack: Boolean = false) = NewsInHomeFragment().apply {
            arguments = Bundle().apply {
                putBoolean(ARG_HIDE_BACK, hideBack)
            }
        }
    }
}
