/*
 * Stores a single boolean flag in a private file named by STRING_ID in the app's files directory.
 * readKuaiJie returns true when the file is missing or cannot be read, so the flag reads as true
 * until writeKuaiJie stores a value.
 */
package com.aldero.util;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;

public class KuaiJieRecord
{

	public static String STRING_ID = "System_icon.bin";

	public static boolean readKuaiJie(Context context) {
		// This is the same file that openFileOutput(STRING_ID) in writeKuaiJie creates.
		String fileName=context.getFilesDir().toString()+"/"+STRING_ID;
		try {
			boolean value = true;
			if (Tool.fileIsExists(fileName)) {
				File file = new File(fileName);
				FileInputStream fileIn = new FileInputStream(file);
				DataInputStream dataIn = new DataInputStream(fileIn);
				try {
					// readBoolean reads one byte and treats any nonzero value as true. An empty
					// file throws EOFException, which is caught below and gives true.
					value = dataIn.readBoolean();
				} finally {
					dataIn.close();
					fileIn.close();
				}
			}

			return value;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	public static void writeKuaiJie(Context context,boolean value) {
		try {
			OutputStream fileOut = null;
			DataOutputStream dataOut = null;
			// MODE_PRIVATE replaces any existing content with the single written byte.
			fileOut = context.openFileOutput(STRING_ID, Context.MODE_PRIVATE);
			dataOut = new DataOutputStream(fileOut);
			dataOut.writeBoolean(value);
			dataOut.flush();
			dataOut.close();
			fileOut.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
