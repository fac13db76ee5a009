/*
 * A Leanback vertical grid that reorders its own items while sortMode is on. focusSearch treats an
 * up or down key press on the focused item as a move request and calls moveItem with the
 * neighbouring index. moveItem then swaps the two entries in the adapter's list and swaps their
 * listPosition values. It saves both entries through the repository and notifies the adapter.
 * Which list is changed depends on the flag set by setCategory: CategoryAdapter's categories or
 * ChannelAdapter's channels. That flag must match the attached adapter, since moveItem casts to
 * it.
 */
package com.ixbeza.iboplayerpro.utility

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.leanback.widget.VerticalGridView
import app.stream.RepositoryProvider
import app.ui.adapter.CategoryAdapter
import app.ui.adapter.ChannelAdapter

class CustomVerticalGridView(context: Context, attrs: AttributeSet?) : VerticalGridView(context, attrs) {
    /**
     * Chooses which adapter type moveItem casts to; a mismatch with the attached adapter makes the
     * cast throw.
     */
    private var categoryMode = false

    /**
     * When false, focusSearch falls through to normal grid navigation.
     */
    var sortMode = false

    fun setCategory(category: Boolean) {
        categoryMode = category
    }

    override fun focusSearch(focused: View, direction: Int): View? {
        // Only a view that really holds focus, in sort mode, triggers a move instead of focus
        // travel.
        if (!focused.isFocused || !sortMode) return super.focusSearch(focused, direction)

        val movingPos = getChildAdapterPosition(focused)
        // While a previous move still animates, the key press is swallowed so moves cannot
        // overlap.
        itemAnimator!!.let { animator ->
            if (animator.isRunning) return focused
            animator.moveDuration = 250 // milliseconds
        }

        // Single column: left and right never allow a move
        val canMakeMove = when (direction) {
            View.FOCUS_UP -> movingPos - 1 >= 0
            View.FOCUS_DOWN -> movingPos + 1 <= adapter!!.itemCount - 1
            View.FOCUS_LEFT -> movingPos % 1 > 0
            View.FOCUS_RIGHT -> movingPos % 1 < 0 && movingPos < adapter!!.itemCount - 1
            else -> false
        }

        // Returning the same view keeps focus in place at the list edges instead of letting it
        // leave the grid.
        if (!canMakeMove) return focused

        var toPos = when(direction) {
            View.FOCUS_UP -> movingPos - 1
            View.FOCUS_DOWN -> movingPos + 1
            View.FOCUS_LEFT -> movingPos - 1
            View.FOCUS_RIGHT -> movingPos + 1
            else -> return focused
        }

        moveItem(movingPos, toPos)
        return focused
    }

    fun moveItem(movingPos: Int, toPos: Int) {
        if (categoryMode) {
            val adapter = adapter as CategoryAdapter

            // The first three categories are fixed: for example, moving index 3 up targets index 2
            // and is rejected, so nothing can enter or leave positions 0 to 2.
            if (movingPos <= 2 || movingPos > adapter.categories!!.size - 1 || toPos <= 2 || toPos > adapter.categories!!.size - 1) return

            if (movingPos != toPos) {
               val cat = adapter.categories!![toPos]
                adapter.categories!![toPos] = adapter.categories!![movingPos]
                adapter.categories!![movingPos] = cat

                // After the swap, oldCate is the item now at movingPos. Swapping listPosition
                // keeps the stored values tied to indexes: if A (listPosition 5) sits at index 4
                // and B (listPosition 6) at index 5, moving index 4 down leaves B at index 4 with
                // 5 and A at index 5 with 6.
                val oldCate = adapter.categories!![movingPos]
                val newCate = adapter.categories!![toPos]

                val oldPos = oldCate.listPosition
                oldCate.listPosition = newCate.listPosition
                newCate.listPosition = oldPos

                // Both entries changed listPosition, so both are saved.
                RepositoryProvider.getRepository(adapter.context!!)
                    .saveCategory(adapter.categories!![toPos])

                RepositoryProvider.getRepository(adapter.context!!)
                    .saveCategory(adapter.categories!![movingPos])
            }

            // Records the moved item's new index in the adapter before it is told to rebind.
            adapter.focusedPosition = toPos

            adapter.notifyItemMoved(
                movingPos,
                toPos,
            )

            // notifyItemMoved only relocates views, so both rows are also rebound to pick up their
            // new data.
            adapter.notifyItemRangeChanged(movingPos, 1)
            adapter.notifyItemRangeChanged(toPos, 1)
        } else {
            val adapter = adapter as ChannelAdapter
            // Unlike categories, channels have no fixed leading rows; any in-range index may move.
            if (movingPos < 0 || movingPos > adapter.channels!!.size - 1 || toPos < 0 || toPos > adapter.channels!!.size - 1) return
            Log.i("TAG", "moveChannel: from $movingPos to $toPos")

            if (movingPos != toPos) {
                val cur = adapter.channels!![toPos]
                adapter.channels!![toPos] = adapter.channels!![movingPos]
                adapter.channels!![movingPos] = cur

                val oldCate = adapter.channels!![movingPos]
                val newCate = adapter.channels!![toPos]

                val oldPos = oldCate.listPosition
                oldCate.listPosition = newCate.listPosition
                newCate.listPosition = oldPos

                RepositoryProvider.getRepository(adapter.context!!)
                    .saveStream(adapter.channels!![toPos])

                RepositoryProvider.getRepository(adapter.context!!)
                    .saveStream(adapter.channels!![movingPos])
            }

            // The channel adapter tracks the moved item's new index in selectedPosition.
            adapter.selectedPosition = toPos

            adapter.notifyItemMoved(
                movingPos,
                toPos,
            )

            adapter.notifyItemRangeChanged(movingPos, 1)
            adapter.notifyItemRangeChanged(toPos, 1)
        }
    }
}
