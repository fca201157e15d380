/*
 * Bundles many small one-argument actions into one Function1 class, where an integer kind picks
 * the branch that invoke runs, and the companion object keeps a fixed set of shared instances.
 * Each branch casts its argument to the type it expects. It then does nothing more, changes flags
 * on a FlagHolder state, tears down or refreshes a TreeNode, HeaderList, LazyLayout or view, or
 * returns a derived value. The largest branch releases every pending entry of an ObjectMap's
 * holder, or hands the holder a new block when the source supplies one.
 */
package unnamed

import kotlin.jvm.internal.Lambda

/**
 * kind is fixed at construction and is never range-checked, so any value not matched by a branch
 * falls through to the final one; arity is only passed to the Lambda base.
 */
class ActionFunction(
    arity: Int,
    val kind: Int
) : Lambda<Any?>(arity), Function1<Any?, Any?> {

    /**
     * Most kinds return Unit, but kind 14 returns a Boolean, kinds 25 and 26 return values read
     * from a SpannedItem, and kind 3 returns null after failing a check; a wrong argument type
     * fails at the cast before any side effect.
     */
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            // Kinds 0, 1 and 2 only cast, so their sole effect is an exception when p1 has another
            // type.
            0 -> {
                p1 as Attachable
                Unit
            }

            1 -> {
                p1 as Attachable
                Unit
            }

            2 -> {
                p1 as Observation
                Unit
            }

            // Only a null argument passes; anything else calls Checks.fail and, if that returns,
            // yields null.
            3 -> if (p1 == null) {
                Unit
            } else {
                Checks.fail()
                null
            }

            4 -> {
                val map = p1 as ObjectMap
                // An invalid map or a released holder leaves everything untouched.
                if (map.isValid()) {
                    val holder = map.holder
                    if (!holder.released) {
                        val block = map.source.block()
                        val entries = holder.pendingEntries
                        // With no block from the source, the pending entries are released one by
                        // one and the set is emptied; otherwise the entries are left in place.
                        if (block == null) {
                            if (entries != null) {
                                val elements = entries.elements
                                val metadata = entries.metadata
                                // Stops two words short of the array size, so with a size of 1,
                                // lastIndex is -1, the walk is skipped and only clear runs.
                                val lastIndex = metadata.size - 2
                                // Walks the set's control bytes and releases every occupied slot.
                                if (lastIndex >= 0) {
                                    var i = 0
                                    while (true) {
                                        var slot = metadata[i]
                                        if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                            // Every word before lastIndex gives a count of 8; at i
                                            // == lastIndex, (0).inv() is -1 and ushr 31 gives 1,
                                            // so the count is 7 and only seven bytes of the last
                                            // word are read.
                                            val count = 8 - ((i - lastIndex).inv() ushr 31)
                                            for (j in 0 until count) {
                                                // A low byte under 128 marks an occupied slot; the
                                                // element index is the word index times 8 plus the
                                                // byte position, so i = 2 and j = 3 give 19.
                                                if ((slot and 0xffL) < 128L) {
                                                    holder.release(elements[(i shl 3) + j] as Entry)
                                                }
                                                slot = slot shr 8
                                            }
                                            // Only the last word yields a count below 8, so this
                                            // ends the walk right after that word.
                                            if (count != 8) {
                                                break
                                            }
                                        }
                                        if (i == lastIndex) {
                                            break
                                        }
                                        i++
                                    }
                                }
                                // Runs after every slot has been visited, so the set is emptied
                                // only once its entries have been released.
                                entries.clear()
                            }
                        } else {
                            // update runs while holder.block still holds the previous value; the
                            // new block is stored only afterwards.
                            holder.update(map, 9223372034707292159L, 0L)
                            holder.block = block
                        }
                    }
                }
                Unit
            }

            // Kinds 5 to 7 and kinds 8 to 10 make the same three flag changes on the FlagHolder's
            // state.
            5 -> {
                (p1 as FlagHolder).state().current = false
                Unit
            }

            6 -> {
                val holder = p1 as FlagHolder
                holder.state().previous = holder.state().current
                Unit
            }

            7 -> {
                (p1 as FlagHolder).state().enabled = false
                Unit
            }

            8 -> {
                (p1 as FlagHolder).state().current = false
                Unit
            }

            9 -> {
                val holder = p1 as FlagHolder
                holder.state().previous = holder.state().current
                Unit
            }

            10 -> {
                (p1 as FlagHolder).state().enabled = false
                Unit
            }

            11 -> {
                // Nothing happens when there is no pending work; otherwise that work must be a
                // Controller or the cast fails.
                val pending = (p1 as HeaderList).pendingWork
                if (pending != null) {
                    (pending as Controller).cancel()
                }
                Unit
            }

            12 -> {
                val list = p1 as HeaderList
                // treeNode is read outside the try, so a failure there propagates, while anything
                // thrown by isValid or stop goes to that node's handleFailure and is not rethrown.
                val node = list.treeNode
                try {
                    if (list.isValid()) {
                        list.stop(true)
                    }
                } catch (e: Throwable) {
                    node.handleFailure(e)
                }
                Unit
            }

            13 -> {
                val layout = p1 as LazyLayout
                if (layout.isValid()) {
                    layout.delegate.finish()
                }
                Unit
            }

            14 -> !(p1 as OwnedScope).isValid()

            15 -> {
                val node = p1 as TreeNode
                // Kinds 15 to 21 act on a TreeNode only when isSet is true, so an unset node is a
                // no-op; kinds 15 and 16, and kinds 17 and 18, behave identically.
                if (node.isSet()) node.deactivate(false)
                Unit
            }

            16 -> {
                val node = p1 as TreeNode
                if (node.isSet()) node.deactivate(false)
                Unit
            }

            17 -> {
                val node = p1 as TreeNode
                if (node.isSet()) node.unset(false)
                Unit
            }

            18 -> {
                val node = p1 as TreeNode
                if (node.isSet()) node.unset(false)
                Unit
            }

            19 -> {
                val node = p1 as TreeNode
                if (node.isSet()) node.hide()
                Unit
            }

            20 -> {
                val node = p1 as TreeNode
                if (node.isSet()) node.show()
                Unit
            }

            21 -> {
                val node = p1 as TreeNode
                if (node.isSet()) node.flush()
                Unit
            }

            22 -> {
                p1 as StateTarget
                Unit
            }

            23 -> {
                val view = p1 as AttachedView
                if (view.isAttachedToWindow) view.relayout()
                Unit
            }

            24 -> {
                p1 as Measured
                Unit
            }

            25 -> (p1 as SpannedItem).value

            26 -> {
                val range = (p1 as SpannedItem).range
                // The span length is end minus start, so a start of 3 and an end of 7 give 4.
                range.end - range.start
            }

            27 -> {
                p1 as List<*>
                Unit
            }

            28 -> {
                (p1 as IndexedItem).index
                Unit
            }

            else -> {
                // Reached by kind 29 and by any other kind not matched above.
                p1 as List<*>
                Unit
            }
        }
    }

    /**
     * Shared instances, each with arity 1 and a distinct kind from 0 to 29; their behaviour
     * depends only on the kind branch in invoke.
     */
    companion object {
        @JvmField val NOOP_A = ActionFunction(1, 0)
        @JvmField val NOOP_B = ActionFunction(1, 1)
        @JvmField val NOOP_C = ActionFunction(1, 2)
        @JvmField val REQUIRE_NULL = ActionFunction(1, 3)
        @JvmField val FLUSH_NODES = ActionFunction(1, 4)
        @JvmField val CLEAR_CURRENT = ActionFunction(1, 5)
        @JvmField val COPY_CURRENT_TO_PREVIOUS = ActionFunction(1, 6)
        @JvmField val CLEAR_ENABLED = ActionFunction(1, 7)
        @JvmField val CLEAR_CURRENT_2 = ActionFunction(1, 8)
        @JvmField val COPY_CURRENT_TO_PREVIOUS_2 = ActionFunction(1, 9)
        @JvmField val CLEAR_ENABLED_2 = ActionFunction(1, 10)
        @JvmField val CANCEL_PENDING = ActionFunction(1, 11)
        @JvmField val STOP_IF_ACTIVE = ActionFunction(1, 12)
        @JvmField val FINISH_IF_ATTACHED = ActionFunction(1, 13)
        @JvmField val IS_INVALID = ActionFunction(1, 14)
        @JvmField val DEACTIVATE_IF_SET = ActionFunction(1, 15)
        @JvmField val DEACTIVATE_IF_SET_2 = ActionFunction(1, 16)
        @JvmField val UNSET_IF_SET = ActionFunction(1, 17)
        @JvmField val UNSET_IF_SET_2 = ActionFunction(1, 18)
        @JvmField val HIDE_IF_SET = ActionFunction(1, 19)
        @JvmField val SHOW_IF_SET = ActionFunction(1, 20)
        @JvmField val FLUSH_IF_SET = ActionFunction(1, 21)
        @JvmField val NOOP_E = ActionFunction(1, 22)
        @JvmField val RELAYOUT_IF_ATTACHED = ActionFunction(1, 23)
        @JvmField val NOOP_F = ActionFunction(1, 24)
        @JvmField val GET_VALUE = ActionFunction(1, 25)
        @JvmField val GET_SPAN = ActionFunction(1, 26)
        @JvmField val NOOP_G = ActionFunction(1, 27)
        @JvmField val READ_INDEX = ActionFunction(1, 28)
        @JvmField val NOOP_H = ActionFunction(1, 29)
    }
}
