/*
 * Picks a resolution-specific folder for a texture from a screen size. The size falls into the
 * smallest bucket in resolutions that holds it, and step moves that choice up or down the list.
 * The folder is "res" plus the bucket, or "resmax" when the size or step passes the largest
 * bucket. Pickable wraps a path and resolves it on each call against the current window width or
 * height.
 */
package ru.calmevo.games.gdx;

import com.badlogic.gdx.Gdx;

import ru.calmevo.games.gdx.ui.Window;
import ru.calmevo.games.gdx.ui.interfaces.PickableTexture;

public class TexturePicker {

	public static final int[] resolutions = new int[] { 60, 240, 480, 640,
			800, 1200 };

	public static String pick(String texture, int size) {
		return pick(texture, size, 0);
	}

	public static String pick(String texture, int size, int step) {
		Integer resolution = null;
		float sizeFloat = size;
		int bucketIndex = 0;
		for (Integer item : resolutions) {
			// For example, size 500 passes 60, 240 and 480 and stops at 640 with bucketIndex 3.
			// Above 1200 no bucket matches and resolution stays null.
			if (sizeFloat <= item) {
				resolution = item;
				break;
			}
			bucketIndex++;
		}
		// Step is ignored when no bucket matched. From index 3, step -1 gives 480 (res480/), step
		// 3 gives index 6, past the end, so resmax/. Results below 0 clamp to 60.
		if (step != 0 && resolution != null) {
			int resultIndex = bucketIndex + step;
			if (resultIndex < 0) {
				resolution = resolutions[0];
			} else if (resultIndex < resolutions.length) {
				resolution = resolutions[resultIndex];
			} else {
				resolution = null;
			}
		}
		return resolution == null ? "resmax/".concat(texture) : "res".concat(String.valueOf(resolution))
				.concat("/").concat(texture);
	}

	public static String pick(String texture, Window.PreferredBound bound, int step) {
		switch (bound) {
		case WIDTH:
			return pick(texture, Gdx.graphics.getWidth(), step);
		case HEIGHT:
			return pick(texture, Gdx.graphics.getHeight(), step);
		default:
			throw new IllegalArgumentException("bound cannot be null");
		}
	}

	public static class Pickable implements PickableTexture {

		/**
		 * Static, so one bound applies to every Pickable.
		 */
		protected static Window.PreferredBound bound = Window.PreferredBound.WIDTH;

		protected boolean isOptimized = true;

		
		protected int step = 0;
		
		protected String texture;

		public Pickable(String texture) {
			this(texture, true, 0);
		}

		public Pickable(String texture, boolean isOptimized) {
			this(texture, isOptimized, 0);
		}

		public Pickable(String texture, boolean isOptimized, int step) {
			this.texture = texture;
			this.isOptimized = isOptimized;
			this.step = step;
		}

		@Override
		public String getOriginalTexturePath() {
			return texture;
		}

		@Override
		public int getStep() {
			return step;
		}

		@Override
		public String getTexturePath() {
			// The path is recomputed on each call, so it follows the current window size.
			return isOptimized ? TexturePicker.pick(texture, bound, step)
					: texture;
		}

		@Override
		public boolean isOptimized() {
			return isOptimized;
		}

		@Override
		public void setOptimized(boolean isOptimized) {
			this.isOptimized = isOptimized;
		}
		@Override
		public void setOriginalTexturePath(String path){
			this.texture = path;
		}

		@Override
		public void setStep(int step) {
			this.step = step;
		}

	}
}
