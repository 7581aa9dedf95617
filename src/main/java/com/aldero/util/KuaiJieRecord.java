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

	/**
	 * Defaults to true when the file is missing or cannot be read. The file holds one boolean
	 * written by writeKuaiJie.
	 */
	public static boolean readKuaiJie(Context mContext) {
		String fileName=mContext.getFilesDir().toString()+"/"+STRING_ID;
		try {
			boolean c = true;
			if (Tool.fileIsExists(fileName)) {
				File f2 = new File(fileName);
				FileInputStream fs2 = new FileInputStream(f2);
				DataInputStream ds2 = new DataInputStream(fs2);
				try {
					c = ds2.readBoolean();
				} finally {
					ds2.close();
					fs2.close();
				}
			}

			return c;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	public static void writeKuaiJie(Context mContext,boolean c) {
		try {
			OutputStream fs1 = null;
			DataOutputStream ds1 = null;
			// Writes under the same files directory that readKuaiJie reads from. Failures are
			// printed and ignored.
			fs1 = mContext.openFileOutput(STRING_ID, Context.MODE_PRIVATE);
			ds1 = new DataOutputStream(fs1);
			ds1.writeBoolean(c);
			ds1.flush();
			ds1.close();
			fs1.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
