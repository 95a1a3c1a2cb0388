/*
 * Saves and loads game progress in libGDX local storage, in two files. One file holds the raw byte
 * buffer Message.PPData. The other holds a tagless DataOutputStream record of scores, dates,
 * player stats, the gun list, achievements, per-gun properties and teach events. Because the
 * record has no tags, writeDB and readDB must keep exactly the same field order and types. Gun
 * state passes through the shared gunProperty table: writeGunProperty fills it from Data.gun
 * before writing, and readGunProperty copies it back after reading. Each array helper writes a
 * one-byte length first, and a length of 0 stands for null.
 */
package com.tc.cssmzh;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

public final class Record
{
	/**
	 * Name of the main save file; it is resolved against local storage for reads and writes and
	 * against a fixed app path in the existence and delete checks.
	 */
	static final String filename = "cs_v1.0";
	static String smsName = "cssms";
	static byte RECORDMAX = 2;
	/**
	 * One row per gun with seven columns: bought flag, equipped flag, bullet count, three part
	 * counts and level; writeGunProperty indexes it by Data.gun, so that array must not have more
	 * than ten entries.
	 */
	static int[][] gunProperty = new int[10][7];
	
	static FileHandle openRecord(String filename)
	{
		return Gdx.files.local(filename);
	}
	static InputStream openFileInput(String filename)
	{
		return openRecord(filename).read();
	}
	static OutputStream openFileOutput(String filename, int mode)
	{
		// write(false) truncates instead of appending, so each save replaces the whole file; the
		// mode argument is not used.
		return openRecord(filename).write(false);
	}
	static void readSmsDB()
	{
		// Reads up to PPData's length into the existing buffer; if the file is missing or reading
		// fails, the empty catch leaves the buffer as it was.
		try (InputStream in = openFileInput(smsName);
			DataInputStream dis = new DataInputStream(in))
		{
			dis.read(Message.PPData);
		}
		catch (Exception e)
		{}
	}
	public static void writeSmsDB()
	{
		try (OutputStream out = openFileOutput(smsName, 0);
			DataOutputStream dos = new DataOutputStream(out))
		{
			dos.write(Message.PPData);
		}
		catch (FileNotFoundException e)
		{}
		catch (Exception e)
		{}
	}
	static void writeGunProperty()
	{
		for (int i = 0; i < Data.gun.length; i++)
		{
			// Booleans are stored as 1 or 0 so the whole gun state fits one int row.
			gunProperty[i][0] = Data.gun[i].isBuy ? 1 : 0;
			gunProperty[i][1] = Data.gun[i].isEquip ? 1 : 0;
			gunProperty[i][2] = Data.gun[i].bulletNum;
			gunProperty[i][3] = Data.gun[i].gunparts[0];
			gunProperty[i][4] = Data.gun[i].gunparts[1];
			gunProperty[i][5] = Data.gun[i].gunparts[2];
			gunProperty[i][6] = Data.gun[i].level;
		}
	}
	static void readGunProperty()
	{
		for (int i = 0; i < Data.gun.length; i++)
		{
			// Any stored value other than 1 reads back as false.
			Data.gun[i].isBuy = gunProperty[i][0] == 1;
			Data.gun[i].isEquip = gunProperty[i][1] == 1;
			// Narrowing casts restore the field types; values written from those same fields fit
			// back without loss.
			Data.gun[i].bulletNum = (short)gunProperty[i][2];
			Data.gun[i].gunparts[0] = (byte)gunProperty[i][3];
			Data.gun[i].gunparts[1] = (byte)gunProperty[i][4];
			Data.gun[i].gunparts[2] = (byte)gunProperty[i][5];
			Data.gun[i].level = (byte)gunProperty[i][6];
			// Called only after all seven fields of this gun are restored.
			Data.gun[i].getPropertyFromDB();
		}
	}
	/**
	 * Replays the stored part counts as upgrade calls; for example, a row with columns 3 to 5
	 * equal to 2, 0 and 1 calls addAREA twice and addAtt once.
	 */
	static void add(int i)
	{
		if (gunProperty[i][3] > 0)
		{
			for (int j = 0; j < gunProperty[i][3]; j++) {
				Data.gun[i].addAREA();
			}
		}
		if (gunProperty[i][4] > 0)
		{
			for (int j = 0; j < gunProperty[i][4]; j++) {
				Data.gun[i].addCAP();
			}
		}
		if (gunProperty[i][5] > 0)
		{
			for (int j = 0; j < gunProperty[i][5]; j++) {
				Data.gun[i].addAtt();
			}
		}
	}
	/**
	 * Returns true once every field is written; any exception is printed and false is returned.
	 */
	static boolean writeDB()
	{
		try (OutputStream out = openFileOutput(filename, 0);
			DataOutputStream dos = new DataOutputStream(out))
		{
			writeArray(dos, UI.rankScore);
			dos.writeBoolean(Rank.firstComing);
			writeSingleArray(dos, UI.isGet);
			dos.writeInt(GMIDlet.lastYear);
			dos.writeInt(GMIDlet.lastMonth);
			dos.writeInt(GMIDlet.lastDay);
			dos.writeInt(Rank.hp);
			dos.writeInt(Rank.money);
			dos.writeShort(Rank.bombNum);
			dos.writeByte(UI.armouredLevel);
			dos.writeByte(UI.weaponLevel);
			for (int i = 0; i < Rank.gunList.length; i++) {
				dos.writeByte(Rank.gunList[i]);
			}
			for (int i = 0; i < Data.ach.length; i++)
			{
				dos.writeBoolean(Data.ach[i].isGet);
				dos.writeInt(Data.ach[i].isShow);
				dos.writeShort(Data.ach[i].value);
			}
			// The table is refreshed from Data.gun first, or stale values from the last load would
			// be saved.
			writeGunProperty();
			writeArray(dos, gunProperty);
			writeSingleArray(dos, Engine.teachEvent);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Any exception, such as a missing or truncated file, returns false, but fields assigned
	 * before the failure keep their newly read values.
	 */
	static boolean readDB()
	{
		try (InputStream in = openFileInput(filename);
			DataInputStream dis = new DataInputStream(in))
		{
			UI.rankScore = readArray(dis);
			Rank.firstComing = dis.readBoolean();
			UI.isGet = readSingleArray(dis);
			GMIDlet.lastYear = dis.readInt();
			GMIDlet.lastMonth = dis.readInt();
			GMIDlet.lastDay = dis.readInt();
			Rank.hp = dis.readInt();
			Rank.money = dis.readInt();
			Rank.bombNum = dis.readShort();
			UI.armouredLevel = dis.readByte();
			UI.weaponLevel = dis.readByte();
			for (int i = 0; i < Rank.gunList.length; i++) {
				Rank.gunList[i] = dis.readByte();
			}
			
			for (int i = 0; i < Data.ach.length; i++)
			{
				Data.ach[i].isGet = dis.readBoolean();
				Data.ach[i].isShow = dis.readInt();
				Data.ach[i].value = dis.readShort();
			}
			
			// The table is replaced with the array read from the file, so its shape follows the
			// save rather than the initial ten by seven.
			gunProperty = readArray(dis);
			readGunProperty();
			Engine.teachEvent = readSingleArray(dis);
			return true;
		}
		catch (Exception e) {}
		return false;
	}
	public static boolean fileIsExists()
	{
		// Checks the fixed app-private files path where local storage places the main save.
		File f = new File("/data/data/com.tc.cssmzh/files/" + filename);
		return f.exists();
	}
	public static void createFile()
	{
		File f = new File("/data/data/com.tc.cssmzh/files/" + filename);
		if (!f.exists()) {
			f.mkdir();
		}
	}
	public static void deleteFile()
	{
		File file = new File("/data/data/com.tc.cssmzh/files/" + filename);
		if (file.exists()) {
			file.delete();
		}
	}
	/**
	 * Format is a count byte, then for each int[] a length byte and its ints; for example, {1,2}
	 * and {3} become 2, 2, 1, 2, 1, 3.
	 */
	static void writeVector(DataOutputStream dos, Vector<int[]> v)
				throws IOException
	{
		if ((v == null) || (v.size() == 0))
		{
			dos.writeByte(0);
			return;
		}
		dos.writeByte(v.size());
		for (int i = 0; i < v.size(); i++)
		{
			int[] temp = v.elementAt(i);
			dos.writeByte(temp.length);
			for (int j = 0; j < temp.length; j++) {
				dos.writeInt(temp[j]);
			}
		}
	}
	/**
	 * Mirrors writeVector; a count of 0 returns an empty Vector, not null.
	 */
	static Vector readVecor(DataInputStream dis)
				throws IOException
	{
		Vector v = new Vector();
		
		int len = dis.readByte();
		if (len == 0)
		{
			return v;
		}
		else
		{
			for (int i = 0; i < len; i++)
			{
				int len2 = dis.readByte();
				int[] temp = new int[len2];
				for (int j = 0; j < temp.length; j++) {
					temp[j] = dis.readInt();
				}
				v.addElement(temp);
			}
		}
		return v;
	}
	/**
	 * Null rows and a null outer array are both written as length 0; for example, {{5,6}, null}
	 * becomes 2, 2, 5, 6, 0.
	 */
	static void writeArray(DataOutputStream dos, int[][] array)
	throws IOException
	{
		if (array == null)
		{
			dos.writeByte(0);
			return;
		}
		
		dos.writeByte(array.length);
		for (int i = 0; i < array.length; i++)
		{
			if (array[i] == null) {
				dos.writeByte(0);
			} else {
				dos.writeByte(array[i].length);
				for (int j = 0; j < array[i].length; j++) {
					dos.writeInt(array[i][j]);
				}
			}
		}
	}
	static int[][] readArray(DataInputStream dis)
	throws IOException
	{
		int[][] array = null;
		int len = dis.readByte();
		// A zero length returns null, so both an empty array and a null array read back as null.
		if (len == 0) {
			return array;
		}
		array = new int[len][];
		for (int i = 0; i < array.length; i++)
		{
			int tmp = dis.readByte();
			// A zero-length row is left null, so empty rows also come back as null.
			if (tmp == 0) {
				continue;
			}
			array[i] = new int[tmp];
			for (int j = 0; j < array[i].length; j++) {
				array[i][j] = dis.readInt();
			}
		}
		return array;
	}
	/**
	 * Same length-prefixed layout without rows; readSingleArray turns both null and empty back
	 * into null.
	 */
	static void writeSingleArray(DataOutputStream dos, int[] array)
	throws IOException
	{
		if (array == null)
		{
			dos.writeByte(0);
			return;
		}
		dos.writeByte(array.length);
		for (int i = 0; i < array.length; i++)
		{
			dos.writeInt(array[i]);
		}
	}
	static int[] readSingleArray(DataInputStream dis)
	throws IOException
	{
		int[] array = null;
		int len = dis.readByte();
		if (len == 0) {
			return array;
		}
		array = new int[len];
		for (int i = 0; i < array.length; i++)
		{
			int tmp = dis.readInt();
			array[i] = tmp;
		}
		return array;
	}
	/**
	 * Turns a Vector of int[] into int[][]; an empty Vector gives null. Vector.copyInto copies
	 * references, so each row is the same array object held in the Vector.
	 */
	public static int[][] getVector(Vector v)
	{
		int len = v.size();
		int[][] temp;
		if (len == 0)
		{
			temp = null;
		}
		else
		{
			temp = new int[len][];
			v.copyInto(temp);
		}
		return temp;
	}
}
