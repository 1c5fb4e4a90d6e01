/*
 * Keeps a parallel list of keys beside the InputMultiplexer's processors so that processors can
 * later be removed by key. The keyed add inserts the processor and its key at the same index, and
 * removal by index or by processor drops the key at that index too. As long as every processor
 * goes in through a keyed overload, the two lists stay aligned. Only the keyed overloads record a
 * key.
 */
package ru.calmevo.games.gdx.utils;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Array;

public class MapInputMultiplexer extends InputMultiplexer{

	/**
	 * Key at index i belongs to the processor at index i of getProcessors().
	 */
	protected Array<Object> keys;
	
	public MapInputMultiplexer () {
		this.keys =  new Array<Object>(4);
	}
	
	@Override @Deprecated
	public void addProcessor (int index, InputProcessor processor) {
		super.addProcessor(index, processor);
	}
	
	public void addProcessor(int index, Object key, InputProcessor processor) {
		super.addProcessor(index, processor);
		keys.insert(index, key);
	}

	@Override @Deprecated
	public void addProcessor (InputProcessor processor) {
		super.addProcessor(processor);
	}
	
	/**
	 * Inserts at index 0, so the newest processor sits at the front and is offered input before
	 * those added earlier.
	 */
	public void addProcessor(Object key, InputProcessor processor) {
		addProcessor(0, key, processor);
	}
	
	public void removeKey(Object key) {
		int index;
		// Keys are compared by identity, and the loop repeats so that every processor registered
		// under the same key is removed.
		while((index = keys.indexOf(key, true)) != -1) {
			keys.removeIndex(index);
			getProcessors().removeIndex(index);
		}
	}

	@Override
	public void removeProcessor(int index) {
		super.removeProcessor(index);
		keys.removeIndex(index);
	}

	@Override
	public void removeProcessor(InputProcessor processor) {
		// The index is read before the superclass removes the processor, because the processor can
		// no longer be found afterwards.
		int index = getProcessors().indexOf(processor, true);
		super.removeProcessor(processor);
		if (index != -1)
			keys.removeIndex(index);
	}

	@Override @Deprecated
	public void setProcessors(Array<InputProcessor> processors) {
		super.setProcessors(processors);
	}

}
