/*
 * A container element that keeps child elements in a snapshot array, draws them in its own local
 * space and routes touches to them. Drawing shifts the batch projection to the group's screen
 * rectangle and rotates it by the group's rotation about its center, then restores it. Touches go
 * first to the group's own handler, then to the children from last to first, in local coordinates
 * that undo the same rotation. The first child that consumes the event ends the search. Adding a
 * child hands it the parent window and this group, and layout updates pass the group's screen size
 * down to the children.
 */
package ru.calmevo.games.gdx.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.SnapshotArray;

import ru.calmevo.games.gdx.ui.handlers.TouchHandler;

public class WindowGroup extends WindowElement {
    /**
     * Copy of the batch's projection taken before draw changes it, and restored afterwards so that
     * anything drawn after the group is not offset or rotated.
     */
    final Matrix4 savedProjectionMatrix = new Matrix4();
    /**
     * Reused output for rotatePoint so that a touch on a rotated group allocates nothing.
     */
    final Vector2 cacheVector = new Vector2();
    /**
     * Returned when no child consumed a touch, so a group can swallow touches that hit none of its
     * children; the default false lets them pass on.
     */
    protected boolean shouldStopPropagation = false;
    protected final WindowElementTouchExecutor onTouchDownExecutor = new WindowElementTouchExecutor() {
        @Override
        public boolean execute(WindowElement element, int x, int y, int pointer, int button) {
            return element.getTouchDownHandler().touchDown(x, y, pointer, button);
        }
    };
    /**
     * Uses the same handler object as touch down and calls its touchUp, so each child has one
     * handler for both phases.
     */
    protected final WindowElementTouchExecutor onTouchUpExecutor = new WindowElementTouchExecutor() {
        @Override
        public boolean execute(WindowElement element, int x, int y, int pointer, int button) {
            return element.getTouchDownHandler().touchUp(x, y, pointer, button);
        }
    };
    /**
     * The group's own handler, returned from getTouchDownHandler, through which a parent forwards
     * touches into this group.
     */
    protected final TouchHandler groupHandler = new TouchHandler() {
        @Override
        public boolean onTouchDown(int x, int y) {
            // The handler set on the group itself gets first chance; if it returns true, the
            // children never see the event.
            if (WindowGroup.this.handler != null) {
                if (WindowGroup.this.handler.onTouchDown(x, y)) return true;
            }
            return touchAction(onTouchDownExecutor, x, y);
        }

        @Override
        public boolean onTouchUp(int x, int y) {
            if (WindowGroup.this.handler != null) {
                if (WindowGroup.this.handler.onTouchUp(x, y)) return true;
            }
            return touchAction(onTouchUpExecutor, x, y);
        }

        // Converts screen coordinates to group-local ones by subtracting the screen rectangle's
        // origin, after undoing the rotation if there is one. Example: screenRect at (100, 50),
        // touch at (130, 70), rotation 0, gives local (30, 20).
        protected boolean touchAction(WindowElementTouchExecutor executor, int x, int y) {
            // begin() pins a snapshot so handlers can add or remove children during the loop; both
            // exits below call end() to release it.
            Object[] items = elements.begin();
            // Goes backwards because drawElements goes forwards, so the child drawn on top is
            // asked first. items.length is the backing array's capacity, which can exceed the
            // child count; the null check skips empty slots.
            for (int i = items.length - 1; i >= 0; i--) {
                WindowElement element = (WindowElement) items[i];
                if (element != null && element.isEnabled()) {
                    // A child with no handler cannot consume the touch and does not block children
                    // beneath it.
                    if (element.getTouchDownHandler() == null) continue;
                    float localX, localY;
                    if(rotation != 0) {
                        // Rotate the touch point around the group's center into local coordinates
                        float px = screenRect.x + screenRect.width / 2;
                        float py = screenRect.y + screenRect.height / 2;
                        TouchHandler.rotatePoint(cacheVector, x, y, px, py, rotation);
                        localX = cacheVector.x - screenRect.x;
                        localY = cacheVector.y - screenRect.y;
                        System.out.println("{ " + px + "; " + py + " ;" + x + "; " + y + " } [" + localX + "; " + localY + "]");
                    } else {
                        localX = x - screenRect.x;
                        localY = y - screenRect.y;
                    }
                    // The hit test runs in local coordinates, and the executor always receives
                    // pointer 1 and button 1, not the values of the original event.
                    if (element.contains(localX, localY))
                        if (executor.execute(element, (int) localX, (int) localY, 1, 1)) {
                            elements.end();
                            return true;
                        }
                }
            }

            elements.end();
            return shouldStopPropagation;
        }

        // Overriding touchDown and touchUp bypasses the pointer counting in TouchHandler, so a
        // group forwards every pointer.
        @Override
        public boolean touchDown(int x, int y, int pointer, int button) {
            return onTouchDown(x, y);
        }

        @Override
        public boolean touchUp(int x, int y, int pointer, int button) {
            return onTouchUp(x, y);
        }
    };
    protected SnapshotArray<WindowElement> elements = new SnapshotArray<WindowElement>();

    public WindowGroup() {
        rect.setSize(0, 0);
    }

    /**
     * New children go on top of the draw order. The parent window and group are set before
     * update() so that layout can use them.
     */
    public void addElement(WindowElement element) {
        elements.add(element);
        element.setParentWindow(parentWindow);
        element.setParentGroup(this);
        element.update();
    }

    /**
     * Places the child at the given draw position; libGDX Array.insert throws if the index is
     * greater than the child count.
     */
    public void addElementAt(WindowElement element, int index) {
        elements.insert(index, element);
        element.setParentWindow(parentWindow);
        element.setParentGroup(this);
        element.update();
    }

    @Override
    public void dispose() {
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The group begins the batch only if nobody else has, and ends only what it began, so
        // nested groups share one batch pass.
        boolean beganBatch = false;
        if (!batch.isDrawing()) {
            beganBatch = true;
            batch.begin();
        }

        // getProjectionMatrix gives the batch's own matrix, which the translations change in
        // place; that is why a copy is saved first. Moving to the center, rotating by -rotation
        // degrees about z and moving back turns the group about its center.
        Matrix4 projectionMatrix = batch.getProjectionMatrix();
        savedProjectionMatrix.set(projectionMatrix);
        projectionMatrix.translate(screenRect.x, screenRect.y, 0);
        projectionMatrix.translate(screenRect.width / 2, screenRect.height / 2, 0);
        projectionMatrix.rotate(0, 0, 1, -rotation);
        projectionMatrix.translate(-screenRect.width / 2, -screenRect.height / 2, 0);
        batch.setProjectionMatrix(projectionMatrix);

        drawElements(batch, parentAlpha);

        batch.setProjectionMatrix(savedProjectionMatrix);

        if (beganBatch) batch.end();
    }

    protected void drawElements(Batch batch, float parentAlpha) {
        Object[] items = elements.begin();
        int len = items.length;
        for (int i = 0; i < len; i++) {
            WindowElement element = (WindowElement) items[i];
            // The alpha passed to a child multiplies the parent's alpha by the group's opacity and
            // color alpha; for example, 0.5 × 0.8 × 1 gives 0.4.
            if (element != null && element.isEnabled())
                element.draw(batch, parentAlpha * this.opacity * color.a);
        }
        elements.end();
    }

    public SnapshotArray<WindowElement> getElements() {
        return elements;
    }

    @Override
    public TouchHandler getTouchDownHandler() {
        return groupHandler;
    }

    @Override
    public void reload() {
        for (WindowElement element : elements) {
            element.reload();
        }
    }

    public void removeElement(WindowElement element) {
        // Compares by identity and removes the first match only; the child's parent references are
        // left as they were.
        elements.removeValue(element, true);
    }

    /**
     * Passing the window down reaches nested groups too, since they override this method; the
     * group then updates its layout.
     */
    @Override
    public void setParentWindow(Window parentWindow) {
        super.setParentWindow(parentWindow);
        for (WindowElement element : elements) {
            element.setParentWindow(parentWindow);
        }
        update();
    }

    public void setShouldStopPropagation(boolean shouldStopPropagation) {
        this.shouldStopPropagation = shouldStopPropagation;
    }

    @Override
    public void update(float parentW, float parentH) {
        // super.update must run first: it sets screenRect, whose size the children are then laid
        // out against.
        super.update(parentW, parentH);
        for (WindowElement element : elements) {
            element.update(screenRect.width, screenRect.height);
        }
    }

    /**
     * Lets down and up events share one hit-testing loop in touchAction.
     */
    interface WindowElementTouchExecutor {
        boolean execute(WindowElement element, int x, int y, int pointer, int button);
    }
}
