// Stand-in for Rive's app.rive.Fit (rive-android, not served here): how an artboard is fitted into its view.
// Only the Contain fit is used (app.rive.core.RenderingDefaults).
package app.rive

sealed class Fit {
    class Contain : Fit()
}
