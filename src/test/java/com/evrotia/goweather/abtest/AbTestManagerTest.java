/*
 * Checks that the A/B test user id is read from abtest.txt under the A/B test folder, and that
 * once read it is still reported by a new manager instance after the file is gone.
 */
package com.evrotia.goweather.abtest;

import com.evrotia.goweather.DebugFlags;
import com.go.launcher.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AbTestManagerTest {

    @Test
    public void testUserIsReadFromTheFileThenKept() {
        String path = AbTestPaths.ABTEST_DIR + File.separator + "abtest.txt";
        // The flag is set only around the reads; the finally puts it back to false so later tests
        // in the JVM don't inherit it.
        DebugFlags.clearCacheOnSwitch = true;
        try {
            AbTestUtil.ensureTestFile();
            assertTrue(new File(path).isFile());
            // A file just created by ensureTestFile reads as "000".
            assertEquals("000", AbTestUtil.readUserFile());

            FileUtils.saveByteToSDFile("042\n".getBytes(), path);
            assertEquals("042", AbTestManager.getInstance().getTestUser());
        } finally {
            DebugFlags.clearCacheOnSwitch = false;
        }
        new File(path).delete();
        // Nulling sInstance makes getInstance build a new manager, so the "042" below cannot come
        // from the deleted file or the old instance.
        ReflectionHelpers.setStaticField(AbTestManager.class, "sInstance", null);
        assertEquals("042", AbTestManager.getInstance().getTestUser());
    }
}
