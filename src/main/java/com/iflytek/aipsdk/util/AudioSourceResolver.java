/*
 * Turns an audio source, given as a type code and a path, into a string of the form
 * fo|file|offset|length. Plain files map to their own path with offset 0. Asset and raw entries
 * map to the app's package file plus the entry's offset and length inside it. An unknown type or
 * any failure gives null.
 */
package com.iflytek.aipsdk.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.text.TextUtils;

import com.iflytek.log.DebugLogger;

import java.io.File;

/**
* read共享数据以及AssetFileDescriptor文件句柄
*/
public class AudioSourceResolver {
	
 /**
  * Type 2 is a file, 0 an asset and 1 a raw resource name. For example, type 2 with an existing
  * 1024-byte /sdcard/a.pcm gives fo|/sdcard/a.pcm|0|1024.
  */
 public static String resolveAudioPath(Context ctx, int type, String path) {
     if (type == AudioSourceFile)
         path = buildFilePath(path);
     else if (type == AudioSourceAsset)
         path = buildFdPath(ctx, type, path);
     else if (type == AudioSourceRaw)
         path = buildFdPath(ctx, type, path);
     else
         path = null;
     return path;
 }

 private static String buildFdPath(Context ctx, int type, String path) {
     if (TextUtils.isEmpty(path) || ctx == null)
         return null;
     
     String root = ctx.getPackageResourcePath();
     
     AssetFileDescriptor afd = null;
     long offset = 0x0L;
     long len = 0x0L;
     
     try {
         if (type == AudioSourceAsset) {
        	 afd = ctx.getAssets().openFd(path);
             offset = afd.getStartOffset();
             len = afd.getLength();
         }else {
        	 // getIdentifier returns 0 for an unknown name, so openRawResourceFd then throws and
        	 // the method returns null.
        	 int id = ctx.getResources().getIdentifier(path, "raw", ctx.getPackageName());
        	 afd = ctx.getResources().openRawResourceFd(id);
        	 offset = afd.getStartOffset();
             len = afd.getLength();
         }
         return new StringBuilder().append("fo|").append(root).append("|").append(offset).append("|").append(len).toString();
     }catch (Exception e) {
         DebugLogger.logException(e);
     }finally {
    	 // The offset and length were copied before closing, and the string points at the package
    	 // file rather than the descriptor, so closing does not invalidate the result.
    	 if(afd != null){
    		 try {
    			 afd.close();
             } catch (Exception e) {
            	 e.printStackTrace();
             }
    	 }
     }
     return null;

 }

	private static String buildFilePath(String path) {
		if (TextUtils.isEmpty(path))
			return null;
		File file = new File(path);
		if (file.exists() && file.isFile()) {
			long len = file.length();
			return new StringBuilder().append("fo|").append(path).append("|")
					.append(0).append("|").append(len).toString();
		} else
			return null;
	}
	
 private static final int AudioSourceFile = 2;
 private static final int AudioSourceAsset = 0;
 private static final int AudioSourceRaw = 1;
}
