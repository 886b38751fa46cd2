// Stand-in for libpag's org.libpag.PAGLayer (Tencent libpag 4, not served on Maven Central).
// Holds state only: a layer of a PAG file.
package org.libpag;

public class PAGLayer {
}
