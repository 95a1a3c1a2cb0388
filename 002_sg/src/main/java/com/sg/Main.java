/*
 * Collects the base names of the image files in the working directory into one "|"-joined string
 * and saves it as a 4-byte length followed by the bytes. read parses that same format back and
 * prints it.
 */
package com.sg;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;

public class Main {
	public static void main(String[] args) {
			// Without arguments the output goes to head.txt.
			write(args.length==0?"head.txt":args[0]);
	}
		
	// Writes the base names of all .png/.jpg files in the working directory,
	// joined by "|", as a length-prefixed byte block.
	static void write(String outName){
		File file = new File(".");
		String[] files = file.list(new FilenameFilter() {
			
			@Override
			public boolean accept(File dir, String name) {
				if(!name.endsWith(".png") && !name.endsWith(".jpg")){
					return false;
				}
				return true;
			}
		});
		
		// list returns null when "." cannot be listed. An empty directory instead writes a zero
		// length.
		if(files==null){
			System.out.println("file  null");
			return;
		}
		
		try {
			String img = "";
			for (int i = 0; i < files.length; i++) {
				// Cuts at the last dot, so "a.b.png" yields "a.b".
				String newName = files[i].substring(0, files[i].lastIndexOf("."));
				img+=newName+(i==files.length-1?"":"|");
			}
			
			DataOutputStream dos = new DataOutputStream(new FileOutputStream(outName));
			// Uses the default charset, which read's decoding must match.
			byte[] bytes = img.getBytes();

			dos.writeInt(bytes.length);
			dos.write(bytes);
			dos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	static void read(String fileName){
		try {
			DataInputStream dis = new DataInputStream(new FileInputStream(fileName));
			// readInt expects the big-endian count that writeInt produced.
			int len = dis.readInt();
			byte[] bytes = new byte[len];
			dis.readFully(bytes);
			
			String img = new String(bytes);
			dis.close();
			
			System.out.println("read:  "+img);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
