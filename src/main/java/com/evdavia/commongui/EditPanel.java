/*
 * An abstract panel that tracks unsaved edits with a dirty flag, firing DIRTY_PROPERTY changes and
 * calling the checkComponents hook.
 */
package com.evdavia.commongui;

import javax.swing.JPanel;

public abstract class EditPanel extends JPanel 
                                implements IGUIConstants {
  
  private boolean _isDirty = false;
  
  public void setDirty(boolean flag) {
    boolean oldValue = _isDirty;
    
    _isDirty = flag;
    
    // Listeners hear only real changes, but checkComponents runs on every call.
    firePropertyChange(DIRTY_PROPERTY, oldValue, _isDirty);
    
    checkComponents();
  }
  
  public boolean isDirty() {
    return _isDirty;
  }
  
  protected void checkComponents() {
  }
}
