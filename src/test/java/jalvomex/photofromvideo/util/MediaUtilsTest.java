/*
 * Checks that MediaUtils.loadImages adds nothing for a folder that does not exist and, for a real
 * one, adds only the path of the .jpg file. imagePaths is static and shared, so it is cleared
 * first, and the second call expects exactly one entry.
 */
package jalvomex.photofromvideo.util;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.Collections;

public class MediaUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void loadsOnlyTheImageFilesOfAFolderThatExists() throws Exception {
        MediaUtils.imagePaths.clear();
        MediaUtils.loadImages(new File(folder.getRoot(), "missing"));
        assertEquals(0, MediaUtils.imagePaths.size());

        File image = folder.newFile("a.jpg");
        folder.newFile("notes.txt");
        // A folder named like an image must still be skipped, so the file type matters and not
        // just the name.
        folder.newFolder("b.jpg");
        MediaUtils.loadImages(folder.getRoot());
        assertEquals(Collections.singletonList(image.getPath()), MediaUtils.imagePaths);
    }
}
