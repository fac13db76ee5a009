/*
 * Shows a one-column leanback grid of string options with one option preselected. Factory.create
 * packs the list and the current index into the arguments. onCreate reads them back and builds the
 * PlayerOptionAdapter. onViewCreated binds that adapter to the grid, moves selection and focus to
 * the current index, and sends item clicks to a MultiDispatcher built with this fragment.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.leanback.widget.VerticalGridView
import app.db.MultiDispatcher
import app.ui.adapter.PlayerOptionAdapter
import app.ui2.ItemClickSupport
import app.strings.StringDecoder
import com.ixbeza.legendpro.R

class PlayerOptionsFragment : DialogFragment() {
    /**
     * Created with the fragment, before its arguments or views exist. It is attached to the grid
     * in onViewCreated.
     */
    private var selectionListener: ItemClickSupport.ItemClickListener = MultiDispatcher(this)
    private lateinit var optionsList: ArrayList<String>
    private var currentOption: Int = 0
    /**
     * Assigned only when arguments are present. A fragment created without arguments throws
     * UninitializedPropertyAccessException when onViewCreated reads it.
     */
    private lateinit var playerOptionsAdapter: PlayerOptionAdapter

    companion object {
        const val ZERO_VALUE = 0
        /**
         * Makes newInstance callable as a static method from Java. It delegates to Factory.create.
         */
        @JvmStatic
        fun newInstance(optionsList: ArrayList<String>, currentOption: Int) =
            Factory.create(optionsList,currentOption)
    }

    object Factory {
        /**
         * The two keys are decoded strings, and onCreate decodes them again from the same inputs
         * to read the values back.
         */
        fun create(optionsList: ArrayList<String>, currentOption: Int): PlayerOptionsFragment {
            val instance = PlayerOptionsFragment()
            val args = Bundle()
            args.putSerializable(StringDecoder.decode("ScKit-9d654bc0267ad20de559c517d8df3e53", "ScKit-eb81ddde8b65c16e"),optionsList)
            args.putInt(StringDecoder.decode("ScKit-488d920dbf784914ebb78586fe1d6b39", "ScKit-eb81ddde8b65c16e"),currentOption)
            instance.arguments = args
            return instance
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads from the fragment's arguments, which the FragmentManager restores when the
        // fragment is recreated, so the list and index come back after recreation.
        if (arguments != null) {
            optionsList = requireArguments().getSerializable(StringDecoder.decode("ScKit-9d654bc0267ad20de559c517d8df3e53", "ScKit-eb81ddde8b65c16e")) as ArrayList<String>
            currentOption = requireArguments().getInt(StringDecoder.decode("ScKit-488d920dbf784914ebb78586fe1d6b39", "ScKit-eb81ddde8b65c16e"))
            // requireContext works here because onCreate runs after the fragment is attached.
            playerOptionsAdapter = PlayerOptionAdapter(requireContext(),currentOption,optionsList)
            }
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
    /**
     * Runs after onCreateView has returned the layout, so requireView holds the grid. The adapter
     * is set before selectedPosition, so the grid can land on currentOption. For example, a
     * currentOption of 2 selects the third row before focus is requested.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            requireView().findViewById<VerticalGridView>(R.id.player_options_view)!!.setNumColumns(1)
            requireView().findViewById<VerticalGridView>(R.id.player_options_view)!!.adapter = playerOptionsAdapter
            requireView().findViewById<VerticalGridView>(R.id.player_options_view)!!.selectedPosition = currentOption
            requireView().findViewById<VerticalGridView>(R.id.player_options_view)!!.requestFocus()
            // Registers selectionListener with the ItemClickSupport for the grid, so clicks on
            // grid items are delivered to the MultiDispatcher.
            ItemClickSupport.get(requireView().findViewById<VerticalGridView>(R.id.player_options_view)).itemClickListener = selectionListener
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_player_options, container, false)
    }


}
