package pingan.speech.audio;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Files of the speech SDK: its folder on external storage and the recording cache in it (the
 * engine writes &lt;sid&gt;_&lt;n&gt;.pcm there, AudioSaveTask merges and converts them, and what is
 * left behind is cleaned after three days), plus the PCM/WAV file work on them.
 */
public class FileUtil {
    private static final String TAG = "f";

    /**
     * Ends with "/".
     */
    public static String getBasePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/paspeech/";
    }

    /**
     * The recording cache; created if missing, ends with "/".
     */
    public static String getCacheDir() {
        File dir = new File(getBasePath(), "cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + "/";
    }

    /**
     * Local time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String formatTimestamp(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    /**
     * 0 for a file that does not exist.
     */
    public static long getFileSize(String path) {
        return new File(path).length();
    }

    public static long getFileTime(File file) {
        return file.lastModified();
    }

    /**
     * Paths of the files in dir, sorted by name with numbers compared by value (so &lt;sid&gt;_2.pcm
     * comes before &lt;sid&gt;_10.pcm);
     * with recursive also those in its sub-folders. Empty when dir cannot be read.
     */
    public static ArrayList<String> getFileList(String dir, boolean recursive) {
        ArrayList<String> paths = new ArrayList<>();
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return paths;
        }
        Arrays.sort(files, FileUtil::compareNatural);
        for (File file : files) {
            if (file.isFile()) {
                paths.add(file.getAbsolutePath());
            } else if (recursive && file.isDirectory()) {
                paths.addAll(getFileList(file.getAbsolutePath(), true));
            }
        }
        return paths;
    }

    /**
     * Copies src to dst (replacing it), then deletes src when deleteSrc is set.
     */
    public static void copyFile(String src, String dst, boolean deleteSrc) throws IOException {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            copy(in, out, new byte[8192]);
        }
        if (deleteSrc) {
            new File(src).delete();
        }
    }

    /**
     * Writes dst as a WAV file: the 44-byte header of mono 16-bit PCM at sampleRate, then the PCM
     * of src, read bufferSize bytes at a time. Deletes src afterwards when deleteSrc is set.
     */
    public static void pcmToWav(String src, String dst, int bufferSize, int sampleRate, boolean deleteSrc)
            throws IOException {
        long dataLength = new File(src).length();
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            out.write(wavHeader(dataLength, sampleRate));
            copy(in, out, new byte[bufferSize]);
        }
        if (deleteSrc) {
            new File(src).delete();
        }
    }

    /**
     * Appends the files in list order into target (replacing it). False if any of them cannot be
     * read or target cannot be written.
     */
    public static boolean mergeFiles(ArrayList<String> files, String target) {
        byte[] buffer = new byte[8192];
        try (OutputStream out = new FileOutputStream(target)) {
            for (String path : files) {
                try (InputStream in = new FileInputStream(path)) {
                    copy(in, out, buffer);
                }
            }
            return true;
        } catch (IOException e) {
            Logger.e(TAG, "---mergeFiles---" + e);
            return false;
        }
    }

    private static int compareNatural(File a, File b) {
        String x = a.getName();
        String y = b.getName();
        int i = 0;
        int j = 0;
        while (i < x.length() && j < y.length()) {
            char cx = x.charAt(i);
            char cy = y.charAt(j);
            if (cx >= '0' && cx <= '9' && cy >= '0' && cy <= '9') {
                int si = i;
                int sj = j;
                while (i < x.length() && x.charAt(i) >= '0' && x.charAt(i) <= '9') {
                    i++;
                }
                while (j < y.length() && y.charAt(j) >= '0' && y.charAt(j) <= '9') {
                    j++;
                }
                String nx = x.substring(si, i).replaceFirst("^0+", "");
                String ny = y.substring(sj, j).replaceFirst("^0+", "");
                if (nx.length() != ny.length()) {
                    return nx.length() - ny.length();
                }
                int c = nx.compareTo(ny);
                if (c != 0) {
                    return c;
                }
            } else {
                if (cx != cy) {
                    return cx - cy;
                }
                i++;
                j++;
            }
        }
        int rest = (x.length() - i) - (y.length() - j);
        return rest != 0 ? rest : a.compareTo(b);
    }

    private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    private static byte[] wavHeader(long dataLength, int sampleRate) {
        int channels = 1;
        int bitsPerSample = 16;
        int byteRate = sampleRate * channels * bitsPerSample / 8;
        byte[] header = new byte[44];
        writeAscii(header, 0, "RIFF");
        writeInt(header, 4, (int) (dataLength + 36));
        writeAscii(header, 8, "WAVE");
        writeAscii(header, 12, "fmt ");
        writeInt(header, 16, 16);
        writeShort(header, 20, 1);
        writeShort(header, 22, channels);
        writeInt(header, 24, sampleRate);
        writeInt(header, 28, byteRate);
        writeShort(header, 32, channels * bitsPerSample / 8);
        writeShort(header, 34, bitsPerSample);
        writeAscii(header, 36, "data");
        writeInt(header, 40, (int) dataLength);
        return header;
    }

    private static void writeAscii(byte[] target, int offset, String text) {
        for (int i = 0; i < text.length(); i++) {
            target[offset + i] = (byte) text.charAt(i);
        }
    }

    private static void writeInt(byte[] target, int offset, int value) {
        for (int i = 0; i < 4; i++) {
            target[offset + i] = (byte) (value >> (8 * i));
        }
    }

    private static void writeShort(byte[] target, int offset, int value) {
        target[offset] = (byte) value;
        target[offset + 1] = (byte) (value >> 8);
    }
}
