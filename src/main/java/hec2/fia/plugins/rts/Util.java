package hec2.fia.plugins.rts;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Util {

    public static String copyFileFromResourcesToTemp(String resource) {

        String tempDirectory = System.getProperty("java.io.tmpdir");
        return copyFileFromResources(resource, tempDirectory);
    }

    // copies the file resource to the destination folder
    // the filename given in resource is what is used in the destination
    //
    public static String copyFileFromResources(String resource, String destDir) {
        try {
            String DEST_FILE = new File(resource).getName();
            File f = new File(destDir + File.separator);
            if (!f.exists()) {
                f.mkdirs();
            }

            // A separator is added only if destDir does not already end with one.
            String seperator = (destDir.endsWith("/") || destDir.endsWith("\\")) ? "" : File.separator;

            String DEST = destDir + seperator + DEST_FILE;

            // This uses the system class loader. A missing resource gives a null stream, and the
            // failed copy is caught below, so null is returned.
            try (InputStream iStream = ClassLoader.getSystemResourceAsStream(resource);
                    FileOutputStream fStream = new FileOutputStream(DEST)) {
                copyData(iStream, fStream);
            }

            return DEST;
        } catch (IOException e) {
            Logger.getLogger(Util.class.getName()).log(Level.SEVERE, e.getMessage(), e);
        } catch (Exception e) {
            Logger.getLogger(Util.class.getName()).log(Level.SEVERE, e.getMessage(), e);

        }
        return null;
    }

    /**
     * Copy data from an input stream and place it into an output stream as fast
     * as possible. Uses buffered input and output streams to speed up the
     * processing. Any errors are passed up.
     */
    public static void copyData(InputStream input, OutputStream output) throws IOException {
        BufferedInputStream bufIn = new BufferedInputStream(input);
        BufferedOutputStream bufOut = new BufferedOutputStream(output);
        int numBytesRead = 0;

        byte[] byteArray = new byte[100];

        numBytesRead = bufIn.read(byteArray);
        while (numBytesRead != -1) {
            bufOut.write(byteArray, 0, numBytesRead);
            numBytesRead = bufIn.read(byteArray);
        }
        bufOut.flush();
    }
}
