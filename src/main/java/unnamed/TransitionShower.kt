package unnamed

/** Shows a scene's transition for a while, then goes on to what follows it. */
interface TransitionShower {
    /**
     * Implementations decide what follows; durationMs only sets how long the transition shows.
     */
    fun showTransition(durationMs: Long)
}
