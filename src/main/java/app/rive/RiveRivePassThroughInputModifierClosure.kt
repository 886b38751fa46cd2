/*
 * Wraps a pointer filter built once from the constructor arguments and exposes it to Compose as
 * the modifier's pointer input, so pointer events can reach the Rive state machine.
 */
package app.rive

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.input.pointer.PointerInputFilter
import androidx.compose.ui.input.pointer.PointerInputModifier
import app.rive.core.CommandQueue

/**
 * A pointer input modifier whose filter passes pointer events through to the state machine.
 */
class RiveRivePassThroughInputModifierClosure(
    mode: RivePointerInputMode,
    machine: StateMachine,
    commandQueue: CommandQueue,
    activeArtboardHandle: Long,
    fit: Fit,
    widthState: MutableIntState,
    heightState: MutableIntState,
) : PointerInputModifier {
    /**
     * All seven arguments are handed on unchanged and in the same order.
     */
    override val pointerInputFilter: PointerInputFilter = RiveRivePassThroughInputModifierPointerInputFilterClosure1x1(
        mode,
        machine,
        commandQueue,
        activeArtboardHandle,
        fit,
        widthState,
        heightState
    )
}
