/*
 * Single-method predicate over an object and a directory, given Glide load Options.
 */
package unnamed;

import com.bumptech.glide.load.Options;

import java.io.File;

public interface FileAcceptor {
    boolean accept(Object file, File dir, Options options);
}
