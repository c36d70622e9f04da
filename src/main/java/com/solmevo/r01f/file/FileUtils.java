/*
 * Static helpers for files and paths. They append, truncate, copy, save and delete files, split
 * names and paths, and rename or rewrite text across a whole tree. The tree operations take their
 * entries from DirectoryExtractor and act on each one in place. appendToFile and saveFile create
 * missing parent directories first and close the caller's input stream as well as their own.
 */
package com.solmevo.r01f.file;

import com.solmevo.r01f.log.R01FLog;
import com.solmevo.r01f.util.StringUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;

public class FileUtils {
        
    public static void appendToFile(final File file,final InputStream fileContentsIS,
    								final boolean createFileIfNotExists) throws IOException {
    	// Fails before touching the disk only when the file is missing and creation was not
    	// allowed. Otherwise parent directories are created, and the append stream creates the
    	// file if needed.
    	if (!file.exists() && !createFileIfNotExists) {
			throw new IOException("El fichero " + file.getCanonicalPath() + " NO existe!. "+
								  "Se ha llamado al metodo appendToFile indicando que NO se cree el fichero si este no existe!!!");
    	}
    	file.getCanonicalFile().getParentFile().mkdirs();
    	OutputStream out = new FileOutputStream(file,true);  	
        try {
            byte[] buf = new byte[8192];
            int len;

            while ((len = fileContentsIS.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } finally {
        	fileContentsIS.close();
            out.close();
        }    	
    }
    public static void truncate(File file, long length) throws IOException {
        FileOutputStream out = null;
        try {
            // Opened in append mode so that opening does not clear the file. The channel then cuts
            // it to length, and leaves it unchanged when length is not smaller than the current
            // size.
            out = new FileOutputStream(file, true);
            out.getChannel().truncate(length);
        } finally {
            try {
                out.close();
            } catch (Exception e1) {
                e1.printStackTrace(System.out);
            }
        }
    }
    /**
     * Splits at the last dot. For example, a.b.txt gives [a.b, txt] and a. gives [a, ""]. For
     * .bashrc the only dot is at index 0, so the result is [.bashrc, null]. An empty name gives a
     * one-element array and null gives null.
     */
    public static String[] splitFileNameAndExtension(final String fileFullName) {
    	if (fileFullName == null) return null;
    	if (fileFullName.length() == 0) return new String[]{""};
    	int dotPosition = fileFullName.lastIndexOf('.');
    	String[] outArray = new String[]{null,null}; 
    	if (dotPosition > 0) {
    		outArray[0] = fileFullName.substring(0,dotPosition);
    		outArray[1] = fileFullName.substring(dotPosition + 1);
    	} else {
    		outArray[0] = fileFullName;
    	}
    	return outArray;    	
    }
    public static String[] splitFilePath(final String fileFullPath) {
        if (fileFullPath == null) return null;
        if (fileFullPath.length() == 0) return new String[]{""};
    	// Splits on the platform File.separator. Runs of separators yield no empty tokens, so with
    	// / as separator /usr//lib gives [usr, lib].
    	StringTokenizer st = new StringTokenizer(fileFullPath,File.separator);
        String[] outPath = new String[st.countTokens()];
        int i = 0;
        do {                                          
        	outPath[i++] = st.nextToken();
        }
        while (st.hasMoreTokens());    	
    	return outPath;
    }
    public static String composePathFromPathSplitted(final String[] pathSplitted) {
    	if (pathSplitted == null) return null;
    	String outPath = "";
    	// Appends / after every element, so [usr, lib] gives usr/lib/, with a trailing slash and
    	// no leading one.
    	for (int i=0; i<pathSplitted.length; i++) {
    		outPath += (pathSplitted[i] + "/");
    	}
    	return outPath;
    }
    
    public static void renameFile(final String srcFile,final String destFile) throws IOException {
    	renameFile(new File(srcFile),new File(destFile));
    }
    /**
     * A missing source does nothing, and the outcome of renameTo is not returned.
     */
    public static void renameFile(final File srcFile,final File destFile) throws IOException {
    	if (srcFile.exists()) {
    		srcFile.renameTo(destFile);
    	}
    }  
    
    /**
     * Copies recursively. A source directory creates the destination directory and recurses per
     * child. A source file creates the destination's parent directories and copies the bytes.
     */
    public static void copyFile(final File srcFile,final File dstFile) throws IOException {
    	if (srcFile.isDirectory()) {    			
    		if (!dstFile.exists()) dstFile.mkdirs();
    	}
    	else {
	    	dstFile.getCanonicalFile().getParentFile().mkdirs();
    	}
    	if (srcFile.isDirectory()) {
            File[] children = srcFile.listFiles();
            for (int i = 0; i < children.length; i++) {
                String name = children[i].getName();
                File destChild = new File(dstFile.getCanonicalPath() + File.separator + name);
                if (children[i].isDirectory()) {
                	copyFile(children[i], destChild);
                }
                else {
                	copySingleFile(children[i],destChild);
                }
            }
        } else {
        	copySingleFile(srcFile,dstFile);
        }
    }
    /**
     * Overwrites dstFile. Its parent directory must already exist, since FileOutputStream fails
     * otherwise; copyFile creates it beforehand.
     */
    public static void copySingleFile(final File srcFile,final File dstFile) throws IOException {
    	if (srcFile.isDirectory())
            throw new IOException("Esta funcion solo copia ficheros, NO copia directorios!");
    	
        InputStream in = new FileInputStream(srcFile);

        OutputStream out = new FileOutputStream(dstFile);
        try {
            byte[] buf = new byte[1024];
            int len;

            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }

        } finally {
            in.close();
            out.close();
        }
    }
    public static void saveFile(final File file,final InputStream fileContentsIS) throws IOException {
    	// Creates parent directories, then overwrites any existing content.
    	file.getCanonicalFile().getParentFile().mkdirs();
    	OutputStream out = new FileOutputStream(file);
    	
        try {
            byte[] buf = new byte[1024];
            int len;

            while ((len = fileContentsIS.read(buf)) > 0) {
                out.write(buf, 0, len);
            }

        } finally {
        	fileContentsIS.close();
            out.close();
        }
    }
    /**
     * Children are deleted first because File.delete fails on a non-empty directory. Only the
     * result for resource itself is returned.
     */
    public static boolean delete(File resource) throws IOException {
        if (resource.isDirectory()) 
        {
            File[] childFiles = resource.listFiles();
            for (int i = 0; i < childFiles.length; i++) 
            {
                     delete(childFiles[i]);
            }
        }
        return resource.delete();
    }
    /**
     * Renames every file and directory under initDir, the start included, whose name contains
     * pattern. The new path is the old path with the old name replaced by the new one. Returns the
     * count of successful renames, or -1 when nothing matched.
     */
    public static int replaceStrInFileNames(final String pattern,final String newPattern,final String initDir,final boolean recurseSubDirs) {
    	FileFilter fileFilter = new FileFilter() {
    		public boolean accept(File file) {
    			return file.getName().indexOf(pattern) >= 0;
    		}
    	};

    	DirectoryExtractor dw = new DirectoryExtractor(initDir);
    	Collection files = dw.getFilesAndDirectories(fileFilter);
    	if (files != null && !files.isEmpty()) {
    		int affectedFiles = 0;
    		Iterator it = files.iterator();
    		while (it.hasNext()) {
    			File currFile = (File)it.next();
    			String filePath = currFile.getPath();
    			String fileName = currFile.getName();
    			String newFileName = StringUtils.replaceString(fileName,pattern,newPattern);
    			String newFilePath = StringUtils.replaceString(filePath,fileName,newFileName);
    			
    			R01FLog.getLogger("r01f.util").finest(filePath + " renamed to: " + newFilePath);
    			if (currFile.renameTo(new File(newFilePath))) affectedFiles++;
    		}
    		return affectedFiles;
    	}
    	return -1;
    }
    /**
     * Rewrites every entry under initDir line by line, treating pattern as a regular expression
     * and newPattern as its replacement string. Returns how many files count as updated, or -1
     * when the scan found nothing. An I/O error on one entry leaves it uncounted and moves on.
     */
    public static int replaceStrInFiles(final String pattern,final String newPattern,final String initDir) {
    	FileFilter fileFilter = new FileFilter() {
    		public boolean accept(File file) {
    			return file.getName().indexOf("") >= 0;
    		}
    	};
    	DirectoryExtractor dw = new DirectoryExtractor(initDir);
    	Collection files = dw.getFilesAndDirectories(fileFilter);
    	if (files != null && !files.isEmpty()) {
    		int affectedFiles = 0;
    		Iterator it = files.iterator();
    		while (it.hasNext()) {
    			boolean updated = false;
    			File currFile = (File)it.next();
    			String filePath = currFile.getPath();

    			StringBuffer sb = new StringBuffer();
    			String line = null;
    			try {
    				FileInputStream fis = new FileInputStream(currFile);
    				// ISO-8859-1 maps each byte to one char and back, so bytes survive the round
    				// trip apart from the replacements.
    				BufferedReader reader = new BufferedReader(new InputStreamReader(fis,"ISO-8859-1")); 
    				StringBuffer raw = new StringBuffer();
    				char[] cbuf = new char[8192];
    				int n;
    				while ((n = reader.read(cbuf)) != -1) raw.append(cbuf,0,n);
    				// Splits after each \n and after each \r not followed by \n, keeping the
    				// terminators: a\r\nb\rc gives [a\r\n, b\r, c].
    				String[] rawLines = raw.toString().split("(?<=\n)|(?<=\r)(?!\n)");
    				for (int i = 0; i < rawLines.length; i++) {
    					String rawLine = rawLines[i];
    					int end = rawLine.length();
    					while (end > 0 && (rawLine.charAt(end-1) == '\n' || rawLine.charAt(end-1) == '\r')) end--;
    					line = rawLine.substring(0,end).replaceAll(pattern,newPattern);
    					// Every line keeps its original line ending.
    					sb.append(line + rawLine.substring(end));
    					// A file counts as updated once any resulting line contains newPattern as
    					// plain text.
    					if (line.indexOf(newPattern) != -1) updated = true;
    				}
    				reader.close();
    				// The file is written back whether or not anything changed.
    				BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(currFile),"ISO-8859-1")); 
    				out.write(sb.toString());    			
    				out.close();
    			} catch (FileNotFoundException fe) {
    			} catch (IOException ie) {}

    			if (updated) {
    				affectedFiles++;
    		    	R01FLog.getLogger("r01f.util").finest(filePath + " updated: old pattern = " + pattern 
    																  + ", new pattern = " + newPattern);
    			} 
    		}
    		return affectedFiles;
    	}
    	return -1;
    }
    /**
     * Splitting a. prints a-, then a fixed sample file is copied.
     */
    public static void main(String[] argv) {
    	try {
    		new FileUtils();

    		String[] splitedName = FileUtils.splitFileNameAndExtension("a.");
    		System.out.println(splitedName[0] + "-" + splitedName[1]);
    		
    		File srcFile = new File("d:/eAdmin/test/dirA/file.txt");
            File dstFile = new File("d:/eAdmin/test/dirB/file.txt");
            FileUtils.copyFile(srcFile,dstFile);
    	} 
        catch (Throwable t) {
            System.out.println(t.toString());
            t.printStackTrace(System.out);
        }	
    	System.exit(0);
    }
}
