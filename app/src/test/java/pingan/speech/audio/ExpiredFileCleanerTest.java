/*
 * Backdates one file in a temporary folder by four days and another by two, runs the cleaner on
 * that folder and checks that only the four-day file is gone.
 */
package pingan.speech.audio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

/**
 * The cleaner deletes the files of its folder that are older than three days and keeps the rest.
 */
public class ExpiredFileCleanerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void deletesFilesOlderThanThreeDays() throws Exception {
        // One day is 86,400,000 ms; the L makes day a long, so the products below stay in long
        // arithmetic.
        long day = 24 * 60 * 60 * 1000L;
        File old = folder.newFile("sid00000001_0.pcm");
        // Four and two days each sit a full day away from the three-day limit, so the time the
        // test takes cannot change the outcome.
        old.setLastModified(System.currentTimeMillis() - 4 * day);
        File recent = folder.newFile("sid00000002_0.pcm");
        recent.setLastModified(System.currentTimeMillis() - 2 * day);

        ExpiredFileCleaner cleaner = new ExpiredFileCleaner();
        cleaner.setSrcDir(folder.getRoot().getPath());
        cleaner.run();

        assertFalse(old.exists());
        assertTrue(recent.exists());
    }
}
