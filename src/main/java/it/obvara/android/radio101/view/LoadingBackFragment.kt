package it.obvara.android.radio101.view

import android.os.Bundle
import android.view.View
import it.obvara.android.radio101.R
import it.obvara.android.radio101.fragments.LoadingFragment

/**
 * A [LoadingFragment] whose layout's buttonBack, when present, goes back like the system Back.
 */
abstract class LoadingBackFragment<Data> : LoadingFragment<Data>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View?>(R.id.buttonBack)?.setOnClickListener {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }
}
