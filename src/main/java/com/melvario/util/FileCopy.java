/*
 * Recursive file-system helpers for copying a directory tree, deleting matching files from a tree,
 * and comparing modification times. The copy can skip named files or copy them only when absent at
 * the target. Public CopyDir records both absolute roots, then a private recursive CopyDir walks
 * the source and builds each target path from the child's path relative to the source root.
 */
package com.melvario.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Vector;

public class FileCopy {

  public static void CopyDir(File srcDir, File targetDir) throws Exception {
    CopyDir(srcDir, targetDir, null, null);
  }

  public static void CopyDir(File srcDir, File targetDir, Vector exceptionList, Vector copyIfNotExistList) throws Exception {
    String srcDirPath = srcDir.getAbsolutePath();
    String targetDirPath = targetDir.getAbsolutePath();
    // Only the top target directory is created here, so its parents must already exist. The mkdir
    // result is ignored when the directory is already there.
    targetDir.mkdir();

    CopyDir(srcDir, srcDirPath, targetDirPath, exceptionList, copyIfNotExistList);
  }

  private static void CopyDir(File srcRoot, String srcDirPath, String targetDirPath, Vector exceptionList, Vector copyIfNotExistList) throws Exception {
    File[] children = srcRoot.listFiles();      // List of children in this directory
    for (int i = 0; i < children.length; i++) {
      File file = children[i];                  // Current File object
      // The target path is the target root plus the child's path with the source root cut off. For
      // example, /src/a/b.txt copied from /src into /dst gives /dst/a/b.txt.
      String target = targetDirPath +
                      getRelativeRoot(srcDirPath, file.getAbsolutePath());
      File targetFile = new File(target);
      if (file.isDirectory()) {
        if (!targetFile.exists()) {
	  if (!targetFile.mkdir()) {
	    throw new Exception();
	  }
        }
	CopyDir(file, srcDirPath, targetDirPath, exceptionList, copyIfNotExistList);
      } else {
        String currentFileName = targetFile.getName();
	boolean bCopyFile = true;
	// Both lists match by file name only, not by path. A name in copyIfNotExistList is copied only
	// when no target file exists, and a name in exceptionList is never copied.
	if (copyIfNotExistList != null &&
	    copyIfNotExistList.indexOf(currentFileName) > -1)  {   // Copy if file does not exist
	  if (targetFile.exists()) {
	    bCopyFile = false;
	  }
	}
	if (exceptionList != null &&
	    exceptionList.indexOf(currentFileName) != -1) {
	  bCopyFile = false;
	}
	if (bCopyFile) {
  	  CopyFile(file, targetFile);
	}
      }
    }
  }

  private static void CopyDir(File srcRoot, String srcDirPath, String targetDirPath) throws Exception {
    CopyDir(srcRoot, srcDirPath, targetDirPath, null, null);
  }

  /**
   * This method recursively deletes all legaxmlr.patch files and Cube files
   * under a directory, then the directory itself:<ul>
   *  <lh><li>srcRoot  Directory to delete from</li></lh>
   * </ul>
   */
  public static void DeleteDir(File srcRoot) throws Exception {
    File[] children = srcRoot.listFiles();      // List of children in this directory
    for (int i = 0; i < children.length; i++) {
      File file = children[i];                  // Current File object
      if (file.isDirectory()) {
        DeleteDir(file);
      } else {
        String path = file.getAbsolutePath();
        // Only files whose absolute path contains one of these markers are removed, and a marker
        // in any parent directory name counts too. Other files stay, and delete results are
        // ignored.
        boolean canDelete = path.indexOf("legaxmlr.patch") != -1 || path.indexOf("Cube") != -1;
	if (canDelete) {
	  file.delete();
	}
      }
    }
    srcRoot.delete();
  }

  public static String getRelativeRoot(String rootPath, String path) {
    int rootIndex = path.indexOf(rootPath);
    return path.substring(rootIndex + (rootPath).length());
  }

  /**
   * Returns true only when fileA was modified strictly later than fileB; a missing file reports
   * time 0.
   */
  public static boolean hasChanged(File fileA, File fileB) {
    long timeStampA = fileA.lastModified();
    long timeStampB = fileB.lastModified();
    if (timeStampA > timeStampB) {
      return true;
    } else {
      return false;
    }
  }

  public static void CopyFile(File in, File out)
  throws Exception {
    if (!out.exists()) {
      out.createNewFile();
    }
    FileInputStream fis  = new FileInputStream(in);
    FileOutputStream fos = new FileOutputStream(out);
    // Copies in 1024-byte chunks, writing only as many bytes as each read returned. An existing
    // target is overwritten from its start.
    byte[] buf = new byte[1024];
    int i = 0;
    while ((i = fis.read(buf)) != -1) {
      fos.write(buf, 0, i);
    }
    fis.close();
    fos.close();
  }

}
