package ru.calmevo.games.gdx;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

import ru.calmevo.games.gdx.ui.interfaces.Active;
import ru.calmevo.games.gdx.ui.interfaces.Customizable;

/**
 * Animates the color, opacity, position, rotation and size of a Customizable element. Only
 * properties whose end value is non-null are animated. Times are ints in sec * 10000.
 */
public class Animation implements Active {

    public static interface OnAnimationCompleteListener {

        public void animationCompleted(Animation anim);
    }

    public static class Builder {

        Animation anim = new Animation();

        /**
         * Returns a copy of the template, so one builder can build several animations. End values
         * are copied, but the listener and function are shared.
         */
        public Animation build() {
            return new Animation(anim);
        }

        public Builder setAnimationCompleteListener(OnAnimationCompleteListener listener) {
            anim.listener = listener;
            return this;
        }

        public Builder setEndColor(Color endColor) {
            anim.endColor = new Color(endColor);
            return this;
        }

        public Builder setEndOpacity(float endOpacity) {
            anim.endOpacity = endOpacity;
            return this;
        }

        public Builder setEndPosition(Vector2 endPosition) {
            anim.endPosition = new Vector2(endPosition);
            return this;
        }

        public Builder setEndRotation(float endRotation) {
            anim.endRotation = endRotation;
            return this;
        }

        public Builder setEndSize(float endSize) {
            anim.endSize = endSize;
            return this;
        }

        public Builder setFunction(Function function) {
            anim.function = function;
            return this;
        }

        public Builder setStartColor(Color color) {
            anim.startColor = new Color(color);
            return this;
        }

        /**
         * @param position the position to set
         */
        public Builder setStartPosition(Vector2 position) {
            anim.startPosition = new Vector2(position);
            return this;
        }

        public Builder setTime(float seconds) {
            // Truncated to int: 0.5 s gives 5000. With a time of 0 the animation completes on its
            // first act.
            anim.time = (int) (seconds * 10000.0f);
            return this;
        }

        public Builder setTimeElapsed(float seconds) {
            anim.timeElapsed = (int) (seconds * 10000.0f);
            return this;
        }

    }

    protected Color color;
    protected Color endColor;
    protected Color startColor;

    // to define state of animation

    protected float opacity;
    protected Float endOpacity;
    protected Float startOpacity;

    protected Vector2 position;
    protected Vector2 endPosition;
    protected Vector2 startPosition;

    protected float rotation;
    // to know that you want nullify previous rotation
    protected Float endRotation = null;
    protected Float startRotation;

    protected float size;

    protected Float endSize;

    protected Float startSize;

    // the object that performs animation
    protected Customizable element;

    // listener
    protected OnAnimationCompleteListener listener;

    // time to perform animation (in sec * 10000)
    protected int time;
    protected int timeElapsed = 0;

    protected boolean isFinished = false;
    protected boolean isActive = true;
    protected boolean isFirstTimePlaying = true;
    
    // if the result of the animation is no longer needed specify this property true
    // do not specify true if you want use the result of the animation later, with that you must 
    // re play the animation again
    protected boolean isNoLongerNeeded = false;

    // function
    protected Function function;

    // interpolates every animated value for the given progress and applies it to the element
    protected void calculateValues(float progress) {
        // Fields are read into locals once per frame.
        Customizable element = this.element;
        
        Color endColor = this.endColor;
        Vector2 endPosition = this.endPosition;
        Float endRotation = this.endRotation;
        Float endOpacity = this.endOpacity;
        Float endSize = this.endSize;
        
        Color color = this.color;
        Color startColor = this.startColor;
        Float startOpacity = this.startOpacity;
        Vector2 position = this.position;
        Vector2 startPosition = this.startPosition;
        Float startRotation = this.startRotation;
        Float startSize = this.startSize;

        if (endColor != null) {
            float r, g, b, a;

            // c2 * p + c1 * (1 - p) = c2 * p + c1 - c1 * p = (c2 - c1)*p +c1;
            r = startColor.r + (endColor.r - startColor.r) * progress;
            g = startColor.g + (endColor.g - startColor.g) * progress;
            b = startColor.b + (endColor.b - startColor.b) * progress;
            a = startColor.a + (endColor.a - startColor.a) * progress;

            // Written into this animation's own Color, which is reused every frame.
            color.set(r, g, b, a);

            if (element != null) {
                element.setColor(color.r, color.g, color.b, color.a);
            }
        }

        if (endOpacity != null) {
            opacity = startOpacity + (endOpacity - startOpacity) * progress;
            if (element != null) {
                element.setOpacity(opacity);
            }
        }

        // Computes start + (end - start) * progress in the reused vector. Start (0,0), end
        // (100,50) at 0.5 gives (50,25).
        if (endPosition != null) {
            position.set(endPosition);

            position.sub(startPosition);
            position.scl(progress);
            position.add(startPosition);

            if (element != null) {
                element.setPosition(position.x, position.y);
            }
        }

        if (endRotation != null) {
            rotation = startRotation + (endRotation - startRotation) * progress;

            if (element != null) {
                element.setRotation(rotation);
            }
        }

        if (endSize != null) {
            size = startSize + (endSize - startSize) * progress;

            if (element != null) {
                element.setSize(size);
            }
        }
    }

    /**
     * An identity function and a no-op listener are the defaults, so act never needs to null-check
     * them.
     */
    protected Animation() {
        color = new Color();
        position = new Vector2();

        function = new Function() {
            @Override
            public float f(float x) {
                return x;
            }
        };

        listener = new OnAnimationCompleteListener() {
            @Override
            public void animationCompleted(Animation anim) {
            }
        };
    }

    /**
     * isNoLongerNeeded is not copied. A start color or position that is set is copied; the other
     * start values are read from the element on the copy's first act, because the field
     * initializer sets isFirstTimePlaying to true.
     */
    public Animation(Animation anim) {
        this();
        // m.b. it'd be better to use clone...
        if (anim.endSize != null) {
            endSize = new Float(anim.endSize);
        }

        if (anim.endOpacity != null) {
            endOpacity = new Float(anim.endOpacity);
        }

        if (anim.endRotation != null) {
            endRotation = new Float(anim.endRotation);
        }

        if (anim.endPosition != null) {
            endPosition = new Vector2(anim.endPosition);
        }

        if (anim.endColor != null) {
            endColor = new Color(anim.endColor);
        }

        if (anim.startPosition != null) {
            startPosition = new Vector2(anim.startPosition);
        }

        if (anim.startColor != null) {
            startColor = new Color(anim.startColor);
        }

        time = anim.time;
        timeElapsed = anim.timeElapsed;
        isFinished = anim.isFinished;
        isActive = anim.isActive;
        listener = anim.listener;
        function = anim.function;
        element = anim.element;
    }

    // time and dt are measured in sec * 10000
    @Override
    public void act(float dt) {
        if (isActive) {
            // Start values are captured only once. stop, play and replay leave this flag alone, so
            // replays run from the values captured on the first play.
            if (isFirstTimePlaying) {
                firstPerformanceSetup();
                isFirstTimePlaying = false;
            }

            // The compound assignment truncates, so any fractional part of dt is dropped each
            // frame.
            timeElapsed += dt;
            // For time 5000 and elapsed 2500, progress is f(0.5).
            float progress = function.f((float) timeElapsed / time);
            // Past the end, the final frame uses f(1.0) rather than the overshooting ratio.
            // isFinished makes the listener fire once per completion.
            if (timeElapsed >= time) {
                if (!isFinished) {
                    calculateValues(function.f(1.0f));
                    isFinished = true;
                    isActive = false;

                    listener.animationCompleted(this);
                }
            } else {
                calculateValues(progress);
            }
        }
    }

    /**
     * startSize is read whenever it is still null, even without an end size, so the element must
     * be set before the first act. A start position or color given to the builder is kept.
     */
    protected void firstPerformanceSetup() {
        // after we know the ending values of animation we can create fields
        // startPosition, color and others
        if (endPosition != null && startPosition == null) {
            startPosition = new Vector2(element.getPosition());
        }

        if (endOpacity != null) {
            startOpacity = element.getOpacity();
        }

        if (endColor != null && startColor == null) {
            startColor = element.getColor();
        }

        if (endRotation != null) {
            startRotation = element.getRotation();
        }

        if (startSize == null) {
            startSize = element.getSize();
        }
    }

    public Color getColor() {
        return color;
    }

    public Customizable getElement() {
        return element;
    }

    /**
     * Does nothing here. replay(true) calls it after restarting.
     */
    protected void getStartValuesFromOrigin() {
    }

    @Override
    public boolean isActive() {
        return isActive;
    }

    @Override
    public boolean isNoLongerNeeded() {
        return isNoLongerNeeded;
    }

    @Override
    public boolean isUsingMultiplier() {
        return false;
    }

    public void pause() {
        isActive = false;
    }

    /**
     * Keeps timeElapsed, so play after pause resumes. After a completion, elapsed is still >=
     * time, so the next act completes again and fires the listener again.
     */
    public void play() {
        isActive = true;
        isFinished = false;
    }

    public void replay() {
        replay(false);
    }

    /**
     * stop rewinds elapsed time to 0 before play.
     */
    public void replay(boolean useOriginalValues) {
        stop();
        play();
        if (useOriginalValues) {
            getStartValuesFromOrigin();
        }
    }

    public void setAnimationCompleteListener(OnAnimationCompleteListener listener) {
        this.listener = listener;
    }

    public void setElement(Customizable element) {
        this.element = element;
    }

    public void setEndPosition(Vector2 endPosition) {
        // Stores the given vector itself, unlike the builder, which copies it.
        this.endPosition = endPosition;
    }

    public void setNoLongerNeeded(boolean isNoLongerNeeded) {
        this.isNoLongerNeeded = isNoLongerNeeded;
    }

    public void setTime(float seconds) {
        time = (int) (seconds * 10000.0f);
    }

    public void setTimeElapsed(float seconds) {
        timeElapsed = (int) (seconds * 10000.0f);
    }

    /**
     * The element keeps the last values applied to it.
     */
    public void stop() {
        pause();
        isFinished = true;
        timeElapsed = 0;
    }
}
