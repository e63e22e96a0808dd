package info.androidx.ladycalenpf.util;

import java.io.File;

/**
 * File checks by path.
 */
public final class UtilFile {

    private UtilFile() {
    }

    public static boolean existsFile(String path) {
        return new File(path).exists();
    }

    /** Deletes the file; a missing file is fine. */
    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }
}
