package it.obvara.android.radio101.fragments

import android.os.Bundle
import android.view.View
import it.obvara.android.radio101.R

/**
 * A [BaseFragment] whose layout's buttonBack, when present, goes back like the system Back.
 */
open class BaseBackFragment : BaseFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View?>(R.id.buttonBack)?.setOnClickListener {
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }
}
