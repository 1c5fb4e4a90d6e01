/*
 * Base state holder that the shown yoba classes extend, directly or through ObychnyYoba. It stores
 * the start and end x, direction, vertical velocity, rotation, speed, spawn weight, radius, price,
 * id and the used and false flags. It also holds the attached buff and the physical and graphical
 * objects, and exposes them through the Yoba interface. Subclasses assign price, id, weight or
 * buff in their constructors after super(radius) has run, and some override getData, getBuff or
 * getPreloadable.
 */
package ru.calmevo.games.perekatrage.yobas;

import ru.calmevo.games.gdx.ui.WindowElement;
import ru.calmevo.games.perekatrage.GameProcessor;
import ru.calmevo.games.perekatrage.interfaces.Preloadable;
import ru.calmevo.games.perekatrage.interfaces.Yoba;

abstract public class DefaultYoba implements Yoba {
    protected Direction direction = Direction.TO_BOTTOM;
    /**
     * Start x. The constructor overwrites this with a random value.
     */
    protected float x = 0.0f;
    protected float endX = 0;
    protected float verticalVelocity = 60.0f;
    protected float rotation = 6.2831855f;
    protected float speed = 1;
    /**
     * Default spawn weight. Subclasses lower it, e.g. BatyaYoba and NuclearYoba to 1.
     */
    protected int weight = 20;
    protected float radius;
    protected int price;
    protected int id;
    protected boolean used = false;
    protected boolean isFalse = false;

    /**
     * Default data instance. Subclasses that override getData return their own instance instead.
     */
    private YobaData yobaData = new YobaData();

    @Override
    public GameProcessor.Buff getBuff() {
        // Returns the buff field, which stays null here unless a subclass assigns it.
        // MoneyBasedYoba fills it lazily, and several subclasses override getBuff instead.
        return buff;
    }

    @Override
    public YobaData getData() {
        return yobaData;
    }

    @Override
    public Direction getDirection() {
        return direction;
    }

    @Override
    public float getEndPosition() {
        return endX;
    }

    @Override
    public Object getGraphicalObject() {
        return graphicalObject;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        // StoreListGroup uses this name as the prefix of its bundle keys, so renaming a subclass
        // changes which keys it needs.
        return getClass().getSimpleName();
    }

    @Override
    public Preloadable getPreloadable() {
        // Returns null here; ObychnyYoba and NuclearYoba override it with preloaders.
        return null;
    }

    @Override
    public Object getPhysicalObject() {
        return physicalObject;
    }

    @Override
    public int getPrice() {
        return price;
    }

    @Override
    public float getStartPosition() {
        return x;
    }

    @Override
    public float getVerticalVelocity() {
        return verticalVelocity;
    }

    @Override
    public float getRotation() {
        return rotation;
    }

    @Override
    public float getRadius() {
        return radius;
    }

    @Override
    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    @Override
    public void setEndPosition(float position) {
        endX = position;
    }

    @Override
    public void setGraphicalObject(Object object) {
        graphicalObject = object;
    }

    @Override
    public void setPhysicalObject(Object object) {
        physicalObject = object;
    }

    @Override
    public void setPosition(float position) {
        // Start is set before end. In AnonymousYoba the end setter also writes the start, so both
        // end up equal either way.
        setStartPosition(position);
        setEndPosition(position);
    }

    @Override
    public int getWeight() {
        return weight;
    }

    @Override
    public void setStartPosition(float position) {
        x = position;
    }

    @Override
    public boolean isUsed() {
        return used;
    }

    @Override
    public void setUsed(boolean isUsed) {
        this.used = isUsed;
    }

    @Override
    public boolean isFalse() {
        return isFalse;
    }

    @Override
    public void setFalse(boolean isFalse) {
        this.isFalse = isFalse;
    }
    @Override
    public void setRadius(float r) {
        radius = r;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public DefaultYoba(float radius) {
        setRadius(radius);
        // Math.random() is in [0, 1), so x is in [-0.5, 0.5), e.g. 0.8 gives 0.3.
        x = (float) (Math.random() - 0.5);
    }

    protected GameProcessor.Buff buff;
    protected Object physicalObject;
    protected WindowElement.PropertyReceiver propertyReceiver = null;
    protected Object graphicalObject;
}
