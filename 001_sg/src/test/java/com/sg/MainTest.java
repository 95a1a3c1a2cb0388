/*
 * Runs com.sg.Main as a separate JVM inside a temporary folder that holds a.png, b.jpg and c.txt,
 * and then reads back the index file it writes. With an argument, the output goes to the named
 * file; with none, it goes to head.txt. run builds the command from the current java.home and
 * class path, so the child loads the same classes. It also requires exit status 0 before any file
 * is checked.
 */
package com.sg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** 在含 a.png、b.jpg、c.txt 的临时目录里以子进程运行 Main，返回写出的文件 */
	private File run(String out, String... args) throws Exception {
		File dir = tmp.getRoot();
		for (String name : new String[] { "a.png", "b.jpg", "c.txt" })
			new File(dir, name).createNewFile();
		List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"-cp", System.getProperty("java.class.path"), "com.sg.Main"));
		cmd.addAll(Arrays.asList(args));
		assertEquals(0, new ProcessBuilder(cmd).directory(dir).inheritIO().start().waitFor());
		return new File(dir, out);
	}

	private static void assertIndex(File f) throws Exception {
		FileReader reader = new FileReader(f);
		// The first char is the length of the name list that follows. "a|b" gives 3. At most 8
		// chars are read after it, so the length check compares that count with what was actually
		// read.
		int len = reader.read();
		char[] names = new char[8];
		int n = reader.read(names);
		reader.close();
		String s = new String(names, 0, n);
		assertEquals(len, s.length());
		// Either order of the two image names passes. c.txt must not appear.
		assertTrue(s, s.equals("a|b") || s.equals("b|a"));
	}

	@Test
	public void writesOneCharLengthThenImageNamesToTheNamedFile() throws Exception {
		assertIndex(run("index.txt", "index.txt"));
	}

	@Test
	public void noArgumentWritesHeadTxt() throws Exception {
		assertIndex(run("head.txt"));
	}
}
