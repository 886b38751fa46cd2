package me.jessyan.autosize.internal;

/**
 * Stands in for AndroidAutoSize's marker (me.jessyan:autosize, not served): an Activity that implements it keeps
 * the system's density instead of the adapted one. Nothing adapts densities here, so it only marks.
 */
public interface CancelAdapt {
}
