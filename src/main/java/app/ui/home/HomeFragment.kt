/*
 * Inflates the home layout and mirrors the view model's text into a TextView, updating it whenever
 * the LiveData emits. The view model is scoped to this fragment. Observation is tied to
 * viewLifecycleOwner, so updates stop once the fragment's view is destroyed.
 */
package app.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.solraren.imagemaster.R

class HomeFragment : Fragment() {

    lateinit var homeViewModel: HomeViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        homeViewModel =
            ViewModelProviders.of(this).get(HomeViewModel::class.java)
        val root = inflater.inflate(R.layout.fragment_home, container, false)
        val textView: TextView = root.findViewById(R.id.text_home)
        homeViewModel.text.observe(viewLifecycleOwner, TextObserver(textView))
        return root
    }

    /**
     * Writes each emitted string, including null, directly into the held TextView.
     */
    class TextObserver(private val textView: TextView) : Observer<String> {
        override fun onChanged(t: String?) {
            textView.text = t
        }
    }
}
