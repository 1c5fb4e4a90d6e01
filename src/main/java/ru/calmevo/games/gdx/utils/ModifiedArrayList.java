/*
 * A list that can hold back its own structural changes. While it is unlocked, adds and removes
 * apply both to the list and to a shadow copy. After lock, the visible contents stay frozen, so
 * code iterating over it is not disturbed, and changes go only to the shadow copy. Calling unlock
 * then replaces the contents with the shadow copy if anything changed in between.
 */
package ru.calmevo.games.gdx.utils;

import java.util.ArrayList;
import java.util.Collection;

public class ModifiedArrayList<T> extends ArrayList<T> {
	
	protected static final int INITIAL_CAPACITY = 10;
	
	/**
	 * Full current contents, including changes made while locked.
	 */
	protected ArrayList<T> modifiedArray;
	
	protected boolean isLocked = false;
	
	protected boolean wasModified = false;
	
	public ModifiedArrayList() {
		this(INITIAL_CAPACITY);
	}
	
	public ModifiedArrayList(int capacity) {
		super(capacity);
		initLists(capacity);
	}
	
	public ModifiedArrayList(Collection<? extends T> collection) {
		super(collection);
		initLists(INITIAL_CAPACITY);
		// The shadow copy starts with the same elements as the list.
		modifiedArray.addAll(collection);
	}

	@Override
	public void add(int index, T e) {
		if(!isLocked) {
			super.add(index, e);
		} else {
			wasModified = true;
		}
		
		// The shadow copy gets every add, locked or not, so it is always the up-to-date version.
		modifiedArray.add(index, e);
	}

	@Override
	public boolean add(T e) {
		if(!isLocked) {
			super.add(e);
		} else {
			wasModified = true;
		}
			
		return modifiedArray.add(e);
	}

	protected void initLists(int capacity) {
		modifiedArray = new ArrayList<T>(capacity);
	}

	public void lock() {
		isLocked = true;
		// Resetting the flag means unlock rebuilds only for changes made during this lock.
		wasModified = false;
	}

	@Override
	public T remove(int index) {
		T result;
		if(!isLocked) {
			result = super.remove(index);
			modifiedArray.remove(index);
		} else {
			wasModified = true;
			// While locked, the index refers to the shadow copy, which may already differ from the
			// visible list.
			result = modifiedArray.remove(index);
		}
		
		return result;
	}

	@Override
	public boolean remove(Object o) {
		boolean result;
		if(!isLocked) {
			result = super.remove(o);
			modifiedArray.remove(o);
		} else {
			System.out.println("suka yaebal");
			wasModified = true;
			result = modifiedArray.remove(o);
		}
		
		return result;
	}

	/** Applies the changes collected while the list was locked. */
	public void unlock() {
		isLocked = false;
		
		// With no locked-time changes, the two lists already match and nothing is copied.
		if(wasModified) {
			this.clear();
			this.addAll(modifiedArray);
		}
	}
	
}
