// Stand-in for the maker's library: plain file and stream copies.
package info.androidx.library.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers (stand-in).
 */
public final class UtilFileCmn {

    private UtilFileCmn() {
    }

    /** Copies src over dst. A missing src creates nothing; errors are swallowed (false). */
    public static boolean copyFile(String src, String dst) {
        if (!new File(src).isFile()) {
            return false;
        }
        try {
            InputStream in = new FileInputStream(src);
            try {
                OutputStream out = new FileOutputStream(dst);
                try {
                    copy(in, out);
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Copies the rest of in to out; neither is closed. */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int length; (length = in.read(buf)) > 0; ) {
            out.write(buf, 0, length);
        }
    }
}
