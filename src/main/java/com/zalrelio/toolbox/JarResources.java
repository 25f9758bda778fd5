package com.zalrelio.toolbox;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

//  JarResources reads jar files and stores
//  class file and other resource contents in memory,
//  keyed by entry name.

public final class JarResources 
{
  //  INTERNAL  

  private Hashtable htSizes = new Hashtable();
  private Hashtable htJarContents = new Hashtable();
  private String jarFileName;  //   jar file name.

  //  baseURL: location whose directory (without anchor and query) is searched.
  //  resPath: jar file looked for directly below that directory.
  //  internalPath: subdirectory looked in when resPath is not found directly.
  //  The jar is opened at the path where it was found.

  public JarResources(URL baseURL, String resPath, String internalPath) throws Exception
  {

    if (baseURL == null || resPath == null || internalPath == null)
      throw new NullPointerException("Failed to locate " + resPath);

    // Only the path part of the URL is used; for a directory URL it ends with a separator, so
    // resPath can be appended directly.
    String fileStr = baseURL.getFile();
    // Anchor is cut before the query so a '?' inside the anchor is never taken as the query start.
    int cmark = fileStr.indexOf('#');
    fileStr = (cmark < 0) ? fileStr : fileStr.substring(0, cmark);
    int qmark = fileStr.lastIndexOf('?');
    String pathStr = (qmark == -1) ? fileStr : fileStr.substring(0, qmark);

    // Relative paths are resolved against the working directory, not against basePath's directory.
    File f1 = new File(pathStr + resPath);
    if (f1.exists())
      jarFileName = f1.getPath();
    else
    {
      // internalPath must end with a separator for the concatenation to form a subdirectory path.
      File f2 = new File(pathStr + internalPath + resPath);
      if (f2.exists())
        jarFileName = f2.getPath();
      else
        throw new NullPointerException("Failed to locate " + resPath);
    }

    // jarFileName holds the path under pathStr, so init opens the file that was found.
    init();
  }

  //  basePath: directory searched for resPath.
  //  resPath: jar file looked for directly below basePath.
  //  internalPath: subdirectory looked in when resPath is not found directly.
  
  public JarResources(String basePath, String resPath, String internalPath) throws Exception
  {
    if (basePath == null || resPath == null || internalPath == null)
      throw new NullPointerException("Failed to locate " + resPath);

    // basePath is concatenated as is, so it must end with a separator.
    File f1 = new File(basePath + resPath);
    if (f1.exists())
      jarFileName = f1.getPath();
    else
    {
      File f2 = new File(basePath + internalPath + resPath);
      if (f2.exists())
        jarFileName = f2.getPath();
      else
        throw new NullPointerException("Failed to locate " + resPath);
    }

    init();
  }

  //  Extracts and converts all jar content
  //  to byte arrays.

  private void init() throws Exception
  {

    // The jar is read twice: once through its central directory for sizes, once as a stream for
    // contents.
    ZipFile zf = new ZipFile(jarFileName);
    Enumeration e = zf.entries();

    //  First pass to determine size of each file's entry.  
    //  Necessary since not every zip stream will return the size of each entry.  

    while (e.hasMoreElements())
    {
      ZipEntry ze = (ZipEntry) e.nextElement();
      // Sizes past the int range wrap when cast; an unknown size is stored as -1.
      htSizes.put(ze.getName(), new Integer((int) ze.getSize()));
    }
    zf.close();

    // Second pass to extract contents of each jar entry.  

    FileInputStream fis = new FileInputStream(jarFileName);
    BufferedInputStream bis = new BufferedInputStream(fis);
    ZipInputStream zis = new ZipInputStream(bis);
    ZipEntry ze = null;

    while ((ze = zis.getNextEntry()) != null)
    {
      if (ze.isDirectory())  //  Ignore directory entries.  
      {
        continue;
      }

      // A streamed entry often reports -1 until its data is read, hence the lookup in htSizes.
      int size = (int) ze.getSize();
      // -1 means unknown size.
      if (size == -1)
      {
        // Throws NullPointerException if the streamed name has no central directory entry.
        size = ((Integer) htSizes.get(ze.getName())).intValue();
      }
      // A size still -1 here makes the allocation throw NegativeArraySizeException.
      byte[] b = new byte[(int) size];
      int rb = 0;
      int chunk = 0;
      // read may return fewer bytes than asked; loop until the array is full or the stream ends
      // early.
      while (((int) size - rb) > 0)
      {
        chunk = zis.read(b, rb, (int) size - rb);
        if (chunk == -1)
        {
          // On early end the remaining bytes stay zero and the short array is stored as is.
          break;
        }
        rb += chunk;
      }
      // A duplicate entry name keeps only the last copy's bytes.
      htJarContents.put(ze.getName(), b);
    }
    zis.close();

  }

  //  Describes a zip entry: type, method, name and sizes.

  protected String dumpZipEntry(ZipEntry ze)
  {
    StringBuffer sb = new StringBuffer();
    if (ze.isDirectory())
    {
      sb.append("d ");
    }
    else
    {
      sb.append("f ");
    }
    // Any method other than STORED is reported as deflated.
    if (ze.getMethod() == ZipEntry.STORED)
    {
      sb.append("stored   ");
    }
    else
    {
      sb.append("deflated ");
    }
    sb.append(ze.getName());
    sb.append("\t");
    sb.append("" + ze.getSize());
    if (ze.getMethod() == ZipEntry.DEFLATED)
    {
      sb.append("/" + ze.getCompressedSize());
    }
    return (sb.toString());
  }


  //  Main application retrieval method.  
  //  Can use the returned byte array to directly 
  //  instantiate an Image or ImageIcon object.  

  public byte[] getResource(String name)
  {
    // Names are exact entry names with '/' separators, for example "images/a.gif".
    byte[] rsrc = (byte[]) htJarContents.get(name);

    if (rsrc == null)
    {
      // A missing name throws instead of returning null.
      throw new NullPointerException("Failed to locate resource " + name);
    }
    return rsrc;
  }

  //  Main application retrieval method.  

  public InputStream getResourceAsStream(String name)
  {
    byte[] rsrc = (byte[]) htJarContents.get(name);

    if (rsrc == null)
    {
      throw new NullPointerException("Failed to locate resource " + name);
    }
    // Each call returns a fresh stream over the same shared array.
    return (new ByteArrayInputStream(rsrc));
  }

  //  For debugging.  This simply highlights all 
  //  entries present in the archive.  Useful if your 
  //  application is generating a "resource not found" error.  

  public void dumpAllEntries()
  {
    // Hashtable key order is unspecified, so names print in no particular order.
    Enumeration k = htJarContents.keys();
    while (k.hasMoreElements())
    {
      String ze = (String) k.nextElement();
      System.out.println(ze);
    }
  }

  //  Creates an image from the resource bytes.  

  public Image getImage(String name)
  {
    return (Toolkit.getDefaultToolkit().createImage(getResource(name)));
  }
}
