// Stand-in for libpag's org.libpag.PAGSolidLayer (Tencent libpag 4, not served on Maven Central).
// Holds state only: the solid colour of a solid-colour layer.
package org.libpag;

public class PAGSolidLayer extends PAGLayer {
    private int solidColor;

    public void setSolidColor(int color) {
        solidColor = color;
    }
}
