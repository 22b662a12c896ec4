/*
 * Declares a listener contract for property changes: adding and removing listeners for all
 * properties or one named property, firing changes and querying listeners, with signatures
 * matching java.beans.PropertyChangeSupport.
 */
package com.evdavia.util.event;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public interface IPropertyChangeSupport
{
	PropertyChangeListener[] getPropertyChangeListeners();
	void addPropertyChangeListener(PropertyChangeListener listener);
	void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);
	/**
	 * Fires a prebuilt event, so the caller sets its source and property name itself.
	 */
	void firePropertyChange(PropertyChangeEvent evt);
	void firePropertyChange(String propertyName, boolean oldValue, boolean newValue);
	void firePropertyChange(String propertyName, int oldValue, int newValue);
	void firePropertyChange(String propertyName, Object oldValue, Object newValue);
	boolean hasListeners(String propertyName);
	void removePropertyChangeListener(PropertyChangeListener listener);
	void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);
}
