/*
 * An orthographic camera with a stack that saves and restores position, direction and up, and with
 * separate x and y zoom factors applied when the projection is rebuilt. Each restore needs a
 * matching save, since popping an empty stack throws EmptyStackException.
 */
package ru.calmevo.games.gdx;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

import java.util.Stack;

public class StackOrthographicCamera extends OrthographicCamera {

	public static final float RAD2DEG = (float) (180 / Math.PI);

	protected Stack<Vector3> positionStack = new Stack<Vector3>();
	protected Stack<Vector3> directionStack = new Stack<Vector3>();
	protected Stack<Vector3> upStack = new Stack<Vector3>();

	protected float xZoom = 1.0f;
	protected float yZoom = 1.0f;

	private final Vector3 tmp = new Vector3();

	public void restore() {
		position.set(positionStack.pop());
		direction.set(directionStack.pop());
		up.set(upStack.pop());
	}

	/**
	 * Spins about the z axis through the world origin, not through the camera position.
	 */
	public void rotateAround(float degrees) {
		super.rotateAround(new Vector3(0f, 0f, 0f), new Vector3(0f, 0f, 1f),
				degrees);
	}

	public void rotateAroundRad(float rad) {

		// For example, pi/2 radians becomes 90 degrees.
		rotateAround(RAD2DEG * rad);
	}

	public void save() {
		// Copies are pushed so that later camera moves leave the saved values unchanged.
		positionStack.push(position.cpy());
		directionStack.push(direction.cpy());
		upStack.push(up.cpy());
	}

	@Override
	public void translate(float x, float y) {
		// Moves against the arguments: translate(10, 0) shifts the camera by -10 on x.
		super.translate(-x, -y);
	}

	@Override
	public void update(boolean updateFrustum) {
		// The inherited zoom is not used here. For example, a viewport width of 800 with xZoom 2
		// gives left -800 and right 800.
		projection.setToOrtho(xZoom * -viewportWidth / 2,
				xZoom * (viewportWidth / 2), yZoom * -(viewportHeight
						/ 2), yZoom * viewportHeight / 2, near, far);
		view.setToLookAt(position, tmp.set(position).add(direction), up);
		combined.set(projection);
		Matrix4.mul(combined.val, view.val);

		if (updateFrustum) {
			invProjectionView.set(combined);
			Matrix4.inv(invProjectionView.val);
			frustum.update(invProjectionView);
		}
	}

}
