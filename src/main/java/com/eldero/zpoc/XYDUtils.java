/*
 * Static helpers for device and package details, read through the context XYDApplication stores,
 * and for listing or deleting files by path. The context-based methods need
 * XYDApplication.onCreate to have run first.
 */
package com.eldero.zpoc;

import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.File;
import java.util.ArrayList;

public class XYDUtils {
	/**
	 * Joins the four build fields with slashes, e.g. "brand/model/maker/fingerprint".
	 */
	public static String getDeviceDescription() {
		return String.format("%s/%s/%s/%s", //
				Build.BRAND, Build.MODEL, Build.MANUFACTURER, Build.FINGERPRINT);
	}

	public static String getPackageName() {
		return XYDApplication.getAppContext().getPackageName();
	}

	/**
	 * Any failure in the lookup is swallowed and the empty string is returned.
	 */
	public static String getVersionName() {
		String version = "";
		try {
			String pname = getPackageName();
			PackageInfo pinfo;
			pinfo = XYDApplication.getAppContext().getPackageManager()
					.getPackageInfo(pname, 0);
			version = pinfo.versionName;

		} catch (Exception e) {
		}
		return version;
	}

	public static String getApplicationName() {
		return XYDApplication.getAppContext().getResources()
				.getString(R.string.app_name);
	}
	
	public static boolean deleteFile(String filename){
		File file = new File(filename);
		return deleteFile(file);
	}
	
	/**
	 * Returns the absolute paths of the regular files directly inside the directory;
	 * subdirectories are neither listed nor searched.
	 */
	public static String[] listFiles(String filename){
		ArrayList<String> list = new ArrayList<String>();
		File file = new File(filename);
		if(file != null){
			File[] files = file.listFiles();
			// listFiles() returns null for a missing or unreadable directory
			if(files != null){
				for(File f : files){
					if(f.isFile()){
						list.add(f.getAbsolutePath());
					}
				}
			}
		}
		return list.toArray(new String[list.size()]);
	}

	/**
	 * Deletes children depth-first before the directory itself and stops at the first child that
	 * fails, leaving the rest in place. An exception is swallowed, and the last value of result is
	 * returned.
	 */
	private static boolean deleteFile(File file){
		boolean result = false;
		try{
			if(file != null){
				if(file.isDirectory()){
					File files[] = file.listFiles();
					for(File f : files){
						result = deleteFile(f);
						if(!result){
							return result;
						}
					}
				}
				result = file.delete();
			}
		}catch(Exception e){
			
		}
		return result;
	}
}
