package me.jessyan.autosize.internal;

/**
 * Stands in for AndroidAutoSize's (JessYanCoding, not served) marker interface: an Activity that implements it
 * keeps the system's own density instead of the library's adapted one. Nothing here adapts densities.
 */
public interface CancelAdapt {
}
