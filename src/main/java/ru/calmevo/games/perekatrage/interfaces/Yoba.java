/*
 * Contract for a yoba. It carries a buff, name, price, weight and id, moves between a start and an
 * end position in one direction, and holds untyped graphical and physical objects set by other
 * code. YobaData keeps per-yoba flags, all true at first, and the holder it belongs to.
 */
package ru.calmevo.games.perekatrage.interfaces;

import ru.calmevo.games.perekatrage.GameProcessor;

public interface Yoba {

    public enum Direction {
        TO_BOTTOM,
        TO_TOP
    }

    public boolean isFalse();

    public void setFalse(boolean b);

    public Preloadable getPreloadable();

    public GameProcessor.Buff getBuff();

    public String getName();

    public YobaData getData();

    public float getVerticalVelocity();

    public void setUsed(boolean b);

    public boolean isUsed();

    public float getStartPosition();

    public void setStartPosition(float startPosition);

    public float getEndPosition();

    public void setEndPosition(float endPosition);

    public Direction getDirection();

    public void setDirection(Direction direction);

    public float getRadius();

    public void setRadius(float radius);

    public int getPrice();

    /**
     * DefaultFactory adds these weights up and picks each yoba in proportion to its own.
     */
    public int getWeight();

    public int getId();

    /**
     * Stored as Object, so readers cast it back to whatever type was stored.
     */
    public Object getGraphicalObject();

    public void setGraphicalObject(Object graphicalObject);

    /**
     * Like the graphical object, untyped; callers cast it to the type they stored.
     */
    public Object getPhysicalObject();

    public void setPhysicalObject(Object physicalObject);

    public void setPosition(float position);

    public float getRotation();

    public static class YobaData {

        protected YobaHolder yobaHolder;
        protected boolean available = true;
        protected boolean unlocked = true;
        /**
         * DefaultFactory leaves out any yoba whose flag is false.
         */
        protected boolean isReadyForSpawning = true;

        public YobaHolder getYobaHolder() {
            return yobaHolder;
        }

        public boolean isAvailable() {
            return available;
        }

        public boolean isReadyForSpawning() {
            return isReadyForSpawning;
        }

        public boolean isUnlocked() {
            return unlocked;
        }

        public void setAvailable(boolean a) {
            available = a;
        }

        public void setReadyForSpawning(boolean isReadyForSpawning) {
            this.isReadyForSpawning = isReadyForSpawning;
        }

        public void setUnlocked(boolean unlocked) {
            this.unlocked = unlocked;
        }

        public void setYobaHolder(YobaHolder yobaHolder) {
            System.out.println("MDAX");
            this.yobaHolder = yobaHolder;
        }
    }

}
