/*
 * Stores JavaBeans as XML files with a "bean" extension in the IDE's default (system) file system,
 * creating folders as needed. Beans are written with XMLEncoder and read back with XMLDecoder.
 * When the first object read back is a DynamicSettingBean, a listener is attached to it. Whenever
 * one of the bean's properties changes to a different value, that listener rewrites the whole bean
 * to the same folder and name. addSettings only creates a file that does not exist yet, while
 * writeSettings replaces any existing one; both are synchronized on the class, so their writes do
 * not overlap.
 */
package com.telmelix.modules.nkseries;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Objects;
import java.util.StringTokenizer;

import org.openide.ErrorManager;
import org.openide.filesystems.FileLock;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileSystem;
import org.openide.filesystems.FileUtil;
import org.openide.filesystems.Repository;

public class DynamicSettings {
    /**
     * Extension passed alongside each name, so a setting called "prefs" lives in the file
     * "prefs.bean".
     */
    private static final String EXT = "bean";

  private DynamicSettings() {
  }

  public static synchronized void addSettings(String folder,
                                              String name,
                                              Object bean) throws IOException {
  FileSystem sysFs = ( Repository.getDefault().getDefaultFileSystem());
  FileObject fld = sysFs.findResource(folder);
      FileLock lock = null;
      try {
        // When the folder is missing, each "/"-separated segment is created in turn starting from
        // the root, so "a/b" creates "a" under the root and then "b" inside it.
        if (fld==null) {
        StringTokenizer st = new StringTokenizer(folder,"/",false);
        while (st.hasMoreTokens()) {
          String singleDir = st.nextToken();
          if (fld==null) {
          fld = (sysFs.getRoot().createFolder(singleDir));
         } else {
           fld = fld.createFolder(singleDir);
         }
        }
      }
      // An existing file is left untouched; unlike writeSettings, this method never overwrites a
      // stored bean.
      if (fld.getFileObject(name,EXT)!=null) {
        return;
      }
        System.out.println("DynamicSettings.addSettings: fld="+ fld+", name="+name+", EXT="+EXT);
        FileObject writeTo = fld.createData(name,EXT);
        // The lock is needed to open the output stream, and the finally block releases it even if
        // encoding throws.
        lock = writeTo.lock();
        XMLEncoder e = new XMLEncoder(new BufferedOutputStream(writeTo.getOutputStream(lock)));
        e.writeObject(bean);
        // Closing the encoder writes out the XML and closes the underlying stream.
        e.close();
      } finally {
        if (lock!=null) {
        lock.releaseLock();
        }
      }
  }

  /**
   * This method will load one or more objects from an XMLDecoder.  If more than one object
   * is available, the objects will be placed in a List and that list will be returned.  If
   * the first of those objects is a DynamicSettingBean, then a property-change listener
   * (SettingChangeListener) is added to that bean, so that changes to it are written back.
   */
  private static Object loadObjects(InputStream input, String folder, String name) {
      XMLDecoder d = new XMLDecoder(new BufferedInputStream(input));
      ArrayList<Object> list = new ArrayList<Object>();
      try {
        while (true) {
          list.add(d.readObject());
        }
      } catch (ArrayIndexOutOfBoundsException ex) {
        // XMLDecoder signals the end of the stream with this exception
        d.close();
        // The listener is keyed on the folder and name the caller passed in, so later property
        // changes are saved to that location in the system file system.
        if (list.size()>0 && list.get(0) instanceof DynamicSettingBean) {
          DynamicSettingBean bean = (DynamicSettingBean) list.get(0);
          bean.addPropertyChangeListener(new SettingChangeListener(folder,name));
        }
        // If no object was read, the result is null; a single object is returned as itself rather
        // than inside a list.
        if (list.isEmpty()) {
          return null;
        }
        if (list.size()>1) {
          return list; 
        } else {
          return list.get(0);
        } 
      } 
  }

  public static Object readSettings(FileObject file) throws FileNotFoundException {
    // The folder stays empty for a file without a parent; otherwise a file at "Settings/x/y.bean"
    // gives folder "Settings/x" and name "y", which is the name without its extension.
    String folder = "";
    String name = file.getName();
    if (file.getParent()!=null) {
      folder = file.getParent().getPath();
    }
      return loadObjects(file.getInputStream(), folder, name);
  }
  
  public static Object readSettings(String folder,String name) 
        throws FileNotFoundException {
  FileSystem sysFs = ( Repository.getDefault().getDefaultFileSystem());
  FileObject fld = sysFs.findResource(folder);
    // A missing folder or a missing file yields null rather than an exception.
    if (fld == null)
      return null;
    FileObject file = fld.getFileObject(name,EXT);
    if (file == null)
      return null;
      return loadObjects(file.getInputStream(), folder, name);
  } 

  /**
   * Remembers where a loaded bean came from, so that its property changes can be saved back to the
   * same place.
   */
  private static class SettingChangeListener implements PropertyChangeListener {
    String folder;
    String name;

    public SettingChangeListener(String folder, String name) {
      this.folder = folder;
      this.name = name;
    }

    public void propertyChange(PropertyChangeEvent evt) {
      
      System.out.println("----PROPERTY CHANGE HIT, NAME: "+evt.getPropertyName()+", OLD:"+evt.getOldValue()+", NEW: "+evt.getNewValue());
      // Objects.equals treats two nulls as equal, so a change from null to null writes nothing;
      // when a write happens, the whole source bean is saved, not just the changed property.
      if (!Objects.equals(evt.getNewValue(), evt.getOldValue())) {
        System.out.println(" --- VALUES DIFFER, WRITING TO DISK");
        try {
         DynamicSettings.writeSettings(folder, name, evt.getSource());
        } catch (IOException e) {
          System.out.println("SettingChangeListener.property change write error");
         ErrorManager.getDefault().notify(e);
        }
      }
    }
  }

  public static synchronized void writeSettings(String folder,
                                                String name, Object bean) throws IOException {
  FileSystem sysFs = ( Repository.getDefault().getDefaultFileSystem());
  FileObject fld = sysFs.findResource(folder);
      FileLock lock = null;
      try {
        if (fld == null) {
        // FileUtil.createFolder builds every missing level of the path in one call.
        fld = FileUtil.createFolder(sysFs.getRoot(), folder);
        }
      // The old file is deleted first because createData fails when the file already exists, so
      // each write replaces the stored bean.
      if (fld.getFileObject(name,EXT)!=null) 
        {
          fld.getFileObject(name,EXT).delete();
        }
      FileObject writeTo = fld.createData(name,EXT);
        lock = writeTo.lock();
        XMLEncoder e = new XMLEncoder(new BufferedOutputStream(writeTo.getOutputStream(lock)));
        e.writeObject(bean);
        e.close();
      } finally {
        if (lock != null) {
        lock.releaseLock();
        }
      }

  }

  public static boolean settingsExist(String folder, String name) {
  FileSystem sysFs = ( Repository.getDefault().getDefaultFileSystem());
  FileObject fld = sysFs.findResource(folder);
    // Returns false when the folder itself does not exist.
    if (fld == null)
      return false;
    return fld.getFileObject(name,EXT) != null;
  } 
}
