/*
 * Implements IPropertyChangeSupport by passing each call to one java.beans.PropertyChangeSupport
 * built around the given bean, so a class can offer property change listening by holding this
 * manager and forwarding to it. All listener storage and dispatch live in that delegate.
 */
package com.evdavia.util.event;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class PropertyChangeManager implements IPropertyChangeSupport
{
	private PropertyChangeSupport _propertyChangeSupport;

	/**
	 * The given bean becomes the source of every event fired through the named-value overloads,
	 * and PropertyChangeSupport rejects a null bean with a NullPointerException.
	 */
	public PropertyChangeManager(Object sourceBean)
	{
		_propertyChangeSupport = new PropertyChangeSupport(sourceBean);
	}
	
	public PropertyChangeListener[] getPropertyChangeListeners()
	{
		return _propertyChangeSupport.getPropertyChangeListeners();
	}
	
	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		_propertyChangeSupport.addPropertyChangeListener(listener);
	}

	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener)
	{
		_propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
	}

	public void firePropertyChange(PropertyChangeEvent evt)
	{
		_propertyChangeSupport.firePropertyChange(evt);
	}

	/**
	 * The values are boxed before firing, so firing true to true, for example, reaches no
	 * listener, because equal old and new values are skipped.
	 */
	public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue)
	{
		_propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}

	public void firePropertyChange(String propertyName, int oldValue, int newValue)
	{
		_propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}

	public void firePropertyChange(String propertyName, Object oldValue, Object newValue)
	{
		_propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}

	public boolean hasListeners(String propertyName)
	{
		return _propertyChangeSupport.hasListeners(propertyName);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
		_propertyChangeSupport.removePropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener)
	{
		_propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
	}
}
