/*
 * Drives a set of Active items each frame. Every act call steps each item that is active and
 * removes any that report they are no longer needed. The items are held in a SnapshotArray and
 * iterated between begin and end, so removals during the loop, including ones triggered by the
 * items themselves, do not disturb it. The manager is itself an Active that is always active and
 * never finished.
 */
package ru.calmevo.games.gdx.utils;

import com.badlogic.gdx.utils.SnapshotArray;

import ru.calmevo.games.gdx.ui.interfaces.Active;

public class TaskExecutingManager implements Active{

	protected SnapshotArray<Active> activities;
	
	public TaskExecutingManager() {
		super();
		activities = new SnapshotArray<Active>();
	}
	
	@Override
	public void act(float delta) {
		Object[] array = activities.begin();
		// The array from begin may be longer than the number of items, with trailing null slots,
		// hence the null check.
		for (int i = 0, n = array.length; i < n; i++) {
			Active activity = (Active) array[i];
			
			if(activity != null) {
				if(activity.isNoLongerNeeded()) {
					// An item that is removed is not stepped in this frame.
					removeActivity(activity);
				} else if(activity.isActive()) {
					activity.act(delta);
				}
			}
		}
		activities.end();
	}
	
	/**
	 * Scales delta only for items that ask for it. For example, delta 0.016 with multiplier 2
	 * gives 0.032 for those items and 0.016 for the rest.
	 */
	public void act(float delta, float multiplier) {
		Object[] array = activities.begin();
		for (int i = 0, n = array.length; i < n; i++) {
			Active activity = (Active) array[i];
			
			if(activity != null) {
				if(activity.isNoLongerNeeded()) {
					removeActivity(activity);
				} else if(activity.isActive()) {
					if(activity.isUsingMultiplier()) {
						activity.act(delta * multiplier);
					} else {
						activity.act(delta);
					}
				}
			}
		}
		activities.end();
	}
	
	public void addActivity(Active activity) {
		if(activity == null) {
			// Rejecting null here keeps nulls out of the array.
			throw new IllegalArgumentException("An activity cannot be null.");
		}
		
		activities.add(activity);
	}
	
	public SnapshotArray<Active> getArray() {
		return activities;
	}
	
	@Override
	public boolean isActive() {
		return true;
	}
	
	@Override
	public boolean isNoLongerNeeded() {
		return false;
	}

	@Override
	public boolean isUsingMultiplier() {
		return false;
	}

	public void removeActivity(Active activity) {
		// Matches by identity and removes the first occurrence.
		activities.removeValue(activity, true);
	}

}
