/*
 * Shows one gallery image. new() stores the URL in the fragment's arguments, so a fragment the
 * system recreates still has it; onCreateView then has Glide load that URL into the image view,
 * with a placeholder shown while it loads.
 */
package it.obvara.android.radio101.fragments.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import it.obvara.android.radio101.R
import it.obvara.android.radio101.databinding.FragmentImageBinding
import it.obvara.android.radio101.fragments.BaseFragment
import it.obvara.android.radio101.util.ARG_IMAGE

/**
 * One image of a gallery pager.
 */
class ImageFragment : BaseFragment() {

    override val paddingForPlayerWidget: Boolean? = false

    companion object {
        fun new(url: String?) = ImageFragment().apply {
            arguments = Bundle().apply { putString(ARG_IMAGE, url) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentImageBinding.inflate(inflater, container, false)
        // Glide's request is tied to this fragment, so it stops when the fragment goes away; a
        // null URL goes to Glide as it is.
        Glide.with(this).load(arguments?.getString(ARG_IMAGE))
            .placeholder(R.drawable.drawable_placeholder_big)
            .into(binding.imageThumb)
        return binding.root
    }
}
