package unnamed;

import java.io.File;

public interface FileAcceptor {
    boolean accept(Object file, File dir, AcceptOptions options);
}
