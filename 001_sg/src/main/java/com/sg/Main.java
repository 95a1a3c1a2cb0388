/*
 * Gathers the extension-less names of the .png and .jpg files in the working directory, joins them
 * with "|" and writes them, after a length char, to the given file. main uses args[0] or
 * "head.txt"; read reverses the format.
 */
package com.sg;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;

public class Main {

	public static void main(String[] args) {
		final String path = args.length == 0 ? "head.txt" : args[0];
		write(path);
	}

	static void write(final String path) {
		File file = new File(".");
		//按名字过滤
		String childArr[] = file.list(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				if (name.endsWith(".png") || name.endsWith(".jpg")) {
					return true;
				}
				return false;
			}
		});
		if (childArr == null) {
			System.out.println("file  null");
			return;
		}

		try {
			String names = "";
			for (int j = 0; j < childArr.length; j++) {
				// Cuts at the last dot, so "icon.v2.png" becomes "icon.v2".
				String name = childArr[j].substring(0, childArr[j].lastIndexOf("."));

				// The bar goes only between names: "a" and "b" give "a|b".
				names += name + (j == childArr.length - 1 ? "" : "|");
			}
			// The length is written as a single leading char, followed by the names
			FileWriter fw = new FileWriter(path);
			fw.write(names.length());
			fw.write(names);
			fw.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	static void read(final String path) {
		try (FileReader reader = new FileReader(path)) {
			// The first char is the count of name chars to read; an empty file gives -1, so the
			// array allocation throws into the catch.
			int len = reader.read();
			char buf[] = new char[len];
			reader.read(buf);
			System.out.println("read:  " + new String(buf));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
