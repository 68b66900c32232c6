/*
 * Exercises small helpers one call at a time: unique ids, list mapping and joining, class
 * classification, file creation and reading, and the WxUtil nonce and timestamp. Files go under a
 * TemporaryFolder that JUnit removes after each test. The bare-name case is the exception: it
 * works in the current directory and deletes its file itself.
 */
package com.ixtatra.smartmgr.common.util;

import com.ixtatra.smartmgr.common.ClassType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.*;

public class HelpersTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void idsAndHelpers() throws Exception {
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < 500; i++) {
            ids.add(SecurityUtils.generateUUID());
        }
        assertEquals(500, ids.size());

        // getList calls the named no-argument method on each element, here String.length, giving 1
        // and 3. An unknown method name gives an empty list instead.
        List<Integer> lengths = ListUtil.getList(Arrays.asList("a", "bcd"), "length");
        assertEquals(Arrays.asList(1, 3), lengths);
        assertEquals("a|b", ListUtil.join(Arrays.asList("a", "b"), "|"));
        assertTrue(ListUtil.useList(new String[]{"x", "y"}, "y"));
        assertTrue(ListUtil.useLoop(new String[]{"x", "y"}, "y"));

        assertEquals(ClassType.MAP, ClassUtils.getClassType(java.util.TreeMap.class));
        assertEquals(ClassType.ARRAY, ClassUtils.getClassType(int[].class));
        // Arrays.asList returns a private list class of Arrays, not java.util.ArrayList, and it
        // still counts as LIST.
        assertEquals(ClassType.LIST, ClassUtils.getClassType(Arrays.asList(1).getClass()));

        String dir = new File(tmp.getRoot(), "a").getPath();
        assertTrue(CreateFileUtil.createDir(dir));
        String file = new File(tmp.getRoot(), "b/c/d.txt").getPath();
        // The missing parent directories b and c are created along with the file.
        assertTrue(CreateFileUtil.createFile(file));
        CreateFileUtil.writeContentToFile(file, new ByteArrayInputStream("净水\n器".getBytes("UTF-8")));
        // The line break written between the characters is gone after read, and a null charset is
        // accepted.
        assertEquals("净水器", CreateFileUtil.read(file, null));

        assertTrue(WxUtil.getNonceStr().matches("[0-9a-f]{32}"));
        // The timestamp is in seconds since the epoch, allowed 2 seconds of drift from the test's
        // own clock.
        assertEquals(System.currentTimeMillis() / 1000, Long.parseLong(WxUtil.getTimeStamp()), 2);
    }

    @Test
    public void helperEdgeCases() throws Exception {
        assertTrue(ListUtil.getList(Arrays.asList("a", "b"), "noSuchMethod").isEmpty());
        assertEquals("", ListUtil.join(null));
        assertEquals("1,2", ListUtil.join(Arrays.asList(1, 2)));
        assertNull(ClassUtils.getClassType(HelpersTest.class));

        File dir = tmp.newFolder("x");
        // createDir returns false for a directory that already exists. createFile does the same
        // for a directory and for a path ending in a separator.
        assertFalse(CreateFileUtil.createDir(dir.getPath()));
        assertFalse(CreateFileUtil.createFile(dir.getPath()));
        assertFalse(CreateFileUtil.createFile(new File(dir, "y") + File.separator));
        assertEquals("", CreateFileUtil.read(new File(dir, "none").getPath(), "UTF-8"));
    }

    @Test
    public void createFileTakesBareFileName() {
        // The nanosecond suffix keeps the name from clashing with a file left in the working
        // directory.
        String bare = "createFile-" + System.nanoTime() + ".txt";
        try {
            assertTrue(CreateFileUtil.createFile(bare));
            assertTrue(new File(bare).isFile());
        } finally {
            new File(bare).delete();
        }
    }
}
