/*
 * File helpers that create a single file together with any missing parent directories, create a
 * directory tree, copy a stream into a file, and read a text file into one string. Failures come
 * back as return values (false, null or empty text) with messages on standard output instead of
 * exceptions.
 */
package com.ixtatra.smartmgr.common.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * 文件工具，添加创建单个文件和多层文件和目录
 * 
 */
public class CreateFileUtil {
	/**
	 * 创建单个文件
	 * 
	 * @param destFileName
	 *            目标文件路径
	 * @return 目标文件是否创建成功
	 */
	public static boolean createFile(String destFileName) {
		boolean flag = false;
		// Making the path absolute keeps getParentFile non-null for a bare name like "a.txt".
		File file = new File(destFileName).getAbsoluteFile();
		if (file.exists()) {
			System.out.println("创建单个文件" + destFileName + "失败，目标文件已存在！");
			return false;
		}
		// A trailing separator marks a directory path, which is rejected before any directory is
		// created.
		if (destFileName.endsWith(File.separator)) {
			System.out.println("创建单个文件" + destFileName + "失败，目标文件不能为目录！");
			return false;
		}
		// 判断目标文件所在的目录是否存在
		if (!file.getParentFile().exists()) {
			// 如果目标文件所在的目录不存在，则创建父目录
			System.out.println("目标文件所在目录不存在，准备创建它！");
			if (!file.getParentFile().mkdirs()) {
				System.out.println("创建目标文件所在目录失败！");
				return false;
			}
		}
		// 创建目标文件
		try {
			if (file.createNewFile()) {
				System.out.println("创建单个文件" + destFileName + "成功！");
				flag = true;
			} else {
				System.out.println("创建单个文件" + destFileName + "失败！");
				flag = false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("创建单个文件" + destFileName + "失败！" + e.getMessage());
			flag = false;
		}
		return flag;
	}
 
	/**
	 * 创建目录
	 * 
	 * @param destDirName
	 *            目标目录路径
	 * @return 目录创建成功返回true，否则返回false
	 */
	public static boolean createDir(String destDirName) {
		boolean flag = false;
		File dir = new File(destDirName);
		if (dir.exists()) {
			System.out.println("创建目录" + destDirName + "失败，目标目录已经存在");
			return false;
		}
		if (!destDirName.endsWith(File.separator)) {
			// dir was built before this line, so the added separator only changes the logged name.
			destDirName = destDirName + File.separator;
		}
		// 创建目录
		if (dir.mkdirs()) {
			System.out.println("创建目录" + destDirName + "成功！");
			flag = true;
		} else {
			System.out.println("创建目录" + destDirName + "失败！");
			flag = false;
		}
		return flag;
	}
	public static File writeContentToFile(String fileName,InputStream is) {
		File ret = new File(fileName);
		OutputStream os = null;
		
		try {
			// Truncates any existing file and copies in 4 KB chunks until read returns -1; the
			// caller keeps ownership of is, which is not closed here.
			os  = new FileOutputStream(ret);
			byte buffer[] = new byte[1024*4];
			int len = 0;
			while((len=is.read(buffer))!=-1){
				os.write(buffer,0,len);
			}
			os.flush();
		}catch (Exception exp) {
			exp.printStackTrace();
			// Null signals failure, though a partly written file may remain on disk.
			ret = null;
		}
		finally{
			if(os!=null){
				try {
					os.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}
	public static String read(String filePath, String encoding) {
		StringBuffer ret = new StringBuffer();
		try {
			if(encoding==null){
				encoding = "UTF-8";
			}
			File f = new File(filePath);
			if (f.isFile() && f.exists()) {
				InputStreamReader read = new InputStreamReader(
						new FileInputStream(f), encoding);
				try {
					BufferedReader reader = new BufferedReader(read);
					String line;
					// readLine strips line endings, so lines are joined with no separator; a
					// missing file or a directory path gives "".
					while ((line = reader.readLine()) != null) {
						ret.append(line);
					}
				} finally {
					read.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret.toString();
	}
}
